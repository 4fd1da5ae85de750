/*
 * Sends malformed, partial or unusual JSON to the AppJsObj bridge registered on an X5Activity's
 * web view, and to the detail reply parser, then checks the fallback each path takes. Depending on
 * the test, that fallback is a default title, a toast, no started activity, no dialog or an
 * unchanged view. Each test opens a fresh article page through page(), which reseeds the database
 * and launches item 1010, then looks up the bridge on the shadow of the underlying system WebView.
 * opened() takes the next started intent off the page's shadow queue, so two calls in one test
 * read two launches in order.
 */
package com.teltavia.wulong.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.InfomationDetailDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import android.widget.GridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the JSON that the AppJsObj bridge and the detail reply bean parse, with their error paths. */
public class AppJsObjJsonRulesTest extends AppCase {

    /** redirectUrl decodes the Base64 title and synopsis; shareTitle falls back to the title, then the app name; no synopsis gives 没有设置详情. */
    @Test
    public void redirectUrlTitleRules() {
        // All redirectUrl fields are strings; title and synopsis travel as Base64 of their UTF-8
        // bytes.
        X5Activity x5 = page();
        bridge(x5).redirectUrl(json("id", "1107", "sourceId", "1107", "sourceType", "1", "contextType", "2", "detailViewType", "2",
                "url", "http://a.example/1", "title", b64("高温预警"), "synopsis", b64("多地高温")));
        // With no shareTitle given, shareTitle falls back to the decoded title.
        NewListInfo decoded = opened(x5);
        assertEquals("高温预警", decoded.title);
        assertEquals("高温预警", decoded.shareTitle);
        assertEquals("多地高温", decoded.synopsis);
        // The same item without title or synopsis: shareTitle falls back to the app name 乌龙新闻 and
        // synopsis to the placeholder text.
        bridge(x5).redirectUrl(json("id", "1107", "sourceId", "1107", "sourceType", "1", "contextType", "2", "detailViewType", "2", "url", "http://a.example/1"));
        NewListInfo bare = opened(x5);
        assertEquals("乌龙新闻", bare.shareTitle);
        assertEquals("没有设置详情", bare.synopsis);
    }

    /** With 无图模式 on, redirectUrl asks the page for its no-picture style. */
    @Test
    public void redirectUrlNoPictureStyle() {
        X5Activity x5 = page();
        SettingDao dao = new SettingDao(app());
        // Settings row 1 comes from the seeding in page(); isNoPic is switched on before the
        // redirect.
        SettingClass sc = dao.queryForId(1);
        sc.isNoPic = 1;
        dao.update(sc);
        bridge(x5).redirectUrl(json("id", "1108", "sourceId", "1108", "sourceType", "1", "contextType", "2", "detailViewType", "2", "url", "http://a.example/p?id=1108"));
        // The URL already has a query, so the flag is appended with "&": "?id=1108" becomes
        // "?id=1108&noPic=1".
        assertEquals("http://a.example/p?id=1108&noPic=1", opened(x5).url);
    }

    /** A redirectUrl argument that is not JSON opens nothing and says 子新闻参数解析错误. */
    @Test
    public void redirectUrlBrokenJson() {
        X5Activity x5 = page();
        // A JSON object cut off after its first key.
        bridge(x5).redirectUrl("{id:");
        // The toast is posted to the main looper, so the looper is run before the toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("子新闻参数解析错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(x5).getNextStartedActivity());
    }

    /** pushToController opens nothing for goToFamous without par (HtmlGoToFamous) or for JSON without iOS. */
    @Test
    public void pushToControllerMissingFields() {
        X5Activity x5 = page();
        // goToFamous without par; the second call has an Android target but no iOS key.
        bridge(x5).pushToController("{\"iOS\":\"goToFamous\",\"Android\":\"goToFamous\"}");
        bridge(x5).pushToController("{\"Android\":\"goToAuthenticatedActivity\"}");
        // One check covers both calls, since neither of them may queue a launch.
        assertNull(shadowOf(x5).getNextStartedActivity());
    }

    /** appCloseWeb of another type than 0 or 1 leaves the page open. */
    @Test
    public void appCloseWebUnknownType() {
        X5Activity x5 = page();
        // Only types 0 and 1 close; type 2 must not finish the page.
        bridge(x5).appCloseWeb(json("type", "2", "callBackFun", "f"));
        assertFalse(x5.isFinishing());
    }

    /** appConfirm without a callback shows no dialog. */
    @Test
    public void appConfirmWithoutCallback() {
        X5Activity x5 = page();
        // The JSON has title and msg but no callback key.
        bridge(x5).appConfirm(json("title", "提交", "msg", "确定？"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** isSaveActivity with isOpen 0 or broken JSON sets no confirm-before-leave rule. */
    @Test
    public void isSaveActivityOffOrBroken() {
        X5Activity x5 = page();
        JavascriptInterfaceUtils js = bridge(x5);
        // The rule is switched on first, so the "0" call is shown to clear it and not merely to
        // leave the default.
        js.isSaveActivity(json("isOpen", "1"));
        js.isSaveActivity(json("isOpen", "0"));
        assertFalse(js.isSaveActivity);
        js.isSaveActivity(json("isOpen", "1"));
        // Broken JSON after an "on" call must leave the flag false as well.
        js.isSaveActivity("{isOpen");
        assertFalse(js.isSaveActivity);
    }

    /** viewImageContent with broken JSON or no pictures opens nothing. */
    @Test
    public void viewImageContentBrokenOrEmpty() {
        X5Activity x5 = page();
        // A truncated array, and then an empty but valid array.
        bridge(x5).viewImageContent("[{\"imgUrl\":", 0);
        bridge(x5).viewImageContent("[]", 0);
        assertNull(shadowOf(x5).getNextStartedActivity());
    }

    /** appSessionToken with an unknown level says 传递的参数不合法 and opens nothing. */
    @Test
    public void appSessionTokenUnknownLevel() {
        X5Activity x5 = page();
        // The other file covers levels 1 and 2; level 3 is the unknown case here.
        bridge(x5).appSessionToken("f", 3);
        assertEquals("传递的参数不合法", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(x5).getNextStartedActivity());
    }

    /** Share without an icon shares the app's share picture. */
    @Test
    public void shareWithoutIconUsesAppPicture() {
        X5Activity x5 = page();
        // With share consent stored, the bridge opens the platform sheet that is read below.
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        bridge(x5).share(json("title", "无图分享", "url", "http://a.example/s"));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview);
        // ShareAction.SHARED is a static list that grows across tests, so the count is taken
        // before the click and the new entry is read at that index.
        int before = ShareAction.SHARED.size();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Only the QQ空间 cell is built with getView and clicked through its llshare_item.
            if ("QQ空间".equals(((ShareItemDataClass) grid.getAdapter().getItem(i)).getShareName())) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.llshare_item).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShareAction.SHARED.size());
        // No icon in the JSON, so the shared picture is Configs.shareImageUrl.
        assertEquals(Configs.shareImageUrl, ShareAction.SHARED.get(before).media.imageUrl);
    }

    /** openLocationService without location consent asks for it and locates nothing. */
    @Test
    public void openLocationServiceWithoutConsent() {
        X5Activity x5 = page();
        // The last loaded URL is kept so the final check shows that no javascript call reached the
        // page.
        String before = web(x5).getLastLoadedUrl();
        bridge(x5).openLocationService();
        shadowOf(Looper.getMainLooper()).idle();
        // Without location consent the bridge shows toast_please_open_location instead of
        // locating.
        assertEquals(app().getString(R.string.toast_please_open_location), ShadowToast.getTextOfLatestToast());
        assertEquals(before, web(x5).getLastLoadedUrl());
    }

    /** The detail reply reads a numeric code as "0", counts as text and flags as booleans; a reply that is not JSON leaves data empty. */
    @Test
    public void businessDetailReplyParsing() {
        InfomationDetailDataClass dc = new InfomationDetailDataClass();
        // code is the number 0 and praiseCount the number 5; the bean holds them as the strings
        // "0" and "5".
        dc.getDataClassFromStr("{\"code\":0,\"msg\":\"\",\"data\":{\"shareTitle\":\"标题\",\"praiseCount\":5,\"isCollected\":true,\"isPraised\":false}}");
        assertEquals("0", dc.code);
        assertEquals("5", dc.data.praiseCount);
        assertEquals("标题", dc.data.shareTitle);
        assertTrue(dc.data.isCollected);
        assertFalse(dc.data.isPraised);
        InfomationDetailDataClass broken = new InfomationDetailDataClass();
        // A body that is not JSON leaves data null, with no exception leaving getDataClassFromStr.
        broken.getDataClassFromStr("<html>502</html>");
        assertNull(broken.data);
    }

    /** A detail reply without data (want-login) leaves the comment bar's praise and collect state as it was. */
    @Test
    public void businessDetailWithoutDataKeepsBar() {
        X5Activity x5 = page();
        com.teltavia.wulong.view.CommentBottomView bar = (com.teltavia.wulong.view.CommentBottomView) x5.findViewById(R.id.comment_bottom_view);
        // The first reply sets praise count 4 and both flags on the bar.
        bar.setBusinessDetail("{\"code\":0,\"data\":{\"praiseCount\":\"4\",\"isCollected\":true,\"isPraised\":true}}");
        // The want-login reply has no data field, so the labels must keep the state set above.
        bar.setBusinessDetail("{\"code\":" + Configs.WANT_LOGIN_CODE + ",\"msg\":\"请先登录\"}");
        assertEquals("已赞 4", ((TextView) x5.findViewById(R.id.commentbottomview_zan)).getText().toString());
        assertEquals("已收藏", ((TextView) x5.findViewById(R.id.commentbottomview_collect)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        // Robolectric's application, shared by every DAO and preference call in these tests.
        return RuntimeEnvironment.getApplication();
    }

    private static X5Activity page() {
        // Reseeds the database on each call, so each test starts from the seeded settings and
        // users.
        new DBInitDatas(app()).initDB();
        NewListInfo info = new NewListInfo();
        info.id = "1010";
        info.informationId = "1010";
        info.sourceType = "1";
        info.contextType = "7";
        info.type = "1";
        info.title = "文章1010";
        // The article URL points at AppRun's test server, so the page loads its own test HTML.
        info.url = AppRun.server().url() + "h5/article.html?id=1010";
        // A plain, fully set-up host activity launches the article the way app screens do;
        // AppRun.next then starts the queued X5Activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.intentToX5WebView(host, IntentManager.nothideTopAndBottom(""), info);
        return (X5Activity) AppRun.next(host);
    }

    /** The item of the article screen the page opened last. */
    private static NewListInfo opened(Activity a) {
        // Takes the intent off the queue, checks that it targets X5Activity and returns the item
        // passed as the "newscontent" extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), next.getComponent().getClassName());
        return (NewListInfo) next.getSerializableExtra("newscontent");
    }

    private static ShadowWebView web(Activity a) {
        // CommonWebView wraps the engine; its view is cast to android.webkit.WebView so that
        // Robolectric's ShadowWebView applies.
        return shadowOf((android.webkit.WebView) ((CommonWebView) a.findViewById(R.id.webView)).getWebview().getView());
    }

    private static JavascriptInterfaceUtils bridge(Activity a) {
        // The bridge object is the one registered on the web view under the name AppJsObj.
        return (JavascriptInterfaceUtils) web(a).getJavascriptInterface("AppJsObj");
    }

    private static String json(String... kv) {
        // JSONObject(true) keeps insertion order, so json("type", "2", "callBackFun", "f") gives
        // {"type":"2","callBackFun":"f"}; arguments come in key, value pairs, and an odd count
        // throws ArrayIndexOutOfBoundsException.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o.toJSONString();
    }

    private static String b64(String s) {
        // Standard Base64 with padding over UTF-8 bytes, matching the encoding the bridge decodes
        // for title and synopsis.
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
