// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize.Config): the settings the app
// writes.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
    public static boolean isloadUrl = false;
}
