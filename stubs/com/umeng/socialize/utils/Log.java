// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize.utils.Log): its log, written to
// the Android log only while LOG is true.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;

    public static void d(String tag, String msg) {
        if (LOG) {
            android.util.Log.d(tag, msg);
        }
    }
}
