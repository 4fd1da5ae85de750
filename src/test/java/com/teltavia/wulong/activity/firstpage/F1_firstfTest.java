package com.teltavia.wulong.activity.firstpage;

import android.support.v4.app.Fragment;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.welcome.WelcomeActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class F1_firstfTest extends AppCase {

    private static MainActicityBottomMenu home() {
        final WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        AppRun.clickInDialog(R.id.bt_confirm);
        for (int i = 0; i < 3; i++) {
            AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        }
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 30000);
        return (MainActicityBottomMenu) AppRun.next(w);
    }

    @Test
    public void explore2() {
        long t = System.currentTimeMillis();
        final WelcomeActivity w = AppRun.launch(WelcomeActivity.class, null);
        System.out.println("EXPLORE2 launched " + (System.currentTimeMillis() - t));
        AppRun.clickInDialog(R.id.bt_confirm);
        for (int i = 0; i < 3; i++) {
            AppRun.clickInDialogFragment(w, R.id.tvNewsNoteOk);
        }
        System.out.println("EXPLORE2 consents " + (System.currentTimeMillis() - t));
        AppRun.until(() -> shadowOf(w).peekNextStartedActivity() != null, 30000);
        System.out.println("EXPLORE2 started " + (System.currentTimeMillis() - t));
        AppRun.next(w);
        System.out.println("EXPLORE2 main " + (System.currentTimeMillis() - t));
    }

    @Test
    public void explore() {
        long t = System.currentTimeMillis();
        MainActicityBottomMenu m = home();
        System.out.println("EXPLORE home in " + (System.currentTimeMillis() - t));
        AppRun.settle(1000);
        F1_firstf f = F1_firstf.instance;
        System.out.println("EXPLORE pager count " + F1_firstf.mViewPager.getAdapter().getCount() + " current " + F1_firstf.mViewPager.getCurrentItem());
        for (int i = 0; i < F1_firstf.mIndicator.getChildCount(); i++) {
            System.out.print(((android.widget.TextView) F1_firstf.mIndicator.getChildAt(i)).getText() + ",");
        }
        System.out.println();
        for (Fragment fr : m.getSupportFragmentManager().getFragments()) {
            System.out.println("EXPLORE frag " + fr + " visible " + fr.getUserVisibleHint() + " view " + fr.getView());
        }
        android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter();
        for (int i = 0; i < a.getCount(); i++) System.out.println("EXPLORE item " + i + " " + a.getItem(i).getClass().getSimpleName());
        System.out.println("EXPLORE total " + (System.currentTimeMillis() - t));
    }
}
