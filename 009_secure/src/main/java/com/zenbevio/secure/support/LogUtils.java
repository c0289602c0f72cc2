/*
 * Logging facade whose methods all have empty bodies, so calls cost only argument evaluation and
 * write nothing; the DEBUG field is never read.
 */
package com.zenbevio.secure.support;

public class LogUtils {

	private final static boolean DEBUG = false;

	public static void i(String tag, String msg, Exception e) {
	}

	public static void e(String tag, String msg, Exception e) {
	}

	public static void d(String tag, String msg, Exception e) {
	}

	public static void v(String tag, String msg, Exception e) {
	}

	public static void w(String tag, String msg, Exception e) {
	}

	public static void i(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

}
