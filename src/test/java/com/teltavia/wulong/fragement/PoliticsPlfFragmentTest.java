/*
 * Robolectric tests for the 问政 page, which is found among the second tab's child fragments after a
 * fresh database and launch. Each test drives the page's web view through its shadow: it calls the
 * WebViewClient, WebChromeClient or the AppJsObj bridge by hand, catches the activity started for
 * a result, and feeds a result back through the main activity. Each test then checks what reached
 * the web view, usually as the last loaded URL, often a javascript: call to a named page function.
 * The open, politics and web helpers must run in that order, because open sets the static main
 * that the other steps use.
 */
package com.teltavia.wulong.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoliticsPlfFragmentTest extends AppCase {

    /**
     * Set by open for each test and used by every later step, so a test must call open before it
     * touches main.
     */
    private static MainActicityBottomMenu main;

    /** The 问政 page loads with appId and the user's sessionId; pull-down reloads the last started page; JS alerts show. */
    @Test
    public void loadsWithSessionReloadsAndAlerts() {
        // Logging in first gives user row 1 a session id, which the first load must carry.
        AppRun.login(null);
        PoliticsPlfFragment f = open();
        WebView web = web(f);
        // The expected URL is the page address plus appId and sessionId query parameters, compared
        // exactly, parameter order included.
        assertEquals(Net.WEBURLNEWF2 + "?appId=" + Configs.appId + "&sessionId=" + new UserDao(main).queryForId(1).getSessionId(),
                shadowOf(web).getLastLoadedUrl());
        String started = AppRun.server().url() + "h5/wenzheng.html?list=mine";
        // Reporting this page as started and then pulling the list down from y 100 to 700 must
        // reload that started URL rather than the first one.
        shadowOf(web).getWebViewClient().onPageStarted(web, started, null);
        pull(f.getView().findViewById(R.id.xlvGoverMment), 100, 700);
        assertEquals(started, shadowOf(web).getLastLoadedUrl());
        // An anonymous JsResult with a null receiver is enough, since only the dialog's message is
        // checked.
        shadowOf(web).getWebChromeClient().onJsAlert(web, started, "请填写问政标题", new JsResult(null) { });
        assertEquals("请填写问政标题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Typing hides the bottom tab bar until the layout grows back; 取消 hides the comment box. */
    @Test
    public void commentFieldHidesBottomBarAndCancelClosesBox() {
        PoliticsPlfFragment f = open();
        f.getView().findViewById(R.id.etinputcommont).performClick();
        // The bottom bar must be gone as soon as the field is clicked; the test then polls up to
        // 5000 ms for it to come back.
        assertEquals(View.GONE, main.llMainBottomMenu.getVisibility());
        AppRun.until(() -> main.llMainBottomMenu.getVisibility() == View.VISIBLE, 5000);
        View box = f.getView().findViewById(R.id.rlcommentview);
        // The box is made visible by hand so that hiding it can only come from the cancel click.
        box.setVisibility(View.VISIBLE);
        f.getView().findViewById(R.id.tvcommentcancel).performClick();
        assertEquals(View.GONE, box.getVisibility());
    }

    /** selectPic -> 拍照; the photo is compressed, uploaded and its server URL handed to the page function. */
    @Test
    public void cameraPictureIsUploadedAndHandedToPage() throws Exception {
        PoliticsPlfFragment f = open();
        final WebView web = web(f);
        ((JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj")).selectPic("onPic");
        // The first button of the dialog that selectPic opens is the camera choice, checked next
        // by the capture action.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomdialog_btn1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 40x30 JPEG is written to the EXTRA_OUTPUT path, so the camera result points at an
        // existing file.
        FileOutputStream photo = new FileOutputStream(out.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        final String prefix = "javascript: onPic('" + AppRun.server().url() + "upload/";
        // The upload goes to the test server, so this waits up to 30000 ms for a call to onPic
        // whose argument begins with the server's upload/ address.
        AppRun.until(() -> shadowOf(web).getLastLoadedUrl().startsWith(prefix), 30000);
    }

    /** A gallery picture whose media row has no file path is still uploaded and handed to the page function. */
    @Test
    public void galleryPictureWithoutFilePathIsUploaded() {
        PoliticsPlfFragment f = open();
        final WebView web = web(f);
        ((JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj")).selectPic("onPic");
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomdialog_btn2).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // This cursor says it has a first row and a column at index 0, but returns null for it, so
        // the media row has no file path.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String name) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return null;
            }

            @Override
            public void close() {
            }
        });
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The JPEG bytes can only be read from this stream registered for the picked URI, since
        // the cursor supplies no file path.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        final String prefix = "javascript: onPic('" + AppRun.server().url() + "upload/";
        AppRun.until(() -> shadowOf(web).getLastLoadedUrl().startsWith(prefix), 30000);
    }

    /** Only the app's own pages get the bridges and no https page loads http content; the back icon steps back in the page. */
    @Test
    public void bridgesOnlyForAppPagesAndBackIconGoesBack() {
        PoliticsPlfFragment f = open();
        WebView web = web(f);
        // The web view must never load http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news.html");
        // After going to an outside page, neither bridge name may stay registered.
        assertNull(shadowOf(web).getJavascriptInterface("AppJsObj"));
        assertNull(shadowOf(web).getJavascriptInterface("New_AppJsObj"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppRun.server().url() + "h5/wenzheng.html?list=mine");
        // Going back to a page on the test server must bring the AppJsObj bridge back.
        assertTrue(shadowOf(web).getJavascriptInterface("AppJsObj") instanceof JavascriptInterfaceUtils);
        shadowOf(web).setCanGoBack(true);
        f.getView().findViewById(R.id.iv_back).performClick();
        // The back icon must call goBack exactly once when the shadow reports that the page can go
        // back.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    /** After the login the page opened (291), the page's session callback gets the new token. */
    @Test
    public void loginResultGoesToPageCallback() {
        PoliticsPlfFragment f = open();
        WebView web = web(f);
        JavascriptInterfaceUtils js = (JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj");
        js.getSessionToken("onSession");
        // getSessionToken records the callback name and redirectLogin starts the login activity
        // for a result, whose intent is caught next.
        js.redirectLogin();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        AppRun.login(request);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        String token = new UserDao(main).queryForId(1).getToken();
        // The expected call passes onSession a quoted JSON string built from user row 1's
        // sessionId and token after the login.
        assertEquals("javascript:onSession( '{\"sessionId\":\"" + new UserDao(main).queryForId(1).getSessionId()
                + "\",\"token\":\"" + token + "\"}')", shadowOf(web).getLastLoadedUrl());
        assertEquals(false, token.isEmpty());
    }

    /** The page's file chooser (2) gets the picked picture back. */
    @Test
    public void fileChooserResultGoesToPage() {
        WebView web = web(open());
        // A one-slot array lets the lambda store the URIs the page's callback receives.
        final Uri[][] got = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The file chooser request must be wrapped in an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked URI must reach the page's callback as a one-element array.
        assertArrayEquals(new Uri[]{picked}, got[0]);
    }

    /** The position the page asked for through the activity (30000) goes to the page's position function. */
    @Test
    public void positionResultGoesToPage() {
        WebView web = web(open());
        ((JavascriptInterfaceUtils) shadowOf(web).getJavascriptInterface("AppJsObj")).getPosition("onPlace");
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Only locationJsonString is expected in the page call; the plain location extra is given
        // as well.
        Intent place = new Intent().putExtra("location", "仙女山").putExtra("locationJsonString", "{\"name\":\"仙女山\"}");
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, place);
        // The JSON string is passed to onPlace as a raw script argument, with no quotes and with a
        // trailing semicolon.
        assertEquals("javascript:onPlace({\"name\":\"仙女山\"});", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Sends a down, ten moves and an up to the view at x 50. For from 100 and to 700 the moves
     * land at y 160, 220 and so on up to 700, at t+10 to t+100 ms, and the up comes at t+200 ms.
     */
    private static void pull(View list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, to, 0));
    }

    private static WebView web(PoliticsPlfFragment f) {
        // Unwraps the platform WebView from the SDK web view so Robolectric's shadow can be
        // applied to it.
        return (WebView) ((com.tencent.smtt.sdk.WebView) f.getView().findViewById(R.id.mWebView)).getView();
    }

    /**
     * Builds the database, launches the activity, clicks the second bottom tab and polls up to
     * 5000 ms for the politics fragment to have a view.
     */
    private static PoliticsPlfFragment open() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        main = AppRun.launch(MainActicityBottomMenu.class, null);
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        AppRun.until(() -> politics() != null && politics().getView() != null, 5000);
        return politics();
    }

    private static PoliticsPlfFragment politics() {
        // Returns null until the second tab's fragment exists, so the caller's poll keeps waiting.
        if (F2_secondf.instance == null) {
            return null;
        }
        // Returns the first PoliticsPlfFragment among the tab's child fragments, or null if there
        // is none yet.
        for (Fragment f : F2_secondf.instance.getChildFragmentManager().getFragments()) {
            if (f instanceof PoliticsPlfFragment) {
                return (PoliticsPlfFragment) f;
            }
        }
        return null;
    }
}
