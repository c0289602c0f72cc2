package com.zenbevio.secure.util;

import android.app.Activity;

import com.zenbevio.secure.support.ActivityManager;

/** 003's name for 009 support.ActivityManager; its screens are kept under key 0. */
public class ActivityStack extends ActivityManager {
	public static void push(Activity activity) {
		addActivity(0, activity);
	}

	public static void remove(Activity activity) {
		removeActivity(0, activity);
	}

	public static void finishAll() {
		finish();
	}
}
