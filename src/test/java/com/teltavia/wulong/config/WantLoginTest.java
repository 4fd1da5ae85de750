/*
 * Robolectric tests of how the app handles the server's want-login reply, reached three ways: the
 * share menu's collect item, a login attempt with an expired session, and logout from settings.
 * seed runs DBInitDatas before every test. Each test either stores its own user through UserDao or
 * calls AppRun.session, and user reads row 1 back so checks see what the app stored. A test taps
 * through the screens, waits with AppRun.until for a started activity, a toast or finishing, then
 * checks the stored session or token and the screen started.
 */
package com.teltavia.wulong.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.firstpage.PersonalCenterActivity;
import com.teltavia.wulong.activity.firstpage.SettingActivity;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.BaseTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server's want-login reply (Configs.WANT_LOGIN_CODE) and Configs.gotoLogin. */
public class WantLoginTest extends AppCase {

    @Before
    public void seed() {
        // Runs before each test so the seeded setting and menu rows exist before any screen opens.
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
    }

    /** 收藏 without a login gets want-login; the menu closes and LoginActivity opens. */
    @Test
    public void collectWithoutLoginOpensLogin() {
        AppRun.session();
        // A bare Activity hosts the menu, so any screen the menu starts is recorded on this
        // activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialogBean bean = new ShareDialogBean();
        bean.newsId = "1001";
        bean.sourceType = "1";
        BaseTools.getInstance().openShareDialog(host, null, new String[]{"收藏"}, bean, null, 0, null, null, null);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the grid lay out its items; before that getChildAt would
        // find no child.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) menu.findViewById(R.id.gvshareview);
        grid.getChildAt(5).findViewById(R.id.llshare_item).performClick(); // 收藏, after the five platforms
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        AppRun.until(() -> shadowOf(host).peekNextStartedActivity() != null, 30000);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isShowing());
        // The refused collect leaves the bean's collected flag false.
        assertFalse(bean.isCollected);
    }

    /** On the login screen an expired session gets want-login; a new session is fetched and the next tap logs in. */
    @Test
    public void expiredSessionOnLoginScreenIsRenewed() {
        // Row 1 is stored with the session id "expired" before the login screen opens, so the
        // login request carries that session.
        UserClass old = new UserClass();
        old.setId(1);
        old.setSessionId("expired");
        new UserDao(RuntimeEnvironment.getApplication()).create(old);
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // Ticks the agreement box before tapping login.
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // After the toast, row 1 holds a different session id and the login screen stays open for
        // a second try.
        assertNotEquals("expired", user().getSessionId());
        assertFalse(login.isFinishing());
        // With the renewed session the same tap logs in: the activity finishes and the phone
        // number is stored on row 1.
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> login.isFinishing(), 30000);
        assertEquals("13800000000", user().getTelephone());
    }

    /** Logging out a login the server no longer knows gets want-login; the token is cleared and LoginActivity opens. */
    @Test
    public void logoutOfUnknownLoginOpensLogin() {
        AppRun.session();
        UserClass u = user();
        u.setToken("stale");
        // With a telephone stored, settings shows the logout entry, as checked below; "stale" is
        // the token the server does not know.
        u.setTelephone("13800000000");
        new UserDao(RuntimeEnvironment.getApplication()).update(u);
        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        pc.findViewById(R.id.tv_setting).performClick();
        SettingActivity s = (SettingActivity) AppRun.next(pc);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_logout).getVisibility());
        s.findViewById(R.id.tv_logout).performClick();
        AppRun.until(() -> shadowOf(s).peekNextStartedActivity() != null, 30000);
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The token is left as an empty string, not null.
        assertEquals("", user().getToken());
    }

    private static UserClass user() {
        // Uses a new DAO on each call, so it reads the row as currently stored.
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }
}
