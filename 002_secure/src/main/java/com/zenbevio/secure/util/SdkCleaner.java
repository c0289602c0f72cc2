package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayContext;

/**
 * The session store under the name part 002 uses: 001 PayInfoCache, keyed by the activity's
 * callingPid; the session comes back as a PayContext that reads and writes through to it.
 */
public class SdkCleaner extends PayInfoCache {
    public static PayContext getPayContext(int key) {
        return get(key) == null ? null : new PayContext(get(key));
    }
}
