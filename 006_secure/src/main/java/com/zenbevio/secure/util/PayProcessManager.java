package com.zenbevio.secure.util;

import com.zenbevio.secure.support.ActivityManager;

/**
 * The pay screens by caller pid under the name part 006 uses: 009 support.ActivityManager.
 */
public class PayProcessManager extends ActivityManager {

    public static void clear(int pid) {
        finish(pid);
    }

    public static void clearAll() {
        finish();
    }
}
