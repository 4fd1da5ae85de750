package com.teltavia.wulong.activity.welcome;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WelcomeActivityTest extends AppCase {

    /** J6: 同意 stores the privacy consent and the location-consent dialog follows. */
    @Test
    public void agreeingToPrivacyStoresItAndAsksForLocation() {
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.KET_AGREE_PRIVACY, false));
        AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteCancel);
        assertEquals(false, SPreferencesmyy.getData(welcome, Configs.LOCATION_AUTHORIZE, true));
    }

    /** J9: 允许 on the location dialog stores the consent. */
    @Test
    public void allowingLocationStoresIt() {
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteOk);
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.LOCATION_AUTHORIZE, false));
    }
}
