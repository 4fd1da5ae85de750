package com.teltavia.wulong.view;

import com.teltavia.wulong.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class CommonTopBarTest extends AppCase {

    /** The detail reply sets the collect and praise flags, also before an item is set; a reply without data keeps them. */
    @Test
    public void businessDetailSetsFlagsAndKeepsThemOnReplyWithoutData() {
        CommonTopBar bar = new CommonTopBar(RuntimeEnvironment.getApplication(), null);
        bar.setBusinessDetail("{\"code\":\"0\",\"data\":{\"praiseCount\":\"3\",\"isCollected\":true,\"isPraised\":true}}");
        assertTrue(bar.isCollected);
        assertTrue(bar.isPraised);
        bar.setBusinessDetail("{\"code\":\"1\",\"msg\":\"系统繁忙\"}");
        assertTrue(bar.isCollected);
        assertTrue(bar.isPraised);
    }
}
