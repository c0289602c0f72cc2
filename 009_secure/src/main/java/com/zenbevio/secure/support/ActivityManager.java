/*
 * Tracks the activities opened for each caller pid, so that all screens of one payment, or of
 * every payment, can be finished together. All methods except isLast synchronize on the class.
 */
package com.zenbevio.secure.support;

import android.app.Activity;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * activity管理类
 */
public class ActivityManager {

	/**
	 * finish(int) empties a pid's set but keeps it in the map, so the set is reused for that pid's
	 * next payment.
	 */
	private static SparseArray<Set<Activity>> activitys = new SparseArray<Set<Activity>>();

	/**
	 * 添加一个activity
	 * 
	 * @param activity
	 */
	public synchronized static void addActivity(int callpid, Activity activity) {
		Set<Activity> activitySet = activitys.get(callpid);
		if (activitySet == null) {
			activitySet = new HashSet<Activity>();
			activitys.put(callpid, activitySet);
		}
		activitySet.add(activity);
	}

	/**
	 * 移除一个activity
	 * 
	 * @param activity
	 */
	public synchronized static void removeActivity(int callpid,
			Activity activity) {
		Set<Activity> activitySet = activitys.get(callpid);
		if (activitySet != null) {
			activitySet.remove(activity);
		}
	}

	/**
	 * 关闭一个请求的所有activity
	 * 
	 * @param callpid
	 */
	public synchronized static void finish(int callpid) {
		Set<Activity> activitySet = activitys.get(callpid);
		if (activitySet != null) {
			for (Activity activity : activitySet) {
				activity.finish();
			}
			// Emptied after finishing so a later finish for this pid does nothing to these
			// instances.
			activitySet.clear();
		}
	}

	/**
	 * 关闭所有存在的activity，并移除
	 */
	public synchronized static void finish() {
		// keyAt walks every pid's set; after that the whole map is dropped.
		int size = activitys.size();
		for (int i = 0; i < size; i++) {
			int key = activitys.keyAt(i);
			Set<Activity> activitySet = activitys.get(key);
			if (activitySet != null) {
				for (Activity activity : activitySet) {
					activity.finish();
				}
				activitySet.clear();
			}
		}
		activitys.clear();
	}
	
	/**
	 * True only when exactly one activity is registered for the pid; a missing or empty set gives
	 * false.
	 */
	public static boolean isLast(int callpid) {
		
		Set<Activity> activitySet = activitys.get(callpid);
		if (activitySet != null) {
			if (activitySet.size()==1) {
				return true;
			}else {
				return false;
			}
		}
		return false;
	}
}
