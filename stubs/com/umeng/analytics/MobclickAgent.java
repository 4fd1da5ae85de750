// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no statistics are
// sent; it keeps the scenario type set and which page's session is open (null once paused).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static EScenarioType scenarioType;
    public static String resumedPage;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }
}
