/* temporary local stand-in for the test copy only */
package com.umeng.analytics;
public class MobclickAgent {
    public static void onResume(android.content.Context c) {}
    public static void onPause(android.content.Context c) {}
    public static void onProfileSignIn(String s) {}
}
