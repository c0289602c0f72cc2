package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PaySession;

/**
 * The sessions by caller pid under the name part 006 uses: 001 PayInfoCache.
 */
public class PaySessionManager extends PayInfoCache {

    public static PaySession get(int pid) {
        return (PaySession) PayInfoCache.get(pid);
    }

    public static void clearAll() {
        clear();
    }
}
