/*
 * End-to-end tests of an account against the test server: registering from the login screen, then
 * changing the password and the phone in Settings, logging out, and logging in again. The current
 * account is read from row 1 of the local user table. settings() opens Settings from the intent
 * the personal centre starts and keeps it under a controller so a test can resume it. logout()
 * taps 退出登录 and hands back the login screen it opens, which the tests fill through text().
 */
package com.teltavia.wulong.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An account's life through register, Settings, logout and login. */
public class AccountTest extends AppCase {

    /**
     * Seeds the database before each test so the user table exists.
     */
    @Before
    public void seed() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
    }

    /** A new user registers and is logged in, logs out from Settings and logs in again with the password. */
    @Test
    public void newUserRegistersLogsOutAndLogsInAgain() {
        // A new phone number for each test, so a registration never collides with an earlier one.
        String phone = AppRun.newPhone();
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        Activity reg = AppRun.next(login);
        text(reg, R.id.et_phone, phone);
        text(reg, R.id.et_pwd, "pw1234");
        reg.findViewById(R.id.tv_register).performClick();
        // The register screen finishing is taken as a sign that registration succeeded.
        AppRun.until(() -> reg.isFinishing(), 30000);
        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        // The default nickname is 网友 followed by the phone from index 7 on; for an 11-digit
        // number, that is its last four digits.
        assertEquals("网友" + phone.substring(7), ((TextView) pc.findViewById(R.id.tv_nickname)).getText().toString());
        Activity again = logout(settings().get());
        text(again, R.id.et_name, phone);
        text(again, R.id.et_pwd, "pw1234");
        // Ticks the agreement box; the login tap follows it.
        again.findViewById(R.id.ctv_isagree).performClick();
        again.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> again.isFinishing(), 30000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, user().getTelephone());
    }

    /** A password changed from Settings is what the next login checks. */
    @Test
    public void changedPasswordIsWhatNextLoginChecks() {
        String phone = AppRun.newPhone();
        AppRun.register(phone, "old111");
        SettingActivity s = settings().get();
        s.findViewById(R.id.liner_changePwd).performClick();
        Activity change = AppRun.next(s);
        text(change, R.id.et_old_pwd, "old111");
        text(change, R.id.et_pwd, "new222");
        change.findViewById(R.id.tv_submit).performClick();
        AppRun.until(() -> change.isFinishing(), 30000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Activity login = logout(settings().get());
        text(login, R.id.et_name, phone);
        // The old password is tried first and must be rejected before the new one is entered on
        // the same screen.
        text(login, R.id.et_pwd, "old111");
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        text(login, R.id.et_pwd, "new222");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> login.isFinishing(), 30000);
        // Login with the new password must store a non-empty token in user row 1.
        assertFalse(TextUtils.isEmpty(user().getToken()));
    }

    /** A phone changed from Settings is what Settings shows on return and what the next login takes. */
    @Test
    public void changedPhoneIsWhatSettingsAndNextLoginSee() {
        String phone = AppRun.newPhone();
        AppRun.register(phone, "pw1234");
        ActivityController<SettingActivity> settings = settings();
        SettingActivity s = settings.get();
        s.findViewById(R.id.liner_changePhoneNum).performClick();
        Activity change = AppRun.next(s);
        String newPhone = AppRun.newPhone();
        text(change, R.id.et_phone, newPhone);
        change.findViewById(R.id.tv_submit).performClick();
        AppRun.until(() -> change.isFinishing(), 30000);
        // Pause and resume make Settings show the changed phone on return.
        settings.pause().resume();
        // Masked as the first three characters, ****, and the characters from index 7 on.
        assertEquals(newPhone.substring(0, 3) + "****" + newPhone.substring(7),
                ((TextView) s.findViewById(R.id.tv_changePhoneNum)).getText().toString());
        Activity login = logout(s);
        text(login, R.id.et_name, newPhone);
        text(login, R.id.et_pwd, "pw1234");
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> login.isFinishing(), 30000);
        assertEquals(newPhone, user().getTelephone());
    }

    /** Taps 退出登录 and returns the login screen it opens. */
    private static Activity logout(SettingActivity s) {
        s.findViewById(R.id.tv_logout).performClick();
        // Settings finishes on logout, and the login screen it started is taken from it below.
        AppRun.until(() -> s.isFinishing(), 30000);
        Activity login = AppRun.next(s);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Settings as the personal centre opens it, kept under its controller so it can be resumed. */
    private static ActivityController<SettingActivity> settings() {
        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        pc.findViewById(R.id.tv_setting).performClick();
        // Takes the intent that the personal centre starts instead of letting it launch, so
        // Settings can be built under a controller.
        Intent intent = shadowOf(pc).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    /**
     * The stored account is always row 1, re-read on each call so a test sees the latest login.
     */
    private static UserClass user() {
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }
}
