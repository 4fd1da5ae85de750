package com.teltavia.wulong.activity.welcome;

import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** J6: 同意 stores the privacy consent and the location-consent dialog follows. */
    @Test
    public void agreeingToPrivacyStoresItAndAsksForLocation() {
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.KET_AGREE_PRIVACY, false));
        AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteCancel);
        assertEquals(false, SPreferencesmyy.getData(welcome, Configs.LOCATION_AUTHORIZE, true));
        assertNotNull(welcome.getSupportFragmentManager().getFragments());
    }
}
