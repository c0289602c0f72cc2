package com.zenbevio.secure.util;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.support.ActivityManager;

/**
 * Keeps the open pages of each calling pid, under the names BaseActivity and PayService use for
 * ActivityManager's methods.
 */
public class PayCleaner extends ActivityManager {

    public static void register(int callingPid, BaseActivity activity) {
        addActivity(callingPid, activity);
    }

    public static void unregister(int callingPid, BaseActivity activity) {
        removeActivity(callingPid, activity);
    }

    /** True while the page is the last one open for the pid, so leaving it ends the payment. */
    public static boolean needExitConfirm(int callingPid) {
        return isLast(callingPid);
    }

    public static void clean(int callingPid) {
        finish(callingPid);
    }

    public static void cleanAll() {
        finish();
    }

    public static void clearAll() {
        finish();
    }
}
