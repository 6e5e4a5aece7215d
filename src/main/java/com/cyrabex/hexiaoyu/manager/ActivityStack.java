/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton. push adds to
 * the top, and peek returns the most recently pushed entry. Lookups and finish helpers match on
 * exact class. finishAllExcept underlies exiting, logging out and restarting, each of which
 * finishes activities and then empties the stack. No method here synchronizes access to the shared
 * stack.
 */
package com.cyrabex.hexiaoyu.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;

import java.util.List;
import java.util.Stack;

/**
 * <pre>
 *     desc   : 管理Activity入栈、出栈
 * </pre>
 */
public class ActivityStack {

    /**
     * Static and created once by the first constructor call, so every caller of getInstance sees
     * the same entries.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void push(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取栈顶Activity
     */
    public Activity peek() {
        // Returns null on an empty stack instead of letting lastElement throw
        // NoSuchElementException.
        if (activityStack.size() == 0) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 查找指定的Activity
     */
    public Activity findActivity(Class<?> cls) {
        // Scans from the bottom, so the oldest activity of exactly that class wins; subclasses do
        // not match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                // finishActivity removes from the stack being iterated; the break right after
                // avoids the iterator's ConcurrentModificationException on the next step.
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 关闭指定界面以外的所有界面，并清空栈
     *
     * @param cls 需要被留下的界面
     */
    public void finishAllExcept(Class<?> cls) {
        // Uses indexes and only calls finish() inside the loop, so the size stays fixed; removal
        // is deferred to the single clear() afterwards.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                if (cls != null) {
                    if (!activityStack.get(i).getClass().equals(cls)) {
                        activityStack.get(i).finish();
                    }
                } else {
                    activityStack.get(i).finish();
                }
            }
        }
        // Clears every entry, including the kept activity, which stays open but is no longer
        // tracked.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            finishAllExcept(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the process is killed even when finishing activities throws.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * 登出，切换账号
     */
    public void logout(Context context) {
        // When no one is logged in, nothing happens, and no login screen is opened.
        if (UserManager.getInstance().isLoggedIn()) {
            //取消所有请求
            HttpRequestClient.cancelAllRequest();
            //清空用户信息
            UserManager.getInstance().clearUserInfo();
            // Nulling these fields makes the next getCampId/getBabyId read back from preferences
            // instead of keeping the old in-memory values.
            UserManager.getInstance().campId = null;
            UserManager.getInstance().babyId = null;
            //关闭所有Activity
            ActivityStack.getInstance().finishAllExcept(null);
            LoginActivity.start(context);
        }

    }

    /**
     * Logs out as logout(Context) does, then shows message when there is one.
     */
    public void logout(Context context, String message) {
        logout(context);
        // The toast is shown even when logout did nothing because no user was logged in.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(message);
        }
    }

    public void showMessage(Context context, String message) {
        ToastUtils.showText(message);
    }

    /**
     * Closes every activity and starts the launcher activity in a new task.
     */
    public void restartApp(Activity activity) {
        // The launch intent is fetched before finishing activities; if the package has none,
        // everything is closed and nothing restarts.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        finishAllExcept(null);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * True when the app's process is not the foreground one. A process the system does not list
     * counts as foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service leaves the list null and falls through to false, the same as an
        // unlisted process.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Matches the process named after the package; any importance other than
                    // foreground, such as visible or cached, counts as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
