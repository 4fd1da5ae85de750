/*
 * Robolectric tests that open SettingActivity from the personal centre and check its rows,
 * switches, font sheet, cache clearing, update check and logout. Results are read back from
 * SettingDao row 1, SPreferencesmyy consent flags, JPush state, toasts and the intents each row
 * starts. Before every test the seed step runs DBInitDatas.initDB, so setting row 1 exists before
 * any test reads or updates it. A switch's state is read by reflection from SlideSwitch's private
 * isOpen field rather than from its drawing.
 */
package com.teltavia.wulong.activity.firstpage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.SlideSwitch;
import com.teltavia.wulong.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppCase {

    /**
     * Application context, set in seed and used by the non-static helpers.
     */
    private Context app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        // Seeding runs before every test, so setting() always finds a row 1 to read or update.
        new DBInitDatas(app).initDB();
    }

    /** Logged in, Settings shows the masked phone, the switches, font size, version and the account rows. */
    @Test
    public void openShowsAccountAndSettings() throws Exception {
        // Logging in first fills the phone that the masked row shows and makes the account rows
        // visible.
        AppRun.login(null);
        SPreferencesmyy.setData(app, Configs.LOCATION_AUTHORIZE, true);
        // Font size 3 is the value the sheet's 大 button stores, so the label is expected to read 大
        // here.
        SettingClass large = setting();
        large.fontsize = 3;
        new SettingDao(app).update(large);
        // A cache file is written so the cache size shown is not empty.
        cacheFile();
        SettingActivity s = openSettings();
        // The seed phone 13800000000 shows as its first three digits, four stars and its last four
        // digits.
        assertEquals("138****0000", text(s, R.id.tv_changePhoneNum));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.liner_changePwd).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.liner_changePhoneNum).getVisibility());
        assertTrue(on(s, R.id.switch_location));
        // Share consent was never stored in this test, so that switch is off while location,
        // stored just above, is on.
        assertFalse(on(s, R.id.switch_umeng));
        assertTrue(on(s, R.id.switch_push));
        assertFalse(on(s, R.id.switch_night));
        assertFalse(on(s, R.id.switch_noPic));
        assertEquals("大", text(s, R.id.tv_fontSize));
        assertEquals("V1.0.0", text(s, R.id.tv_version));
        // The pattern requires one decimal place and a KB or MB unit, so whatever else sits in the
        // cache does not change the outcome.
        assertTrue(text(s, R.id.tv_cache).matches("\\d+\\.\\d(KB|MB)"));
    }

    /** Logged out, the logout and change-password/phone rows are hidden. */
    @Test
    public void loggedOutHidesAccountRows() {
        SettingActivity s = openSettings();
        assertEquals(View.GONE, s.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.liner_changePwd).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.liner_changePhoneNum).getVisibility());
    }

    /** The location switch stores LOCATION_AUTHORIZE both ways. */
    @Test
    public void locationSwitchStoresConsent() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.switch_location).performClick();
        // Each check uses the opposite default, so a missing key cannot pass by accident.
        assertEquals(true, SPreferencesmyy.getData(app, Configs.LOCATION_AUTHORIZE, false));
        s.findViewById(R.id.switch_location).performClick();
        assertEquals(false, SPreferencesmyy.getData(app, Configs.LOCATION_AUTHORIZE, true));
    }

    /** The share switch stores SHARE_AUTHORIZE, which lets the login screen use Umeng. */
    @Test
    public void shareSwitchStoresConsent() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.switch_umeng).performClick();
        assertEquals(true, SPreferencesmyy.getData(app, Configs.SHARE_AUTHORIZE, false));
        s.findViewById(R.id.switch_umeng).performClick();
        assertEquals(false, SPreferencesmyy.getData(app, Configs.SHARE_AUTHORIZE, true));
    }

    /** The push switch stores isPush and PUSH_AUTHORIZE and stops / resumes JPush. */
    @Test
    public void pushSwitchStopsAndResumesPush() {
        SettingActivity s = openSettings();
        // Push starts on, so the first click turns it off and the second turns it back on.
        s.findViewById(R.id.switch_push).performClick();
        assertEquals(0, setting().isPush);
        assertEquals(false, SPreferencesmyy.getData(app, Configs.PUSH_AUTHORIZE, true));
        assertTrue(JPushInterface.isPushStopped(app));
        s.findViewById(R.id.switch_push).performClick();
        assertEquals(1, setting().isPush);
        assertEquals(true, SPreferencesmyy.getData(app, Configs.PUSH_AUTHORIZE, false));
        assertFalse(JPushInterface.isPushStopped(app));
    }

    /** Night and no-picture switches store their settings; night darkens the overlay. */
    @Test
    public void nightAndNoPictureSwitchesStoreSettings() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.switch_night).performClick();
        assertEquals(1, setting().isNightStyle);
        // 0x99000000 is ARGB black with partial alpha, laid over the screen in night mode.
        assertEquals(0x99000000, ((ColorDrawable) s.findViewById(R.id.lldaynighmode).getBackground()).getColor());
        s.findViewById(R.id.switch_noPic).performClick();
        assertEquals(1, setting().isNoPic);
        s.findViewById(R.id.switch_night).performClick();
        assertEquals(0, setting().isNightStyle);
    }

    /** 字体大小 opens the 大/中/小 sheet; 大 stores font size 3 and relabels. */
    @Test
    public void fontSizeSheetStoresChoice() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.liner_fontSize).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The first button of the three-button sheet is 大.
        sheet.findViewById(R.id.bottomdiaogthreebutton_btn1).performClick();
        assertEquals(3, setting().fontsize);
        assertEquals("大", text(s, R.id.tv_fontSize));
        // Choosing an option also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    /** 清除缓存 empties the cache folders and says so; the user data stays. */
    @Test
    public void clearCacheEmptiesCacheFolders() throws Exception {
        // The login leaves a telephone in user row 1, used at the end to show that clearing the
        // cache keeps user data.
        AppRun.login(null);
        File cached = cacheFile();
        SettingActivity s = openSettings();
        s.findViewById(R.id.liner_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", new UserDao(app).queryForId(1).getTelephone());
    }

    /** 检查更新 asks for storage; once granted the update check runs against the server. */
    @Test
    public void updateCheckRunsAfterStoragePermission() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.liner_version).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        // 0x101 is the request code this screen uses for the storage permission.
        assertEquals(0x101, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Robolectric shows no system permission dialog, so the grant is passed to the screen by
        // hand, which starts the update check.
        s.onRequestPermissionsResult(0x101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.until(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // 10086 with RESULT_CANCELED stands for returning from the unknown-apps setting without
        // the permission.
        s.onActivityResult(10086, Activity.RESULT_CANCELED, null);
        assertEquals("请设置允许安装未知应用", ShadowToast.getTextOfLatestToast());
    }

    /** 退出登录 ends the session, clears the login fields and opens LoginActivity. */
    @Test
    public void logoutClearsLoginAndOpensLogin() {
        AppRun.login(null);
        SettingActivity s = openSettings();
        s.findViewById(R.id.tv_logout).performClick();
        // Logout goes through the server, so the test waits for Settings to finish first.
        AppRun.until(() -> s.isFinishing(), 30000);
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        UserClass u = new UserDao(app).queryForId(1);
        // The row stays in place with its login fields set to empty strings.
        assertEquals("", u.getToken());
        assertEquals("", u.getTelephone());
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** The change rows open their screens (change-password closes Settings); the pages open in X5; back closes. */
    @Test
    public void rowsOpenChangeScreensAndPages() {
        AppRun.login(null);
        SettingActivity s = openSettings();
        s.findViewById(R.id.liner_yins).performClick();
        assertUrl(shadowOf(s).getNextStartedActivity(), "/online/privacy/index.html");
        s.findViewById(R.id.liner_xieyi).performClick();
        assertUrl(shadowOf(s).getNextStartedActivity(), "/online/agreement/index.html");
        s.findViewById(R.id.liner_changePhoneNum).performClick();
        assertEquals(ChangPhoneNumActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertFalse(s.isFinishing());
        // The password row comes last because it finishes Settings; a new Settings screen is
        // opened for the back button.
        s.findViewById(R.id.liner_changePwd).performClick();
        assertEquals(ChangPassWordActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        SettingActivity again = openSettings();
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    private static void assertUrl(Intent intent, String urlEnd) {
        assertEquals(X5Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue(((NewListItemDataClass.NewListInfo) intent.getSerializableExtra("newscontent")).url.endsWith(urlEnd));
    }

    /** A cached page of 4 KB, as the web views leave in the cache folder. */
    private File cacheFile() throws Exception {
        // The file goes in the app cache folder, which 清除缓存 is expected to empty.
        File cached = new File(app.getCacheDir(), "page.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        // 4096 zero bytes, enough to give a cache size above zero.
        out.write(new byte[4096]);
        out.close();
        return cached;
    }

    private SettingClass setting() {
        return new SettingDao(app).queryForId(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean on(Activity a, int id) {
        try {
            // isOpen is private, so it is made accessible first; any reflection failure becomes an
            // AssertionError and fails the test.
            Field f = SlideSwitch.class.getDeclaredField("isOpen");
            f.setAccessible(true);
            return f.getBoolean(a.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Settings as the personal centre opens it. */
    private static SettingActivity openSettings() {
        // Settings is reached as a user reaches it: the personal centre is launched, its setting
        // row is clicked and AppRun.next returns the screen that was started.
        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        pc.findViewById(R.id.tv_setting).performClick();
        return (SettingActivity) AppRun.next(pc);
    }
}
