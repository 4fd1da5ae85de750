/*
 * Tests the list of the user's own politics entries, shown by MyPolictsFragment inside
 * MyPoliticsPlfActivity. open() reseeds the database, logs in, launches the host into the static
 * host field, and waits until at least three titles are listed and the latest dialog is closed;
 * every helper reads through host, so each test must call open() first. Entries are found by title
 * through the list adapter, which skips items that are not PoliticsHomeVo. The tests cover the
 * order and paging of the list, taps that start activities for a result, and the three ways the
 * list reloads: a keyword followed by a change signal, a result coming back, and a broadcast. They
 * also check that the receiver count stays at one after the view is rebuilt.
 */
package com.teltavia.wulong.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.MyPoliticsPlfActivity;
import com.teltavia.wulong.activity.PoliticsDetailsActivity;
import com.teltavia.wulong.activity.PoliticsIssueActivity;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.PoliticsHomeVo;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPolictsFragmentTest extends AppCase {

    /**
     * Set by open() and shared by the static helpers; each test replaces it with a fresh activity.
     */
    private static MyPoliticsPlfActivity host;

    /** My entries load newest first; pulling up asks for the page after the last one. */
    @Test
    public void entriesLoadAndPullUpPages() {
        open();
        List<String> titles = titles();
        // Titles are listed newest first, and 景区停车难 is absent because it is not one of this user's
        // entries.
        assertTrue(titles.indexOf("菜市场噪音扰民") < titles.indexOf("公交站台缺少遮阳棚"));
        assertTrue(titles.indexOf("公交站台缺少遮阳棚") < titles.indexOf("小区门口路灯不亮"));
        assertTrue(!titles.contains("景区停车难"));
        pullUp(list());
        AppRun.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // The next page is empty, so pulling up shows the 没有更多数据 toast and leaves the titles
        // unchanged.
        assertEquals(titles, titles());
    }

    /** A rejected entry opens for editing with the wz/add.html contacts; another opens its detail (291). */
    @Test
    public void rejectedEditsOthersShowDetail() {
        open();
        tap("小区门口路灯不亮");
        // The editor for a rejected entry starts only after the wz/add.html reply arrives, hence
        // the wait; the detail screen below opens at once.
        AppRun.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 30000);
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PoliticsIssueActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor receives the entry id 17, the update_issue marker, the contacts from the
        // reply and request code 291.
        assertEquals(17L, edit.intent.getLongExtra("politics_id", 0));
        assertEquals("update_issue", edit.intent.getStringExtra("update_issue"));
        assertTrue(edit.intent.getStringExtra("collectUserString").contains("张三"));
        assertEquals(291, edit.requestCode);
        tap("菜市场噪音扰民");
        ShadowActivity.IntentForResult detail = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PoliticsDetailsActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("菜市场噪音扰民", ((PoliticsHomeVo) detail.intent.getSerializableExtra("politcsdetail")).getTitle());
    }

    /** wz/add.html answering want-login (token gone) opens no editor. */
    @Test
    public void wantLoginOnAddOpensNoEditor() {
        open();
        UserDao users = new UserDao(host);
        UserClass u = users.queryForId(1);
        u.setToken("");
        u.setIs_login(0);
        // Clearing the token and the login flag in the database makes the wz/add.html request come
        // back as want-login.
        users.update(u);
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog and the number of shown dialogs are recorded before the tap, so the
        // wait can tell that a new dialog appeared and the progress closed.
        final int shown = ShadowDialog.getShownDialogs().size();
        tap("小区门口路灯不亮");
        AppRun.until(() -> ShadowDialog.getShownDialogs().size() > shown && !progress.isShowing(), 30000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The host's keyword, then its change signal (a detail page returning OK), reload the list filtered. */
    @Test
    public void keywordThenChangeReloadsFiltered() {
        open();
        // The keyword alone is not expected to reload the list; the change signal below does that.
        fragment().transmitData("路灯");
        tap("菜市场噪音扰民");
        // Feeding RESULT_OK back for the detail request is the change signal that reloads the list
        // with the keyword.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AppRun.until(() -> titles().size() == 1, 30000);
        assertEquals("小区门口路灯不亮", titles().get(0));
    }

    /** The broadcast mypolictsFragment.activity.fuling.teltavia.com reloads the list. */
    @Test
    public void broadcastReloads() {
        open();
        fragment().transmitData("遮阳棚");
        // Sends the action the fragment listens for, which triggers a filtered reload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("mypolictsFragment.activity.fuling.teltavia.com"));
        AppRun.until(() -> titles().size() == 1, 30000);
        assertEquals("公交站台缺少遮阳棚", titles().get(0));
    }

    /** The fragment's view rebuilt (detach, attach) keeps one broadcast receiver, so onDestroy releases it. */
    @Test
    public void viewRebuildKeepsOneReceiver() {
        open();
        MyPolictsFragment f = fragment();
        host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        // commitNow applies each step at once, so the receiver count below sees the rebuilt view.
        host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // Exactly one receiver is registered after the rebuild.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("mypolictsFragment.activity.fuling.teltavia.com")).size());
    }

    private static void tap(String title) {
        ListView l = list();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof PoliticsHomeVo && title.equals(((PoliticsHomeVo) o).getTitle())) {
                // The clicked view is the child at the adapter position minus the first visible
                // position, because ListView holds children only for visible rows.
                l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, i);
                return;
            }
        }
        // Fails the test rather than returning, so a missing title is reported by name.
        throw new AssertionError("no entry " + title);
    }

    private static List<String> titles() {
        List<String> out = new ArrayList<String>();
        ListView l = list();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItem(i) instanceof PoliticsHomeVo) {
                out.add(((PoliticsHomeVo) l.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    private static void pullUp(final ListView l) {
        // Scrolls near the end, and the wait below makes sure the last item is on screen before
        // the drag.
        l.setSelection(l.getAdapter().getCount() - 2);
        AppRun.until(() -> l.getLastVisiblePosition() == l.getAdapter().getCount() - 1, 5000);
        long t = SystemClock.uptimeMillis();
        // Drags upward by 500 pixels: ACTION_DOWN at y 600, ten moves of 50 each, then ACTION_UP
        // at y 100.
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 600, 0));
        for (int i = 1; i <= 10; i++) {
            l.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 600 - 50 * i, 0));
        }
        l.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    private static MyPolictsFragment fragment() {
        return (MyPolictsFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_my_politics_content);
    }

    private static ListView list() {
        return (ListView) fragment().getView().findViewById(R.id.mypolicts_xlistview);
    }

    private static void open() {
        // Reseeds the database so that every test starts from the same user and entries.
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        AppRun.login(null);
        host = AppRun.launch(MyPoliticsPlfActivity.class, null);
        // At least three titles and a closed dialog mean that the first page and its progress
        // dialog are done.
        AppRun.until(() -> titles().size() >= 3 && !ShadowDialog.getLatestDialog().isShowing(), 30000);
    }
}
