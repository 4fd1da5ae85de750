/*
 * Checks that collected articles appear in 我的收藏 and that edit mode deletes only the ticked one.
 * The test registers a user and collects two articles through the share menu's 收藏 entry, using
 * collect(). It then opens the collection screen from the personal centre and waits until the list
 * shows both titles. Next it enters edit mode, ticks title A's row and taps the same right-hand
 * button, now reading 删除. Finally it waits until A is gone and checks that one item remains, that
 * edit mode has ended, and that B's checkbox is hidden. row finds rows by their visible texts.
 */
package com.teltavia.wulong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.PersonalCenterActivity;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.util.BaseTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectionActivityTest extends AppCase {

    /**
     * The titles the collection list must show for the two collected articles; they are matched
     * only as substrings of row texts.
     */
    private static final String A = "武隆仙女山迎来避暑旅游高峰";
    private static final String B = "武隆区召开2024年乡村振兴工作推进会";

    @Before
    public void seed() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
    }

    /** Two articles collected from the share menu are in 我的收藏; 编辑, a tick and 删除 leave the other one. */
    @Test
    public void collectedArticlesAreListedAndTickedOneIsDeleted() {
        AppRun.register(AppRun.newPhone(), "pw1234");
        collect("1001");
        collect("1010");

        PersonalCenterActivity pc = AppRun.launch(PersonalCenterActivity.class, null);
        pc.findViewById(R.id.tv_my_collection).performClick();
        Activity mine = AppRun.next(pc);
        ListView list = (ListView) mine.findViewById(R.id.xlv_my_collection);
        // AppRun.texts joins the visible texts of every row, so both titles can be looked for in
        // one string.
        AppRun.until(() -> AppRun.texts(list).contains(A) && AppRun.texts(list).contains(B), 30000);

        TextView edit = (TextView) mine.findViewById(R.id.tv_right);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // The row is looked up again on every poll, because edit mode may rebind the list's row
        // views.
        AppRun.until(() -> row(list, A).findViewById(R.id.cbisdelete).getVisibility() == View.VISIBLE, 5000);
        row(list, A).findViewById(R.id.cbisdelete).performClick();
        // Ticking a row turns the right-hand button into the delete button, and the next click on
        // it deletes.
        assertEquals("删除", edit.getText().toString());
        edit.performClick();
        AppRun.until(() -> !AppRun.texts(list).contains(A), 30000);
        // The ListView wraps its adapter to add header and footer rows, so the count is taken from
        // the wrapped adapter to count articles only.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(AppRun.texts(list).contains(B));
        assertEquals("编辑", edit.getText().toString());
        // Ending edit mode resets the button text and hides every row's checkbox, here checked on
        // the remaining row.
        assertEquals(View.GONE, row(list, B).findViewById(R.id.cbisdelete).getVisibility());
    }

    /** Collects an article through the share menu's 收藏. */
    private static void collect(String id) {
        // A plain Activity only serves as the host window for the share dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialogBean bean = new ShareDialogBean();
        bean.newsId = id;
        bean.informationId = id;
        bean.sourceType = "1";
        bean.shareTitle = "t";
        bean.shareUrl = "";
        // 收藏 is the only extra entry passed; the remaining arguments are null or 0.
        BaseTools.getInstance().openShareDialog(host, null, new String[]{"收藏"}, bean, null, 0, null, null, null);
        Dialog menu = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) menu.findViewById(R.id.gvshareview);
        // Idling lets the grid lay out its children; without it, getChildAt(5) would find no row.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(5).findViewById(R.id.llshare_item).performClick(); // 收藏, after the five platforms
        // Polls the bean until it is marked collected, then checks the toast that the collect
        // reply showed.
        AppRun.until(() -> bean.isCollected, 30000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /** The shown row whose texts hold the title, or null. */
    private static View row(ListView list, String title) {
        // Only rows currently laid out are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
