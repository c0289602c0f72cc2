/*
 * Logging entry points with empty bodies, so every call discards its tag, message and exception.
 */
package com.zenbevio.secure.util;

public class LogHelper {
	public static void logError(String tag, String logInfo, Exception e) {
	}
	public static void logWarn(String tag, String logInfo, Exception e) {
	}
	public static void logInfo(String tag, String logInfo) {
	}
}
