package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayInfo;

/**
 * The session store under the name part 007 uses: 001 PayInfoCache, keyed by the activity's
 * callingPid (007's payKey, payInfoKey and sessionKey are that one key).
 */
public class PayStore extends PayInfoCache {
	public static PayInfo getPayInfo(int key) {
		return get(key);
	}

	public static void clearAll() {
		clear();
	}
}
