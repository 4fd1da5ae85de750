/*
 * Drives X5Activity, its X5Fragment and CommonWebView under Robolectric. Tests start by seeding
 * the database with seed(). Most open the screen through open(), which lets IntentManager build
 * the intent on a throwaway host activity and launches X5Activity with it. They then click views,
 * call the web clients registered on the underlying system WebView, or call the JavaScript bridge
 * object directly. Results are read from view visibility, the shadow WebView's last loaded URL,
 * stored settings and activity results. Share tests count entries added to ShareAction.SHARED, and
 * tests that talk to the server poll with AppRun.until for up to 30 seconds.
 */
package com.teltavia.wulong.webview.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.ReadLocalImageActivity;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.CommentBottomView;
import com.teltavia.wulong.view.CommonTopBar;
import com.teltavia.wulong.webview.model.BottomBarConfig;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.TopBarConfig;
import com.teltavia.wulong.webview.model.WebViewIntentParam;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class X5ActivityTest extends AppCase {

    /**
     * These five names open every share dialog's grid, in this order; with() appends the
     * menu-specific cells after them to build an expected list.
     */
    private static final List<String> PLATFORMS = Arrays.asList("QQ好友", "QQ空间", "微信好友", "朋友圈", "新浪微博");

    @After
    public void resetShareResult() {
        // Cleared after each test so the error result set by failedShareReachesPage does not carry
        // into later share tests in the same JVM.
        System.clearProperty("wulong.share.result");
    }

    /** The for-result form opens X5Activity under the request code; nothideTopAndBottom shows both bars and the article loads. */
    @Test
    public void intentToX5WebViewForResultShowsBothBars() {
        seed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // AppRun.item's arguments line up with the tests as item id, sourceType and contextType.
        // The id shows up in the share URL and the politics broadcast; 27, 2 and 6 are the
        // sourceTypes named in the test notes.
        NewListInfo info = AppRun.item("1010", "1", "7");
        IntentManager.intentToX5WebView(host, IntentManager.nothideTopAndBottom("武隆"), info, 7);
        // The trailing 7 is the request code, so the start is recorded as for-result. Peeking
        // reads it without taking it off the queue, which leaves it for AppRun.next to launch.
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        X5Activity x5 = (X5Activity) AppRun.next(host);
        assertEquals(View.VISIBLE, x5.findViewById(R.id.mTopBar).getVisibility());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.comment_bottom_view).getVisibility());
        // The URL is read from the shadow of the system WebView that web() reaches inside the
        // screen's CommonWebView.
        assertEquals(info.url, web(x5).getLastLoadedUrl());
    }

    /** intentOnlyWebviewFragment gives an X5Fragment without bars that loads the url; hideTop() opens an article without the top bar. */
    @Test
    public void onlyWebviewFragmentAndHideTop() {
        seed();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = AppRun.server().url() + "h5/link.html";
        X5Fragment fragment = IntentManager.intentOnlyWebviewFragment(url, "NOMAL_LINK", true, false);
        // commitNow attaches the fragment at once, so its view exists for the visibility checks
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.mTopBar).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.comment_bottom_view).getVisibility());
        // getWebview().getView() is cast to the platform WebView so Robolectric's shadow can
        // report what was loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) fragment.getWebView().getWebview().getView()).getLastLoadedUrl());

        // The same url is opened as a full screen with only the top bar hidden, so the comment bar
        // is expected to stay visible.
        X5Activity x5 = open(IntentManager.hideTop(), IntentManager.setInfoUrl(url));
        assertEquals(View.GONE, x5.findViewById(R.id.mTopBar).getVisibility());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.comment_bottom_view).getVisibility());
    }

    /** An advert (sourceType 27) hides the comment bar although asked to show it; the night setting darkens the overlay. */
    @Test
    public void advertHidesCommentBarAndNightOverlayApplies() {
        seed();
        SettingDao dao = new SettingDao(app());
        SettingClass sc = dao.queryForId(1);
        sc.isNightStyle = 1;
        // Night style is written to settings row 1 before the screen opens, so the overlay colour
        // is checked as set at creation.
        dao.update(sc);
        // nothideTopAndBottom asks for the comment bar, so a GONE bar here comes from the item's
        // sourceType 27 alone.
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1003", "27", "7"));
        assertEquals(View.GONE, x5.findViewById(R.id.comment_bottom_view).getVisibility());
        // 0x99000000 is an ARGB colour: alpha 0x99 over black.
        assertEquals(0x99000000, ((ColorDrawable) x5.findViewById(R.id.lldaynighmode).getBackground()).getColor());
    }

    /** A politics item (sourceType 2) broadcasts its view (BrowseVolume) with its id. */
    @Test
    public void politicsItemBroadcastsItsView() {
        seed();
        open(IntentManager.nothideTopAndBottom(""), AppRun.item("17", "2", "7"));
        Intent sent = null;
        // Keeps the last broadcast with the politics action. If none was sent, sent stays null and
        // the next line throws NullPointerException instead of failing an assertion.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (Configs.POLITICS_VIEW_DETAIL.equals(i.getAction())) {
                sent = i;
            }
        }
        assertEquals("BrowseVolume", sent.getStringExtra("politicsFlag"));
        assertEquals("17", sent.getStringExtra("politicsId"));
    }

    /** A finished page gets the stored font size, 50dp above the comment bar, and backCallFun() a second later. */
    @Test
    public void finishedPageGetsFontMarginAndBackCallFun() {
        seed();
        SettingDao dao = new SettingDao(app());
        SettingClass sc = dao.queryForId(1);
        sc.fontsize = 3;
        // Font size 3 is stored before opening; after the page finishes it is expected to show as
        // a text zoom of 120.
        dao.update(sc);
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1011", "1", "7"));
        com.tencent.smtt.sdk.WebView x5web = cwv(x5).getWebview();
        // The test fires onPageFinished itself on the client registered with the system WebView,
        // passing the X5 view's current URL.
        web(x5).getWebViewClient().onPageFinished(sysWeb(x5), x5web.getUrl());
        assertEquals(120, x5web.getSettings().getTextZoom());
        assertEquals(BaseTools.getInstance().dip2px(x5, 50), ((RelativeLayout.LayoutParams) x5web.getLayoutParams()).bottomMargin);
        // Advancing the main looper by 1000 ms lets the delayed backCallFun load run before the
        // last URL is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("javascript:backCallFun()", web(x5).getLastLoadedUrl());
    }

    /** Without a network the page is read from the cache first. */
    @Test
    public void noNetworkReadsFromCache() {
        seed();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1011", "1", "7"));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, cwv(x5).getWebview().getSettings().getCacheMode());
    }

    /** getBusinessDetail marks a praised item in both bars and gives the share its server title. */
    @Test
    public void businessDetailFillsPraiseStateAndShareFields() {
        seed();
        AppRun.session();
        X5Activity first = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1012", "1", "7"));
        // The first screen praises item 1012 and the test waits for the success toast. Only then
        // does it open a second screen for the same item, whose detail reply should report the
        // item praised.
        first.findViewById(R.id.commentbottomview_zan).performClick();
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 30000);

        final X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1012", "1", "7"));
        final CommonTopBar bar = (CommonTopBar) x5.findViewById(R.id.mTopBar);
        // isPraised is the field that setBusinessDetail sets from the detail reply, so this waits
        // for that reply to arrive.
        AppRun.until(() -> bar.isPraised, 30000);
        assertTrue(((TextView) x5.findViewById(R.id.commentbottomview_zan)).getText().toString().startsWith("已赞"));
        // The share authorisation flag is stored as true before tapping more, as each test that
        // shares here does.
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        x5.findViewById(R.id.tv_right).performClick();
        ShareAction shared = share("微信好友");
        assertEquals("武隆高山蔬菜喜获丰收", shared.title);
        // The target URL is the test server's article page with the item id 1012 as its query.
        assertEquals(AppRun.server().url() + "h5/article.html?id=1012", shared.targetUrl);
    }

    /** Back with page history goes back and shows 关闭; 关闭 closes with RESULT_OK. */
    @Test
    public void backStepsThroughHistoryThenCloseFinishes() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1013", "1", "7"));
        // Two history entries are pushed so back has somewhere to go. After one back the current
        // URL is the first entry and the close button shows.
        web(x5).pushEntryToHistory("http://page/1");
        web(x5).pushEntryToHistory("http://page/2");
        x5.findViewById(R.id.ll_back).performClick();
        assertEquals("http://page/1", cwv(x5).getWebview().getUrl());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.tv_close).getVisibility());
        x5.findViewById(R.id.tv_close).performClick();
        // Closing is checked both as finishing and as a RESULT_OK result, since callers opening
        // for result read that code.
        assertTrue(x5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(x5).getResultCode());
    }

    /** Back without history closes the screen with RESULT_OK. */
    @Test
    public void backWithoutHistoryFinishes() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1013", "1", "7"));
        x5.findViewById(R.id.ll_back).performClick();
        assertTrue(x5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(x5).getResultCode());
    }

    /** For an item of type 99 back is handed to the page's appReturn(). */
    @Test
    public void backOnType99CallsAppReturn() {
        seed();
        NewListInfo info = AppRun.item("1013", "1", "7");
        // Only type is changed after AppRun.item builds the item, so this differs from the plain
        // back case in type 99 alone.
        info.type = "99";
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), info);
        x5.findViewById(R.id.ll_back).performClick();
        assertEquals("javascript:appReturn();", web(x5).getLastLoadedUrl());
        // Back is handed to the page instead of closing, so the screen must still be open.
        assertFalse(x5.isFinishing());
    }

    /** The hardware back of a screen opened with source "finish" closes it with RESULT_OK. */
    @Test
    public void hardwareBackWithSourceFinishReturnsOk() {
        seed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The null fourth argument and the source "finish" pick the overload that carries a source
        // string.
        IntentManager.intentToX5WebView(host, IntentManager.nothideTopAndBottom(""), AppRun.item("1013", "1", "7"), null, "finish");
        X5Activity x5 = (X5Activity) AppRun.next(host);
        // onBackPressed is called directly to take the hardware path rather than the top bar's
        // back view.
        x5.onBackPressed();
        assertTrue(x5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(x5).getResultCode());
    }

    /** More on a news article (sourceType 1) offers the platforms plus 无图/夜间/字体/举报. */
    @Test
    public void moreOnNewsOffersPageSettings() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1014", "1", "7"));
        x5.findViewById(R.id.tv_right).performClick();
        // The expected list is the five platforms followed by the four page-setting cells, in that
        // order.
        assertEquals(with("无图模式", "夜间模式", "字体设置", "举报"), shareNames());
    }

    /** More on a contextType 5 item offers 赞 and 举报. */
    @Test
    public void moreOnContextType5OffersPraise() {
        seed();
        // The third item argument is 5, the contextType this menu depends on; sourceType here is
        // 4.
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("5001", "4", "5"));
        x5.findViewById(R.id.tv_right).performClick();
        assertEquals(with("赞", "举报"), shareNames());
    }

    /** More on a sourceType 6 item offers only 举报. */
    @Test
    public void moreOnSourceType6OffersReport() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1015", "6", "2"));
        x5.findViewById(R.id.tv_right).performClick();
        // A sourceType 6 item gets no platforms at all, only the report cell.
        assertEquals(with("举报"), shareNames());
    }

    /** 赞 in the menu praises the item on the server and marks it praised. */
    @Test
    public void praiseFromMenuMarksItemPraised() {
        seed();
        AppRun.session();
        final NewListInfo info = AppRun.item("5002", "4", "5");
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), info);
        x5.findViewById(R.id.tv_right).performClick();
        tapShare("赞");
        // Waits on the item object itself: the praise path is expected to set its isPraised field
        // to "1".
        AppRun.until(() -> "1".equals(info.isPraised), 30000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    /** 字体设置 opens the size sheet; 大 stores size 3 and zooms the page to 120%. */
    @Test
    public void fontSizeFromMenu() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1016", "1", "7"));
        x5.findViewById(R.id.tv_right).performClick();
        tapShare("字体设置");
        // The size sheet is the latest dialog; its first button is chosen. Both the stored size
        // and the page zoom are checked, so the setting and the page must agree.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomdiaogthreebutton_btn1).performClick();
        assertEquals(3, new SettingDao(app()).queryForId(1).fontsize);
        assertEquals(120, cwv(x5).getWebview().getSettings().getTextZoom());
    }

    /** 夜间模式 in the menu stores night style and darkens the article's overlay. */
    @Test
    public void nightModeFromMenu() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1016", "1", "7"));
        x5.findViewById(R.id.tv_right).performClick();
        tapShare("夜间模式");
        assertEquals(1, new SettingDao(app()).queryForId(1).isNightStyle);
        // The same overlay colour as the stored-setting test shows that the menu path ends in the
        // same state.
        assertEquals(0x99000000, ((ColorDrawable) x5.findViewById(R.id.lldaynighmode).getBackground()).getColor());
    }

    /** 图库 opens ReadLocalImageActivity (1008) and the picture it returns shows in the comment bar. */
    @Test
    public void galleryPictureComesBackToCommentBar() {
        seed();
        // Storage permission is granted first so the gallery tap can start the picker straight
        // away.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1017", "1", "7"));
        x5.findViewById(R.id.commentbottomview_gallery).performClick();
        Intent toPicker = shadowOf(x5).getNextStartedActivity();
        assertEquals(ReadLocalImageActivity.class.getName(), toPicker.getComponent().getClassName());
        // picNum 1 limits the picker to a single picture.
        assertEquals(1, toPicker.getIntExtra("picNum", 0));
        // The picker is launched with the intent X5Activity sent, and given its own pick result.
        // Its finishing result code and intent are then relayed to X5Activity as the answer to
        // toPicker, so the picture passes through both screens.
        ReadLocalImageActivity picker = AppRun.launch(ReadLocalImageActivity.class, toPicker);
        Intent pick = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        assertTrue(picker.isFinishing());
        shadowOf(x5).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.commentbottomview_picture).getVisibility());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.commentbottomview_input).getVisibility());
    }

    /** 拍照 starts the camera into a new file; the photo it takes shows in the comment bar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoComesBackToCommentBar() throws Exception {
        // NATIVE graphics mode makes Bitmap.compress write a real JPEG, so the file holds a
        // decodable picture when the result arrives.
        seed();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1017", "1", "7"));
        x5.findViewById(R.id.commentbottomview_camera).performClick();
        Intent camera = shadowOf(x5).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test writes the photo to the path the comment bar recorded before launching the
        // camera. It then delivers RESULT_OK with an empty intent, because the picture is found by
        // that path.
        File photo = new File(((CommentBottomView) x5.findViewById(R.id.comment_bottom_view)).mCamerPath);
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(x5).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, x5.findViewById(R.id.commentbottomview_picture).getVisibility());
    }

    /** A page's showNativeView(openCommentPage) opens the comment input. */
    @Test
    public void showNativeViewOpensCommentInput() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1017", "1", "7"));
        // The bridge receives a JSON object with per-platform entries; both ask for
        // openCommentPage.
        bridge(x5).showNativeView("{\"Android\":\"openCommentPage\",\"iOS\":\"openCommentPage\"}");
        // Draining the main looper lets any work the bridge posted to the main thread run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, x5.findViewById(R.id.commentbottomview_input).getVisibility());
    }

    /** Recreating the screen (a rotation) keeps the one restored X5Fragment instead of adding a second. */
    @Test
    public void recreateKeepsOneFragment() {
        seed();
        ActivityController<X5Activity> c = Robolectric.buildActivity(X5Activity.class, x5Intent(IntentManager.nothideTopAndBottom(""), AppRun.item("1018", "1", "7"))).setup();
        // recreate() destroys and rebuilds the activity with its saved state, so the fragment
        // manager restores the earlier X5Fragment. Counting only X5Fragment instances ignores any
        // other fragments present.
        c.recreate();
        int count = 0;
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            count += f instanceof X5Fragment ? 1 : 0;
        }
        assertEquals(1, count);
    }

    /** A JS alert shows an ok-dialog whose ok confirms the alert. */
    @Test
    public void jsAlertShowsOkDialog() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1018", "1", "7"));
        final boolean[] confirmed = {false};
        // The JsResult callback reads getResult(), which is true after confirm and false after
        // cancel, so the flag shows which one the ok button triggered.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        web(x5).getWebChromeClient().onJsAlert(sysWeb(x5), "http://page", "已提交", result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已提交", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    /** A geolocation prompt asks 允许/不允许 and hands the answer to the page. */
    @Test
    public void geolocationPromptAsksUser() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1018", "1", "7"));
        final List<Object> answer = new ArrayList<Object>();
        web(x5).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer.clear();
                answer.add(origin);
                answer.add(allow);
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is the origin followed directly by the question, with no separator.
        assertEquals("http://map允许获取您的地理位置信息吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback clears the list on each call, so the check sees only the last answer: the
        // origin and true for 允许.
        assertEquals(Arrays.<Object>asList("http://map", true), answer);
    }

    /** <input type=file> opens an image chooser whose picked picture returns to the page. */
    @Test
    public void fileChooserReturnsPictureToPage() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1018", "1", "7"));
        final List<Uri> got = new ArrayList<Uri>();
        web(x5).getWebChromeClient().onShowFileChooser(sysWeb(x5), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got.addAll(Arrays.asList(value));
            }
        }, new Params());
        ShadowActivity.IntentForResult chooser = shadowOf(x5).getNextStartedActivityForResult();
        assertEquals(CommonWebView.FILECHOOSER_RESULTCODE_FOR_ANDROID_5, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // The result is delivered to the chooser intent, and the page callback must then receive
        // exactly the picked URI.
        shadowOf(x5).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(picked), got);
    }

    /** An SSL error cancels the load. */
    @Test
    public void sslErrorCancelsLoad() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1018", "1", "7"));
        final boolean[] cancelled = {false};
        final boolean[] proceeded = {false};
        // The handler only records which of its two methods was called, so the test can require
        // cancel and forbid proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        web(x5).getWebViewClient().onReceivedSslError(sysWeb(x5), handler,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("bad", "ca", "", ""), "https://bad"));
        assertTrue(cancelled[0]);
        assertFalse(proceeded[0]);
    }

    /** After redirectLogin's LoginActivity (291) the page gets loginCallBack() and then its session function with the token. */
    @Test
    public void loginResultReachesPage() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1019", "1", "7"));
        JavascriptInterfaceUtils js = bridge(x5);
        // onSession is registered as the page function for the session before redirectLogin starts
        // LoginActivity, so the name is known when the login result comes back.
        js.getSessionToken("onSession");
        js.redirectLogin();
        Intent toLogin = shadowOf(x5).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity's own result code and intent are relayed to X5Activity as the answer to
        // toLogin.
        LoginActivity login = AppRun.login(toLogin);
        shadowOf(x5).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        UserClass user = new UserDao(app()).queryForId(1);
        // The stored token must be non-empty, so the expected JSON below carries a real token.
        assertFalse(user.getToken().isEmpty());
        // The page function is called with one quoted argument: a JSON object holding the stored
        // sessionId and token.
        assertEquals("javascript:onSession( '{\"sessionId\":\"" + user.getSessionId() + "\",\"token\":\"" + user.getToken() + "\"}')",
                web(x5).getLastLoadedUrl());
    }

    /** Result 272 calls the page's callBackRefresh(); 43775 reloads the page. */
    @Test
    public void refreshAndReloadResults() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1019", "1", "7"));
        // callOnActivityResult hands the codes straight to onActivityResult without a prior start;
        // a null intent is passed to both.
        shadowOf(x5).callOnActivityResult(272, Activity.RESULT_OK, null);
        assertEquals("javascript:callBackRefresh()", web(x5).getLastLoadedUrl());
        shadowOf(x5).callOnActivityResult(43775, Activity.RESULT_OK, null);
        // The reload count comes from the shadow, so exactly one reload must have happened.
        assertEquals(1, web(x5).getReloadInvocations());
    }

    /** A share from the article menu reports success to the page's cq_callBack_share with the platform. */
    @Test
    public void shareOutcomeReachesPage() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1020", "1", "7"));
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        x5.findViewById(R.id.tv_right).performClick();
        // share() returns the recorded action. QQ好友 must map to SHARE_MEDIA.QQ, and the page then
        // gets 1 with the platform code '3'.
        assertEquals(SHARE_MEDIA.QQ, share("QQ好友").platform);
        assertEquals("javascript:cq_callBack_share(1,'3')", web(x5).getLastLoadedUrl());
    }

    /** A failed share reports 0 to the page's cq_callBack_share. */
    @Test
    public void failedShareReachesPage() {
        seed();
        // The property is set before the screen opens and is cleared again by resetShareResult.
        System.setProperty("wulong.share.result", "error");
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1020", "1", "7"));
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        x5.findViewById(R.id.tv_right).performClick();
        tapShare("新浪微博");
        // Draining the looper lets the failure outcome reach the page before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cq_callBack_share(0,'4')", web(x5).getLastLoadedUrl());
    }

    /** On resume a pending phone-login callback runs once in the page with the session. */
    @Test
    public void resumeRunsPendingPhoneLoginCallback() {
        seed();
        AppRun.session();
        ActivityController<X5Activity> c = Robolectric.buildActivity(X5Activity.class, x5Intent(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"))).setup();
        X5Activity x5 = c.get();
        bridge(x5).appSessionToken("onPhone", 2);
        // Mode 2 starts a login screen flagged isOnlyPhoneLogin.
        assertTrue(shadowOf(x5).getNextStartedActivity().getBooleanExtra("isOnlyPhoneLogin", false));
        // isPhoneLogined_true marks the phone login as done, and the pause and resume cycle lets
        // onResume act on it.
        JavascriptInterfaceUtils.isPhoneLogined_true(x5);
        c.pause().resume();
        UserClass user = new UserDao(app()).queryForId(1);
        // The session JSON carries the stored sessionId and an empty token.
        assertEquals("javascript:onPhone( '{\"sessionId\":\"" + user.getSessionId() + "\",\"token\":\"\"}')", web(x5).getLastLoadedUrl());
        // Read with a true default, a false result shows the flag was written back as false, so a
        // later resume has nothing pending.
        assertEquals(false, SPreferencesmyy.getData(x5, "isPhoneLogined", true));
    }

    /** Pausing takes the audio focus from page media and resuming gives the same listener back. */
    @Test
    public void pauseHoldsAudioFocusResumeReleasesIt() {
        seed();
        ActivityController<X5Activity> c = Robolectric.buildActivity(X5Activity.class, x5Intent(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"))).setup();
        ShadowAudioManager audio = shadowOf((android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE));
        c.pause();
        // The listener is captured at pause so resume can be checked to abandon the same listener,
        // not just any.
        android.media.AudioManager.OnAudioFocusChangeListener held = audio.getLastAudioFocusRequest().listener;
        assertEquals(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        c.resume();
        assertEquals(held, audio.getLastAbandonedAudioFocusListener());
    }

    /** A top-bar config shows the bar with its title and hides back and more; a bottom-bar config hides the comment bar. */
    @Test
    public void barConfigsShowAndHideParts() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"));
        TopBarConfig top = new TopBarConfig();
        // Flags are strings, with "1" showing and "0" hiding; setIsShowTitle carries the title
        // text itself.
        top.setIsShowTop("1");
        top.setIsShowBackBtn("0");
        top.setIsShowTitle("投票活动");
        top.setIsShowMoreBtn("0");
        cwv(x5).setTopBarConfig(top);
        BottomBarConfig bottom = new BottomBarConfig();
        bottom.setIsShowBottom("0");
        bottom.setCallBack_replyList("1");
        cwv(x5).setBottomBarConfig(bottom);
        // The bar configs are applied through the main looper, so it is drained before any view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Back goes INVISIBLE while more goes GONE; each assertion pins its own visibility.
        assertEquals(View.INVISIBLE, x5.findViewById(R.id.ll_back).getVisibility());
        TextView title = (TextView) x5.findViewById(R.id.tv_top_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("投票活动", title.getText().toString());
        assertEquals(View.GONE, x5.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, x5.findViewById(R.id.comment_bottom_view).getVisibility());
    }

    /** The bottom refresh takes the new hide-bottom flag; a page opened without bar settings refreshes its height too. */
    @Test
    public void refreshHeightsFollowNewFlags() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"));
        WebViewIntentParam hideBottom = new WebViewIntentParam();
        hideBottom.setHideTop(false);
        hideBottom.setHideBottom(true);
        cwv(x5).onRefreshBottomHeight(hideBottom);
        // With the bottom hidden the web view's bottom margin drops to 0, compared with 50dp while
        // the comment bar shows.
        assertEquals(0, ((RelativeLayout.LayoutParams) cwv(x5).getWebview().getLayoutParams()).bottomMargin);
        // A null param opens the screen without bar settings, and onRefreshHeight must still apply
        // the hide-bottom flag.
        X5Activity bare = open(null, AppRun.item("1021", "1", "7"));
        cwv(bare).onRefreshHeight(hideBottom);
        assertEquals(0, ((RelativeLayout.LayoutParams) cwv(bare).getWebview().getLayoutParams()).bottomMargin);
    }

    /** The page's web view never loads plain-HTTP parts into an HTTPS page. */
    @Test
    public void mixedContentNeverAllowed() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"));
        // The mode is read from the system WebView's settings, beneath the X5 wrapper.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, sysWeb(x5).getSettings().getMixedContentMode());
    }

    /** setTitle with a picture address shows the title image; setShareConfig's bean is what the menu shares. */
    @Test
    public void imageTitleAndShareConfig() {
        seed();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1021", "1", "7"));
        CommonTopBar bar = (CommonTopBar) x5.findViewById(R.id.mTopBar);
        // The address starts with a space; the image title still shows and the text title goes
        // INVISIBLE.
        bar.setTitle(" http://img.example/title.png");
        assertEquals(View.VISIBLE, x5.findViewById(R.id.img_top_title).getVisibility());
        assertEquals(View.INVISIBLE, x5.findViewById(R.id.tv_top_title).getVisibility());
        final CommonTopBar topBar = bar;
        // dc is private, so reflection reads it. The test waits for it to be non-null before
        // opening the share menu.
        AppRun.until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.lang.reflect.Field dc = CommonTopBar.class.getDeclaredField("dc");
                dc.setAccessible(true);
                return dc.get(topBar) != null;
            }
        }, 30000);
        ShareDialogBean bean = new ShareDialogBean();
        bean.shareTitle = "页面自定分享";
        bean.shareUrl = "http://share.example/p";
        // The bean passed here replaces the item's own share fields in the menu.
        cwv(x5).setShareConfig(bean, cwv(x5));
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        x5.findViewById(R.id.tv_right).performClick();
        ShareAction shared = share("朋友圈");
        assertEquals("页面自定分享", shared.title);
        assertEquals("http://share.example/p", shared.targetUrl);
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void seed() {
        // Runs initDB on the application context; tests then read and update settings row 1 from
        // this seed.
        new DBInitDatas(app()).initDB();
    }

    private static Intent x5Intent(WebViewIntentParam param, NewListInfo info) {
        // A throwaway host activity lets IntentManager start X5Activity, and the started intent is
        // taken from its shadow instead of being launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.intentToX5WebView(host, param, info);
        return shadowOf(host).getNextStartedActivity();
    }

    private static X5Activity open(WebViewIntentParam param, NewListInfo info) {
        // Launches X5Activity from the captured intent through AppRun.launch.
        return AppRun.launch(X5Activity.class, x5Intent(param, info));
    }

    private static CommonWebView cwv(Activity a) {
        return (CommonWebView) a.findViewById(R.id.webView);
    }

    private static android.webkit.WebView sysWeb(Activity a) {
        // The X5 web view's getView() is cast to the platform WebView so Robolectric can shadow
        // it.
        return (android.webkit.WebView) cwv(a).getWebview().getView();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(sysWeb(a));
    }

    private static JavascriptInterfaceUtils bridge(Activity a) {
        // Returns the object the web view registered under the name AppJsObj, which tests call as
        // the page would.
        return (JavascriptInterfaceUtils) web(a).getJavascriptInterface("AppJsObj");
    }

    /** A picture the gallery hands back (a resource picture: decoding files needs --add-opens java.base/java.io under JDK 17). */
    private static Uri picture() {
        // The URI names a drawable in the app's own package by its resource id.
        return Uri.parse("android.resource://" + app().getPackageName() + "/" + R.drawable.share_qq);
    }

    private static List<String> with(String... extra) {
        // Copies PLATFORMS first so the shared list is never changed when extras are appended.
        List<String> names = new ArrayList<String>(PLATFORMS);
        names.addAll(Arrays.asList(extra));
        return names;
    }

    private static GridView shareGrid() {
        // Idling first lets the dialog that the more click shows exist before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (GridView) dialog.findViewById(R.id.gvshareview);
    }

    private static List<String> shareNames() {
        GridView grid = shareGrid();
        List<String> names = new ArrayList<String>();
        // Collects each adapter item's share name in adapter order, so the comparison also checks
        // order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ShareItemDataClass) grid.getAdapter().getItem(i)).getShareName());
        }
        return names;
    }

    /** Taps the named cell of the share dialog. */
    private static void tapShare(String name) {
        GridView grid = shareGrid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ShareItemDataClass) grid.getAdapter().getItem(i)).getShareName())) {
                // Builds the cell's view through the adapter with no recycled view, clicks its
                // llshare_item, then drains the looper so the click's work runs.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.llshare_item).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown name fails the test here instead of silently doing nothing.
        throw new AssertionError("no share item " + name);
    }

    /** Shares to the named platform and returns what the share service got. */
    private static ShareAction share(String platform) {
        int before = ShareAction.SHARED.size();
        tapShare(platform);
        // Exactly one new action must be recorded by the tap; the last entry is then that action.
        assertEquals(before + 1, ShareAction.SHARED.size());
        return ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
    }

    private static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
