/*
 * Checks that SPreferencesmyy.getData returns a value in the type of the default it is given. It
 * covers Boolean, Integer, String and Long, both for keys never written and for keys written by
 * setData.
 */
package com.teltavia.wulong.util;

import android.content.Context;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.config.Configs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SPreferencesmyyTest extends AppCase {

    /** Rule: a value comes back in the type its readers cast to; an unset key gives the default in its type. */
    @Test
    public void valuesComeBackInTheirType() {
        Context c = RuntimeEnvironment.getApplication();
        // Before any setData each read must return its own default unchanged: false, -1 and the
        // empty string.
        assertEquals(Boolean.FALSE, SPreferencesmyy.getData(c, Configs.PUSH_AUTHORIZE, false));
        assertEquals(Integer.valueOf(-1), SPreferencesmyy.getData(c, "listdatatypeindex", -1));
        assertEquals("", SPreferencesmyy.getData(c, "showTime", ""));
        SPreferencesmyy.setData(c, Configs.PUSH_AUTHORIZE, true);
        SPreferencesmyy.setData(c, "listdatatypeindex", 4);
        SPreferencesmyy.setData(c, "showTime", "5");
        SPreferencesmyy.setData(c, "lastReadMillis", 1718000000000L);
        assertEquals(Boolean.TRUE, SPreferencesmyy.getData(c, Configs.PUSH_AUTHORIZE, false));
        assertEquals(Integer.valueOf(4), SPreferencesmyy.getData(c, "listdatatypeindex", -1));
        assertEquals("5", SPreferencesmyy.getData(c, "showTime", ""));
        // The 0L default makes the read come back as a Long; an Integer with the same digits would
        // not be equal under assertEquals, so a long stored as an int fails here.
        assertEquals(Long.valueOf(1718000000000L), SPreferencesmyy.getData(c, "lastReadMillis", 0L));
    }
}
