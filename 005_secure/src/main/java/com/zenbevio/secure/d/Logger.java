package com.zenbevio.secure.d;

import com.zenbevio.secure.util.LogHelper;

/**
 * The log under the name 005 b.ApiRequest uses: 001 util.LogHelper.
 */
public class Logger extends LogHelper {
	public static void log(String tag, String msg) {
		logInfo(tag, msg);
	}

	public static void log(String tag, String msg, Exception e) {
		logError(tag, msg, e);
	}
}
