/*
 * Exercises the invite screen as a freshly registered user reaches it from the personal centre.
 * newUser seeds the database and registers a new phone, which logs that user in. openInvite taps
 * the centre's invite entry, launches the activity that tap started, and waits until the user's
 * own code is shown. code and text read TextViews. The phone field keeps the first user, so that
 * the friend test can log back in after a second user has registered. The share tests compare
 * against the static ShareAction.SHARED list, which AppCase does not reset between tests.
 */
package com.teltavia.wulong.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.PersonalCenterActivity;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendsActivityTest extends AppCase {

    /**
     * Set in newUser before each test; only friendsCodeIsAcceptedAndCounted reads it again.
     */
    private String phone;

    @Before
    public void newUser() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        phone = AppRun.newPhone();
        AppRun.register(phone, "pw1234");
    }

    /** Open shows my invite code, nobody invited yet, and the row for a friend's code. */
    @Test
    public void openShowsCodeCountAndEntryRow() {
        InviteFriendsActivity a = openInvite();
        // The code is six characters, each an upper-case letter or a digit from 2 to 9.
        assertTrue(code(a).matches("[A-Z2-9]{6}"));
        assertEquals("0人", text(a, R.id.text_invite_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayou_write_friends_invite_code).getVisibility());
    }

    /** 复制 puts my code, 复制链接 the share link, on the clipboard. */
    @Test
    public void copyPutsCodeAndLinkOnClipboard() {
        InviteFriendsActivity a = openInvite();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        a.findViewById(R.id.button_copyinvitecode).performClick();
        // The clipboard must hold exactly the text shown as the code.
        assertEquals(code(a), clip.getText().toString());
        assertEquals("复制成功，赶紧去发给您的小伙伴吧！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.llShareCopeLink).performClick();
        // The link must end with h5/invite.html?code= followed by the shown code.
        assertTrue(clip.getText().toString().endsWith("h5/invite.html?code=" + code(a)));
    }

    /** A friend's code is accepted, the entry row hides, and the friend's count goes up. */
    @Test
    public void friendsCodeIsAcceptedAndCounted() {
        // friendCode belongs to the user registered in newUser; the next register logs in as a
        // second user, so the second openInvite shows that user's screen.
        String friendCode = code(openInvite());
        AppRun.register(AppRun.newPhone(), "pw1234");
        InviteFriendsActivity me = openInvite();
        ((EditText) me.findViewById(R.id.edtext_invitation_code)).setText(" " + friendCode + " ");
        me.findViewById(R.id.button_invitation_code).performClick();
        AppRun.until(() -> "好友邀请码验证成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(View.GONE, me.findViewById(R.id.linearlayou_write_friends_invite_code).getVisibility());
        // Logs back in as the first user, whose invite count should now include the second user.
        AppRun.login(null, phone, "pw1234");
        assertEquals("1人", text(openInvite(), R.id.text_invite_number));
    }

    /** With share consent, QQ shares the invitation from the server and says so. */
    @Test
    public void qqSharesInvitation() {
        // Turns share consent on in preferences before the screen opens;
        // shareWithoutConsentIsRefused leaves it unset.
        SPreferencesmyy.setData(RuntimeEnvironment.getApplication(), Configs.SHARE_AUTHORIZE, true);
        InviteFriendsActivity a = openInvite();
        // SHARED keeps entries from earlier tests, so the check is for growth past this size, not
        // for an empty list.
        int before = ShareAction.SHARED.size();
        a.findViewById(R.id.llShareQQ).performClick();
        AppRun.until(() -> ShareAction.SHARED.size() > before, 5000);
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, shared.platform);
        assertEquals("邀请你一起看武隆新闻", shared.title);
        assertTrue(shared.targetUrl.endsWith("code=" + code(a)));
        // The expected toast text begins with a space and must match character for character.
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /** Without share consent nothing is shared and the user is told to turn sharing on. */
    @Test
    public void shareWithoutConsentIsRefused() {
        InviteFriendsActivity a = openInvite();
        int before = ShareAction.SHARED.size();
        a.findViewById(R.id.llShareSina).performClick();
        AppRun.settle(200);
        assertEquals(before, ShareAction.SHARED.size());
        // Compared with the string resource, so the check follows the resource text whatever it
        // holds.
        assertEquals(a.getString(R.string.toast_please_open_um), ShadowToast.getTextOfLatestToast());
    }

    /** 邀请流程 opens the invitation-flow page the server named. */
    @Test
    public void inviteFlowOpensItsPage() {
        InviteFriendsActivity a = openInvite();
        a.findViewById(R.id.linear_invite_flow).performClick();
        // Peeking leaves the intent in place for AppRun.next, which takes it and launches the
        // page.
        Intent intent = shadowOf(a).peekNextStartedActivity();
        assertEquals("邀请好友流程", intent.getStringExtra("location"));
        Activity page = AppRun.next(a);
        assertTrue(page instanceof BottomLifeWebView);
        CommonWebView web = (CommonWebView) page.findViewById(R.id.webView);
        // The URL is read from the shadow of the WebView inside CommonWebView, polled for up to 5
        // s, because the page is loaded after the activity starts.
        AppRun.until(() -> String.valueOf(shadowOf((android.webkit.WebView) web.getWebview().getView()).getLastLoadedUrl())
                .endsWith("h5/invite.html?flow=1"), 5000);
    }

    private static String code(Activity a) {
        return text(a, R.id.tv_invitation_code);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The invite screen as the personal centre opens it, once the server's reply is shown. */
    private static InviteFriendsActivity openInvite() {
        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        pc.findViewById(R.id.tv_invite_friends).performClick();
        InviteFriendsActivity a = (InviteFriendsActivity) AppRun.next(pc);
        // An empty code means the screen's server reply has not been shown yet.
        AppRun.until(() -> !code(a).isEmpty(), 30000);
        return a;
    }
}
