/*
 * Robolectric tests for SceneryOuterLinkActivity, the screen that shows the linkUrl of the
 * SceneryContentVo it is given in a web view. A test reaches it either through the home screen's
 * 便民 grid or by launching it directly with an intent built by intent(), which seeds the database
 * first. web() unwraps the Tencent WebView to the platform WebView so the Robolectric shadow can
 * report the last loaded URL, the registered JavaScript interfaces and the clients. The login and
 * position tests call a bridge method, take the request it started, and feed a result back with
 * receiveResult; they then check the javascript: URL that the page is given.
 */
package com.teltavia.wulong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.SceneryContentVo;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.JavascriptInterfaceUtils_New;
import com.teltavia.wulong.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SceneryOuterLinkActivityTest extends AppCase {

    /**
     * Page served by the test server. The first test expects it to load unchanged, so the first 便民
     * cell that the server returns must carry exactly this link.
     */
    private static final String LINK = AppRun.server().url() + "h5/link.html?c=752";

    /** A 便民 grid tap opens the link with both JS bridges; tel: dials; JS alerts show. */
    @Test
    public void convenienceTapOpensLinkWithBridges() {
        final MainActicityBottomMenu m = AppRun.home();
        m.findViewById(R.id.rl_bottom_menu3).performClick();
        // The grid fills asynchronously after the tab switch, so the test waits for at least one
        // child view, with 5000 as the limit.
        AppRun.until(() -> m.findViewById(R.id.gv_convenience) != null && ((GridView) m.findViewById(R.id.gv_convenience)).getChildCount() > 0, 5000);
        GridView grid = (GridView) m.findViewById(R.id.gv_convenience);
        // Clicks the first cell with position 0 and id 0, the same values the grid's listener
        // would receive from a real tap.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // AppRun.next gives the activity that m started, cast here because the first cell must
        // open the link screen.
        SceneryOuterLinkActivity a = (SceneryOuterLinkActivity) AppRun.next(m);
        WebView web = web(a);
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("AppJsObj") instanceof JavascriptInterfaceUtils);
        assertTrue(shadowOf(web).getJavascriptInterface("New_AppJsObj") instanceof JavascriptInterfaceUtils_New);
        // Returning true means the app handles tel: itself rather than letting the web view load
        // it; the next assertion checks that it started an activity carrying the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:023-77700000"));
        assertEquals("tel:023-77700000", shadowOf(a).getNextStartedActivity().getDataString());
        // The JsResult subclass is an empty anonymous class over null, enough for the chrome
        // client to turn the alert into an AlertDialog whose message is checked next.
        shadowOf(web).getWebChromeClient().onJsAlert(web, LINK, "已提交", new JsResult(null) { });
        assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** 便民: a linked column opens with its id (the page's back names it); a column without a link opens as its news list. */
    @Test
    public void convenienceColumnsOpenWithTheirIdOrAsTheirList() {
        final MainActicityBottomMenu m = AppRun.home();
        m.findViewById(R.id.rl_bottom_menu3).performClick();
        // Waits for more than two cells because the test later clicks the cell at index 2.
        AppRun.until(() -> m.findViewById(R.id.gv_convenience) != null && ((GridView) m.findViewById(R.id.gv_convenience)).getChildCount() > 2, 5000);
        GridView grid = (GridView) m.findViewById(R.id.gv_convenience);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SceneryOuterLinkActivity a = (SceneryOuterLinkActivity) AppRun.next(m);
        a.findViewById(R.id.ll_back).performClick();
        // The expected id 752 is the same value that LINK carries as c.
        assertEquals("javascript:appBackApply({\"id\":\"752\"})", shadowOf(web(a)).getLastLoadedUrl());
        // The third cell has no link, so it opens NewspaperActvity from the home screen rather
        // than another link screen.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        final NewspaperActvity list = (NewspaperActvity) AppRun.next(m);
        final XListView rows = (XListView) list.findViewById(R.id.xlvinformationitem);
        // Counts only data rows: the adapter count minus the header and footer views, which must
        // come to 2 within the 30000 limit.
        AppRun.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2, 30000);
        assertEquals("便民资讯", ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
    }

    /** An outside https link loads as given, without the bridges or mixed content, and a resume after a phone login hands it no session; the app's page keeps both. */
    @Test
    public void outsideLinkLoadsAsGivenWithoutBridgesOrSession() {
        AppRun.session();
        String outside = "https://m.example.com/weizhang?c=752";
        // Built through a controller rather than AppRun.launch so the test can drive pause and
        // resume itself.
        ActivityController<SceneryOuterLinkActivity> c = Robolectric.buildActivity(SceneryOuterLinkActivity.class, intent(outside)).setup();
        WebView web = web(c.get());
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertNull(shadowOf(web).getJavascriptInterface("AppJsObj"));
        assertNull(shadowOf(web).getJavascriptInterface("New_AppJsObj"));
        // Marks a phone login through the bridge's static helper before the resume, so the resume
        // has a session it could pass on.
        JavascriptInterfaceUtils.isPhoneLogined_true(c.get());
        c.pause().resume();
        // After the resume the outside URL is still loaded as given, with no session added.
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
        // Navigating to the app's own page through the web view client installs the AppJsObj
        // bridge that the outside link lacked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK);
        assertTrue(shadowOf(web).getJavascriptInterface("AppJsObj") instanceof JavascriptInterfaceUtils);
        c.pause().resume();
        // After a second resume on the app's page, the reloaded URL includes the session id stored
        // in user row 1.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(new UserDao(c.get()).queryForId(1).getSessionId()));
    }

    /** Back (key or title bar) tells the page appBackApply({"id"}) and closes the screen. */
    @Test
    public void backRunsAppBackApplyThenCloses() {
        SceneryOuterLinkActivity a = open();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(web(a)).getLastLoadedUrl().startsWith("javascript:appBackApply({\"id\":"));
        assertTrue(a.isFinishing());
        // A fresh screen is needed because a is already finishing after the back key.
        SceneryOuterLinkActivity b = open();
        b.findViewById(R.id.ll_back).performClick();
        assertTrue(shadowOf(web(b)).getLastLoadedUrl().startsWith("javascript:appBackApply({\"id\":"));
        assertTrue(b.isFinishing());
    }

    /** More opens the share dialog with the platforms and 举报; 举报 opens the report form. */
    @Test
    public void moreOpensShareWithReport() {
        SceneryOuterLinkActivity a = open();
        // tv_main_search acts as the 更多 button on this screen.
        a.findViewById(R.id.tv_main_search).performClick();
        final GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview);
        // The six cells are the five share platforms followed by 举报, which is why the test clicks
        // index 5.
        AppRun.until(() -> grid.getChildCount() == 6, 5000);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvshare_name)).getText().toString());
        }
        assertEquals("[QQ好友, QQ空间, 微信好友, 朋友圈, 新浪微博, 举报]", names.toString());
        grid.getChildAt(5).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btreportsubmit) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The login the page asked for (10001) hands the page's function the new session and token. */
    @Test
    public void loginResultCallsPageFunction() {
        SceneryOuterLinkActivity a = open();
        WebView web = web(a);
        ((JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj")).appSessionToken("onLogin", 1);
        // The bridge starts the login screen for a result; its intent is kept so the result can be
        // delivered against the same request.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Completes the login that the request asks for, so that user row 1 holds a session and
        // token before the result arrives.
        AppRun.login(request);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
        // Runs the main looper for 500 ms so that the work the result triggers finishes before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UserDao users = new UserDao(a);
        // The JSON is passed as a single-quoted string, with a space after the opening
        // parenthesis.
        assertEquals("javascript:onLogin( '{\"sessionId\":\"" + users.queryForId(1).getSessionId() + "\",\"token\":\""
                + users.queryForId(1).getToken() + "\"}')", shadowOf(web).getLastLoadedUrl());
        assertTrue(!users.queryForId(1).getToken().isEmpty());
    }

    /** The position page's result (30000) goes to the page's position function. */
    @Test
    public void positionResultCallsPageFunction() {
        SceneryOuterLinkActivity a = open();
        WebView web = web(a);
        ((JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj")).getPosition("onPlace");
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Both extras are set, but the expected call uses only locationJsonString and ends with a
        // semicolon.
        Intent place = new Intent().putExtra("location", "仙女山").putExtra("locationJsonString", "{\"name\":\"仙女山\"}");
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, place);
        assertEquals("javascript:onPlace({\"name\":\"仙女山\"});", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The cast holds only if getView returns a platform WebView, which every shadowOf(web)
     * assertion depends on.
     */
    private static WebView web(Activity a) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.scenery_webview)).getView();
    }

    /**
     * Launches the link screen on LINK through AppRun, with the seeded database that intent()
     * provides.
     */
    static SceneryOuterLinkActivity open() {
        return AppRun.launch(SceneryOuterLinkActivity.class, intent(LINK));
    }

    /**
     * Seeds the database on every call, then wraps the link in a SceneryContentVo under the
     * "sceneryContentVo" extra, with a fixed name and icon.
     */
    private static Intent intent(String link) {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        SceneryContentVo vo = new SceneryContentVo();
        vo.name = "违章查询";
        vo.imageUrl = AppRun.server().url() + "img/icon/c752_2.png";
        vo.linkUrl = link;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneryOuterLinkActivity.class);
        intent.putExtra("sceneryContentVo", vo);
        return intent;
    }
}
