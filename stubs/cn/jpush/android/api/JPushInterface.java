// Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface): no push server is
// reached; it keeps whether push is stopped or resumed, as the app switches it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean pushStopped = false;

    // Starting the service changes nothing here: push stays as it was last switched.
    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    // The service uses these for its usage statistics; the stand-in keeps none.
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
