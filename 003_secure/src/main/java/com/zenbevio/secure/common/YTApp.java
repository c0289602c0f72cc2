/*
 * Application subclass holding one process-wide static map, from which BaseActivity reads its
 * per-caller entries.
 */
package com.zenbevio.secure.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YTApp extends Application {

	public static Map sharedValues = new HashMap();

	public static Map getValues() {
		return sharedValues;
	}

	/**
	 * Replaces the map reference, so getCached no longer sees entries in the old map.
	 */
	public static void setValues(Map values) {
		YTApp.sharedValues = values;
	}

}
