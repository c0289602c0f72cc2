package com.zenbevio.secure.support;

import android.util.SparseArray;

import com.zenbevio.secure.model.PayInfo;

/**
 * Maps each caller pid to the PayInfo of its current payment, in a static table that is recreated
 * lazily if null; no method is synchronized.
 */
public class PayInfoManager {

	private static SparseArray<PayInfo> mPayInfos = new SparseArray<PayInfo>();

	public static PayInfo getPayInfo(int callpid) {
		if (mPayInfos != null)
			return mPayInfos.get(callpid);
		else
			return null;
	}

	public static void setPayInfo(int callpid, PayInfo payInfo) {
		if (mPayInfos == null) {
			mPayInfos = new SparseArray<PayInfo>();
		}
		mPayInfos.put(callpid, payInfo);
	}

	/**
	 * Clears the PayInfo itself before removing it, so holders of the object see it cleared; the
	 * no-argument clear only drops the entries.
	 */
	public static void clear(int callpid) {
		if (mPayInfos == null) {
			mPayInfos = new SparseArray<PayInfo>();
		}
		PayInfo payInfo = mPayInfos.get(callpid);
		if (payInfo != null) {
			payInfo.clear();
		}
		mPayInfos.remove(callpid);
	}

	public static void clear() {
		if (mPayInfos != null) {
			mPayInfos.clear();
		}
	}

}
