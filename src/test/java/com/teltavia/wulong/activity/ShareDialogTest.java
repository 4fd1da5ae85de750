/*
 * Robolectric tests for the share menu dialog, opened from an article page, a 段子 detail, a bare
 * Activity through BaseTools.openShareDialog, and a row of my 随手拍. Helpers open each host, find a
 * menu cell by its label, and read by reflection the lists that the test server keeps, so tests
 * can check the requests that server received. The database is seeded before each test. Network
 * results arrive asynchronously, so tests wait with AppRun.until for a toast text or a grown
 * count.
 */
package com.teltavia.wulong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SatinDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.interfacer.IsCollectedInterface;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogTest extends AppCase {

    /**
     * Runs before each test so the settings and user tables exist before any host opens.
     */
    @Before
    public void seed() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
    }

    /** On an article, QQ好友 shares it, says 分享成功, logs the share, tells the page and closes. */
    @Test
    public void shareToQqIsLoggedAndToldToPage() {
        // The QQ share is run with the share-authorize preference already on.
        SPreferencesmyy.setData(RuntimeEnvironment.getApplication(), Configs.SHARE_AUTHORIZE, true);
        X5Activity article = openArticle();
        Dialog menu = openMenu(article);
        // Records the current sizes so the wait below detects only entries added by this tap,
        // whatever earlier tests left in these lists.
        int before = ShareAction.SHARED.size();
        int logged = store("shareLogs").size();
        cell(menu, "QQ好友").performClick();
        AppRun.until(() -> ShareAction.SHARED.size() > before && store("shareLogs").size() > logged, 5000);
        // The newest entry is the one this tap produced.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, shared.platform);
        assertEquals("武隆区召开2024年乡村振兴工作推进会", shared.title);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        JSONObject log = store("shareLogs").get(store("shareLogs").size() - 1);
        // The log records this QQ share as platform "3", with the article id 1010 as sourceId.
        assertEquals("3", log.getString("platform"));
        assertEquals("1010", log.getString("sourceId"));
        CommonWebView page = (CommonWebView) article.findViewById(R.id.webView);
        // The page hears about the share asynchronously, through the same platform code "3" that
        // the log used.
        AppRun.until(() -> "javascript:cq_callBack_share(1,'3')".equals(
                shadowOf((android.webkit.WebView) page.getWebview().getView()).getLastLoadedUrl()), 5000);
    }

    /** 举报 with reasons (at most 3) fetches a session, sends them, says 举报成功 and closes the report panel. */
    @Test
    public void reportSendsChosenReasons() {
        SatinDetailActivity satin = openSatin();
        Dialog menu = openMenu(satin);
        cell(menu, "举报").performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        // Taps four reasons; the fourth must be refused because at most three can be selected.
        for (int id : new int[]{R.id.rladvertisement, R.id.rlrepeat, R.id.rlTypos, R.id.rlObscene}) {
            report.findViewById(id).performClick();
        }
        assertFalse(report.findViewById(R.id.rlObscene).isSelected());
        // The index of the first report this submit adds, read back below.
        int reports = store("reports").size();
        report.findViewById(R.id.btreportsubmit).performClick();
        AppRun.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(report.isShowing());
        assertFalse(report.findViewById(R.id.rladvertisement).isSelected());
        JSONObject sent = store("reports").get(reports);
        // The accepted reasons are advertisement, repeat and typos in that order, sent as their
        // codes 1, 3 and 4, each followed by a comma.
        assertEquals("1,3,4,", sent.getString("reportCodes"));
        assertEquals("1222", sent.getString("sourceId"));
        // The session was fetched as part of the report, so it must not be empty.
        assertFalse(sent.getString("sessionId").isEmpty());
    }

    /** 赞 praises the item: 点赞成功, the icon turns, and a second praise is refused by the server. */
    @Test
    public void praiseTurnsIconAndCounts() {
        // Requests a session with no callback, then waits for user row 1 to appear, so the praise
        // runs with a session.
        BaseTools.getInstance().getSessionRequestNet(RuntimeEnvironment.getApplication(), null);
        AppRun.until(() -> new UserDao(RuntimeEnvironment.getApplication()).queryForId(1) != null, 30000);
        SatinDetailActivity satin = openSatin();
        Dialog menu = openMenu(satin);
        cell(menu, "赞").performClick();
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // Reads the cell again after the tap and checks that its icon background was created from
        // the pressed praise drawable.
        assertEquals(R.drawable.icon_new_zan_press, shadowOf(((android.widget.ImageView) cell(menu, "赞")
                .findViewById(R.id.ivshare_picture)).getBackground()).getCreatedFromResId());
        // A second praise of the same item is answered by the server with a refusal toast.
        cell(menu, "赞").performClick();
        AppRun.until(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    /** 收藏 collects the item (icon and caller told), a second tap uncollects it. */
    @Test
    public void collectTogglesAndTellsCaller() {
        // A freshly registered phone, so the item starts out uncollected for this user.
        AppRun.register(AppRun.newPhone(), "pw1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> told = new ArrayList<>();
        ShareDialogBean bean = bean("1001", "1");
        // Only 收藏 is offered; the other arguments are null or 0, and the callback records each
        // collect result.
        BaseTools.getInstance().openShareDialog(host, null, new String[]{"收藏"}, bean, null, 0, null, null, collected(told));
        Dialog menu = ShadowDialog.getLatestDialog();
        cell(menu, "收藏").performClick();
        AppRun.until(() -> told.size() == 1, 30000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(told.get(0));
        // The dialog also updates the bean it was given.
        assertTrue(bean.isCollected);
        cell(menu, "收藏").performClick();
        AppRun.until(() -> told.size() == 2, 30000);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The second tap reports false to the caller after uncollecting.
        assertFalse(told.get(1));
    }

    /** "more" on my own 随手拍 (in 我的随手拍) offers 删除 and 举报; 删除 removes it, says so, closes and reloads my posts. */
    @Test
    public void deleteRemovesMyPost() {
        AppRun.register(AppRun.newPhone(), "pw1234");
        // Posts a 随手拍 as the new user. The release screen finishing is taken as a sign that the
        // post went through.
        Activity release = AppRun.launch(ReleaseMessageActivity.class, null);
        ((EditText) release.findViewById(R.id.et_release_content)).setText("我的测试随手拍");
        release.findViewById(R.id.tv_right).performClick();
        AppRun.until(() -> release.isFinishing(), 30000);
        MyReadilyShootActivity mine = AppRun.launch(MyReadilyShootActivity.class, null);
        // Exactly one post is expected because the phone is new and has only this post.
        AppRun.until(() -> myPosts(mine) == 1, 30000);
        ListView list = (ListView) mine.findViewById(R.id.xlvinformationitem);
        // Builds the first data row itself; its position is offset by the header count because the
        // adapter includes the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.readilyshootadapter_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu on my own post offers 举报 as well as 删除.
        assertNotNull(cell(menu, "举报"));
        cell(menu, "删除").performClick();
        AppRun.until(() -> "删除我的随手拍成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(menu.isShowing());
        AppRun.until(() -> myPosts(mine) == 0, 30000);
    }

    /**
     * Counts posts through the wrapped adapter so headers and footers are left out; this relies on
     * the list's adapter being a HeaderViewListAdapter.
     */
    private static int myPosts(Activity mine) {
        ListView list = (ListView) mine.findViewById(R.id.xlvinformationitem);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** 夜间模式 and 无图模式 flip their settings and relabel; night darkens the panel; 字体设置 opens the size sheet on an article. */
    @Test
    public void nightPictureAndFontCells() {
        X5Activity article = openArticle();
        Dialog menu = openMenu(article);
        // Tapping the cell labelled 日间模式 sets isNightStyle to 1 and relabels the cell 夜间模式.
        cell(menu, "日间模式").performClick();
        assertEquals(1, new SettingDao(article).queryForId(1).isNightStyle);
        assertNotNull(cell(menu, "夜间模式"));
        // Night mode also changes the panel background, checked here by its exact color value.
        assertEquals(0x99000000, ((ColorDrawable) menu.findViewById(R.id.lldaynighmode).getBackground()).getColor());
        // The picture cell works the same way: 有图模式 sets isNoPic to 1 and becomes 无图模式.
        cell(menu, "有图模式").performClick();
        assertEquals(1, new SettingDao(article).queryForId(1).isNoPic);
        assertNotNull(cell(menu, "无图模式"));
        cell(menu, "字体设置").performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // The third button of the size sheet stores font size 1.
        sizes.findViewById(R.id.bottomdiaogthreebutton_btn3).performClick();
        assertEquals(1, new SettingDao(article).queryForId(1).fontsize);
        menu.findViewById(R.id.rlsharecancel).performClick();
        assertFalse(menu.isShowing());
    }

    /**
     * Records only collect results; the praise and night-mode callbacks do nothing.
     */
    private static IsCollectedInterface collected(final List<Boolean> told) {
        return new IsCollectedInterface() {
            @Override
            public void callBackIsCollected(Boolean isCollected) {
                told.add(isCollected);
            }

            @Override
            public void callBackIsPraised(Boolean isPraised) {
            }

            @Override
            public void settinglldaynighmode() {
            }
        };
    }

    /**
     * Uses one id for both newsId and informationId, with a placeholder title and an empty share
     * URL.
     */
    private static ShareDialogBean bean(String id, String sourceType) {
        ShareDialogBean bean = new ShareDialogBean();
        bean.newsId = id;
        bean.informationId = id;
        bean.sourceType = sourceType;
        bean.shareTitle = "t";
        bean.shareUrl = "";
        return bean;
    }

    /** An article page as a news list opens it, with the top bar's 更多. */
    private static X5Activity openArticle() {
        // Article 1010 with sourceType 1; its id and title are what the share test expects back in
        // the log and the share.
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = "1010";
        info.informationId = "1010";
        info.sourceType = "1";
        info.title = "武隆区召开2024年乡村振兴工作推进会";
        info.url = AppRun.server().url() + "h5/article.html?id=1010";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5Activity.class);
        Bundle b = new Bundle();
        // The intent parameter keeps the top bar, whose tv_right opens the menu.
        b.putSerializable("intentParam", IntentManager.nothideTopAndBottom(""));
        b.putSerializable("newscontent", info);
        intent.putExtras(b);
        return AppRun.launch(X5Activity.class, intent);
    }

    /** A 段子 detail as the 段子 list opens it. */
    private static SatinDetailActivity openSatin() {
        // 段子 1222 with sourceType 5; 1222 is the sourceId that the report test expects.
        SatinDataClass.SatinInfo info = new SatinDataClass.SatinInfo();
        info.id = "1222";
        info.sourceType = "5";
        info.title = "段子3";
        info.content = "段子3";
        return AppRun.launch(SatinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SatinDetailActivity.class).putExtra("SatinInfo", info));
    }

    /**
     * tv_right opens the menu on both hosts used here; failing unless a ShareDialog is showing
     * stops a test at the step where the menu did not open.
     */
    private static Dialog openMenu(Activity host) {
        host.findViewById(R.id.tv_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareDialog && menu.isShowing());
        return menu;
    }

    /** The grid cell of the share menu labelled name, or null. */
    private static View cell(Dialog menu, String name) {
        GridView grid = (GridView) menu.findViewById(R.id.gvshareview);
        // Idles the main looper first so pending grid updates, such as relabelled cells, are
        // applied before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            if (name.equals(((TextView) c.findViewById(R.id.tvshare_name)).getText().toString())) {
                // Returns the inner llshare_item view, which is the part the tests click.
                return c.findViewById(R.id.llshare_item);
            }
        }
        return null;
    }

    /** A list the server replacement keeps (reports, shareLogs, posts), read from its store. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> store(String name) {
        try {
            Field f = AppRun.server().getClass().getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(AppRun.server());
            Field list = store.getClass().getDeclaredField(name);
            list.setAccessible(true);
            synchronized (store) {
                return new ArrayList<>((List<JSONObject>) list.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
