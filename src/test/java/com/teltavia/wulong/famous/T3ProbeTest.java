package com.teltavia.wulong.famous;

import android.support.v4.app.Fragment;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class T3ProbeTest extends AppCase {
    @Test
    public void probe() {
        long t = System.currentTimeMillis();
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        MainActicityBottomMenu m = AppRun.launch(MainActicityBottomMenu.class, null);
        AppRun.settle(1500);
        System.out.println("PROBE home in " + (System.currentTimeMillis() - t));
        android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) F1_firstf.mViewPager.getAdapter();
        for (int i = 0; i < a.getCount(); i++) System.out.println("PROBE item " + i + " " + a.getItem(i).getClass().getSimpleName());
        for (Fragment fr : m.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + fr);
        m.findViewById(R.id.rl_bottom_menu2).performClick();
        AppRun.settle(1500);
        for (Fragment fr : m.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag2 " + fr + " " + fr.getChildFragmentManager().getFragments());
        m.findViewById(R.id.rl_bottom_menu3).performClick();
        AppRun.settle(500);
        for (Fragment fr : m.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag3 " + fr);
        System.out.println("PROBE total " + (System.currentTimeMillis() - t));
    }
}
