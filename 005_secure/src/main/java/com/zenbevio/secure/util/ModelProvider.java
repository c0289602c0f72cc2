package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PaySession;

/**
 * The sessions by caller pid under the name part 005 uses: 001 PayInfoCache (001's
 * PayService puts a PaySession there).
 */
public class ModelProvider extends PayInfoCache {
	public static PaySession getSession(int pid) {
		return (PaySession) get(pid);
	}

	public static PaySession getPaySession(int pid) {
		return getSession(pid);
	}
}
