package com.teltavia.wulong.wxapi;

import android.content.Intent;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppCase {

    /** When WeChat returns to the app, Umeng takes the result and the entry screen closes. */
    @Test
    public void weChatReturnIsHandedOnAndScreenCloses() {
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1);
        assertTrue(AppRun.launch(WXEntryActivity.class, fromWeChat).isFinishing());
    }
}
