/*
 * Tests the drop-down filter view on the 名家 page of the home screen by walking its view tree. Each
 * test starts from home(), which opens the home screen, taps the 名家 indicator tab, waits for the
 * unfiltered list of 8 articles and returns that page's root view as a MyyRefreshLoadMoreCt. The
 * helpers find parts by child position: child 0 of the view is the tab bar and child 2 is the
 * content group, which holds the article list at 0 and the menu pager at 2. A menu is found by the
 * value of its first option, so a test does not depend on the order of the pager's children.
 */
package com.teltavia.wulong.famous.view;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.famous.dataclass.DropDownDataClass;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyyRefreshLoadMoreCtTest extends AppCase {

    /** The 名家 page gets a tab bar 分类/排序 over its list, with one hidden drop-down per column. */
    @Test
    public void addDropDownViewBuildsTabsOverContent() {
        MyyRefreshLoadMoreCt menu = home();
        assertEquals("分类", tab(menu, 0).getText().toString());
        assertEquals("排序", tab(menu, 1).getText().toString());
        assertEquals(R.id.xlvFamous, content(menu).getChildAt(0).getId());
        // The pager holding the menus stays hidden until a tab is tapped, and its two pages are
        // the menus of the two tabs.
        assertEquals(View.GONE, pager(menu).getVisibility());
        assertEquals(2, pager(menu).getAdapter().getCount());
    }

    /** A tab opens its menu; an option sends ("category", key), relabels the tab and closes the menu. */
    @Test
    public void optionFiltersAndRelabelsTab() {
        MyyRefreshLoadMoreCt menu = home();
        tabView(menu, 0).performClick();
        assertEquals(View.VISIBLE, pager(menu).getVisibility());
        // Row 1 of the menu whose first option is 全部 is expected to relabel tab 0 as 时评.
        option(menu, "全部", 1).performClick();
        assertEquals("时评", tab(menu, 0).getText().toString());
        assertEquals(View.GONE, pager(menu).getVisibility());
        // The filtered reload shows up as the article count dropping from 8 to 3.
        AppRun.until(() -> articles() == 3, 30000);
    }

    /** A second tap on the tab and a tap on the mask close the menu; a swipe switches to the other column's menu. */
    @Test
    public void tabToggleMaskAndSwipe() {
        MyyRefreshLoadMoreCt menu = home();
        tabView(menu, 0).performClick();
        tabView(menu, 0).performClick();
        assertEquals(View.GONE, pager(menu).getVisibility());
        tabView(menu, 1).performClick();
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on content child 1, the mask, is enough to close the open menu.
        content(menu).getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, pager(menu).getVisibility());
        tabView(menu, 1).performClick();
        // The 排序 menu is opened, then the pager is swiped to the 分类 menu, so the choice below must
        // relabel tab 0 and not the tab that was tapped.
        pager(menu).setCurrentItem(0);
        option(menu, "全部", 2).performClick();
        assertEquals("文化", tab(menu, 0).getText().toString());
        AppRun.until(() -> articles() == 2, 30000);
    }

    /** The list reply refills the menus; setShowDropDownName relabels and selects; dismiss closes; setTabHeightZ collapses the tabs. */
    @Test
    public void callerUpdatesRelabelsDismissesCollapses() {
        MyyRefreshLoadMoreCt menu = home();
        menu.setShowDropDownName("最热", 1);
        assertEquals("最热", tab(menu, 1).getText().toString());
        tabView(menu, 1).performClick();
        // The option is only used here to wait until the 最新 list has its rows laid out; it is not
        // clicked.
        option(menu, "最新", 1);
        assertEquals(4, list(menu, "全部").getAdapter().getCount());
        assertEquals(2, list(menu, "最新").getAdapter().getCount());
        // After setShowDropDownName("最热", 1), row 1 of the 最新 list is drawn in the theme colour,
        // which marks it as selected.
        assertEquals(menu.getResources().getColor(R.color.app_theme_color), optionColor(menu, "最新", 1));
        menu.dismiss();
        assertEquals(View.GONE, pager(menu).getVisibility());
        menu.setTabHeightZ();
        assertEquals(0, menu.getChildAt(0).getLayoutParams().height);
    }

    /** M16: while the 排序 menu is current, the 分类 menu still highlights its own choice. */
    @Test
    public void otherColumnKeepsItsOwnHighlight() {
        MyyRefreshLoadMoreCt menu = home();
        tabView(menu, 0).performClick();
        option(menu, "全部", 1).performClick();
        AppRun.until(() -> articles() == 3, 30000);
        tabView(menu, 1).performClick();
        // Only waits for the 排序 menu's rows; no option is clicked.
        option(menu, "全部", 1);
        assertEquals(menu.getResources().getColor(R.color.app_theme_color), optionColor(menu, "全部", 1));
        // Row 0 keeps the plain grey, so only the chosen row is highlighted.
        assertEquals(Color.parseColor("#666666"), optionColor(menu, "全部", 0));
    }

    /**
     * row is a child index of the ListView, which equals the adapter position only while the list
     * is scrolled to the top.
     */
    private static int optionColor(MyyRefreshLoadMoreCt menu, String first, int row) {
        return ((TextView) list(menu, first).getChildAt(row).findViewById(R.id.tvDropDownItemView)).getCurrentTextColor();
    }

    private static View option(final MyyRefreshLoadMoreCt menu, final String first, final int row) {
        // ListView children exist only after layout, so this waits up to 5000 until the list has
        // more than row children.
        AppRun.until(() -> list(menu, first) != null && list(menu, first).getChildCount() > row, 5000);
        return list(menu, first).getChildAt(row).findViewById(R.id.rlSelectorContentView);
    }

    /** The drop-down list whose first option is the given one. */
    private static ListView list(MyyRefreshLoadMoreCt menu, String first) {
        ViewPager pager = pager(menu);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lvDropDown);
            // Returns null when no menu's first option matches, which the wait in option() relies
            // on.
            if (first.equals(((DropDownDataClass) l.getAdapter().getItem(0)).value)) {
                return l;
            }
        }
        return null;
    }

    private static ViewGroup content(MyyRefreshLoadMoreCt menu) {
        return (ViewGroup) menu.getChildAt(2);
    }

    private static ViewPager pager(MyyRefreshLoadMoreCt menu) {
        // Inside the content group, child 0 is the article list, child 1 the mask and child 2 the
        // pager.
        return (ViewPager) content(menu).getChildAt(2);
    }

    private static ViewGroup tabView(MyyRefreshLoadMoreCt menu, int i) {
        return (ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
    }

    private static TextView tab(MyyRefreshLoadMoreCt menu, int i) {
        return (TextView) tabView(menu, i).getChildAt(0);
    }

    private static int articles() {
        ListView l = (ListView) page().findViewById(R.id.xlvFamous);
        // The adapter count includes the list's header and footer views; for example a count of 10
        // with 1 header and 1 footer gives 8 articles.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static View page() {
        return ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(F1_firstf.mViewPager.getCurrentItem()).getView();
    }

    private static MyyRefreshLoadMoreCt home() {
        AppRun.home();
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            if ("名家".equals(((TextView) F1_firstf.mIndicator.getChildAt(i)).getText().toString())) {
                F1_firstf.mIndicator.getChildAt(i).performClick();
            }
        }
        // Every test starts from the full list of 8 articles, so a later count such as 3 can only
        // come from the filter.
        AppRun.until(() -> page() != null && articles() == 8, 30000);
        return (MyyRefreshLoadMoreCt) page();
    }
}
