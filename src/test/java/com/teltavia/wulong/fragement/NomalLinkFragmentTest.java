/*
 * Robolectric tests that build the database, launch the bottom-menu main activity and switch the
 * first page's pager to a column by clicking its indicator tab. They then check the link
 * fragment's web view through its shadow: the URL it loaded, how its client handles links, and the
 * pager swipe flag and audio focus calls the page makes. The show helper clicks the tab whose text
 * matches, waits for the current page to have a view, and unwraps the platform WebView inside the
 * SDK web view so the shadow can be used. Both helpers read F1_firstf's static pager and indicator
 * fields, so they only work after a launch.
 */
package com.teltavia.wulong.fragement;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NomalLinkFragmentTest extends AppCase {

    /**
     * The URL the 美食 column is expected to load; it is compared exactly, so a changed column link
     * must be changed here too.
     */
    private static final String FOOD = "http://m.dianping.com/shoplist/9/r/27637/c/10/s/s_-1?from=m_nav_11_jingdian";

    /** The link page shown loads its URL, blocks pager swiping and takes the audio back; leaving restores swiping and pauses audio. */
    @Test
    public void visiblePageLoadsAndBlocksSwiping() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        AppRun.launch(MainActicityBottomMenu.class, null);
        WebView web = show("美食");
        assertEquals(FOOD, shadowOf(web).getLastLoadedUrl());
        // getScanScroll false means the pager's swiping is switched off while the link page is the
        // current page.
        assertFalse(F1_firstf.mViewPager.getScanScroll());
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        // The shadow keeps the last listener handed to abandonAudioFocus; non-null shows that the
        // link page made that call.
        assertNotNull(audio.getLastAbandonedAudioFocusListener());
        show("特产");
        assertTrue(F1_firstf.mViewPager.getScanScroll());
        // After moving to the 特产 page, the last recorded focus request must carry the
        // transient-gain hint.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
    }

    /** A tapped link loads in place; a tel: link opens the dialer. */
    @Test
    public void linksLoadInPlaceAndTelDials() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        MainActicityBottomMenu m = AppRun.launch(MainActicityBottomMenu.class, null);
        WebView web = show("美食");
        String next = "http://m.dianping.com/shop/1";
        // Calling the client directly stands for a tap; its return value is not checked, only that
        // the page then loaded next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // A tel: URL must be claimed (true) and turned into an activity start instead of a page
        // load.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:023-77722222"));
        Intent dial = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:023-77722222", dial.getDataString());
        // The last loaded URL is still next, so the tel: link never reached the web view.
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Clicks every indicator child whose text equals column, then polls up to 5000 ms for the
     * current page's view. It returns null unless that page is a NomalLinkFragment, so it can also
     * just switch to a non-link column, as the first test does with 特产.
     */
    private static WebView show(String column) {
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            if (column.equals(((TextView) F1_firstf.mIndicator.getChildAt(i)).getText().toString())) {
                F1_firstf.mIndicator.getChildAt(i).performClick();
            }
        }
        AppRun.until(() -> page() != null && page().getView() != null, 5000);
        return page() instanceof NomalLinkFragment
                ? (WebView) ((com.tencent.smtt.sdk.WebView) page().getView().findViewById(R.id.nomal_link_web)).getView() : null;
    }

    private static android.support.v4.app.Fragment page() {
        // Asks the adapter for the fragment at the pager's current index, so it follows whichever
        // column show last selected.
        return ((FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter()).getItem(F1_firstf.mViewPager.getCurrentItem());
    }
}
