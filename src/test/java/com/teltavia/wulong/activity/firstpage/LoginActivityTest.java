/*
 * Robolectric tests that drive LoginActivity and the screens it opens (registration, password
 * reset, partner login and X5 pages) by clicking its views, then check toasts, result codes and
 * user row 1 as UserDao reads it back. Steps that go to the server or sign in with a third party
 * finish later, so each test waits through AppRun.until on a condition, most often the screen
 * finishing, before it asserts. Third-party sign-in takes its account from two JVM system
 * properties that thirdPartyAccount sets and clearAccount removes after every test.
 */
package com.teltavia.wulong.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppCase {

    /**
     * System properties live for the whole JVM, so clearing them after each test keeps one test's
     * third-party openid and nickname out of the next.
     */
    @After
    public void clearAccount() {
        System.clearProperty("wulong.auth.openid");
        System.clearProperty("wulong.auth.nickname");
    }

    /** 登录 with the seed user fetches a session, logs in, fills user row 1 and closes with RESULT_OK. */
    @Test
    public void loginFillsUserRowAndClosesWithOk() {
        // The login helper has already waited for the screen to finish, so the toast and result
        // code are final by the time they are read.
        LoginActivity a = login("13800000000", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserClass u = user();
        // Session id and token come from the server, so only their presence is checked, not their
        // values.
        assertFalse(TextUtils.isEmpty(u.getSessionId()));
        assertFalse(TextUtils.isEmpty(u.getToken()));
        assertEquals("13800000000", u.getTelephone());
        assertEquals("武隆网友", u.nickname);
        assertEquals("男", u.sex);
        assertEquals(0, u.login_type);
        // The empty default makes a missing key fail this check instead of passing by chance.
        assertEquals("未认证", SPreferencesmyy.getData(a, "isAuthenticed", ""));
    }

    /** 微信 with share consent signs in through Umeng and logs in with the WeChat profile. */
    @Test
    public void weChatSignInLogsInWithProfile() {
        // The prefix and System.nanoTime give an openid that differs on every call, so each run
        // signs in a fresh account.
        thirdPartyAccount("wx", "微信网友");
        LoginActivity a = tapWithConsent(R.id.tv_loginWeChat);
        // Sign-in completes asynchronously; the screen finishing marks the end of it.
        AppRun.until(() -> a.isFinishing(), 30000);
        assertEquals("微信网友", user().nickname);
        assertEquals("weixin-unionid", user().getUnionId());
        assertEquals(1, user().login_type);
    }

    /** 微博 reads the account id from Sina's JSON profile and logs in. */
    @Test
    public void sinaSignInParsesProfileAndLogsIn() {
        thirdPartyAccount("sina", "微博网友");
        LoginActivity a = tapWithConsent(R.id.tv_loginSina);
        AppRun.until(() -> a.isFinishing(), 30000);
        assertEquals("微博网友", user().nickname);
        assertFalse(TextUtils.isEmpty(user().getToken()));
    }

    /** Without share consent QQ asks to turn the share service on and signs nobody in. */
    @Test
    public void qqWithoutConsentAsksToTurnUmengOn() {
        // Launched directly rather than through tapWithConsent, so SHARE_AUTHORIZE is never set
        // and no session is fetched in this test.
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        a.findViewById(R.id.tv_loginQQ).performClick();
        AppRun.settle(300);
        assertEquals(a.getString(R.string.toast_please_open_um), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A null row shows that nothing was stored, not even a session.
        assertNull(user());
    }

    /** 注册 opens RegisterActivity for 4097; the registration logs in and closes Login with RESULT_OK. */
    @Test
    public void registrationLogsInAndClosesLogin() {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        // The shadow records the request instead of starting it, so the test launches
        // RegisterActivity itself with the very same intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4097, started.requestCode);
        RegisterActivity reg = AppRun.launch(RegisterActivity.class, started.intent);
        String phone = AppRun.newPhone();
        text(reg, R.id.et_phone, phone);
        text(reg, R.id.et_pwd, "pw1234");
        reg.findViewById(R.id.tv_register).performClick();
        AppRun.until(() -> reg.isFinishing(), 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(phone, user().getTelephone());
        assertFalse(TextUtils.isEmpty(user().getToken()));
        // Robolectric does not pass results between activities, so RESULT_OK is delivered to Login
        // by hand, against the same request intent.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** 忘记密码 opens the reset screen; the reset password is what the next login checks. */
    @Test
    public void forgottenPasswordIsResetThroughItsScreen() {
        String phone = AppRun.newPhone();
        // The account is created with the old password first, so only a successful reset lets the
        // later login with the new one succeed.
        AppRun.register(phone, "old111");
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        login.findViewById(R.id.forgetPassword).performClick();
        // AppRun.next returns the screen that login started, here the one opened by 忘记密码.
        Activity reset = AppRun.next(login);
        assertTrue(reset instanceof ForgetPasswordActivity);
        text(reset, R.id.et_phone, phone);
        text(reset, R.id.et_pwd, "new222");
        reset.findViewById(R.id.tv_submit).performClick();
        AppRun.until(() -> reset.isFinishing(), 30000);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // A RESULT_OK from logging in with the new password proves the reset reached the check
        // that login performs.
        assertEquals(Activity.RESULT_OK, shadowOf(login(phone, "new222")).getResultCode());
    }

    /** A reset with an empty phone is refused and the reset screen stays open. */
    @Test
    public void resetWithoutPhoneIsRefused() {
        Activity reset = AppRun.launch(ForgetPasswordActivity.class, null);
        text(reset, R.id.et_pwd, "new222");
        reset.findViewById(R.id.tv_submit).performClick();
        // The refusal is waited for rather than asserted at once; the screen must still be open
        // afterwards.
        AppRun.until(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(reset.isFinishing());
    }

    /** 华龙网登录 opens the partner login; its login fills user row 1. */
    @Test
    public void partnerLoginLogsInAndClosesLogin() {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_loginHuaLongWang).performClick();
        // The partner screen is launched with the intent Login asked for, as the shadow only
        // recorded it.
        LoginHualongWangActivity hlw = AppRun.launch(LoginHualongWangActivity.class, shadowOf(login).getNextStartedActivity());
        text(hlw, R.id.et_name, "hlw_user");
        text(hlw, R.id.et_pwd, "hlw888");
        hlw.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> hlw.isFinishing(), 30000);
        assertEquals("华龙网网友", user().nickname);
        assertFalse(TextUtils.isEmpty(user().getToken()));
    }

    /** The name and password saved under SAVE_USENAME are filled in unless remembering is off. */
    @Test
    public void savedNameAndPasswordAreFilledIn() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before LoginActivity reads them
        // during launch.
        app.getSharedPreferences("SAVE_USENAME", Context.MODE_PRIVATE).edit()
                .putString("name", "13800000000").putString("pwd", "123456").commit();
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        assertEquals("13800000000", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        assertEquals("123456", ((EditText) a.findViewById(R.id.et_pwd)).getText().toString());
        // Only the remember flag is added while name and pwd stay saved, so the empty field shows
        // that remember=false by itself stops the filling.
        app.getSharedPreferences("SAVE_USENAME", Context.MODE_PRIVATE).edit().putBoolean("remember", false).commit();
        LoginActivity b = AppRun.launch(LoginActivity.class, null);
        assertEquals("", ((EditText) b.findViewById(R.id.et_name)).getText().toString());
    }

    /** Phone-only mode (as the JS bridge opens it) hides the third-party logins. */
    @Test
    public void phoneOnlyModeHidesThirdPartyLogin() {
        // This extra alone selects phone-only mode; the second launch without it is the control
        // case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isOnlyPhoneLogin", true);
        LoginActivity only = AppRun.launch(LoginActivity.class, intent);
        assertEquals(View.GONE, only.findViewById(R.id.linearlayout_other_login).getVisibility());
        LoginActivity all = AppRun.launch(LoginActivity.class, null);
        assertEquals(View.VISIBLE, all.findViewById(R.id.linearlayout_other_login).getVisibility());
    }

    /** 隐私政策 and 用户协议 open in X5Activity; back closes the screen. */
    @Test
    public void linksOpenPagesAndBackCloses() {
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        a.findViewById(R.id.tv_privacy_check).performClick();
        assertPage(shadowOf(a).getNextStartedActivity(), "隐私政策", "/online/privacy/index.html");
        a.findViewById(R.id.login_user_agreement).performClick();
        assertPage(shadowOf(a).getNextStartedActivity(), "用户协议", "/online/agreement/index.html");
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Checks the target class, the title carried in intentParam and only the end of the URL in
     * newscontent, so the host in front of the path may differ.
     */
    private static void assertPage(Intent intent, String title, String urlEnd) {
        assertEquals(X5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, ((WebViewIntentParam) intent.getSerializableExtra("intentParam")).getTitleTop());
        assertTrue(((NewListItemDataClass.NewListInfo) intent.getSerializableExtra("newscontent")).url.endsWith(urlEnd));
    }

    private static void thirdPartyAccount(String prefix, String nickName) {
        System.setProperty("wulong.auth.openid", prefix + "-" + System.nanoTime());
        System.setProperty("wulong.auth.nickname", nickName);
    }

    /** With share consent given and a session fetched, as the start screen leaves the app. */
    private static LoginActivity tapWithConsent(int id) {
        // Consent is stored before the session is fetched, so the later tap on a third-party
        // button finds share use allowed.
        Context app = RuntimeEnvironment.getApplication();
        SPreferencesmyy.setData(app, Configs.SHARE_AUTHORIZE, true);
        BaseTools.getInstance().getSessionRequestNet(app, null);
        // The wait ends once the session fetch has written user row 1.
        AppRun.until(() -> user() != null, 30000);
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        a.findViewById(id).performClick();
        return a;
    }

    /**
     * Row 1 is the row these tests expect every login path to fill.
     */
    private static UserClass user() {
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Logs in on the login screen as a user does; waits until it closes. */
    private static LoginActivity login(String name, String pwd) {
        // Each call launches a new LoginActivity, so one test can log in more than once.
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        text(a, R.id.et_name, name);
        text(a, R.id.et_pwd, pwd);
        // The agreement checkbox is clicked before 登录 so the login goes ahead.
        a.findViewById(R.id.ctv_isagree).performClick();
        a.findViewById(R.id.tv_login).performClick();
        // Returns only once the screen is finishing, so callers can read its result code straight
        // away.
        AppRun.until(() -> a.isFinishing(), 30000);
        return a;
    }
}
