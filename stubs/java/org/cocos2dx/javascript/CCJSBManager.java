/*
 * Stand-in for the cocos2d-x game host's JS bridge (org.cocos2dx.javascript.CCJSBManager), not the
 * host: it keeps the game screens that are open and passes the game's calls to the app's listener.
 * With no script engine here, a call into the game's JS is only logged.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CCJSBManager {
    private static final String TAG = "CCJSBManager";
    private static final CCJSBManager INSTANCE = new CCJSBManager();
    private static OnCCJsCallListener listener;

    private final List<Activity> activities = new ArrayList<>();

    public interface OnCCJsCallListener {
        /** A call from the game (JSON); the return value is the game's synchronous answer. */
        String onJsbCall(String jsonStr);
    }

    public static CCJSBManager getInstance() {
        return INSTANCE;
    }

    public static void setOnCCJsCallListener(OnCCJsCallListener l) {
        listener = l;
    }

    /** The game calls the app; null when no listener is set. */
    public static String callFromGame(String json) {
        return listener == null ? null : listener.onJsbCall(json);
    }

    /** The app calls a method of the game's JS. */
    public static void callJsMethod(String cmd) {
        Log.d(TAG, "callJsMethod " + cmd);
    }

    synchronized void add(Activity activity) {
        activities.add(activity);
    }

    synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open game screen, or null. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishActivity(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (clazz.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
