/*
 * Robolectric tests of FamousListAdapter in two settings: the app's 名家 tab reached through home,
 * and a plain ListView in a bare Activity fed MJListItems made by item. row scrolls the live list
 * with setSelection until the wanted item is first visible and returns child 0, so it gets an
 * attached, laid-out row. The standalone tests wait for children to appear, then call
 * notifyDataSetChanged and wait for layout, so rows are rebound through recycled views. Checks
 * read text, layout params and the intents recorded on the host activity's shadow.
 */
package com.teltavia.wulong.famous.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.famous.dataclass.MJListItem;
import com.teltavia.wulong.webview.controller.X5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FamousListAdapterTest extends AppCase {

    /** A 名家 row shows name, date and views; a tap adds one view and opens the X5 article. */
    @Test
    public void rowShowsArticleAndTapCountsAndOpens() {
        MainActicityBottomMenu m = home();
        // Position 0 after the headers is the first article on the 名家 page.
        View row = row(0);
        assertEquals("评论：让乡村振兴更有温度", text(row, R.id.tv_title));
        assertEquals("山城笔记", text(row, R.id.tv_name));
        assertEquals("2024-05-28", text(row, R.id.tv_time));
        assertEquals("浏览量 80", text(row, R.id.tv_viewCount));
        row.performClick();
        // The tap updates the count shown on this same row, from 80 to 81.
        assertEquals("浏览量 81", text(row, R.id.tv_viewCount));
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("6001", ((NewListItemDataClass.NewListInfo) open.getSerializableExtra("newscontent")).id);
    }

    /** M15: the three-picture row gives pictures 2 and 3 their own (screen-20)/3 size, picture 1 screen/3. */
    @Test
    public void threePictureRowSizesEachPicture() {
        home();
        View row = row(3);
        assertEquals("乌江行：古镇的清晨", text(row, R.id.tv_title));
        // Sizes follow screen width with integer division. With w = 1080, picture 1 is 360 wide,
        // picture 2 is 1060 / 3 = 353 wide, and picture 3 is 353 * 3 / 4 = 264 high.
        int w = row.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w / 3, row.findViewById(R.id.iv_image1).getLayoutParams().width);
        assertEquals((w - 20) / 3, row.findViewById(R.id.iv_image2).getLayoutParams().width);
        assertEquals((w - 20) / 3 * 3 / 4, row.findViewById(R.id.iv_image3).getLayoutParams().height);
    }

    /** M14: rows of types 5 and 6 (big picture) are recycled by the list without overflowing the view types. */
    @Test
    public void bigPictureTypesFiveAndSixRecycle() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MJListItem> items = new ArrayList<MJListItem>();
        // Each item's id is its type, so its title is "t" plus the type; the type 6 row is child
        // 1.
        for (int type : new int[]{5, 6, 0, 3}) {
            items.add(item("" + type, type, 2, "2"));
        }
        FamousListAdapter adapter = new FamousListAdapter(a, items);
        final ListView list = new ListView(a);
        a.setContentView(list);
        list.setAdapter(adapter);
        // The first wait covers the initial layout. notifyDataSetChanged then makes the list
        // rebind its children from recycled views, and the second wait lets that layout finish.
        AppRun.until(() -> list.getChildCount() > 0, 5000);
        adapter.notifyDataSetChanged();
        AppRun.until(() -> !list.isLayoutRequested(), 5000);
        assertEquals("t6", text(list.getChildAt(1), R.id.tv_title));
        // The type 6 row keeps its big-picture block after rebinding.
        assertTrue(list.getChildAt(1).findViewById(R.id.mj_big_img_layout) != null);
    }

    /** Find 11: a row whose type lies past the counted view types is recycled in the no-picture layout. */
    @Test
    public void typeBeyondTheCountRecyclesAsNoPicture() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MJListItem> items = new ArrayList<MJListItem>();
        // Types 7 and 9 lie past the counted view types; the type 9 item is child 2.
        for (int type : new int[]{7, 2, 9}) {
            items.add(item("" + type, type, 2, "2"));
        }
        FamousListAdapter adapter = new FamousListAdapter(a, items);
        final ListView list = new ListView(a);
        a.setContentView(list);
        list.setAdapter(adapter);
        AppRun.until(() -> list.getChildCount() == 3, 5000);
        adapter.notifyDataSetChanged();
        AppRun.until(() -> !list.isLayoutRequested(), 5000);
        assertEquals("t9", text(list.getChildAt(2), R.id.tv_title));
        // The rebound type 9 row has no big-picture block.
        assertTrue(list.getChildAt(2).findViewById(R.id.mj_big_img_layout) == null);
    }

    /** contextType 1 opens the picture set, listViewType 4 the X5 page, detailViewType 3 the topic (291). */
    @Test
    public void tapOpensPageByContextAndDetailType() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MJListItem> items = new ArrayList<MJListItem>();
        // item takes id, listViewType, contextType and detailViewType. All three items have
        // detailViewType "3", so contextType 1 and listViewType 4 must each win over the topic
        // route for the first two rows.
        items.add(item("1", 0, 1, "3"));
        items.add(item("2", 4, 2, "3"));
        items.add(item("3", 2, 2, "3"));
        final ListView list = new ListView(a);
        a.setContentView(list);
        // This constructor's "744" comes back as the topic intent's columnsId, and that intent
        // also hides comments.
        list.setAdapter(new FamousListAdapter(a, items, false, "744"));
        AppRun.until(() -> list.getChildCount() == 3, 5000);
        ShadowActivity s = shadowOf(a);
        list.getChildAt(0).performClick();
        assertEquals(BigPicActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(X5Activity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(2).performClick();
        ShadowActivity.IntentForResult topic = s.getNextStartedActivityForResult();
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class.getName(), topic.intent.getComponent().getClassName());
        assertEquals(291, topic.requestCode);
        assertEquals("744", topic.intent.getStringExtra("columnsId"));
        assertTrue(topic.intent.getBooleanExtra("isHideComment", false));
    }

    private static MJListItem item(String id, int listViewType, int contextType, String detailViewType) {
        MJListItem it = new MJListItem();
        it.id = id;
        it.title = "t" + id;
        it.listViewType = listViewType;
        it.contextType = contextType;
        it.detailViewType = detailViewType;
        // viewCount starts at "1" so a tap has a number to add to.
        it.viewCount = "1";
        return it;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(final int position) {
        final ListView list = famousList();
        // List positions include header views, so the item position is offset by the header count.
        list.setSelection(list.getHeaderViewsCount() + position);
        AppRun.until(() -> list.getFirstVisiblePosition() == list.getHeaderViewsCount() + position, 5000);
        return list.getChildAt(0);
    }

    private static ListView famousList() {
        // Reads the page shown by the pager; the view is null until that fragment has created it,
        // and home's wait allows for that.
        View page = ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(F1_firstf.mViewPager.getCurrentItem()).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.xlvFamous);
    }

    private static MainActicityBottomMenu home() {
        MainActicityBottomMenu m = AppRun.home();
        // Clicks every tab labelled 名家; the loop does not stop at the first match.
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            if ("名家".equals(((TextView) F1_firstf.mIndicator.getChildAt(i)).getText().toString())) {
                F1_firstf.mIndicator.getChildAt(i).performClick();
            }
        }
        // Waits for the page view to exist and for its list adapter to hold more than eight
        // entries.
        AppRun.until(() -> famousList() != null && famousList().getAdapter().getCount() > 8, 30000);
        return m;
    }
}
