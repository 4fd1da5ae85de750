/*
 * Robolectric tests that run the app from its first start to the main screen and check the rows
 * that NewsListAdapter builds on F1_firstf's pages. The static helpers reach into F1_firstf's view
 * pager. list finds the XListView of a page fragment, and adapter unwraps the NewsListAdapter from
 * it. item, row, at and text then read items and fresh row views. Each test calls home, then taps
 * rows, tabs or the list footer and waits with AppRun.until before checking row contents, view
 * counts or the intents recorded on the activity's shadow.
 */
package com.teltavia.wulong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.NewsSearchActivity;
import com.teltavia.wulong.activity.SatinDetailActivity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.dataclass.SatinDataClass;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsListAdapterTest extends AppCase {

    /**
     * Page indexes shared by F1_firstf's view pager and its indicator tabs; WULONG, at 0, is the
     * page home waits on.
     */
    private static final int WULONG = 0, FLASH = 19;

    /** The start flow of a first run (consents allowed) up to the main screen, showing 武隆's first page. */
    private static MainActicityBottomMenu home() {
        MainActicityBottomMenu m = AppRun.home();
        // The first load must reach exactly ten items within the 30000 limit; later tests rely on
        // these ten being present before they tap or load more.
        AppRun.until(() -> adapter(WULONG).getCount() == 10, 30000);
        return m;
    }

    private static XListView list(int page) {
        // getView returns the fragment's view, which is null until that page has been created, so
        // this is only reached after the page has been shown.
        return (XListView) ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.xlvinformationitem);
    }

    private static NewsListAdapter adapter(int page) {
        // The list wraps its adapter in a HeaderViewListAdapter; unwrapping means positions used
        // here count items only, with no header offset.
        return (NewsListAdapter) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
    }

    private static NewListInfo item(int page, int pos) {
        return (NewListInfo) adapter(page).getItem(pos);
    }

    /** The row as the list builds it. */
    private static View row(int page, int pos) {
        // A null convertView makes the adapter inflate a new row on each call, so the row always
        // reflects the item's current fields and never a recycled view.
        return adapter(page).getView(pos, null, list(page));
    }

    /** Position of the first row whose item has the given id. */
    private static int at(int page, String id) {
        // Compares ids with equals and returns the first match, so a duplicate id resolves to the
        // earlier row; a missing id fails the test through AssertionError instead of returning -1.
        for (int i = 0; i < adapter(page).getCount(); i++) {
            if (id.equals(item(page, i).id)) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row is laid out by its listViewType, with title, source, date and counts; a live item shows its badge. */
    @Test
    public void rowsAreLaidOutByListViewType() {
        home();
        // Title view ids indexed by listViewType 0 to 4, with 2 and 4 sharing the big title; type
        // 20 is handled separately, so this page is expected to hold only those types.
        int[] titleIds = {R.id.tvnopicturetitle, R.id.tvonpicturetitle, R.id.tvbigtitle, R.id.tvthreepicturetitle, R.id.tvbigtitle};
        for (int i = 0; i < adapter(WULONG).getCount(); i++) {
            // listViewType is stored as a string on the item; the adapter's view type must equal
            // that parsed number.
            int type = Integer.parseInt(item(WULONG, i).listViewType);
            assertEquals(type, adapter(WULONG).getItemViewType(i));
            View row = row(WULONG, i);
            if (type == 20) {
                assertNotNull(row.findViewById(R.id.rhvRecommendHome));
            } else {
                assertEquals(item(WULONG, i).title, text(row, titleIds[type]));
            }
        }
        // Item 1010's row carries the one-picture layout's date field, read along with its source
        // text.
        View one = row(WULONG, at(WULONG, "1010"));
        assertEquals("武隆网", text(one, R.id.tvinfosource));
        assertEquals("2024-05-30", text(one, R.id.tvonpictureonlineDate));
        // Item 1032 is the live item: its status text is trimmed before comparing, and its
        // comment-count block must be GONE.
        View live = row(WULONG, at(WULONG, "1032"));
        assertEquals("正在直播", text(live, R.id.tvDirectSeedingStatus).trim());
        assertEquals(View.GONE, live.findViewById(R.id.llCommentViews).getVisibility());
    }

    /** In a NEWS_NORMAL_NOTOP_PLF list every row takes the big-picture list layout. */
    @Test
    public void notopTemplateForcesTheBigPictureListLayout() {
        home();
        // Clicking the FLASH tab moves the pager to that page, which starts its own load of three
        // items.
        F1_firstf.mIndicator.getChildAt(FLASH).performClick();
        AppRun.until(() -> adapter(FLASH).getCount() == 3, 30000);
        for (int i = 0; i < 3; i++) {
            // Every row here reports view type 4 whatever its item says, and has the right-hand
            // comment block of that layout.
            assertEquals(4, adapter(FLASH).getItemViewType(i));
            assertNotNull(row(FLASH, i).findViewById(R.id.llCommentViewsRight));
        }
    }

    /** A tap adds 1 to the view count and opens the article in X5, a picture set (contextType 1) in BigPicActivity, a topic (detailViewType 3) for result 291. */
    @Test
    public void tapOpensTheScreenOfTheRowKind() {
        MainActicityBottomMenu m = home();
        int article = at(WULONG, "1010");
        String views = item(WULONG, article).viewCount;
        // The click listener the adapter set on the row works even on this detached row, and it
        // raises the item's string viewCount by one, e.g. "5" becomes "6".
        row(WULONG, article).performClick();
        assertEquals(String.valueOf(Integer.parseInt(views) + 1), item(WULONG, article).viewCount);
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // the following start.
        Intent x5 = shadowOf(m).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), x5.getComponent().getClassName());
        assertEquals("1010", ((NewListInfo) x5.getSerializableExtra("newscontent")).id);
        // An ordinary article opens with the bottom comment bar shown.
        assertEquals(false, ((WebViewIntentParam) x5.getSerializableExtra("intentParam")).getHideBottomComment());

        row(WULONG, at(WULONG, "1031")).performClick();
        Intent pics = shadowOf(m).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals("721", pics.getStringExtra("columnsId"));

        // Clicking the footer loads the next batch: 10 + 7 gives 17. Item 1033 exists only in that
        // second batch, so the wait must come before looking it up.
        list(WULONG).mFooterView.performClick();
        AppRun.until(() -> adapter(WULONG).getCount() == 17, 30000);
        row(WULONG, at(WULONG, "1033")).performClick();
        // The topic screen is started for a result, so it sits in a separate queue from plain
        // starts, with request code 291.
        ShadowActivity.IntentForResult topic = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class.getName(), topic.intent.getComponent().getClassName());
        assertEquals(291, topic.requestCode);
    }

    /** A joke row (type 5, here among search results) opens the joke detail with its SatinInfo. */
    @Test
    public void jokeRowOpensJokeDetail() {
        MainActicityBottomMenu m = home();
        F1_firstf.instance.getView().findViewById(R.id.tv_main_search).performClick();
        final Activity search = AppRun.next(m);
        ((TextView) search.findViewById(R.id.et_news_search)).setText("段子");
        search.findViewById(R.id.tv_news_search).performClick();
        final XListView results = (XListView) search.findViewById(R.id.news_search_list);
        // This count is the wrapping adapter's, which includes header and footer views, so the
        // wait asks for more than two entries.
        AppRun.until(() -> results.getAdapter().getCount() > 2, 30000);
        NewsListAdapter rows = (NewsListAdapter) ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getItemViewType(0));
        rows.getView(0, null, results).performClick();
        Intent joke = shadowOf(search).getNextStartedActivity();
        assertEquals(SatinDetailActivity.class.getName(), joke.getComponent().getClassName());
        // The joke detail gets a SatinInfo built from the row: id carried over and synopsis
        // becoming content.
        SatinDataClass.SatinInfo info = (SatinDataClass.SatinInfo) joke.getSerializableExtra("SatinInfo");
        assertEquals(((NewListInfo) rows.getItem(0)).id, info.id);
        assertEquals(((NewListInfo) rows.getItem(0)).synopsis, info.content);
        // Confirms the search screen was NewsSearchActivity and that the joke detail was started
        // from it.
        assertEquals(NewsSearchActivity.class, search.getClass());
    }

    /** With a logged-in user: a praise and a collect made on the article are kept when the list loads again. */
    @Test
    public void praiseAndCollectAreKeptWhenTheListLoadsAgain() {
        MainActicityBottomMenu m = home();
        // Logs a user in before the article opens, so the praise and collect taps are made as that
        // user.
        AppRun.login(null);
        row(WULONG, at(WULONG, "1015")).performClick();
        X5Activity article = (X5Activity) AppRun.next(m);
        // as a user taps once the page shows: the article's own praise and collect state
        // (getBusinessDetail) has landed and cannot overwrite what the taps change
        AppRun.settle(1000);
        article.findViewById(R.id.commentbottomview_zan).performClick();
        article.findViewById(R.id.commentbottomview_collect).performClick();
        // Both button texts change only after their requests return, so the check waits for both
        // together.
        AppRun.until(() -> "已收藏".equals(text(article, R.id.commentbottomview_collect))
                && text(article, R.id.commentbottomview_zan).startsWith("已赞"), 30000);
        // Moving to tab 1 and back to WULONG reloads the page. The wait needs the ten items and
        // isPraised "1" on 1015, which shows the reloaded item carries the praise.
        F1_firstf.mIndicator.getChildAt(1).performClick();
        F1_firstf.mIndicator.getChildAt(WULONG).performClick();
        AppRun.until(() -> adapter(WULONG).getCount() == 10 && "1".equals(item(WULONG, at(WULONG, "1015")).isPraised), 30000);
        // Opening 1015 again checks that the article page also shows both states after the reload.
        row(WULONG, at(WULONG, "1015")).performClick();
        X5Activity again = (X5Activity) AppRun.next(m);
        AppRun.until(() -> "已收藏".equals(text(again, R.id.commentbottomview_collect))
                && text(again, R.id.commentbottomview_zan).startsWith("已赞"), 30000);
    }

    /**
     * Overload of text for views looked up in an activity, used on the X5 bottom bar.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
