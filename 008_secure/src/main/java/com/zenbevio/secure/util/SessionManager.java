package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayInfo;

/**
 * The session store under the name part 008 uses: 001 PayInfoCache, keyed by the activity's
 * callingPid (008's sessionKey).
 */
public class SessionManager extends PayInfoCache {
	public static PayInfo getSession(int key) {
		return get(key);
	}

	// The names part 004 uses (its model.PayRequest is the session, 001 PayInfo).
	public static PayInfo getPayRequest(int key) {
		return get(key);
	}

	public static void putPayRequest(int key, PayInfo payInfo) {
		put(key, payInfo);
	}
}
