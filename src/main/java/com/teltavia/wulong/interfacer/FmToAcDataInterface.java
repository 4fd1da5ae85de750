package com.teltavia.wulong.interfacer;

/**
 * Data an activity hands to its fragment.
 */
public interface FmToAcDataInterface {

    /**
     * The list changed and should reload.
     */
    void isChange(boolean isChanged);

    /**
     * A value (e.g. a search word) for the next request.
     */
    void transmitData(String string);
}
