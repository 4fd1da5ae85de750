package com.teltavia.wulong.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.NewspaperActvity;
import com.teltavia.wulong.activity.ReleaseMessageActivity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.activity.welcome.WelcomeActivity;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.ReadilyShootAdapter;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewListFragementTest extends AppCase {

    // pages of the seeded 新闻 columns
    private static final int WULONG = 0, TRAVEL = 1, MEDIA = 2, TOPIC = 3, VIDEO = 12, PICTURES = 15, COUNTY = 16,
            MICRO = 17, RECOMMEND = 18, FLASH = 19, FORUM = 20;

    /** The start flow of a first run (consents allowed) up to the main screen. */
    private static ActivityController<MainActicityBottomMenu> start() {
        // a phone used by finger: windows are in touch mode (lists keep no selection)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        for (int i = 0; i < 3; i++) {
            AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        }
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 30000);
        return Robolectric.buildActivity(MainActicityBottomMenu.class, shadowOf(w).getNextStartedActivity()).setup();
    }

    private static MainActicityBottomMenu home() {
        return start().get();
    }

    private static Fragment page(int page) {
        return ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(page);
    }

    private static XListView list(int page) {
        return (XListView) page(page).getView().findViewById(R.id.xlvinformationitem);
    }

    /** The rows adapter of a page, without the list's headers and footer. */
    private static ListAdapter rows(int page) {
        ListAdapter a = list(page).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(int page) {
        return rows(page) == null ? 0 : rows(page).getCount();
    }

    private static String title(int page, int pos) {
        return ((NewListInfo) rows(page).getItem(pos)).title;
    }

    /** Taps the indicator tab of a page and waits for its first rows, then for a second first load (a child strip's page loads the parent column and then its first child). */
    private static void open(int page, int n) {
        F1_firstf.mIndicator.getChildAt(page).performClick();
        AppRun.until(() -> count(page) == n, 30000);
        AppRun.settle(1000);
    }

    /** The page's own list header (after the list's pull header). */
    private static View header(int page) {
        return list(page).getAdapter().getView(1, null, list(page));
    }

    private static View row(int page, int pos) {
        XListView l = list(page);
        return l.getAdapter().getView(l.getHeaderViewsCount() + pos, null, l);
    }

    private static void pullDown(XListView l) {
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 40, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 10, 60, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static void pullUp(XListView l) {
        l.mFooterView.performClick();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static long cached(Context c, String column, String kind) throws Exception {
        return DatabaseHelper.getHelper(c).getDao(NewListInfo.class).queryBuilder()
                .where().eq("indexname", column).and().eq("isDataType", kind).countOf();
    }

    /** Only the visible page asks for its list; a page loads when it is shown. */
    @Test
    public void onlyTheVisiblePageLoadsItsList() {
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        assertEquals(0, count(TRAVEL));
        open(TRAVEL, 3);
        assertEquals("武隆旅游攻略：两天玩转仙女山", title(TRAVEL, 0));
    }

    /** A rotated screen keeps its retained list, which then works with the new activity and lets the old one go. */
    @Test
    public void rotatedListHoldsTheNewActivity() throws Exception {
        Intent paper = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewspaperActvity.class)
                .putExtra("newsid", "726").putExtra("newsTitle", "武隆报");
        ActivityController<NewspaperActvity> c = Robolectric.buildActivity(NewspaperActvity.class, paper).setup();
        Activity old = c.get();
        c.recreate();
        assertTrue(old != c.get());
        java.lang.reflect.Field context = NewListFragement.class.getDeclaredField("context");
        context.setAccessible(true);
        int lists = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewListFragement) {
                lists++;
                assertTrue(context.get(f) == c.get());
            }
        }
        assertTrue(lists > 0);
    }

    /** Pulling up appends the next page after the last row; pulling down reloads the first page. */
    @Test
    public void pullUpAppendsAndPullDownReloads() {
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        pullUp(list(WULONG));
        AppRun.until(() -> count(WULONG) == 17, 30000);
        assertEquals("武隆区新建五座城市公园", title(WULONG, 10));
        pullDown(list(WULONG));
        AppRun.until(() -> count(WULONG) == 10, 30000);
        assertEquals("武隆区召开2024年乡村振兴工作推进会", title(WULONG, 0));
    }

    /** Pulling down with no network toasts and sends nothing. */
    @Test
    public void pullDownWithoutNetworkToasts() {
        MainActicityBottomMenu m = home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        pullUp(list(WULONG));
        AppRun.until(() -> count(WULONG) == 17, 30000);
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(list(WULONG));
        AppRun.settle(500);
        assertEquals("当前网络不佳", ShadowToast.getTextOfLatestToast());
        assertEquals(17, count(WULONG));
    }

    /** Pages received are cached by column (banners apart); when the server fails the cached rows show, 10 at a time. */
    @Test
    public void failedRequestsShowTheCachedRowsTenAtATime() throws Exception {
        MainActicityBottomMenu m = home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        pullUp(list(WULONG));
        AppRun.until(() -> count(WULONG) == 17, 30000);
        assertEquals(17, cached(m, "武隆", "newslist"));
        assertEquals(3, cached(m, "武隆", "banner"));
        String url = Net.URL;
        Net.URL = url + "gone/";
        try {
            pullDown(list(WULONG));
            AppRun.until(() -> count(WULONG) == 10, 30000);
            assertEquals("武隆区召开2024年乡村振兴工作推进会", title(WULONG, 0));
            pullUp(list(WULONG));
            AppRun.until(() -> count(WULONG) == 17, 30000);
            assertEquals("武隆区新建五座城市公园", title(WULONG, 10));
        } finally {
            Net.URL = url;
        }
    }

    /** The cache is kept per column: a column never received shows nothing when the server fails. */
    @Test
    public void cacheOfOneColumnIsNotShownInAnother() {
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        String url = Net.URL;
        Net.URL = url + "gone/";
        try {
            F1_firstf.mIndicator.getChildAt(TRAVEL).performClick();
            AppRun.settle(1500);
            assertEquals(0, count(TRAVEL));
        } finally {
            Net.URL = url;
        }
    }

    /** A shown sub-column's rows are cached under the sub-column's name and read back from there offline. */
    @Test
    public void subColumnRowsAreCachedUnderTheSubColumn() throws Exception {
        MainActicityBottomMenu m = home();
        open(COUNTY, 2);
        // shown again: the sub-column's own request
        F1_firstf.mIndicator.getChildAt(TRAVEL).performClick();
        F1_firstf.mIndicator.getChildAt(COUNTY).performClick();
        AppRun.until(() -> DatabaseHelper.getHelper(m).getDao(NewListInfo.class).queryBuilder()
                .where().eq("threeindexname", "乡镇").countOf() >= 2, 30000);
        String url = Net.URL;
        Net.URL = url + "gone/";
        try {
            F1_firstf.mIndicator.getChildAt(TRAVEL).performClick();
            F1_firstf.mIndicator.getChildAt(COUNTY).performClick();
            AppRun.until(() -> count(COUNTY) >= 2 && ((NewListInfo) rows(COUNTY).getItem(0)).index > 0, 30000);
            assertEquals("仙女山街道开展环境整治", title(COUNTY, 0));
        } finally {
            Net.URL = url;
        }
    }

    /** The 随手拍 list caches its posts by column and type; a failed reload shows the cached posts. */
    @Test
    public void failedShootListShowsCachedPosts() {
        home();
        open(FORUM, 3);
        String url = Net.URL;
        Net.URL = url + "gone/";
        try {
            pullDown(list(FORUM));
            // rows read back from the cache carry their table index
            AppRun.until(() -> count(FORUM) == 3 && ((NewListInfo) rows(FORUM).getItem(0)).index > 0, 30000);
            assertEquals("5003", ((NewListInfo) rows(FORUM).getItem(0)).id);
        } finally {
            Net.URL = url;
        }
    }

    /** NEWS_NORMAL_TOP_PLF shows a banner of the column's carousels, half the screen width high, above the rows. */
    @Test
    public void bannerShowsTheCarouselsAboveTheRows() {
        MainActicityBottomMenu m = home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        ImageCycleView banner = (ImageCycleView) header(WULONG).findViewById(R.id.ad_view);
        assertEquals("武隆仙女山迎来避暑旅游高峰", ((TextView) banner.findViewById(R.id.imagecycleview_title)).getText());
        assertEquals(3, ((ViewGroup) banner.findViewById(R.id.imagecycleview_dots)).getChildCount());
        assertEquals(m.getResources().getDisplayMetrics().widthPixels / 2, banner.getLayoutParams().height);
        assertTrue(rows(WULONG) instanceof NewsListAdapter);
    }

    /** A tapped slide opens the article in X5Activity; an advert slide (sourceType 27) hides the bottom bar. */
    @Test
    public void tappedSlidesOpenTheirArticle() {
        MainActicityBottomMenu m = home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        android.support.v4.view.ViewPager slides = (android.support.v4.view.ViewPager) header(WULONG).findViewById(R.id.imagecycleview_pager);
        slides.getChildAt(0).performClick();
        Intent first = started(m);
        assertEquals(X5Activity.class.getName(), first.getComponent().getClassName());
        assertEquals("1001", ((NewListInfo) first.getSerializableExtra("newscontent")).id);
        assertEquals(false, ((WebViewIntentParam) first.getSerializableExtra("intentParam")).getHideBottom());
        slides.setCurrentItem(2, false);
        AppRun.settle(100);
        View advert = slides.getChildAt(0);
        for (int i = 1; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() > advert.getLeft()) {
                advert = slides.getChildAt(i);
            }
        }
        advert.performClick();
        Intent ad = started(m);
        assertEquals("1003", ((NewListInfo) ad.getSerializableExtra("newscontent")).id);
        assertEquals(true, ((WebViewIntentParam) ad.getSerializableExtra("intentParam")).getHideBottom());
    }

    /** INDEX_PLF shortcuts: 网络问政 switches to bottom tab 2, 体检预约 opens its page in BottomLifeWebView. */
    @Test
    public void indexShortcutsOpenTabTwoOrTheirPage() {
        MainActicityBottomMenu m = home();
        open(RECOMMEND, 3);
        header(RECOMMEND).findViewById(R.id.llRegister).performClick();
        Intent web = started(m);
        assertEquals(BottomLifeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.cityportal.example/tl/yuyue/", web.getStringExtra("qmt"));
        header(RECOMMEND).findViewById(R.id.llNetworkpolitics).performClick();
        AppRun.settle(200);
        boolean politicsShown = false;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            politicsShown |= f instanceof F2_secondf && f.isVisible();
        }
        assertTrue(politicsShown);
        assertTrue(F1_firstf.instance.isHidden());
    }

    /** Travel home: 美景 opens its page, 特产 jumps the home pager to column 10, 隐藏 folds the panel. */
    @Test
    public void travelShortcutsOpenPagesJumpAndFold() {
        MainActicityBottomMenu m = home();
        open(TRAVEL, 3);
        View head = header(TRAVEL);
        head.findViewById(R.id.trave_wind_direction_meijing).performClick();
        assertEquals("http://m.dianping.com/shoplist/9/r/27637/c/35/s/s_-1?from=m_nav_11_jingdian", started(m).getStringExtra("qmt"));
        head.findViewById(R.id.trave_wind_direction).performClick();
        assertEquals(View.GONE, head.findViewById(R.id.trave_wind_direction_linear1).getVisibility());
        assertEquals("显示", ((TextView) head.findViewById(R.id.trave_wind_direction_yincang)).getText().toString().trim());
        head.findViewById(R.id.trave_wind_direction_techan).performClick();
        assertEquals(10, F1_firstf.mViewPager.getCurrentItem());
    }

    /** The video column lists its videos in the video adapter. */
    @Test
    public void videoColumnListsVideos() {
        home();
        open(VIDEO, 3);
        assertTrue(rows(VIDEO) instanceof VideoAdapter);
    }

    /** NEWS_CHILD_NOTOP_PLF: the first sub-tab (video) loads; tapping a news sub-tab switches to news rows of that child. */
    @Test
    public void childTabsWithVideoSwitchKindAndList() {
        home();
        open(MICRO, 2);
        assertTrue(rows(MICRO) instanceof VideoAdapter);
        ViewGroup tabs = (ViewGroup) ((HorizontalScrollView) header(MICRO).findViewById(R.id.hs_activity_item)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppRun.until(() -> rows(MICRO) instanceof NewsListAdapter && count(MICRO) == 2, 30000);
        assertEquals("短讯：白马山开通旅游专线", title(MICRO, 0));
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    /** NEWS_CHILD_PLF: a strip of the child columns; the first child loads, a tapped child replaces it. */
    @Test
    public void childStripLoadsTheChosenChild() {
        home();
        open(COUNTY, 2);
        assertEquals("仙女山街道开展环境整治", title(COUNTY, 0));
        View head = header(COUNTY);
        ViewGroup tabs = (ViewGroup) ((HorizontalScrollView) head.findViewById(R.id.hs_activity_item)).getChildAt(0);
        assertEquals("乡镇|部门|", texts(tabs).replaceAll("\\|+", "|"));
        tabs.getChildAt(1).performClick();
        AppRun.until(() -> "区交通局部署汛期安全".equals(title(COUNTY, 0)), 30000);
        assertEquals(2, count(COUNTY));
    }

    /** NEWS_TWO_LINE_PLF splits the rows alternately into a left and a right column. */
    @Test
    public void twoColumnListSplitsRows() {
        home();
        open(PICTURES, 2);
        assertTrue(rows(PICTURES) instanceof NewsListAdapterTwoItem);
        View first = row(PICTURES, 0);
        assertEquals("图说武隆（1）", ((TextView) first.findViewById(R.id.newslistadaptertwoitem_left_title)).getText());
        assertEquals("图说武隆（2）", ((TextView) first.findViewById(R.id.newslistadaptertwoitem_right_title)).getText());
    }

    /** FORUM_PLF lists the square's posts. */
    @Test
    public void forumListsTheSquare() {
        home();
        open(FORUM, 3);
        assertTrue(rows(FORUM) instanceof ReadilyShootAdapter);
        assertEquals("5003", ((NewListInfo) rows(FORUM).getItem(0)).id);
    }

    /** The write button asks for login first (1003); after login the release screen opens (1000). */
    @Test
    public void writeButtonLogsInThenOpensRelease() {
        MainActicityBottomMenu m = home();
        open(FORUM, 3);
        page(FORUM).getView().findViewById(R.id.ivwrite_shoot).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        LoginActivity login = AppRun.login(asked.intent);
        shadowOf(m).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(ReleaseMessageActivity.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The all-media column shows its banner and the media outlets. */
    @Test
    public void allMediaShowsBannerAndOutlets() {
        home();
        open(MEDIA, 4);
        // the banner comes by its own request
        AppRun.until(() -> "全媒体：武隆融媒体中心".equals(((TextView) header(MEDIA).findViewById(R.id.imagecycleview_title)).getText().toString()), 30000);
        assertEquals("武隆网|", texts(row(MEDIA, 0)));
    }

    /** An outlet of type 1 opens its link, type 2 opens the newspaper. */
    @Test
    public void outletsOpenLinkOrNewspaper() {
        MainActicityBottomMenu m = home();
        open(MEDIA, 4);
        row(MEDIA, 0).performClick();
        Intent web = started(m);
        assertEquals(BottomLifeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(Net.URL + "h5/link.html?c=media1", web.getStringExtra("qmt"));
        row(MEDIA, 1).performClick();
        Intent paper = started(m);
        assertEquals(NewspaperActvity.class.getName(), paper.getComponent().getClassName());
        assertEquals("726", paper.getStringExtra("newsid"));
        assertEquals("武隆报", paper.getStringExtra("newsTitle"));
    }

    /** NEWS_NOMAR and codes the list does not know (without children) give a plain news list. */
    @Test
    public void plainAndUnknownCodesGiveNewsRows() {
        home();
        open(TOPIC, 3);
        assertTrue(rows(TOPIC) instanceof NewsListAdapter);
        assertEquals("乌江画廊专题", title(TOPIC, 0));
        open(FLASH, 3);
        assertTrue(rows(FLASH) instanceof NewsListAdapter);
        assertEquals(1, list(FLASH).getHeaderViewsCount());
    }

    /** A 名家 row (listViewType 20) makes the list fetch recommended authors and draw them in its strip. */
    @Test
    public void famousRowShowsRecommendedAuthors() {
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        int at = 0;
        while (!"20".equals(((NewListInfo) rows(WULONG).getItem(at)).listViewType)) {
            at++;
        }
        final int pos = at;
        AppRun.until(() -> texts(row(WULONG, pos)).contains("山城笔记"), 30000);
    }

    /** Back from a detail screen, the tapped row shows the praise and the comment made in its comment bar. */
    @Test
    public void returningFromDetailAppliesSavedCounts() {
        ActivityController<MainActicityBottomMenu> c = start();
        MainActicityBottomMenu m = c.get();
        AppRun.login(null);
        AppRun.until(() -> count(WULONG) == 10, 30000);
        NewListInfo item = (NewListInfo) rows(WULONG).getItem(1);
        int praises = Integer.parseInt(item.priseCount), replies = Integer.parseInt(item.replyCount);
        row(WULONG, 1).performClick();
        X5Activity article = (X5Activity) AppRun.next(m);
        article.findViewById(R.id.commentbottomview_zan).performClick();
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        article.findViewById(R.id.commentbottomview_write).performClick();
        ((EditText) article.findViewById(R.id.commentbottomview_edit)).setText("说得好");
        article.findViewById(R.id.commentbottomview_send).performClick();
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        c.pause().resume();
        item = (NewListInfo) rows(WULONG).getItem(1);
        assertEquals(String.valueOf(replies + 1), item.replyCount);
        assertEquals("1", item.isPraised);
        assertEquals(String.valueOf(praises + 1), item.priseCount);
        assertEquals(false, SPreferencesmyy.getData(m, "ischangereplycount", true));
    }

    private final java.util.List<Object[]> served = new java.util.ArrayList<>();

    /** Sets key to value on the server's rows (columns, items) whose field match equals is; undone after the test. */
    @SuppressWarnings("unchecked")
    private void serve(String list, String match, String is, String key, String value) throws Exception {
        java.lang.reflect.Field f = AppRun.server().getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(AppRun.server());
        java.lang.reflect.Field l = store.getClass().getDeclaredField(list);
        l.setAccessible(true);
        synchronized (store) {
            for (com.alibaba.fastjson.JSONObject o : (java.util.List<com.alibaba.fastjson.JSONObject>) l.get(store)) {
                if (is.equals(o.getString(match))) {
                    served.add(new Object[] {o, key, o.get(key)});
                    o.put(key, value);
                }
            }
        }
    }

    @org.junit.After
    public void unserve() {
        for (int i = served.size() - 1; i >= 0; i--) {
            ((com.alibaba.fastjson.JSONObject) served.get(i)[0]).put((String) served.get(i)[1], served.get(i)[2]);
        }
    }

    private static ViewGroup tabs(int page) {
        return (ViewGroup) ((HorizontalScrollView) header(page).findViewById(R.id.hs_activity_item)).getChildAt(0);
    }

    /** Pulls up and waits for the server's answer that there is no next page. */
    private static void pullUpToTheEnd(int page) {
        ShadowToast.reset();
        pullUp(list(page));
        AppRun.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    /** NEWS_CHILD_PLF whose first child is a video column: shown again, the page reloads the chosen child, not the parent. */
    @Test
    public void shownAgainTheChildStripReloadsTheChosenChild() throws Exception {
        serve("columns", "id", "761", "templetCode", "NEWS_VIDEO_PLF");
        home();
        F1_firstf.mIndicator.getChildAt(COUNTY).performClick();
        AppRun.until(() -> rows(COUNTY) instanceof VideoAdapter && count(COUNTY) == 2, 30000);
        AppRun.settle(1000);
        tabs(COUNTY).getChildAt(1).performClick();
        AppRun.until(() -> rows(COUNTY) instanceof NewsListAdapter && "区交通局部署汛期安全".equals(title(COUNTY, 0)), 30000);
        F1_firstf.mIndicator.getChildAt(TRAVEL).performClick();
        F1_firstf.mIndicator.getChildAt(COUNTY).performClick();
        AppRun.settle(2000);
        assertEquals("区交通局部署汛期安全", title(COUNTY, 0));
        assertEquals(2, count(COUNTY));
    }

    /** NEWS_CHILD_PLF: a two-column child chosen after a video first child pages on from its own two columns to the end, and reloads them when shown again. */
    @Test
    public void twoColumnChildOfTheStripPagesToTheEnd() throws Exception {
        serve("columns", "id", "761", "templetCode", "NEWS_VIDEO_PLF");
        serve("columns", "id", "762", "templetCode", "NEWS_TWO_LINE_PLF");
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        serve("items", "columnId", "721", "columnId", "762");
        open(COUNTY, 2);
        tabs(COUNTY).getChildAt(1).performClick();
        AppRun.until(() -> rows(COUNTY) instanceof NewsListAdapterTwoItem && count(COUNTY) == 5, 30000);
        // 19 rows: 10, then 9 more (left 10, right 9), then none
        pullUp(list(COUNTY));
        AppRun.until(() -> count(COUNTY) == 10, 30000);
        pullUpToTheEnd(COUNTY);
        assertEquals(10, count(COUNTY));
        // shown again: its two columns reload from the first page
        F1_firstf.mIndicator.getChildAt(TRAVEL).performClick();
        F1_firstf.mIndicator.getChildAt(COUNTY).performClick();
        AppRun.until(() -> rows(COUNTY) instanceof NewsListAdapterTwoItem && count(COUNTY) == 5, 30000);
    }

    /** NEWS_CHILD_NOTOP_PLF: a two-column sub-tab pages on from its own two columns, with one row or with a longer left column. */
    @Test
    public void twoColumnSubTabPagesToTheEnd() throws Exception {
        serve("columns", "id", "764", "templetCode", "NEWS_TWO_LINE_PLF");
        serve("items", "id", "1126", "columnId", "0");
        home();
        AppRun.until(() -> count(WULONG) == 10, 30000);
        open(MICRO, 2);
        tabs(MICRO).getChildAt(1).performClick();
        AppRun.until(() -> rows(MICRO) instanceof NewsListAdapterTwoItem && count(MICRO) == 1, 30000);
        // one row: left 1, right none
        pullUpToTheEnd(MICRO);
        assertEquals(1, count(MICRO));
        serve("items", "id", "1126", "columnId", "764");
        serve("items", "columnId", "721", "columnId", "764");
        pullDown(list(MICRO));
        AppRun.until(() -> count(MICRO) == 5, 30000);
        pullUp(list(MICRO));
        AppRun.until(() -> count(MICRO) == 10, 30000);
        pullUpToTheEnd(MICRO);
        assertEquals(10, count(MICRO));
    }
}
