package com.zenbevio.secure.d;

import android.content.Context;

/**
 * The device facts under the names 005 b.ApiRequest uses: 001 util.DeviceInfo (whose constructor
 * is private, so this hands each call on).
 */
public class DeviceInfo {
	private final com.zenbevio.secure.util.DeviceInfo info;

	private DeviceInfo(Context context) {
		info = com.zenbevio.secure.util.DeviceInfo.getInstance(context);
	}

	public static DeviceInfo getInstance(Context context) {
		return new DeviceInfo(context);
	}

	public String getMacAddress() {
		return info.getMacAddress();
	}

	public String getImei() {
		return info.getImei();
	}

	public String getImsi() {
		return info.getImsi();
	}

	public String getPlatformInfo(Context context) {
		return info.getVersionCode(context);
	}

	public String getNetworkName() {
		return info.getOperatorName();
	}

	public int getNetworkType() {
		return info.getNetworkType();
	}

	public String getMachineId() {
		return info.getDeviceUuid();
	}

	public String getAppName(Context context) {
		return info.getAppName(context);
	}
}
