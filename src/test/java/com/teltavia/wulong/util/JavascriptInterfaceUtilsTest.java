/*
 * Drives the bridge methods of AppJsObj through their working paths under Robolectric. Each test
 * opens an X5Activity article page, calls a bridge method as page script would, follows the
 * started activity, dialog, toast or share action, and checks the javascript: URL loaded back into
 * the page. Results reach the opener through receiveResult on its shadow: the started intent is
 * peeked first, then the child's result code and intent are handed over by hand. Tests that need a
 * session call seed() and AppRun.session() before opening the page. Location tests steer the
 * located point through the wulong.lat and wulong.locType system properties, which resetLocation
 * clears.
 */
package com.teltavia.wulong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.AnswerActivity;
import com.teltavia.wulong.activity.AuthenticatedActivity;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.BigPicActivity2;
import com.teltavia.wulong.activity.MyLocationActivity;
import com.teltavia.wulong.activity.NewCommentActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.webview.ActWebView;
import com.teltavia.wulong.activity.welcome.MapActivity;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.CommentListDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.famous.controller.activity.FamousSpecialColumnActivity;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The static ShareAction.SHARED list is never reset here, so share() finds its entry by the list's
 * size before and after the click.
 */
public class JavascriptInterfaceUtilsTest extends AppCase {

    @After
    public void resetLocation() {
        // System properties are process-wide; clearing them keeps a latitude set in one test from
        // moving the default point 29.3251,107.7512348 in the next.
        System.clearProperty("wulong.lat");
        System.clearProperty("wulong.locType");
    }

    /** Share(json) opens the five platforms; WeChat gets the page's title, text, first icon and link, and the page hears of it. */
    @Test
    public void shareOpensPlatformsWithPageContent() {
        X5Activity x5 = page();
        SPreferencesmyy.setData(x5, Configs.SHARE_AUTHORIZE, true);
        // icon holds two comma-separated URLs; only the first one reaches WeChat as the share
        // image.
        bridge(x5).share(json("title", "投票啦", "content", "快来投票", "icon", "http://img.example/a.png,http://img.example/b.png",
                "url", "http://vote.example/1", "success", "shareOk", "error", "shareBad"));
        // The sheet lists exactly these five platforms, in this order.
        assertEquals(Arrays.asList("QQ好友", "QQ空间", "微信好友", "朋友圈", "新浪微博"), shareNames());
        ShareAction shared = share("微信好友");
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("投票啦", shared.title);
        assertEquals("快来投票", shared.text);
        assertEquals("http://img.example/a.png", shared.media.imageUrl);
        assertEquals("http://vote.example/1", shared.targetUrl);
        // The page is told through cq_callBack_share(1,'1'), not through the success name given in
        // the JSON.
        assertEquals("javascript:cq_callBack_share(1,'1')", web(x5).getLastLoadedUrl());
    }

    /** appSessionToken level 1 without a login opens LoginActivity (10001); after the login the page function gets the token. */
    @Test
    public void sessionTokenLevel1LogsInFirst() {
        seed();
        // Stores a session in user row 1 with no token, so level 1 needs a login.
        AppRun.session();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1100", "1", "7"));
        bridge(x5).appSessionToken("onToken", 1);
        // peek leaves the intent queued for AppRun.login; its request code must be LOGIN_BACK_KEY.
        ShadowActivity.IntentForResult toLogin = shadowOf(x5).peekNextStartedActivityForResult();
        assertEquals(JavascriptInterfaceUtils.LOGIN_BACK_KEY, toLogin.requestCode);
        LoginActivity login = AppRun.login(toLogin.intent);
        // Hands the finished login's result to the page as onActivityResult would; the 500 ms of
        // looper time lets posted work run before the page call is checked.
        shadowOf(x5).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UserClass user = new UserDao(app()).queryForId(1);
        assertFalse(user.getToken().isEmpty());
        // The page function gets one single-quoted JSON string holding sessionId and token, with a
        // space after "(".
        assertEquals("javascript:onToken( '{\"sessionId\":\"" + user.getSessionId() + "\",\"token\":\"" + user.getToken() + "\"}')",
                web(x5).getLastLoadedUrl());
    }

    /** appSessionToken level 2 without a stored phone number opens LoginActivity in phone-only mode. */
    @Test
    public void sessionTokenLevel2AsksForPhoneLogin() {
        seed();
        AppRun.session();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1100", "1", "7"));
        bridge(x5).appSessionToken("onPhone", 2);
        Activity login = AppRun.next(x5);
        assertTrue(login instanceof LoginActivity);
        // Phone-only mode hides the row of other login ways.
        assertEquals(View.GONE, login.findViewById(R.id.linearlayout_other_login).getVisibility());
    }

    /** appSessionToken level 2 before any user row is stored opens the phone-only LoginActivity too. */
    @Test
    public void sessionTokenLevel2WithoutUserRow() {
        X5Activity x5 = page();
        // page() seeds the database but fetches no session, so row 1 is absent here.
        assertEquals(null, new UserDao(app()).queryForId(1));
        bridge(x5).appSessionToken("onPhone", 2);
        ShadowActivity.IntentForResult toLogin = shadowOf(x5).peekNextStartedActivityForResult();
        assertEquals(JavascriptInterfaceUtils.LOGIN_BACK_KEY, toLogin.requestCode);
        // The login request carries isOnlyPhoneLogin = true with the same LOGIN_BACK_KEY request
        // code.
        assertTrue(toLogin.intent.getBooleanExtra("isOnlyPhoneLogin", false));
    }

    /** weixinSessionToken runs WeChat OAuth, stores the unionId in user row 1 and hands it to the page. */
    @Test
    public void weixinSignInReachesPage() {
        seed();
        AppRun.session();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1101", "1", "7"));
        bridge(x5).weixinSessionToken("onWeixin");
        shadowOf(Looper.getMainLooper()).idle();
        // The unionId from the test environment's OAuth reply is stored in row 1 and sent to the
        // page as {"unionId":...}.
        assertEquals("weixin-unionid", new UserDao(app()).queryForId(1).getUnionId());
        assertEquals("javascript:onWeixin( '{\"unionId\":\"weixin-unionid\"}')", web(x5).getLastLoadedUrl());
    }

    /** redirectUrl detailViewType 2 opens the article in X5Activity with both bars and the decoded title. */
    @Test
    public void redirectToNewsArticle() {
        X5Activity x5 = page();
        String url = AppRun.server().url() + "h5/article.html?id=1015";
        bridge(x5).redirectUrl(json("id", "1015", "sourceId", "1015", "sourceType", "1", "contextType", "2", "detailViewType", "2",
                "url", url, "title", b64("羊角豆腐干")));
        X5Activity article = (X5Activity) AppRun.next(x5);
        // The article screen loads the given URL, shows both bars and shows the decoded title in
        // tv_top_title.
        assertEquals(url, web(article).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.mTopBar).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.comment_bottom_view).getVisibility());
        assertEquals("羊角豆腐干", ((TextView) article.findViewById(R.id.tv_top_title)).getText().toString());
    }

    /** redirectUrl contextType 3 opens the source link with the page's bar choice (isShowTop "0" hides the top bar). */
    @Test
    public void redirectToSourceLink() {
        X5Activity x5 = page();
        // isShowTop "0" with isShowBottom "1" must hide only the top bar.
        bridge(x5).redirectUrl(json("id", "1102", "sourceId", "1102", "sourceType", "1", "contextType", "3", "detailViewType", "2",
                "url", "http://link.example/1102", "title", b64("门票优惠"), "isShowTop", "0", "isShowBottom", "1"));
        Intent next = shadowOf(x5).peekNextStartedActivity();
        // The queued intent is peeked before launch; its WebViewIntentParam carries the id 1102 as
        // columnsId.
        assertEquals("1102", ((WebViewIntentParam) next.getSerializableExtra("intentParam")).getColumnsId());
        X5Activity link = (X5Activity) AppRun.next(x5);
        assertEquals("http://link.example/1102", web(link).getLastLoadedUrl());
        assertEquals(View.GONE, link.findViewById(R.id.mTopBar).getVisibility());
        assertEquals(View.VISIBLE, link.findViewById(R.id.comment_bottom_view).getVisibility());
    }

    /** detailViewType 8 opens AnswerActivity (1001); its answerGoBack makes the opener reload its page. */
    @Test
    public void redirectToAnswerThenReload() {
        X5Activity x5 = page();
        // Finishes the page first, so backCallFun is the last URL and a later load of the article
        // URL shows a reload.
        pageFinished(x5);
        String answerUrl = AppRun.server().url() + "h5/article.html?answer=1";
        bridge(x5).redirectUrl(json("id", "1103", "sourceId", "1103", "sourceType", "1", "contextType", "2", "detailViewType", "8", "url", answerUrl));
        ShadowActivity.IntentForResult started = shadowOf(x5).peekNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        AnswerActivity answer = (AnswerActivity) AppRun.next(x5);
        assertEquals(answerUrl, web(answer).getLastLoadedUrl());
        // answerGoBack finishes AnswerActivity; its result, handed back below, makes the opener
        // load pageUrl() again.
        bridge(answer).answerGoBack();
        assertTrue(answer.isFinishing());
        shadowOf(x5).receiveResult(started.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertEquals(pageUrl(), web(x5).getLastLoadedUrl());
    }

    /** detailViewType 99 opens ActWebView (20001); its appCloseWeb callback and parameters run in the opener's page. */
    @Test
    public void redirectToInteractivePageThenCallBack() {
        X5Activity x5 = page();
        String url = AppRun.server().url() + "h5/article.html?vote=1";
        bridge(x5).redirectUrl(json("id", "1104", "sourceId", "1104", "sourceType", "1", "contextType", "2", "detailViewType", "99", "url", url));
        ShadowActivity.IntentForResult started = shadowOf(x5).peekNextStartedActivityForResult();
        // The interactive page is started for WEBVIEW_RELOAD and gets the item id as
        // informationId.
        assertEquals(JavascriptInterfaceUtils.WEBVIEW_RELOAD, started.requestCode);
        assertEquals("1104", started.intent.getStringExtra("informationId"));
        ActWebView act = (ActWebView) AppRun.next(x5);
        assertEquals(url, web(act).getLastLoadedUrl());
        // The callback name and par travel back in the result; par is inserted as raw JSON, giving
        // afterVote({"count":3}).
        bridge(act).appCloseWeb(json("type", "0", "callBackFun", "afterVote", "par", "{\"count\":3}"));
        assertTrue(act.isFinishing());
        shadowOf(x5).receiveResult(started.intent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        assertEquals("javascript:afterVote({\"count\":3})", web(x5).getLastLoadedUrl());
    }

    /** detailViewType 9 opens the map page in MapActivity. */
    @Test
    public void redirectToMap() {
        X5Activity x5 = page();
        String url = AppRun.server().url() + "h5/article.html?map=1";
        bridge(x5).redirectUrl(json("id", "1105", "sourceId", "1105", "sourceType", "1", "contextType", "2", "detailViewType", "9", "url", url));
        Activity map = AppRun.next(x5);
        assertTrue(map instanceof MapActivity);
        assertEquals(url, web(map).getLastLoadedUrl());
    }

    /** detailViewType 1 opens the picture set in BigPicActivity with the decoded title and its pictures. */
    @Test
    public void redirectToPictureSet() {
        X5Activity x5 = page();
        bridge(x5).redirectUrl(json("id", "1031", "sourceId", "1031", "sourceType", "1", "contextType", "1", "detailViewType", "1",
                "url", "http://pics.example/1031", "shareImgUrl", "http://img.example/1.jpg,http://img.example/2.jpg", "title", b64("推介会图集")));
        Activity pics = AppRun.next(x5);
        assertTrue(pics instanceof BigPicActivity);
        assertEquals("1031", pics.getIntent().getStringExtra("informationId"));
        assertEquals("推介会图集", ((TextView) pics.findViewById(R.id.big_pic_title)).getText().toString());
        assertEquals("1/2", ((TextView) pics.findViewById(R.id.big_pic_index)).getText().toString());
    }

    /** detailViewType 3 opens the topic in NewDetailZhuanTiActivity_AndroidCreate. */
    @Test
    public void redirectToTopic() {
        X5Activity x5 = page();
        bridge(x5).redirectUrl(json("id", "1033", "sourceId", "1033", "sourceType", "1", "contextType", "2", "detailViewType", "3", "url", "http://topic.example"));
        Intent next = shadowOf(x5).getNextStartedActivity();
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class.getName(), next.getComponent().getClassName());
        // Both informationId and columnsId come from the same id, 1033.
        assertEquals("1033", next.getStringExtra("informationId"));
        assertEquals("1033", next.getStringExtra("columnsId"));
    }

    /** pushToController gotoAdverDetel opens the advert in X5Activity with the top bar and no comment bar. */
    @Test
    public void pushToAdvert() {
        X5Activity x5 = page();
        JSONObject par = new JSONObject(true);
        // The advert envelope sends these six keys as empty strings alongside sourceId, sourceType
        // 27 and the advert URL.
        for (String k : new String[]{"synopsis", "detailViewType", "shareUrl", "shareImgUrl", "title", "shareTitle"}) {
            par.put(k, "");
        }
        par.put("sourceId", "1034");
        par.put("sourceType", "27");
        par.put("url", AppRun.server().url() + "h5/advert.html");
        bridge(x5).pushToController(push("gotoAdverDetel", par));
        X5Activity advert = (X5Activity) AppRun.next(x5);
        assertEquals(AppRun.server().url() + "h5/advert.html", web(advert).getLastLoadedUrl());
        assertEquals(View.VISIBLE, advert.findViewById(R.id.mTopBar).getVisibility());
        // Adverts show the top bar but hide the comment bar.
        assertEquals(View.GONE, advert.findViewById(R.id.comment_bottom_view).getVisibility());
    }

    /** pushToController goToAuthenticatedActivity opens real-name authentication (110). */
    @Test
    public void pushToAuthentication() {
        X5Activity x5 = page();
        // An empty par is enough for authentication, which is started for result 110.
        bridge(x5).pushToController(push("goToAuthenticatedActivity", new JSONObject()));
        assertEquals(110, shadowOf(x5).peekNextStartedActivityForResult().requestCode);
        Activity auth = AppRun.next(x5);
        assertTrue(auth instanceof AuthenticatedActivity);
        assertEquals("实名认证", ((TextView) auth.findViewById(R.id.tv_top_title)).getText().toString());
    }

    /** pushToController goToFamous opens the comments page (1004) of par.id, which lists its comments. */
    @Test
    public void pushToComments() {
        X5Activity x5 = page();
        JSONObject par = new JSONObject();
        par.put("id", "1010");
        bridge(x5).pushToController(push("goToFamous", par));
        assertEquals(1004, shadowOf(x5).peekNextStartedActivityForResult().requestCode);
        final Activity comments = AppRun.next(x5);
        assertTrue(comments instanceof NewCommentActivity);
        assertEquals("1010", comments.getIntent().getStringExtra("columnsId"));
        // The comment list fills from the test server, so it is polled for up to 30000 ms for the
        // seeded comment text.
        AppRun.until(() -> commentTexts(comments).contains("会议精神要落到实处。"), 30000);
    }

    /** pushToController FamousSpecialColumnActivity opens the author's column. */
    @Test
    public void pushToAuthorColumn() {
        X5Activity x5 = page();
        JSONObject par = new JSONObject();
        par.put("id", "12");
        bridge(x5).pushToController(push("FamousSpecialColumnActivity", par));
        final Activity column = AppRun.next(x5);
        assertTrue(column instanceof FamousSpecialColumnActivity);
        // The author's nickname for id 12 loads from the server, hence the polling.
        AppRun.until(() -> "山城笔记".equals(((TextView) column.findViewById(R.id.tv_nickname)).getText().toString()), 30000);
    }

    /** getPhotoImagePathArray opens the gallery at the given page. */
    @Test
    public void photoArrayOpensGalleryAtPage() {
        X5Activity x5 = page();
        // The page index is zero-based: 2 picks the third of three pictures, shown as "3/3".
        bridge(x5).getPhotoImagePathArray("http://img.example/1.jpg,http://img.example/2.jpg,http://img.example/3.jpg", 2);
        Activity gallery = AppRun.next(x5);
        assertTrue(gallery instanceof BigPicActivity2);
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.big_pic_index)).getText().toString());
    }

    /** viewImageContent opens the gallery at the given page with that picture's caption. */
    @Test
    public void viewImageContentOpensGalleryWithCaptions() {
        X5Activity x5 = page();
        // Index 1 opens the second picture with its own desc as the caption.
        bridge(x5).viewImageContent("[{\"imgUrl\":\"http://img.example/1.jpg\",\"desc\":\"天生三桥\"},{\"imgUrl\":\"http://img.example/2.jpg\",\"desc\":\"龙水峡\"}]", 1);
        Activity gallery = AppRun.next(x5);
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.big_pic_index)).getText().toString());
        assertEquals("龙水峡", ((TextView) gallery.findViewById(R.id.big_pic_desc)).getText().toString());
    }

    /** selectPic shows the 拍照/图库 sheet. */
    @Test
    public void selectPicShowsSheet() {
        X5Activity x5 = page();
        bridge(x5).selectPic("onPic");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("拍照", ((Button) sheet.findViewById(R.id.bottomdialog_btn1)).getText().toString());
        assertEquals("图库", ((Button) sheet.findViewById(R.id.bottomdialog_btn2)).getText().toString());
    }

    /** On an article page the sheet's 拍照 starts the camera (292) and 图库 the picture picker (293). */
    @Test
    public void selectPicSheetOpensCameraAndGallery() {
        X5Activity x5 = page();
        bridge(x5).selectPic("onPic");
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomdialog_btn1).performClick();
        // getNextStartedActivityForResult takes the intent off the queue, so the second read below
        // sees only the picker.
        ShadowActivity.IntentForResult camera = shadowOf(x5).getNextStartedActivityForResult();
        // 拍照 starts the camera for CAMER_UPLOAD_SUCCESS.
        assertEquals(JavascriptInterfaceUtils.CAMER_UPLOAD_SUCCESS, camera.requestCode);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The sheet is opened again before 图库 is clicked.
        bridge(x5).selectPic("onPic");
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomdialog_btn2).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(x5).getNextStartedActivityForResult();
        assertEquals(JavascriptInterfaceUtils.GRALLY_UPLOAD_SUCCESS, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
    }

    /** appUpload picks pictures from the album (1010), uploads them and hands the uploaded address to the page. */
    @Test
    public void appUploadHandsUploadedUrlToPage() throws Exception {
        final X5Activity x5 = page();
        bridge(x5).appUpload(2, "onUpload");
        // The requested count 2 is stored in preferences under UPDATE_PHOTO_NUM before any picture
        // is chosen.
        assertEquals(2, SPreferencesmyy.getData(x5, Configs.UPDATE_PHOTO_NUM, 0));
        // Item 1 of the choice dialog is the album, which starts a multi-select picker for request
        // 1010.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(x5).getNextStartedActivityForResult();
        assertEquals(1010, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File jpg = new File(app().getCacheDir(), "album.jpg");
        // A real 16x16 JPEG is written to the cache dir so the upload has a readable file behind
        // the returned Uri.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(x5).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        final String prefix = "javascript: onUpload('" + AppRun.server().url() + "upload/";
        // The upload reply arrives asynchronously, so the page URL is polled until it calls
        // onUpload with an address under the server's upload/ path; note the space after
        // "javascript:".
        AppRun.until(() -> web(x5).getLastLoadedUrl().startsWith(prefix), 30000);
    }

    /** With location consent each openLocationService locates and calls the page's openBaiduMap (a second request too). */
    @Test
    public void openLocationServiceLocatesEachTime() {
        X5Activity x5 = page();
        SPreferencesmyy.setData(x5, Configs.LOCATION_AUTHORIZE, true);
        JavascriptInterfaceUtils js = bridge(x5);
        js.openLocationService();
        shadowOf(Looper.getMainLooper()).idle();
        // With no properties set, the default point is sent as openBaiduMap(lat,lng).
        assertEquals("javascript:openBaiduMap(29.3251,107.7512348)", web(x5).getLastLoadedUrl());
        // Changing lat before the second call shows that each call locates afresh; the longitude
        // stays 107.7512348.
        System.setProperty("wulong.lat", "29.5");
        js.openLocationService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:openBaiduMap(29.5,107.7512348)", web(x5).getLastLoadedUrl());
    }

    /** A GPS result hands its own position to the page's openBaiduMap. */
    @Test
    public void openLocationServiceUsesGpsResult() {
        X5Activity x5 = page();
        SPreferencesmyy.setData(x5, Configs.LOCATION_AUTHORIZE, true);
        // locType and lat are set together, and the page gets the 29.41 given here.
        System.setProperty("wulong.locType", "61");
        System.setProperty("wulong.lat", "29.41");
        bridge(x5).openLocationService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:openBaiduMap(29.41,107.7512348)", web(x5).getLastLoadedUrl());
    }

    /** getPosition opens MyLocationActivity (30000); its position JSON reaches the page function. */
    @Test
    public void getPositionReturnsLocationToPage() {
        X5Activity x5 = page();
        SPreferencesmyy.setData(x5, Configs.LOCATION_AUTHORIZE, true);
        bridge(x5).getPosition("onPosition");
        ShadowActivity.IntentForResult started = shadowOf(x5).peekNextStartedActivityForResult();
        // getPosition starts MyLocationActivity for GET_POSITION_CODE.
        assertEquals(JavascriptInterfaceUtils.GET_POSITION_CODE, started.requestCode);
        Activity locating = AppRun.next(x5);
        assertTrue(locating instanceof MyLocationActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the locating screen has finished itself with a result to hand
        // back.
        assertTrue(locating.isFinishing());
        shadowOf(x5).receiveResult(started.intent, shadowOf(locating).getResultCode(), shadowOf(locating).getResultIntent());
        // The position object is passed unquoted, with lat, lng and address, and the call ends
        // with a semicolon.
        assertEquals("javascript:onPosition({\"lat\":29.3251,\"lng\":107.7512348,\"address\":\"中国重庆市武隆区\"});",
                web(x5).getLastLoadedUrl());
    }

    /** appAlert shows a 提示 alert with the page's text. */
    @Test
    public void appAlertShowsAlert() {
        X5Activity x5 = page();
        bridge(x5).appAlert("请先填写姓名");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // appAlert always titles its alert 提示 and shows the given text as the message.
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("请先填写姓名", shadowOf(dialog).getMessage().toString());
    }

    /** appShowMessage with a time shows the toast and takes it away after that time. */
    @Test
    public void appShowMessageTimedToast() {
        X5Activity x5 = page();
        bridge(x5).appShowMessage("已保存", 300);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The toast stays up until 300 ms of main looper time have passed, and is cancelled after.
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(toast).isCancelled());
    }

    /** appConfirm shows 取消/确定 (a blank title becomes 提示); 确定 calls back with the session. */
    @Test
    public void appConfirmCallsBackWithSession() {
        seed();
        AppRun.session();
        X5Activity x5 = open(IntentManager.nothideTopAndBottom(""), AppRun.item("1106", "1", "7"));
        // A title of a single space counts as blank and is shown as 提示.
        bridge(x5).appConfirm(json("title", " ", "msg", "确定提交吗？", "callback", "onConfirm"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String session = new UserDao(app()).queryForId(1).getSessionId();
        // The session was fetched without a login, so the callback carries an empty token.
        assertEquals("javascript:onConfirm( '{\"sessionId\":\"" + session + "\",\"token\":\"\"}')", web(x5).getLastLoadedUrl());
    }

    /** appCloseWeb type 0 without a callback just closes; backClick closes too. */
    @Test
    public void appCloseWebAndBackClickClose() {
        X5Activity x5 = page();
        bridge(x5).appCloseWeb(json("type", "0"));
        assertTrue(x5.isFinishing());
        // Type 0 with no callback closes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(x5).getResultCode());
        X5Activity other = page();
        // A second page is opened because the first one is already finishing.
        bridge(other).backClick();
        assertTrue(other.isFinishing());
    }

    /** isSaveActivity stores a confirm-before-leave rule: a map link opens as an article and closeBack asks first. */
    @Test
    public void isSaveActivityStoresLeaveRule() {
        X5Activity x5 = page();
        JavascriptInterfaceUtils js = bridge(x5);
        js.isSaveActivity(json("isOpen", "1", "title", "离开投票", "msg", "投票还未保存", "callback", "leaveVote()"));
        assertTrue(js.isSaveActivity);
        // detailViewType 9 opens MapActivity in redirectToMap; with the rule stored, it opens an
        // X5Activity instead.
        js.redirectUrl(json("id", "1105", "sourceId", "1105", "sourceType", "1", "contextType", "2", "detailViewType", "9", "url", "http://map.example"));
        assertEquals(X5Activity.class.getName(), shadowOf(x5).getNextStartedActivity().getComponent().getClassName());
        // closeBack shows the stored title and message before leaving.
        js.closeBack(x5, cwv(x5).getWebview());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("离开投票", shadowOf(dialog).getTitle().toString());
        assertEquals("投票还未保存", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored callback already ends with "()", so only the "javascript:" prefix is added;
        // confirming also clears the rule.
        assertEquals("javascript:leaveVote()", web(x5).getLastLoadedUrl());
        assertFalse(js.isSaveActivity);
    }

    /** appCloseWeb type 1 in ActWebView returns no callback, so actWebViewCallBack reloads the opener's page. */
    @Test
    public void closeWithoutCallbackReloadsOpener() {
        X5Activity x5 = page();
        bridge(x5).redirectUrl(json("id", "1104", "sourceId", "1104", "sourceType", "1", "contextType", "2", "detailViewType", "99", "url", "http://vote.example"));
        ShadowActivity.IntentForResult started = shadowOf(x5).peekNextStartedActivityForResult();
        ActWebView act = (ActWebView) AppRun.next(x5);
        // Type 1 without callBackFun hands back no callback, so the opener reloads its web view
        // once.
        bridge(act).appCloseWeb(json("type", "1"));
        assertTrue(act.isFinishing());
        shadowOf(x5).receiveResult(started.intent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        assertEquals(1, web(x5).getReloadInvocations());
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        // Robolectric's application, used by every DAO and preference call here.
        return RuntimeEnvironment.getApplication();
    }

    private static void seed() {
        // Reseeds the database; row 1 of users stays empty until AppRun.session() runs.
        new DBInitDatas(app()).initDB();
    }

    private static String pageUrl() {
        // The URL that page() loads for item 1010, used to check reloads.
        return AppRun.server().url() + "h5/article.html?id=1010";
    }

    private static X5Activity open(WebViewIntentParam param, NewListInfo info) {
        // A plain, fully set-up host starts the page as app screens do; AppRun.next launches the
        // queued X5Activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.intentToX5WebView(host, param, info);
        return (X5Activity) AppRun.next(host);
    }

    /** An article page (item 1010) on a seeded install. */
    private static X5Activity page() {
        seed();
        return open(IntentManager.nothideTopAndBottom(""), AppRun.item("1010", "1", "7"));
    }

    /** The page finished loading (the engine's onPageFinished) and a second passed. */
    private static void pageFinished(Activity a) {
        // Calls the WebViewClient's onPageFinished directly with the system WebView, then runs
        // 1000 ms of looper time; the page must then have received backCallFun().
        web(a).getWebViewClient().onPageFinished(sysWeb(a), pageUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("javascript:backCallFun()", web(a).getLastLoadedUrl());
    }

    private static CommonWebView cwv(Activity a) {
        return (CommonWebView) a.findViewById(R.id.webView);
    }

    private static android.webkit.WebView sysWeb(Activity a) {
        // The engine view is cast to android.webkit.WebView so Robolectric's shadow applies.
        return (android.webkit.WebView) cwv(a).getWebview().getView();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(sysWeb(a));
    }

    private static JavascriptInterfaceUtils bridge(Activity a) {
        // Looks up the bridge registered under the name AppJsObj.
        return (JavascriptInterfaceUtils) web(a).getJavascriptInterface("AppJsObj");
    }

    private static String json(String... kv) {
        // Order-kept JSON built from key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o.toJSONString();
    }

    private static String push(String android, JSONObject par) {
        // The same target goes under both iOS and Android, with par nested as an object:
        // push("goToFamous", {"id":"1010"}) gives
        // {"iOS":"goToFamous","Android":"goToFamous","par":{"id":"1010"}}.
        JSONObject o = new JSONObject(true);
        o.put("iOS", android);
        o.put("Android", android);
        o.put("par", par);
        return o.toJSONString();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> commentTexts(Activity comments) {
        ListAdapter adapter = ((ListView) comments.findViewById(R.id.new_comment_list)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only CommentInfo rows are collected, so other row types in the adapter are skipped.
            if (adapter.getItem(i) instanceof CommentListDataClass.CommentInfo) {
                texts.add(((CommentListDataClass.CommentInfo) adapter.getItem(i)).content);
            }
        }
        return texts;
    }

    private static GridView shareGrid() {
        // The sheet dialog is posted to the main looper, so the looper runs before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview);
    }

    private static List<String> shareNames() {
        GridView grid = shareGrid();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ShareItemDataClass) grid.getAdapter().getItem(i)).getShareName());
        }
        return names;
    }

    private static ShareAction share(String platform) {
        GridView grid = shareGrid();
        int before = ShareAction.SHARED.size();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (platform.equals(((ShareItemDataClass) grid.getAdapter().getItem(i)).getShareName())) {
                // getView builds the cell, and clicking its llshare_item shares to that platform;
                // the looper then runs the posted share.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.llshare_item).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Exactly one share must have been recorded, and the newest entry is returned.
        assertEquals(before + 1, ShareAction.SHARED.size());
        return ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
    }
}
