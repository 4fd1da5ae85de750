package com.teltavia.wulong.interfacer;

/**
 * Tells a top bar that the item's collect / praise state or the night mode changed.
 */
public interface IsCollectedInterface {

    void callBackIsCollected(Boolean isCollected);

    void callBackIsPraised(Boolean isPraised);

    void settinglldaynighmode();
}
