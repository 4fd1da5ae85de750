/*
 * Tests the recommended-authors header on the 名家 page: the strip of author cards, the 换一换 button,
 * the 关注/已关注 buttons on each card, and the column screens the cards open. Most tests reach the
 * page through home(), which opens the home screen, taps the 名家 indicator and waits until
 * famousStrip() has cards. The follow tests start logged out: the first 关注 tap starts
 * LoginActivity, login() fills in the phone and password, ticks the agreement box and submits, and
 * then the same card is tapped again. column() opens an author's column from the strip, so the
 * state shown in the header can be checked against the state the column's own reply reports. Two
 * tests change shared state, the stored user token and Net.URL, and Net.URL is restored in a
 * finally block.
 */
package com.teltavia.wulong.famous.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.controller.activity.FamousMyConcernedActivity;
import com.teltavia.wulong.famous.controller.activity.FamousSpecialColumnActivity;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecommendHomeViewTest extends AppCase {

    /** 换一换 replaces the five recommended authors by a random batch of four. */
    @Test
    public void changeReplacesTheStrip() {
        home();
        // Five cards before the change and four after, so a count of 4 proves the strip was
        // redrawn from the new reply.
        assertEquals(5, famousStrip().getChildCount());
        page().findViewById(R.id.famous_home_change).performClick();
        AppRun.until(() -> famousStrip().getChildCount() == 4, 30000);
    }

    /** 关注 without a token opens the login; after login it follows the author, on the server too. */
    @Test
    public void followNeedsLoginThenFollows() {
        MainActicityBottomMenu m = home();
        // The author's name is kept so that column() can find the same card and open that author's
        // column later.
        String name = text(famousStrip().getChildAt(0), R.id.author_name);
        // Without a token this tap starts the login screen instead of following, and
        // AppRun.next(m) returns that started activity.
        famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).performClick();
        login((LoginActivity) AppRun.next(m), "13900000000", "654321");
        // The second tap, now made with a token, sends the follow.
        famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).performClick();
        AppRun.until(() -> famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focused).getVisibility() == View.VISIBLE, 30000);
        // Following swaps the two buttons: 已关注 is shown and 关注 is hidden.
        assertEquals(View.GONE, famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).getVisibility());
        final Activity column = column(m, name);
        // The column reads the follow state from its own reply, so 已关注 there shows that the follow
        // reached the server.
        assertEquals("已关注", text(column.getWindow().getDecorView(), R.id.tv_focus));
        // Unfollowing from the column page turns its button back to + 关注.
        column.findViewById(R.id.tv_focus).performClick();
        AppRun.until(() -> "+ 关注".equals(text(column.getWindow().getDecorView(), R.id.tv_focus)), 30000);
    }

    /** 已关注 unfollows the author: 关注 returns and the server no longer has the follow. */
    @Test
    public void unfollowRestoresFollowButton() {
        MainActicityBottomMenu m = home();
        String name = text(famousStrip().getChildAt(1), R.id.author_name);
        famousStrip().getChildAt(1).findViewById(R.id.famous_hidden_focus).performClick();
        login((LoginActivity) AppRun.next(m), "13900000000", "654321");
        famousStrip().getChildAt(1).findViewById(R.id.famous_hidden_focus).performClick();
        AppRun.until(() -> famousStrip().getChildAt(1).findViewById(R.id.famous_hidden_focused).getVisibility() == View.VISIBLE, 30000);
        // A tap on 已关注 unfollows, and the wait below checks that 关注 is shown again.
        famousStrip().getChildAt(1).findViewById(R.id.famous_hidden_focused).performClick();
        AppRun.until(() -> famousStrip().getChildAt(1).findViewById(R.id.famous_hidden_focus).getVisibility() == View.VISIBLE, 30000);
        // A column opened after the unfollow shows + 关注, so the server no longer holds the follow.
        assertEquals("+ 关注", text(column(m, name).getWindow().getDecorView(), R.id.tv_focus));
    }

    /** Logged in, an author opens his column and the extra last slot "我的关注" opens the followed authors. */
    @Test
    public void hiddenModeOpensColumnAndMyConcerned() {
        MainActicityBottomMenu m = AppRun.home();
        // Logging in with the other account before the page opens gives a strip of six cards: five
        // authors plus 我的关注 at index 5.
        login(AppRun.launch(LoginActivity.class, null), "13800000000", "123456");
        openFamousPage();
        ViewGroup strip = famousStrip();
        assertEquals(6, strip.getChildCount());
        assertEquals("我的关注", text(strip.getChildAt(5), R.id.author_name));
        strip.getChildAt(2).performClick();
        Intent column = shadowOf(m).getNextStartedActivity();
        assertEquals(FamousSpecialColumnActivity.class.getName(), column.getComponent().getClassName());
        // The column receives the tapped author as the serialized recommendData extra.
        assertEquals("武隆文史", ((RecommendDataClass.RecommendDataListInfo) column.getSerializableExtra("recommendData")).nickname);
        strip.getChildAt(5).performClick();
        assertEquals(FamousMyConcernedActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** Find 13, 25: hidden mode without a user row shows each author under his name (no extra slot); a null list shows none. */
    @Test
    public void hiddenModeWithoutUserRowShowsTheAuthors() {
        // A bare activity is used and the header layout is inflated directly, so
        // setRecommendHomeData is tested apart from the page and its requests.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendHomeView v = (RecommendHomeView) LayoutInflater.from(a).inflate(R.layout.famous_fragment_header, null);
        ArrayList<RecommendDataClass.RecommendDataListInfo> authors = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
        for (String name : new String[]{"甲", "乙"}) {
            RecommendDataClass.RecommendDataListInfo info = new RecommendDataClass.RecommendDataListInfo();
            info.id = name;
            info.nickname = name;
            authors.add(info);
        }
        // The null fourth argument is the missing user row, so the two authors fill the strip
        // without an extra slot.
        v.setRecommendHomeData(a, 1080, authors, null, true, true, false);
        ViewGroup strip = (ViewGroup) v.findViewById(R.id.famous_ll_hiddenhead_scroll);
        assertEquals(2, strip.getChildCount());
        assertEquals("乙", text(strip.getChildAt(1), R.id.author_name));
        // A null author list empties the strip.
        v.setRecommendHomeData(a, 1080, null, null, true, true, false);
        assertEquals(0, strip.getChildCount());
    }

    /** Find 36: a follow the server answers with a failure code leaves 关注 shown. */
    @Test
    public void refusedFollowKeepsTheFollowButton() {
        MainActicityBottomMenu m = home();
        famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).performClick();
        login((LoginActivity) AppRun.next(m), "13900000000", "654321");
        UserDao users = new UserDao(m);
        UserClass user = users.queryForId(1);
        user.setToken("expired");
        // The stored token of user 1 is replaced in the database, so the next follow is sent with
        // a token the server refuses.
        users.update(user);
        famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).performClick();
        // A fixed settle is used instead of a wait, because the expected state is the unchanged
        // one and a wait for it would pass at once.
        AppRun.settle(2000);
        assertEquals(View.VISIBLE, famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focus).getVisibility());
        assertEquals(View.GONE, famousStrip().getChildAt(0).findViewById(R.id.famous_hidden_focused).getVisibility());
    }

    /** Find 41: 换一换 answered with a page instead of authors keeps the strip's authors: a tap still opens the column. */
    @Test
    public void unreadableChangeKeepsTheAuthors() {
        MainActicityBottomMenu m = home();
        String url = Net.URL;
        // Pointing the base URL at a page makes the 换一换 reply something other than an author list.
        Net.URL = url + "h5/link.html?";
        try {
            page().findViewById(R.id.famous_home_change).performClick();
            AppRun.settle(2000);
        } finally {
            // Restored in finally, so that later requests and tests reach the real server even if
            // the click throws.
            Net.URL = url;
        }
        // The old cards still carry their authors, so a tap still starts the column screen.
        famousStrip().getChildAt(0).performClick();
        assertEquals(FamousSpecialColumnActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the author's column from the strip once its reply (author and articles) has come. */
    private static Activity column(MainActicityBottomMenu m, String name) {
        // Every card whose name matches is tapped, and AppRun.next(m) then returns the column that
        // was started.
        for (int i = 0; i < famousStrip().getChildCount(); i++) {
            if (name.equals(text(famousStrip().getChildAt(i), R.id.author_name))) {
                famousStrip().getChildAt(i).performClick();
            }
        }
        final Activity column = AppRun.next(m);
        final XListView list = (XListView) column.findViewById(R.id.xlv_famous_column);
        // The wait lasts until the column list's adapter holds more than two entries, which is
        // taken as the sign that the reply has been applied.
        AppRun.until(() -> list.getAdapter().getCount() > 2, 30000);
        // The nickname check confirms that the column belongs to the author who was tapped.
        assertEquals(name, text(column.getWindow().getDecorView(), R.id.tv_nickname));
        return column;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MainActicityBottomMenu home() {
        MainActicityBottomMenu m = AppRun.home();
        openFamousPage();
        return m;
    }

    private static void openFamousPage() {
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            if ("名家".equals(((TextView) F1_firstf.mIndicator.getChildAt(i)).getText().toString())) {
                F1_firstf.mIndicator.getChildAt(i).performClick();
            }
        }
        AppRun.until(() -> famousStrip() != null && famousStrip().getChildCount() > 0, 30000);
    }

    private static View page() {
        return ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(F1_firstf.mViewPager.getCurrentItem()).getView();
    }

    private static ViewGroup famousStrip() {
        // Returns null while the page has no view yet, so openFamousPage can keep polling without
        // throwing.
        return page() == null ? null : (ViewGroup) page().findViewById(R.id.famous_ll_hiddenhead_scroll);
    }

    private static void login(final LoginActivity l, String phone, String pwd) {
        ((EditText) l.findViewById(R.id.et_name)).setText(phone);
        ((EditText) l.findViewById(R.id.et_pwd)).setText(pwd);
        l.findViewById(R.id.ctv_isagree).performClick();
        l.findViewById(R.id.tv_login).performClick();
        // Login counts as done once the login screen is finishing.
        AppRun.until(l::isFinishing, 30000);
    }
}
