/*
 * Robolectric tests for the splash screen. They cover the consent chain (privacy, then location,
 * share and push dialogs), the countdown that opens the home screen, the network dialog shown when
 * no session is stored, and what start-up writes to the database, shared preferences, Configs and
 * JPush. start() stores earlier consents and a countdown length before building the activity, so
 * those tests skip the dialogs; tests that begin at the dialogs go through AppRun.launch instead.
 * Several tests end with stop() or destroy() so that a running countdown does not outlive them,
 * and tests that point Net.URL at an unreachable port restore it in finally.
 */
package com.teltavia.wulong.activity.welcome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AppClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.SystemUtil;
import com.teltavia.wulong.view.PrivacyPloicyDialog;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user who answered the consent dialogs before, with the countdown length the app stored. */
    private static ActivityController<WelcomeActivity> start(boolean push, String showTime) {
        // The values are written before setup() runs onCreate. showTime is a number of seconds
        // kept as a string: "1" gives the single 跳过  1s tick checked later, while "30" keeps the
        // countdown well beyond a test's waits.
        SPreferencesmyy.setData(app(), Configs.KET_AGREE_PRIVACY, true);
        SPreferencesmyy.setData(app(), Configs.PUSH_AUTHORIZE, push);
        SPreferencesmyy.setData(app(), "showTime", showTime);
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    private static String text(WelcomeActivity w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** Waits for the first countdown tick (initStart has answered). */
    private static void ticking(final WelcomeActivity w) {
        // The first tick is a text that starts with 跳过 followed by two spaces; the 20000 ms limit
        // covers the wait for the start-up replies.
        AppRun.until(() -> text(w, R.id.tv_time).startsWith("跳过  "), 20000);
    }

    /** Lets initStart answer (it starts the countdown), then closes the screen, which stops the countdown. */
    private static void stop(ActivityController<WelcomeActivity> c) {
        ticking(c.get());
        c.destroy();
    }

    private static PrivacyPloicyDialog privacy() {
        // Every dialog shown so far stays in ShadowDialog's list, so the first one that is both a
        // PrivacyPloicyDialog and still showing is taken.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyPloicyDialog && d.isShowing()) {
                return (PrivacyPloicyDialog) d;
            }
        }
        throw new AssertionError("no privacy dialog");
    }

    private static String dialogTitle(WelcomeActivity w) {
        DialogFragment top = null;
        // The last added DialogFragment in the list is taken as the top one. With none added, top
        // stays null and the title lookup throws a NullPointerException.
        for (Fragment f : w.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                top = (DialogFragment) f;
            }
        }
        return ((TextView) top.getDialog().findViewById(R.id.tvNewsNoteTitle)).getText().toString();
    }

    private static NewListInfo x5Item(Intent i) {
        // Fails unless the intent targets X5Activity, then returns the item it carries under
        // newscontent.
        assertEquals(X5Activity.class.getName(), i.getComponent().getClassName());
        return (NewListInfo) i.getSerializableExtra("newscontent");
    }

    /** The countdown runs for the stored showTime, then the home screen opens with a slide; the next start, offline, shows the cached splash. */
    @Test
    public void countdownOpensHomeAndNextStartShowsCachedSplash() {
        final WelcomeActivity w = start(false, "1").get();
        ticking(w);
        // With showTime "1", the first tick reads 1s.
        assertEquals("跳过  1s", text(w, R.id.tv_time));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActicityBottomMenu.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadowOf(w).getPendingTransitionEnterAnimationResourceId());

        String server = Net.URL;
        // Port 1 on the local host normally refuses connections, so this second start runs without
        // the server.
        Net.URL = "http://127.0.0.1:1/app/";
        try {
            ActivityController<WelcomeActivity> offline = Robolectric.buildActivity(WelcomeActivity.class).setup();
            View parent = offline.get().findViewById(R.id.rl_parent);
            // A white parent background and a visible advert label are what the offline start
            // shows from the splash the first run cached.
            assertEquals(app().getResources().getColor(R.color.white), ((ColorDrawable) parent.getBackground()).getColor());
            assertEquals(View.VISIBLE, offline.get().findViewById(R.id.ll_infoLabel_advertising).getVisibility());
            stop(offline);
        } finally {
            Net.URL = server;
        }
    }

    /** 跳过 ends a long countdown on the next tick and the home screen opens. */
    @Test
    public void skipOpensHome() {
        // The countdown is 30 s, so the home screen can only open within the 3000 ms wait below if
        // 跳过 ends it.
        ActivityController<WelcomeActivity> c = start(false, "30");
        final WelcomeActivity w = c.get();
        ticking(w);
        w.findViewById(R.id.timer_parent).performClick();
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 3000);
        assertEquals(MainActicityBottomMenu.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
    }

    /** A tap on the online splash advert opens its link in X5Activity. */
    @Test
    public void tappingSplashAdvertOpensIt() {
        ActivityController<WelcomeActivity> c = start(false, "30");
        WelcomeActivity w = c.get();
        ticking(w);
        w.findViewById(R.id.rl_parent).performClick();
        NewListInfo item = x5Item(shadowOf(w).getNextStartedActivity());
        assertEquals(AppRun.server().url() + "h5/advert.html", item.url);
        assertEquals("27", item.sourceType);
        c.destroy();
    }

    /** With no stored session when the countdown ends, "请连接网络" shows; 确定 opens Settings and closes the app. */
    @Test
    public void countdownWithoutSessionAsksForNetwork() {
        ActivityController<WelcomeActivity> c = start(false, "2");
        WelcomeActivity w = c.get();
        ticking(w);
        // The session in user row 1 is cleared between pause and resume, so the screen finds none
        // when the two-second countdown ends.
        c.pause();
        UserDao users = new UserDao(w);
        UserClass u = users.queryForId(1);
        u.setSessionId("");
        users.update(u);
        c.resume();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请连接网络", shadowOf(d).getTitle().toString());
        // The dialog cannot be cancelled, so its button is the only way out.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the button's work run before the started intent and the finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(w).getNextStartedActivity().getAction());
        assertTrue(w.isFinishing());
        c.destroy();
    }

    /** The first start seeds the DB, stores versionCode, resets colVersionNo and clears the first-open flag. */
    @Test
    public void firstStartSeedsTheDatabase() throws Exception {
        // An app row with colVersionNo 3 stands for an earlier install, and the first start must
        // reset it to 0.
        AppClass old = new AppClass();
        old.setId(1);
        old.setColVersionNo(3);
        DatabaseHelper.getHelper(app()).getDao(AppClass.class).create(old);
        WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        AppClass ac = (AppClass) DatabaseHelper.getHelper(w).getDao(AppClass.class).queryForId(1);
        assertEquals(0, ac.getColVersionNo());
        assertEquals(BaseTools.getInstance().getVersionCode(w), (int) (Integer) SPreferencesmyy.getData(w, "versionCode", -1));
        // The default passed is true, so only a stored false for firstOpen passes.
        assertFalse(w.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("firstOpen", true));
        assertEquals("新闻,政务,便民,活动,随手拍,", names(new MenuDao(w).queryForAll()));
        // The first start seeds 22 column rows; initStartStoresTheConfiguration expects 42 once
        // initStart has replied.
        assertEquals(22, DatabaseHelper.getHelper(w).getDao(ColumnsInfo.class).countOf());
        assertEquals(1, new SettingDao(w).queryForId(1).isPush);
    }

    private static String names(List<MenuClass> menus) {
        // Appends a comma after every name, so five menus give a string that ends in a comma and
        // no menus give an empty result.
        StringBuilder sb = new StringBuilder();
        for (MenuClass m : menus) {
            sb.append(m.name).append(',');
        }
        return sb.toString();
    }

    /** 同意 stores the privacy consent and the location-consent dialog follows. */
    @Test
    public void agreeingToPrivacyStoresItAndAsksForLocation() {
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        // bt_confirm in the privacy dialog agrees; tvNewsNoteCancel on the location dialog that
        // follows must store the location consent as false.
        AppRun.clickInDialog(R.id.bt_confirm);
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.KET_AGREE_PRIVACY, false));
        AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteCancel);
        assertEquals(false, SPreferencesmyy.getData(welcome, Configs.LOCATION_AUTHORIZE, true));
    }

    /** 不同意 asks again; 查看协议 opens the privacy page and 仍不同意 kills the process. */
    @Test
    public void disagreeingAsksAgain() {
        WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        // After the first 不同意, the cancel button of the dialog that follows must open the privacy
        // page in X5Activity.
        privacy().findViewById(R.id.btDisAgree).performClick();
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteCancel);
        assertTrue(x5Item(shadowOf(w).getNextStartedActivity()).url.endsWith("online/privacy/index.html"));
        // The privacy dialog is found showing again, and this time the ok button must kill the
        // process, as ShadowProcess records.
        privacy().findViewById(R.id.btDisAgree).performClick();
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The 隐私政策 / 用户协议 links open their pages in X5Activity; back leaves the dialog open. */
    @Test
    public void privacyLinksOpenPages() {
        WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        PrivacyPloicyDialog d = privacy();
        d.findViewById(R.id.tv_privacy_check).performClick();
        assertTrue(x5Item(shadowOf(w).getNextStartedActivity()).url.endsWith("online/privacy/index.html"));
        d.findViewById(R.id.tv_user_protocol).performClick();
        assertTrue(x5Item(shadowOf(w).getNextStartedActivity()).url.endsWith("online/agreement/index.html"));
        // Back must not dismiss the dialog, so consent cannot be skipped by pressing back.
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    /** 允许 stores the location consent, the location reaches Configs and the share dialog follows. */
    @Test
    public void allowingLocationStoresItAndLocates() {
        // The three Configs values are blanked first, so the values checked below can only come
        // from this run.
        Configs.lat = "";
        Configs.lng = "";
        Configs.location = "";
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        // Agree to privacy, then allow location; the next dialog's title must mention 分享服务.
        AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteOk);
        assertEquals(true, SPreferencesmyy.getData(welcome, Configs.LOCATION_AUTHORIZE, false));
        assertEquals("29.325100", Configs.lat);
        assertEquals("107.751235", Configs.lng);
        assertEquals("中国重庆市武隆区", Configs.location);
        assertTrue(dialogTitle(welcome).contains("分享服务"));
    }

    /** 允许 on the share dialog stores the consent, starts Umeng analytics and the push dialog follows. */
    @Test
    public void allowingShareStartsAnalytics() {
        // scenarioType is cleared so the check sees only the call made when share is allowed.
        MobclickAgent.scenarioType = null;
        WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        // Declines location, then allows share on the dialog that follows.
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteCancel);
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        assertEquals(true, SPreferencesmyy.getData(w, Configs.SHARE_AUTHORIZE, false));
        assertEquals(MobclickAgent.EScenarioType.E_UM_NORMAL, MobclickAgent.scenarioType);
        assertTrue(dialogTitle(w).contains("推送服务"));
    }

    /** 允许 on the push dialog stores the consent, resumes push and the start-up calls run. */
    @Test
    public void allowingPushStartsTheApp() {
        // Push is stopped first, so isPushStopped returning false proves the allow path resumed
        // it.
        JPushInterface.stopPush(app());
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity w = c.get();
        AppRun.clickInDialog(R.id.bt_confirm);
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteCancel);
        // The second cancel declines share, and the ok after it allows push.
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteCancel);
        AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        assertEquals(true, SPreferencesmyy.getData(w, Configs.PUSH_AUTHORIZE, false));
        assertFalse(JPushInterface.isPushStopped(w));
        // stop() waits for the first tick, so the start-up calls have answered before the session
        // in user row 1 is checked.
        stop(c);
        assertFalse(new UserDao(w).queryForId(1).getSessionId().isEmpty());
    }

    /** The first start registers the device and saves its phone code. */
    @Test
    public void firstStartRegistersTheDevice() {
        // The phone code must be absent before the start, so finding it later shows this start
        // saved it.
        assertFalse(SystemUtil.phoneCodeIsExist(app()));
        ActivityController<WelcomeActivity> c = start(false, "30");
        AppRun.until(() -> SystemUtil.phoneCodeIsExist(app()), 30000);
        stop(c);
    }

    /** userVisit stores a new session in user row 1 and clears the login of the old one. */
    @Test
    public void visitStoresNewSessionAndClearsOldLogin() {
        // User row 1 holds a logged-in user with a known session. The wait below ends once the
        // stored session differs from old-session.
        UserClass old = new UserClass();
        old.setId(1);
        old.setSessionId("old-session");
        old.setToken("old-token");
        old.setTelephone("13800000000");
        old.setUnionId("old-union");
        new UserDao(app()).create(old);
        ActivityController<WelcomeActivity> c = start(false, "30");
        final UserDao users = new UserDao(app());
        AppRun.until(() -> !"old-session".equals(users.queryForId(1).getSessionId()), 30000);
        UserClass u = users.queryForId(1);
        assertFalse(u.getSessionId().isEmpty());
        // The token, telephone and union id must all be emptied along with the session change.
        assertEquals("", u.getToken());
        assertEquals("", u.getTelephone());
        assertEquals("", u.getUnionId());
        stop(c);
    }

    /** initStart rewrites menus and columns, stores splash, showTime and versions, sets the advert flag and starts the countdown. */
    @Test
    public void initStartStoresTheConfiguration() throws Exception {
        // Both flags are zeroed first, so the 1 values asserted below must come from initStart.
        Configs.isShowAdver = 0;
        Configs.isShowAdverforMainActicityBottomMenu = 0;
        ActivityController<WelcomeActivity> c = start(false, "30");
        WelcomeActivity w = c.get();
        ticking(w);
        List<MenuClass> menus = new MenuDao(w).queryForAll();
        assertEquals("新闻,政务,便民,活动,随手拍,", names(menus));
        assertNotEquals(720, menus.get(0).id);
        // 42 column rows after the reply, against the 22 that the first start seeds.
        assertEquals(42, DatabaseHelper.getHelper(w).getDao(ColumnsInfo.class).countOf());
        ColumnsInfo video = (ColumnsInfo) DatabaseHelper.getHelper(w).getDao(ColumnsInfo.class).queryForId("742");
        assertEquals(17, video.sortid);
        assertEquals(1, video.isSelected);
        AppClass ac = (AppClass) DatabaseHelper.getHelper(w).getDao(AppClass.class).queryForId(1);
        assertEquals(3, ac.getColVersionNo());
        assertEquals(2, ac.getImgVersion());
        assertEquals(AppRun.server().url() + "img/splash_full.jpg", ac.loadImageUrl);
        assertEquals(AppRun.server().url() + "h5/advert.html", ac.loadLinkUrl);
        // initStart overwrote the "30" that start() stored with the server's "3".
        assertEquals("3", SPreferencesmyy.getData(w, "showTime", ""));
        assertEquals(1, Configs.isShowAdver);
        assertEquals(1, Configs.isShowAdverforMainActicityBottomMenu);
        c.destroy();
    }

    /** With push declined, start-up stores isPush 0 in setting row 1 and stops JPush. */
    @Test
    public void declinedPushStopsJPush() {
        // Push is resumed first, so finding it stopped proves this start stopped it.
        JPushInterface.resumePush(app());
        ActivityController<WelcomeActivity> c = start(false, "30");
        // Checked right after setup() with no wait, so isPush 0 is written during start-up itself.
        assertEquals(0, new SettingDao(app()).queryForId(1).isPush);
        assertTrue(JPushInterface.isPushStopped(app()));
        stop(c);
    }

    /** A first start without network still counts down, then asks for the network. */
    @Test
    public void firstStartOfflineAsksForNetwork() {
        String server = Net.URL;
        Net.URL = "http://127.0.0.1:1/app/";
        try {
            // A one-second countdown keeps the wait short; the 20000 ms limit also covers the
            // failed requests.
            ActivityController<WelcomeActivity> c = start(false, "1");
            AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
            assertEquals("请连接网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            c.destroy();
        } finally {
            Net.URL = server;
        }
    }

    /** 跳过 tapped before the start-up replies arrive opens the home screen once they have. */
    @Test
    public void skipBeforeRepliesOpensHome() {
        ActivityController<WelcomeActivity> c = start(false, "30");
        final WelcomeActivity w = c.get();
        // 跳过 is clicked straight after setup, before any tick, and the 20000 ms wait leaves time
        // for the replies to arrive and the home screen to open.
        w.findViewById(R.id.timer_parent).performClick();
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 20000);
        assertEquals(MainActicityBottomMenu.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
    }
}
