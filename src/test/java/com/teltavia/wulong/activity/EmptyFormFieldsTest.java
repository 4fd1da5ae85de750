/*
 * Checks that three forms reject incomplete input on the device, before any request is sent. Each
 * test fills in a form, reads the latest toast, and then checks that nothing followed: no user row
 * 1, the login screen still open, or the report dialog still showing. The database is seeded in
 * seed(), which JUnit runs after AppCase's fresh-install reset. tapLogin never ticks the agreement
 * box, so the last login case always reaches the agreement check.
 */
package com.teltavia.wulong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.SatinDataClass;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forms refuse empty fields before anything is sent. */
public class EmptyFormFieldsTest extends AppCase {

    @Before
    public void seed() {
        // Seeds the new install's database, which the fresh-install reset has left empty.
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
    }

    /** The login form asks for what is missing, then for the agreement, and sends nothing. */
    @Test
    public void loginRefusesEmptyFieldsAndUnagreedTerms() {
        LoginActivity a = AppRun.launch(LoginActivity.class, null);
        // The cases run in the order the form checks them: both fields empty, a name of only a
        // space (counted as missing), an empty password, then both filled but the agreement
        // unticked.
        assertEquals("请输入账号和密码", tapLogin(a, "", ""));
        assertEquals("请输入用户名！", tapLogin(a, " ", "123456"));
        assertEquals("请输入密码！", tapLogin(a, "13800000000", ""));
        assertEquals("请阅读并同意用户协议和隐私政策", tapLogin(a, "13800000000", "123456"));
        // Gives any stray request time to land before checking that no session user was written.
        AppRun.settle(300);
        assertNull(new UserDao(a).queryForId(1));
        assertFalse(a.isFinishing());
    }

    /** The invite form refuses a blank friend's code and keeps the entry row. */
    @Test
    public void inviteRefusesBlankCode() {
        AppRun.register(AppRun.newPhone(), "pw1234");
        InviteFriendsActivity a = AppRun.launch(InviteFriendsActivity.class, null);
        // Waiting for the user's own code shows that the screen's server reply has arrived, so the
        // toast checked later comes from the blank-code check and not from loading.
        AppRun.until(() -> ((TextView) a.findViewById(R.id.tv_invitation_code)).length() > 0, 30000);
        ((EditText) a.findViewById(R.id.edtext_invitation_code)).setText("   ");
        a.findViewById(R.id.button_invitation_code).performClick();
        AppRun.settle(300);
        assertEquals("请输入好友邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayou_write_friends_invite_code).getVisibility());
    }

    /** The report form refuses a submit with no reason and stays open. */
    @Test
    public void reportRefusesNoReason() {
        SatinDataClass.SatinInfo info = new SatinDataClass.SatinInfo();
        info.id = "1222";
        info.sourceType = "5";
        SatinDetailActivity satin = AppRun.launch(SatinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SatinDetailActivity.class).putExtra("SatinInfo", info));
        satin.findViewById(R.id.tv_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Idling lets the grid lay out its children; without this, getChildAt(6) would find no
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) menu.findViewById(R.id.gvshareview)).getChildAt(6).findViewById(R.id.llshare_item).performClick(); // 举报, after the platforms and 赞
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btreportsubmit).performClick();
        AppRun.settle(300);
        assertEquals("至少选择一个举报类型才可以提交", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        // No login happened in this test, so user row 1 must still be absent after the failed
        // submit.
        assertNull(new UserDao(satin).queryForId(1));
    }

    /**
     * The returned text is whatever toast came last, so a click that showed no toast would return
     * the previous case's message.
     */
    private static String tapLogin(LoginActivity a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        a.findViewById(R.id.tv_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
