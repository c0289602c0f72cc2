/*
 * Reads device, SIM, network, Wi-Fi and app details through TelephonyManager, WifiManager and
 * PackageManager. A lazily created singleton keeps the two system services taken from the first
 * context it is given. getCellIDInfo is static and builds its own TelephonyManager; PayService
 * uses it for the request's station info. The IMEI and IMSI getters catch exceptions and return an
 * empty string, while most other getters call the manager directly and let its exceptions through.
 */
package com.zenbevio.secure.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneInfo {
	
	private final WifiManager wifi;
	private final TelephonyManager telephonyManager;

	private PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	private static PhoneInfo instance;

	/**
	 * Not synchronized; later contexts are ignored once the instance exists.
	 */
	public static PhoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneInfo(context);
		}
		return instance;
	}

	/**
	 * 获取手机唯一标示
	 * 
	 * @return
	 */
	public String getPhoneIMEI() {
		try {
			// Empty string when the service is missing or the call throws, for example a
			// SecurityException when phone state access is not allowed.
			return (telephonyManager != null) ? telephonyManager
					.getDeviceId() : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取当前用的sim卡唯一标示IMSI
	 * 
	 * @return
	 */
	public String getSimCardIMSI() {
		try {
			return (telephonyManager != null) ? telephonyManager
					.getSubscriberId() : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取用户手机号码
	 * 
	 * @return String 返回用户手机号码
	 * 
	 */
	public String getNativePhoneNumber() {
		String NativePhoneNumber = null;
		NativePhoneNumber = telephonyManager.getLine1Number();
		return NativePhoneNumber;
	}

	/**
	 * 判断用户当前是否处于漫游状态
	 * 
	 * @return boolean 返回用户当前是否处于漫游状态
	 * 
	 */
	public boolean isNetworkRoaming() {
		boolean isNetworkRoaming = false;
		isNetworkRoaming = telephonyManager.isNetworkRoaming();
		return isNetworkRoaming;
	}

	/**
	 * 返回当前手机卡状态
	 * 
	 * @return int 返回用户当前手机卡状态
	 * 
	 */
	public int getSimState() {
		int getSimState = 0;
		getSimState = telephonyManager.getSimState();
		return getSimState;
	}

	/**
	 * 返回当前手机振铃状态
	 * 
	 * @return int 返回当前手机振铃状态
	 * 
	 */
	public int getCallState() {
		int getCallState = 0;
		getCallState = telephonyManager.getCallState();
		return getCallState;
	}

	/**
	 * 返回当前手机类型
	 * 
	 * @return int返回当前手机类型
	 * 
	 */
	public int getPhoneType() {
		int getPhoneType = 0;
		getPhoneType = telephonyManager.getPhoneType();
		return getPhoneType;
	}

	/**
	 * 返回当前手机软件版本号
	 * 
	 * @return String 返回当前手机软件版本号
	 * 
	 */
	public String getDeviceSoftwareVersion() {
		String getDeviceSoftwareVersion = null;
		getDeviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
		return getDeviceSoftwareVersion;
	}

	/**
	 * 返回当前网络连接状态
	 * 
	 * @return int 返回当前网络连接状态
	 * 
	 */
	public int getDataState() {
		int dataState = 0;
		dataState = telephonyManager.getDataState();
		return dataState;
	}

	/**
	 * 判断运营商类型
	 * 
	 * @return
	 */
	public String getProvidersName() {
		// Matched on the first five IMSI digits; a null or empty IMSI, or any prefix not listed,
		// gives "".
		String sim = getSimCardIMSI();
		if (FuncUtils.isNull(sim))
			return "";
		String ProvidersName = "";
		if (sim.startsWith("46000") || sim.startsWith("46002")) {
			// 中国移动
			ProvidersName = "YD";
		} else if (sim.startsWith("46001")) {
			// 中国联通
			ProvidersName = "LT";
		} else if (sim.startsWith("46003")) {
			// 中国电信
			ProvidersName = "DX";
		}
		return ProvidersName;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return
	 */
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	/**
	 * 获取硬件编码
	 * 
	 * @return
	 */
	public String getDeviceMachineId() {
		// Joins IMEI and IMSI, falls back to the Wi-Fi MAC when both are empty, and turns the
		// result into a UUID string.
		final String device_id = getPhoneIMEI();
		final String subscriber_id = getSimCardIMSI();
		String tmDevice = (FuncUtils.isNull(device_id) ? "" : device_id)
				+ (FuncUtils.isNull(subscriber_id) ? "" : subscriber_id);
		if (FuncUtils.isNull(tmDevice)) {
			WifiInfo info = wifi.getConnectionInfo();
			tmDevice = (info != null && info.getMacAddress() != null) ? info.getMacAddress() : "";
		}
		// Both UUID halves come from one 32-bit hashCode. The low half ORs in the sign-extended
		// int, so a negative hash sets its upper 32 bits to ones. Equal hashes give equal ids.
		UUID deviceUuid = new UUID(tmDevice.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmDevice.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}
	
	/**
	 * 获取MacAddress
	 * 
	 * @return
	 */

	public String getMacAddress() {
		WifiInfo info = wifi.getConnectionInfo();
		return info != null ? info.getMacAddress() : "";
	}

	/**
	 * 
	 * @Description:获取app版本号
	 */
	public String getAppVersionCode(Context context) {
		int currentVersion = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The integer versionCode is returned as decimal text, or "0" if the lookup throws.
			currentVersion = info.versionCode;
			if (TextUtils.isEmpty(currentVersion + "")) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentVersion + "";
	}

	/**
	 * 获取app名称
	 * 
	 * @param context
	 * @return
	 */

	public String getAppName(Context context) {
		String appname = "";
		PackageManager manager = context.getPackageManager();
		appname = context.getApplicationInfo().loadLabel(manager).toString();
		return appname;
	}
	
	/**
	 * 得到基站信息
	 */
	public static String getCellIDInfo(Context context) {
		String mcc;
		String mnc;
		int LAC;
		int CID;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation mCellLocation = manager.getCellLocation();
			if (mCellLocation instanceof GsmCellLocation) {
				final GsmCellLocation gsm = (GsmCellLocation) mCellLocation;
				CID = gsm.getCid();
				LAC = gsm.getLac();
				if (manager.getNetworkOperator().length() < 3) {
					return "460,0," + LAC + "," + CID;
				} else {
					mcc = manager.getNetworkOperator().substring(0, 3);
					// Takes exactly characters 3 and 4; an operator string of length 3 or 4 makes
					// substring throw, which is reported as "noknown".
					mnc = manager.getNetworkOperator().substring(3, 5);
					return mcc + "," + mnc + "," + LAC + "," + CID;
				}
			} else {
				// A null location fails the instanceof check and arrives here; casting null yields
				// null, so "" is returned, while any other location type throws and gives
				// "noknown".
				final CdmaCellLocation cdma = (CdmaCellLocation) mCellLocation;
				if (cdma == null)
					return "";
				LAC = cdma.getNetworkId();
				CID = cdma.getBaseStationId();
				mnc = String.valueOf(cdma.getSystemId());
				if (manager.getNetworkOperator().length() < 3) {
					return "460," + mnc + "," + LAC + "," + CID;
				} else {
					mcc = manager.getNetworkOperator().substring(0, 3);
					return mcc + "," + mnc + "," + LAC + "," + CID;
				}
			}
		} catch (Exception e) {
			return "noknown";
		}
	}


}
