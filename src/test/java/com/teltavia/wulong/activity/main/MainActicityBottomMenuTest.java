/*
 * Robolectric tests for the home screen's bottom tab host. Each test seeds the database, builds
 * the activity through Robolectric, and then clicks tabs, recreates the activity, or sends key
 * events, results and network replies before checking fragments, views, preferences and database
 * rows. The main looper is run with frames() or idle() before most checks, so that fragment
 * transactions, layout and posted replies have landed. Static state that the tests share, such as
 * Configs flags, Net.URL, MobclickAgent fields, MainActicityBottomMenu.instance and F1_firstf's
 * static pager views, is set inside the test that needs it. The test that points Net.URL at its
 * own server puts the old value back in a finally block.
 */
package com.teltavia.wulong.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.MyPoliticsPlfActivity;
import com.teltavia.wulong.activity.MyReadilyShootActivity;
import com.teltavia.wulong.activity.NewspaperActvity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.fourpage.F4_fourf;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.AdverDao;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.AdverDataClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.controller.fragment.FamousFragment;
import com.teltavia.wulong.fragement.ConvenienceFragment;
import com.teltavia.wulong.fragement.HomePagerReadilyShootFragement;
import com.teltavia.wulong.fragement.NomalLinkFragment;
import com.teltavia.wulong.fragement.PoliticsPlfFragment;
import com.teltavia.wulong.fragement.SatinFragment;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.InterceptForTimeUtil;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActicityBottomMenuTest extends AppCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen as WelcomeActivity opens it after a first start: DB seeded, advert switched on by initStart. */
    private static ActivityController<MainActicityBottomMenu> home() throws Exception {
        new DBInitDatas(app()).initDB();
        // The flag is set before the activity is built, standing in for the value initStart would
        // have stored, because WelcomeActivity is not run on this path.
        Configs.isShowAdverforMainActicityBottomMenu = 1;
        // Clears the private static instance field of InterceptForTimeUtil by reflection, so each
        // home() starts without an object left over from an earlier test or an earlier call.
        Field f = InterceptForTimeUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // setup() drives create, start, post-create, resume and visible, so the returned
        // controller holds a shown activity that later calls such as recreate(), pause() and
        // resume() can drive further.
        return Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
    }

    private static TextView tv(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static Fragment shown(MainActicityBottomMenu m, Class<?> type) {
        // Matches with isInstance, so a subclass of the requested type also counts, and returns
        // the first match among the activity's top-level fragments; no match fails the test with
        // the type's simple name.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A recreated home screen (a rotation) shows the restored tab fragments and adds no second copy;
     * the column pagers of 政务, 活动 and 随手拍 hold only their own pages, and 政务 keeps the bottom
     * bar and lets the window settle.
     */
    @Test
    public void recreateKeepsOneFragmentPerTab() throws Exception {
        ActivityController<MainActicityBottomMenu> c = home();
        // each tab is laid out, so its pager has made its pages
        for (int tab : new int[]{R.id.rl_bottom_menu2, R.id.rl_bottom_menu4, R.id.rl_bottom_menu5, R.id.rl_bottom_menu1}) {
            // Tab 1 is clicked last, so the activity is recreated while tab 1 is current and the
            // fragments of tabs 2, 4 and 5 have already been built.
            c.get().findViewById(tab).performClick();
            // Running frames after each click gives the tab's transaction and the pager's layout
            // time to make its pages before the next tab is pressed.
            frames();
        }
        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state, so the fragment manager hands the earlier tab fragments to the new instance.
        c.recreate();
        MainActicityBottomMenu m = c.get();
        // The fragment is taken before any click, so the later isVisible check proves that tab 4
        // shows this restored object and not a newly made one.
        Fragment restored = shown(m, F4_fourf.class);
        final int[] layouts = {0};
        // A one-element array lets the lambda keep a count. More than 100 global layout passes
        // during the following clicks fails the test, which catches a window that keeps laying
        // itself out.
        m.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (++layouts[0] > 100) {
                throw new AssertionError("the window lays itself out without end");
            }
        });
        m.findViewById(R.id.rl_bottom_menu2).performClick();
        frames();
        // 政务 shows its own page, not the restored 活动 page, which extends it
        Fragment politics = null;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            // Keeps the last visible fragment. If none were visible, politics would stay null and
            // getClass() below would throw a NullPointerException instead of an assertion message.
            politics = f.isVisible() ? f : politics;
        }
        assertEquals(F2_secondf.class, politics.getClass());
        assertEquals(View.VISIBLE, m.llMainBottomMenu.getVisibility());
        // onlyPagerPages fails if any child of the 政务 tab is not one of its adapter's pages, and
        // it must also find exactly one PoliticsPlfFragment among them.
        assertEquals(1, onlyPagerPages(politics, PoliticsPlfFragment.class));
        m.findViewById(R.id.rl_bottom_menu4).performClick();
        // idle() runs the tasks already due on the main looper without moving the clock, which is
        // enough for the switch back to tab 4 to commit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restored.isVisible());
        m.findViewById(R.id.rl_bottom_menu5).performClick();
        frames();
        // Exactly two child fragments are expected in the 随手拍 tab, so restored pages kept beside
        // newly made ones would raise the count and fail.
        assertEquals(2, shown(m, HomePagerReadilyShootFragement.class).getChildFragmentManager().getFragments().size());
        int f1 = 0;
        int f2 = 0;
        int f4 = 0;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            f1 += f instanceof F1_firstf ? 1 : 0;
            // This is an exact class check, unlike the instanceof counts on either side, so a
            // subclass of F2_secondf is not counted as a 政务 page.
            f2 += f.getClass() == F2_secondf.class ? 1 : 0;
            f4 += f instanceof F4_fourf ? 1 : 0;
        }
        // One of each tab type in the whole manager means the recreate added no second copy next
        // to the restored one.
        assertEquals(1, f1);
        assertEquals(1, f2);
        assertEquals(1, f4);
    }

    /** Runs the main looper through a second of frames. */
    private static void frames() {
        // Fifty steps of 20 ms advance the paused looper's clock by 1000 ms in all, running each
        // task as it falls due along the way.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Checks that a column pager's child fragments are all its adapter's pages; returns how many are of the given type. */
    private static int onlyPagerPages(Fragment tab, Class<?> type) {
        // The tab's view must hold a ViewPager with id tabs_viewpager and a FragmentPagerAdapter,
        // or the cast or the null view throws before any assertion.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) tab.getView().findViewById(R.id.tabs_viewpager)).getAdapter();
        ArrayList<Fragment> pages = new ArrayList<>();
        // getItem is asked for every position. The contains check below needs getItem to hand back
        // the same objects the pager attached, because Fragment equality is identity, so an
        // adapter that builds a new fragment on each call would fail here.
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getItem(i));
        }
        int typed = 0;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // The stray fragment's toString becomes the failure message, which names the child
            // that is not a page.
            assertTrue(f.toString(), pages.contains(f));
            typed += type.isInstance(f) ? 1 : 0;
        }
        return typed;
    }

    /**
     * Home pages that take their column in the constructor (美食's link page, 名家) survive a recreate
     * as the current page; 段子 then holds one list.
     */
    @Test
    public void recreateKeepsHomeColumnPages() throws Exception {
        // 名家 and 段子 come with the columns of the start-up configuration
        AppRun.home();
        // A second activity is built directly, so the test holds a controller it can recreate.
        // AppRun.home() above is only called for the columns it sets up.
        ActivityController<MainActicityBottomMenu> c = Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
        // types and names run in parallel: the page titled names[n] must be an instance of
        // types[n].
        Class<?>[] types = {NomalLinkFragment.class, FamousFragment.class, SatinFragment.class};
        String[] names = {"美食", "名家", "段子"};
        for (int n = 0; n < names.length; n++) {
            int page = 0;
            // Walks the indicator's children until a title matches. If a name is missing,
            // getChildAt runs past the last child and returns null, and the cast result throws a
            // NullPointerException.
            while (!names[n].equals(((TextView) F1_firstf.mIndicator.getChildAt(page)).getText().toString())) {
                page++;
            }
            // Clicking the indicator entry selects that page, so it is the current item when the
            // activity is recreated.
            F1_firstf.mIndicator.getChildAt(page).performClick();
            frames();
            c.recreate();
            frames();
            // mIndicator and mViewPager are static fields, so after recreate these checks read
            // whatever views the latest F1_firstf stored there.
            assertEquals(page, F1_firstf.mViewPager.getCurrentItem());
            // the page that the pager shows, under the tag that it gives its item
            long item = ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItemId(page);
            // FragmentPagerAdapter tags each page it attaches as android:switcher:<pager id>:<item
            // id>, so this lookup finds the fragment the pager really attached and not one getItem
            // would build anew.
            Fragment current = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + F1_firstf.mViewPager.getId() + ":" + item);
            // The page must also belong to the recreated activity; a fragment still tied to the
            // destroyed one fails with the column name as the message.
            assertTrue(names[n], types[n].isInstance(current) && current.getActivity() == c.get());
            // The expected child count is 1 when the page is a SatinFragment (段子) and 0 for 美食 and
            // 名家.
            assertEquals(names[n], current instanceof SatinFragment ? 1 : 0, current.getChildFragmentManager().getFragments().size());
        }
    }

    /** 便民资讯, 我的问政 and 我的随手拍, recreated, take back their restored list: one in the container, the one the screen uses. */
    @Test
    public void recreatedListScreensKeepOneList() throws Exception {
        new DBInitDatas(app()).initDB();
        Intent paper = new Intent(app(), NewspaperActvity.class).putExtra("newsid", "726").putExtra("newsTitle", "武隆报");
        // Each row holds an unstarted controller, the id of the container that holds the list
        // fragment, and the name of the activity field expected to refer to it, or null where no
        // field is checked.
        Object[][] screens = {
                {Robolectric.buildActivity(NewspaperActvity.class, paper), R.id.fl_newspaper_content, null},
                {Robolectric.buildActivity(MyPoliticsPlfActivity.class), R.id.fl_my_politics_content, "myPolictsFragment"},
                {Robolectric.buildActivity(MyReadilyShootActivity.class), R.id.fl_my_shoot_content, "myShootFragment"},
        };
        for (Object[] screen : screens) {
            // setup() followed by recreate() mimics a rotation, so the list added by the first
            // onCreate comes back from saved state.
            ActivityController<?> c = ((ActivityController<?>) screen[0]).setup();
            c.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            FragmentActivity a = (FragmentActivity) c.get();
            Fragment list = null;
            int lists = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Fragments are matched by the container id they were added to, so a fresh list
                // added beside the restored one makes the count 2.
                if (f.getId() == (Integer) screen[1]) {
                    list = f;
                    lists++;
                }
            }
            assertEquals(a.getClass().getSimpleName(), 1, lists);
            if (screen[2] != null) {
                // The private field is read by reflection, and assertSame requires it to be the
                // very fragment in the container, so the screen works on the list the user sees.
                Field field = a.getClass().getDeclaredField((String) screen[2]);
                field.setAccessible(true);
                assertSame(list, field.get(a));
            }
        }
    }

    /** A bottom tab shows its fragment, with the name from the menu table in the pressed colour, and pauses the playing video. */
    @Test
    public void tabShowsItsFragment() throws Exception {
        MenuDao menus = new MenuDao(app());
        // The menu table is emptied and refilled with five names before home() builds the
        // activity, so the tab texts checked below come from these rows.
        menus.clearTable(app());
        for (String name : new String[]{"要闻", "政务服务", "生活", "活动", "拍客"}) {
            MenuClass m = new MenuClass();
            m.name = name;
            m.imageUrl = "";
            menus.create(m);
        }
        MainActicityBottomMenu m = home().get();
        assertEquals("要闻", tv(m, R.id.tv_bottom_menu1).getText().toString());
        // The video is started after the activity is shown, so the tab click below is what must
        // stop it.
        MediaPlayer video = playing();
        m.findViewById(R.id.rl_bottom_menu2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("政务服务", tv(m, R.id.tv_bottom_menu2).getText().toString());
        // The pressed tab takes app_theme_color, while an unpressed tab such as tab 1 shows
        // 0xFF666666, an opaque grey.
        assertEquals(m.getResources().getColor(R.color.app_theme_color), tv(m, R.id.tv_bottom_menu2).getCurrentTextColor());
        assertEquals(0xFF666666, tv(m, R.id.tv_bottom_menu1).getCurrentTextColor());
        assertTrue(shown(m, F2_secondf.class).isVisible());
        // Switching tabs hides tab 1's fragment rather than removing it, so shown() still finds
        // it.
        assertTrue(shown(m, F1_firstf.class).isHidden());
        assertFalse(video.isPlaying());
    }

    /** A list video playing in the shared player. */
    private static MediaPlayer playing() throws Exception {
        MediaHelp.release();
        // ShadowMediaPlayer needs media info for a data source before prepare() succeeds; here it
        // is a 60000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer p = MediaHelp.getInstance();
        p.setDataSource("video.mp4");
        p.prepare();
        p.start();
        assertTrue(p.isPlaying());
        return p;
    }

    /** New activities show a red dot on tab 4; opening tab 4 clears it and stores the read time. */
    @Test
    public void newActivitiesDotClearsOnTab4() throws Exception {
        final MainActicityBottomMenu m = home().get();
        final View dot = m.findViewById(R.id.main_circle_superscript);
        // Waits up to 30000 ms for the new-activity count reply to show the dot, so its change to
        // GONE below is caused by the click.
        AppRun.until(() -> dot.getVisibility() == View.VISIBLE, 30000);
        m.findViewById(R.id.rl_bottom_menu4).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        String read = (String) SPreferencesmyy.getData(m, "xhl_wulong_new_activity_count", "");
        // The stored read time must be a four-digit year, two-digit month and day, a space, and
        // hours, minutes and seconds of two digits each; the stored value is the failure message.
        assertTrue(read, read.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** On tab 1 the floating advert shows and is stored as advert row 1. */
    @Test
    public void floatingAdvertShows() throws Exception {
        MainActicityBottomMenu m = home().get();
        final View advert = m.findViewById(R.id.main_advertising_layout);
        AppRun.until(() -> advert.getVisibility() == View.VISIBLE, 30000);
        // queryForId(1) reads the advert row the screen stored; its link must be the test server's
        // base url followed by h5/advert.html.
        AdverDataClass row = new AdverDao(m).queryForId(1);
        assertEquals("武隆夏日旅游季", row.title);
        assertEquals(AppRun.server().url() + "h5/advert.html", row.link);
    }

    /** Tapping the advert opens its link (sourceType 27); closing it stores the close time and keeps it hidden that day. */
    @Test
    public void floatingAdvertOpensAndCloses() throws Exception {
        MainActicityBottomMenu m = home().get();
        final View advert = m.findViewById(R.id.main_advertising_layout);
        AppRun.until(() -> advert.getVisibility() == View.VISIBLE, 30000);
        advert.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // sees only the next start.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), i.getComponent().getClassName());
        NewListInfo item = (NewListInfo) i.getSerializableExtra("newscontent");
        assertEquals(AppRun.server().url() + "h5/advert.html", item.url);
        assertEquals("27", item.sourceType);

        m.findViewById(R.id.main_advertising_close_layout).performClick();
        assertEquals(View.GONE, advert.getVisibility());
        String closed = new AdverDao(m).queryForId(1).getColseTime();
        // Zero days between now and the stored close time means the close was recorded on the
        // current day.
        assertEquals(0, BaseTools.getInstance().getDayBetweenTwoDate(BaseTools.getInstance().getUnFormatTime(), closed));

        // A second home() builds a fresh activity over the same database, which still holds the
        // close time written above.
        MainActicityBottomMenu next = home().get();
        final View image = next.findViewById(R.id.iv_advertising);
        // The tag on the advert image is taken as the sign that the new screen has handled the
        // advert, so the hidden layout is checked only after that.
        AppRun.until(() -> image.getTag() != null, 30000);
        assertEquals(View.GONE, next.findViewById(R.id.main_advertising_layout).getVisibility());
    }

    /** Back clears a video pop-up first; then the first press toasts and the second closes the app. */
    @Test
    public void backTwiceExits() throws Exception {
        MainActicityBottomMenu m = home().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SPreferencesmyy.setData(m, "isVideoPopShow", true);
        // With the pop-up flag set, the first back press is consumed (onKeyDown returns true),
        // clears the flag and shows no toast.
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(false, SPreferencesmyy.getData(m, "isVideoPopShow", true));
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));
        // The second and third presses follow each other with no clock advance, so the third lands
        // within any double-press window and finishes the activity.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(m.isFinishing());
    }

    /** On resume the night overlay follows the setting, and analytics resume only with share consent. */
    @Test
    public void resumeFollowsNightModeAndConsent() throws Exception {
        SPreferencesmyy.setData(app(), Configs.SHARE_AUTHORIZE, true);
        // resumedPage is cleared before home(), so the assertion sees only what this activity's
        // resume recorded.
        MobclickAgent.resumedPage = null;
        ActivityController<MainActicityBottomMenu> c = home();
        assertEquals(MainActicityBottomMenu.class.getName(), MobclickAgent.resumedPage);
        SettingDao settings = new SettingDao(app());
        SettingClass s = settings.queryForId(1);
        // Night style and consent change while the activity is resumed; only the pause and resume
        // below make the screen act on them.
        s.setIsNightStyle(1);
        settings.update(s);
        SPreferencesmyy.setData(app(), Configs.SHARE_AUTHORIZE, false);
        c.pause();
        MobclickAgent.resumedPage = null;
        c.resume();
        // 0x99000000 is black at alpha 0x99 (153 of 255), the night overlay colour.
        assertEquals(0x99000000, ((ColorDrawable) c.get().findViewById(R.id.lldaynighmode).getBackground()).getColor());
        // After consent is withdrawn, the second resume must leave resumedPage at null.
        assertEquals(null, MobclickAgent.resumedPage);
    }

    /** Callers switch tabs and hide/show the bottom bar through instance; a result on tab 1 reaches F1_firstf. */
    @Test
    public void callersDriveTheTabHost() throws Exception {
        MainActicityBottomMenu m = home().get();
        // instance is a static field that refers to the live activity, and the calls below go
        // through it as other screens would.
        assertSame(m, MainActicityBottomMenu.instance);
        MainActicityBottomMenu.instance.setMainBottomGone();
        assertEquals(View.GONE, m.llMainBottomMenu.getVisibility());
        MainActicityBottomMenu.instance.setMainBottomVisible();
        assertEquals(View.VISIBLE, m.llMainBottomMenu.getVisibility());
        // Item 3 is expected to show ConvenienceFragment; idle() lets the transaction commit
        // first.
        MainActicityBottomMenu.instance.setChioceItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(m, ConvenienceFragment.class).isVisible());

        MainActicityBottomMenu.instance.setChioceItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Eleven column names go in the kept list and 旅游 goes in the other list.
        ArrayList<String> kept = new ArrayList<>(Arrays.asList("武隆", "全媒体", "专题", "天下", "微发布", "美食", "住宿", "交通", "美景", "特产", "娱乐"));
        Intent data = new Intent().putStringArrayListExtra("iteminformation", kept)
                .putStringArrayListExtra("iteminformationother", new ArrayList<>(Arrays.asList("旅游")));
        // Request code 1000 with RESULT_OK is passed while tab 1 is current; after it, column row
        // 722 must have isSelected 0.
        m.onActivityResult(1000, Activity.RESULT_OK, data);
        ColumnsInfo travel = (ColumnsInfo) DatabaseHelper.getHelper(m).getDao(ColumnsInfo.class).queryForId("722");
        assertEquals(0, travel.isSelected);
    }

    /** A menu table of fewer than five entries: the tabs past it keep their local texts and icons, and every tab opens. */
    @Test
    public void shortMenuFallsBackToLocalTabs() throws Exception {
        MenuDao menus = new MenuDao(app());
        menus.clearTable(app());
        // Only two menu rows, so tabs 3 to 5 have no row behind them.
        for (String name : new String[]{"要闻", "政务服务"}) {
            MenuClass m = new MenuClass();
            m.name = name;
            m.imageUrl = "";
            menus.create(m);
        }
        MainActicityBottomMenu m = home().get();
        // Clicking tabs 3 and 4 must not fail for want of a menu row, and tab 4 must still show
        // F4_fourf.
        m.findViewById(R.id.rl_bottom_menu3).performClick();
        m.findViewById(R.id.rl_bottom_menu4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(m, F4_fourf.class).isVisible());
        // Going back to tab 1 leaves tab 4 unpressed, so its icon should be the normal local
        // drawable checked below.
        m.findViewById(R.id.rl_bottom_menu1).performClick();
        assertEquals("政务服务", tv(m, R.id.tv_bottom_menu2).getText().toString());
        assertEquals("便民", tv(m, R.id.tv_bottom_menu3).getText().toString());
        assertEquals("活动", tv(m, R.id.tv_bottom_menu4).getText().toString());
        ImageView icon4 = (ImageView) m.findViewById(R.id.iv_bottom_menu4);
        // getCreatedFromResId gives the resource the drawable was loaded from, which ties the icon
        // to icon4_normal.
        assertEquals(R.drawable.icon4_normal, shadowOf(icon4.getDrawable()).getCreatedFromResId());
    }

    /** A new-activity count that is empty or not a number hides the red dot. */
    @Test
    public void unreadableActivityCountHidesDot() throws Exception {
        final MainActicityBottomMenu m = home().get();
        final View dot = m.findViewById(R.id.main_circle_superscript);
        // The dot is shown first, so turning GONE later proves the empty reply hid it.
        AppRun.until(() -> dot.getVisibility() == View.VISIBLE, 30000);
        // Port 0 asks the system for a free port, which is read back through getAddress() when
        // building the url.
        HttpServer counts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        counts.createContext("/", ex -> {
            // Every path gets the same reply: code 0 with an empty data string, the empty case of
            // the count.
            byte[] body = "{\"code\":0,\"data\":\"\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        counts.start();
        String server = Net.URL;
        // Net.URL is a static base url, so replacing it sends getNewActCount to the local server;
        // the finally block restores it for later tests.
        Net.URL = "http://127.0.0.1:" + counts.getAddress().getPort() + "/app/";
        try {
            m.getNewActCount();
            AppRun.until(() -> dot.getVisibility() == View.GONE, 10000);
            // The reply is well-formed JSON, so no network-error toast may appear even though the
            // count cannot be read.
            assertFalse(ShadowToast.showedToast(Configs.INTENT_ERROR));
        } finally {
            Net.URL = server;
            // stop(0) closes the server at once without waiting for open exchanges.
            counts.stop(0);
        }
    }
}
