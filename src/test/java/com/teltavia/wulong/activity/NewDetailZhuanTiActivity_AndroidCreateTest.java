/*
 * Tests the topic detail screen for item 1033 of column 721. open() seeds the database, builds the
 * item, launches the activity and waits until the first theme's three articles are in the list.
 * titles() reads the list's adapter and keeps only NewListInfo items, so header entries are
 * skipped. The tests cover theme tabs in the header and in the pinned strip, the swap to the
 * pinned strip on scroll, night mode from the share dialog, and the collect state held by the
 * server. They also cover gallery and camera results reaching the comment bar, the camera case for
 * both this screen and the 便民 link page.
 */
package com.teltavia.wulong.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewDetailZhuanTiActivity_AndroidCreateTest extends AppCase {

    /** The topic shows its description, the theme tabs and the first theme's articles. */
    @Test
    public void opensWithDescriptionThemesAndFirstArticles() {
        NewDetailZhuanTiActivity_AndroidCreate a = open();
        assertEquals("一组报道看武隆文旅融合发展的新路子。", ((TextView) a.findViewById(R.id.tv_zhuanti_detail_describe)).getText().toString());
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.linear_type_title_listHeader);
        // Each tab is a ViewGroup whose first child is its title TextView, read in tab order.
        assertEquals("要闻", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("图片", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("[文旅融合：景区带动乡村, 文旅融合：非遗进景区, 文旅融合：夜间经济]", titles(a).toString());
    }

    /** A theme tab in the header or in the pinned strip loads that theme's articles. */
    @Test
    public void themeTabsLoadTheirArticles() {
        final NewDetailZhuanTiActivity_AndroidCreate a = open();
        ((ViewGroup) a.findViewById(R.id.linear_type_title_listHeader)).getChildAt(1).performClick();
        // The second theme lists two articles; the list is polled until that count replaces the
        // first theme's three.
        AppRun.until(() -> titles(a).size() == 2, 30000);
        assertEquals("[图片：仙女山日出, 图片：乌江晨雾]", titles(a).toString());
        ((ViewGroup) a.findViewById(R.id.linear_type_title_top)).getChildAt(0).performClick();
        AppRun.until(() -> titles(a).size() == 3, 30000);
    }

    /** Scrolling the articles up swaps the header (banner, tabs) for the pinned tab strip. */
    @Test
    public void scrollingUpPinsTheTabStrip() {
        final NewDetailZhuanTiActivity_AndroidCreate a = open();
        ListView l = (ListView) a.findViewById(R.id.xListView);
        // The drag goes down at y=400, then moves 20 times, 15 px up every 50 ms, ending at 400 −
        // 15 × 20 = 100, and lifts at 1100 ms: a 300 px upward drag.
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 20; i++) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, 400 - 15 * i, 0));
        }
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 100, 0));
        // The strip is polled because the swap happens after the touch events have been handled.
        AppRun.until(() -> a.findViewById(R.id.linear_type_title_top).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, a.findViewById(R.id.linear_type_title_listHeader).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_zhuanti_detail).getVisibility());
    }

    /** More opens the share dialog with the platforms, 夜间模式 and 举报; night mode darkens the page. */
    @Test
    public void shareDialogNightModeDarkensPage() {
        NewDetailZhuanTiActivity_AndroidCreate a = open();
        a.findViewById(R.id.tv_right).performClick();
        final GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvshareview);
        // Waits for seven rows: the five platforms, the day/night entry and 举报.
        AppRun.until(() -> grid.getChildCount() == 7, 5000);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvshare_name)).getText().toString());
        }
        assertEquals("[QQ好友, QQ空间, 微信好友, 朋友圈, 新浪微博, 日间模式, 举报]", names.toString());
        // Index 5 is the day/night entry; tapping it switches the page into night mode.
        grid.getChildAt(5).performClick();
        assertEquals(0x99000000, ((ColorDrawable) a.findViewById(R.id.lldaynighmode).getBackground()).getColor());
        // The night flag is also stored in settings row 1, so the choice outlasts this screen.
        assertEquals(1, new SettingDao(a).queryForId(1).getIsNightStyle());
    }

    /** The comment bar gets the item's collect state from the server. */
    @Test
    public void commentBarGetsCollectState() {
        // Logs in a second seeded account, so the collect calls run in a user session.
        login();
        final NewDetailZhuanTiActivity_AndroidCreate first = open();
        first.findViewById(R.id.commentbottomview_collect).performClick();
        AppRun.until(() -> "已收藏".equals(collect(first)), 30000);
        // A second open of the same item must show 已收藏 from the server's reply, not from state
        // held by the first activity.
        final NewDetailZhuanTiActivity_AndroidCreate again = open();
        AppRun.until(() -> "已收藏".equals(collect(again)), 30000);
        again.findViewById(R.id.commentbottomview_collect).performClick();
        // A tap on the collected state uncollects it, and the label returns to 收藏.
        AppRun.until(() -> "收藏".equals(collect(again)), 30000);
    }

    /** A gallery picture (1008) reaches the comment bar; back closes the input, then the page. */
    @Test
    public void galleryPictureReachesBarAndBackGoesThroughIt() {
        // The permission is granted first, so the gallery tap starts ReadLocalImageActivity
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewDetailZhuanTiActivity_AndroidCreate a = open();
        a.findViewById(R.id.commentbottomview_gallery).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ReadLocalImageActivity.class.getName(), gallery.getComponent().getClassName());
        // An app drawable resource URI serves as the picked picture returned to the screen.
        Uri pic = Uri.parse("android.resource://" + a.getPackageName() + "/" + R.drawable.icon_default_head);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pic));
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentbottomview_picture).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentbottomview_input).getVisibility());
        // The first back press only hides the comment input, and the page stays open; the second
        // press finishes the page.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.commentbottomview_input).getVisibility());
        assertTrue(!a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** 拍照 in the topic and the 便民 link page writes through the app's FileProvider; the photo shows in the comment bar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoComesBackToCommentBar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same camera flow runs on this topic and on the page opened by
        // SceneryOuterLinkActivityTest.open.
        for (Activity a : new Activity[]{open(), SceneryOuterLinkActivityTest.open()}) {
            a.findViewById(R.id.commentbottomview_camera).performClick();
            Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output URI must come from the app's FileProvider; AppCase empties its root
            // cache, so the path resolves into this install's folders.
            assertEquals(a.getPackageName() + ".fileprovider", output.getAuthority());
            OutputStream out = a.getContentResolver().openOutputStream(output);
            // Writes a 40×30 JPEG through the content resolver, as a camera app would write to the
            // given URI.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The result carries an empty intent, so the picture must come from the file the
            // screen named in EXTRA_OUTPUT.
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
            assertEquals(View.VISIBLE, a.findViewById(R.id.commentbottomview_picture).getVisibility());
        }
    }

    private static String collect(Activity a) {
        return ((TextView) a.findViewById(R.id.commentbottomview_collect)).getText().toString();
    }

    private static List<String> titles(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.xListView);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItem(i) instanceof NewListItemDataClass.NewListInfo) {
                out.add(((NewListItemDataClass.NewListInfo) l.getAdapter().getItem(i)).title);
            }
        }
        return out;
    }

    private static NewDetailZhuanTiActivity_AndroidCreate open() {
        // Seeded on every open, so tests that call open twice or log in first run against seeded
        // data.
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = "1033";
        info.informationId = "1033";
        info.title = "武隆文旅融合发展专题";
        info.sourceType = "1";
        info.type = "1";
        // The list and detail view types are set on the item passed to the screen.
        info.listViewType = "2";
        info.detailViewType = "3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailZhuanTiActivity_AndroidCreate.class);
        intent.putExtra("columnsId", "721");
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", info);
        intent.putExtras(bundle);
        final NewDetailZhuanTiActivity_AndroidCreate a = AppRun.launch(NewDetailZhuanTiActivity_AndroidCreate.class, intent);
        // Three articles means the first theme's reply has been shown, so every test starts from a
        // loaded topic.
        AppRun.until(() -> titles(a).size() == 3, 30000);
        return a;
    }

    private static void login() {
        // The database is seeded before logging in.
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        AppRun.login(null, "13900000000", "654321");
    }
}
