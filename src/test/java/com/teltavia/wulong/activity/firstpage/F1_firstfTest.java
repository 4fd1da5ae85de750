package com.teltavia.wulong.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.ChannelActivity;
import com.teltavia.wulong.activity.NewsSearchActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.famous.controller.fragment.FamousFragment;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.fragement.NomalLinkFragment;
import com.teltavia.wulong.fragement.SatinFragment;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class F1_firstfTest extends AppCase {

    private static MainActicityBottomMenu home() {
        return AppRun.home();
    }

    private static View f1(int id) {
        return F1_firstf.instance.getView().findViewById(id);
    }

    private static String titles() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            sb.append(((TextView) F1_firstf.mIndicator.getChildAt(i)).getText()).append(',');
        }
        return sb.toString();
    }

    private static XListView list(int page) {
        Fragment f = ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(page);
        return (XListView) f.getView().findViewById(R.id.xlvinformationitem);
    }

    private static int rows(int page) {
        XListView l = list(page);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static void tab(int page) {
        F1_firstf.mIndicator.getChildAt(page).performClick();
        AppRun.settle(100);
    }

    /** An intent as another screen receives it: marshalled, so its lists are copies. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Tab 1 shows the server's news columns in order, one page each, the page kind chosen by templetCode; the update check runs. */
    @Test
    public void homeShowsOnePagePerColumnByTempletCode() {
        home();
        assertEquals("武隆,旅游,全媒体,专题,天下,微发布,美食,住宿,交通,美景,特产,娱乐,视频,段子,名家,图说,区县,微视,推荐,快讯,论坛,服务,", titles());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter();
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < pages.getCount(); i++) {
            Fragment f = pages.getItem(i);
            kinds.append(f instanceof NewListFragement ? 'L' : f instanceof NomalLinkFragment ? 'W'
                    : f instanceof SatinFragment ? 'S' : f instanceof FamousFragment ? 'F' : '?');
        }
        assertEquals("LLLLLLWWWWLWLSFLLLLLLW", kinds.toString());
        AppRun.until(() -> ShadowToast.showedToast("当前版本已是最新版本"), 30000);
    }

    /** Tapping an indicator tab shows that column; only a FORUM_PLF column shows the 随手拍 / 我的 toggle. */
    @Test
    public void tappingATabShowsItsColumnAndTheShootToggleOnlyOnForum() {
        home();
        tab(20);
        assertEquals(20, F1_firstf.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, f1(R.id.rlshoot).getVisibility());
        assertTrue(f1(R.id.tvshoot).isSelected());
        tab(1);
        assertEquals(1, F1_firstf.mViewPager.getCurrentItem());
        assertEquals(View.GONE, f1(R.id.rlshoot).getVisibility());
    }

    /** 我的 stores isMyShoot and lists my posts (logged out: none, the "send" header shows); 随手拍 lists the square again. */
    @Test
    public void shootToggleSwitchesBetweenMyPostsAndTheSquare() {
        MainActicityBottomMenu m = home();
        tab(20);
        AppRun.until(() -> rows(20) == 3, 30000);
        f1(R.id.tvmyshoot).performClick();
        assertEquals(true, SPreferencesmyy.getData(m, "isMyShoot", false));
        AppRun.until(() -> list(20).getHeaderViewsCount() == 2, 30000);
        assertEquals(0, rows(20));
        f1(R.id.tvshoot).performClick();
        assertEquals(false, SPreferencesmyy.getData(m, "isMyShoot", true));
        AppRun.until(() -> rows(20) == 3, 30000);
        assertEquals(1, list(20).getHeaderViewsCount());
    }

    /** The channel editor gets the shown columns; a column removed there is stored unselected and the pager is rebuilt without it. */
    @Test
    public void channelEditorResultIsStoredAndRebuildsThePager() throws Exception {
        MainActicityBottomMenu m = home();
        f1(R.id.id_rotat_imageView).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(22, asked.intent.getStringArrayListExtra("iteminformation").size());
        assertEquals(0, asked.intent.getStringArrayListExtra("iteminformationother").size());
        dropFirstColumn(m, asked);
        ColumnsInfo wulong = (ColumnsInfo) DatabaseHelper.getHelper(m).getDao(ColumnsInfo.class)
                .queryBuilder().where().eq("name", "武隆").queryForFirst();
        assertEquals(0, wulong.isSelected);
        assertTrue(titles().startsWith("旅游,全媒体,"));
        assertEquals(21, F1_firstf.mViewPager.getAdapter().getCount());
        assertEquals(11, SPreferencesmyy.getData(m, "videoIndex", -1));
    }

    /** After the editor drops the first column, jumpToColumn lands on the column's new page. */
    @Test
    public void jumpToColumnFollowsTheEditedOrder() {
        MainActicityBottomMenu m = home();
        f1(R.id.id_rotat_imageView).performClick();
        dropFirstColumn(m, shadowOf(m).getNextStartedActivityForResult());
        tab(1);
        AppRun.until(() -> rows(1) == 4, 30000);
        list(1).getAdapter().getView(list(1).getHeaderViewsCount() + 2, null, list(1)).performClick();
        assertEquals(3, F1_firstf.mViewPager.getCurrentItem());
        assertEquals("天下", ((TextView) F1_firstf.mIndicator.getChildAt(3)).getText());
    }

    /** Finds 8, 23: a column stored without a templetCode gets a list page, both when the editor's result rebuilds the pager and when the page is built. */
    @Test
    public void columnWithoutTempletCodeGetsAListPage() throws Exception {
        MainActicityBottomMenu m = home();
        UpdateBuilder<ColumnsInfo, String> noTemplet = DatabaseHelper.getHelper(m).<ColumnsInfo, String>getDao(ColumnsInfo.class).updateBuilder();
        noTemplet.updateColumnValue("templetCode", null);
        noTemplet.where().eq("name", "特产");
        noTemplet.update();
        f1(R.id.id_rotat_imageView).performClick();
        dropFirstColumn(m, shadowOf(m).getNextStartedActivityForResult());
        assertEquals(21, F1_firstf.mViewPager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(9) instanceof NewListFragement);
        AppRun.launch(MainActicityBottomMenu.class, null);
        assertEquals(21, F1_firstf.mViewPager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(9) instanceof NewListFragement);
    }

    /** Find 31: after a rotation the retained home page's own pager still brings up the page it is moved to. */
    @Test
    public void retainedPagerShowsPagesAfterRotation() {
        home();
        ActivityController<MainActicityBottomMenu> main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
        F1_firstf retained = F1_firstf.instance;
        main.recreate();
        ViewPager pager = (ViewPager) retained.getView().findViewById(R.id.mViewPager);
        pager.setCurrentItem(5);
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(5);
        AppRun.until(() -> page.getView() != null, 10000);
    }

    /** Removes the first shown column in the channel editor that was asked for and hands its result back. */
    private static void dropFirstColumn(MainActicityBottomMenu m, ShadowActivity.IntentForResult asked) {
        ChannelActivity c = AppRun.launch(ChannelActivity.class, parcelled(asked.intent));
        ((GridView) c.findViewById(R.id.gv_channel_show)).performItemClick(null, 0, 0);
        c.findViewById(R.id.tv_channel_done).performClick();
        shadowOf(m).receiveResult(asked.intent, shadowOf(c).getResultCode(), parcelled(shadowOf(c).getResultIntent()));
        AppRun.settle(200);
    }

    /** With location consent the weather shows "min-max°C" from weather.html and is cached. */
    @Test
    public void weatherIsFetchedShownAndCached() {
        MainActicityBottomMenu m = home();
        final TextView t = (TextView) f1(R.id.tv_main_weather);
        AppRun.until(() -> t.getText().length() > 0, 30000);
        assertEquals(View.VISIBLE, f1(R.id.linear_weather).getVisibility());
        assertEquals("18-27°C", t.getText().toString());
        assertEquals(t.getText().toString(), m.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getString("weatherValue", ""));
    }

    /** Within 3 h of the last fetch the cached weather text shows instead of a new one. */
    @Test
    public void weatherWithinThreeHoursComesFromTheCache() {
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit()
                .putString("weatherValue", "1-2°C").putLong("firstGetWeatherDataTime", System.currentTimeMillis()).commit();
        home();
        AppRun.settle(1000);
        assertEquals("1-2°C", ((TextView) f1(R.id.tv_main_weather)).getText().toString());
    }

    /** The header image opens the personal centre; the search icon and the search box open the news search. */
    @Test
    public void headerAndSearchOpenTheirScreens() {
        MainActicityBottomMenu m = home();
        f1(R.id.tv_main_head).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), started(m));
        f1(R.id.tv_main_search).performClick();
        assertEquals(NewsSearchActivity.class.getName(), started(m));
        f1(R.id.jump_to_search).performClick();
        assertEquals(NewsSearchActivity.class.getName(), started(m));
    }

    /** Back from the unknown-apps setting without the permission, a toast asks for it. */
    @Test
    public void installPermissionRefusedToasts() {
        MainActicityBottomMenu m = home();
        shadowOf(m).callOnActivityResult(10086, Activity.RESULT_CANCELED, null);
        assertEquals("请设置允许安装未知应用", ShadowToast.getTextOfLatestToast());
    }

    /** jumpToColumn (from the 全媒体 outlet of column 725) switches the home pager to that column. */
    @Test
    public void jumpToColumnSwitchesThePager() {
        home();
        tab(2);
        AppRun.until(() -> rows(2) == 4, 30000);
        ListAdapter media = list(2).getAdapter();
        int at = list(2).getHeaderViewsCount() + 2;
        media.getView(at, null, list(2)).performClick();
        assertEquals(4, F1_firstf.mViewPager.getCurrentItem());
        assertEquals("天下", ((TextView) F1_firstf.mIndicator.getChildAt(4)).getText());
    }
}
