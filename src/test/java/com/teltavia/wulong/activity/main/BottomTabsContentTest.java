/*
 * Clicks bottom tabs 2 to 5 on the home screen in turn and, after each click, waits up to 30000 ms
 * until the shared content container shows a text expected for that tab.
 */
package com.teltavia.wulong.activity.main;

import android.view.View;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;

import org.junit.Test;

import java.util.concurrent.Callable;

public class BottomTabsContentTest extends AppCase {

    /** Tabs 2–5: each tab shows its menu row's columns and the items the server holds for them. */
    @Test
    public void eachTabShowsItsServerContent() {
        MainActicityBottomMenu m = AppRun.home();
        shows(m, R.id.rl_bottom_menu2, "办事指南");
        shows(m, R.id.rl_bottom_menu3, "违章查询");
        shows(m, R.id.rl_bottom_menu4, "仙女山摄影大赛征稿");
        shows(m, R.id.rl_bottom_menu5, "乌江边的晚霞");
    }

    private static void shows(MainActicityBottomMenu m, int tab, final String text) {
        m.findViewById(tab).performClick();
        // The container is looked up once, and each call of the lambda reads its texts again, so
        // content that arrives after the click is still seen.
        final View content = m.findViewById(R.id.fl_mainbottom_content);
        try {
            AppRun.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppRun.texts(content).contains(text);
                }
            }, 30000);
        } catch (AssertionError e) {
            // On a timeout the test fails with the text it expected next to the texts the
            // container held at that moment.
            throw new AssertionError(text + " not in" + AppRun.texts(content));
        }
    }
}
