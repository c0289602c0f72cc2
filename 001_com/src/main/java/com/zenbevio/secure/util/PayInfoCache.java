/*
 * Keeps PayInfo objects in one process-wide SparseArray keyed by int and shared by all callers
 * through static methods. remove calls clear() on the stored entry before dropping it. clear() on
 * the cache only empties the array and does not touch the entries.
 */
package com.zenbevio.secure.util;

import android.util.SparseArray;

import com.zenbevio.secure.model.PayInfo;

public class PayInfoCache {
	private static SparseArray<PayInfo> cache = new SparseArray<PayInfo>();

	public static PayInfo get(int key) {
		if (cache != null) {
			return cache.get(key);
		}

		return null;
	}

    public static void put(int key, PayInfo payInfo) {
        if (cache == null) {
            cache = new SparseArray<PayInfo>();
        }
        cache.put(key, payInfo);
    }

	public static void remove(int key) {
        if (cache == null) {
            cache = new SparseArray<PayInfo>();
        }
        PayInfo payInfo = cache.get(key);
        if (null != payInfo) {
            payInfo.clear();
        }
		cache.remove(key);
	}

	public static void clear() {
		if (cache != null) {
			cache.clear();
		}
	}
}
