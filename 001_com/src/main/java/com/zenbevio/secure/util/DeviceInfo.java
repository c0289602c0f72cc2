/*
 * Collects device, network and app identifiers from Android system services. One instance, created
 * on the first getInstance call, keeps the TelephonyManager and WifiManager from that first
 * Context. getDeviceUuid joins getImei and getImsi, falls back to the Wi-Fi MAC, and folds the
 * result into a UUID. getCellInfo is static and reads its own TelephonyManager, and the methods
 * after it are aliases that delegate and recompute on every call.
 */
package com.zenbevio.secure.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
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

/**
 * 功能说明：采集客户端基础数据<br>
 */
public class DeviceInfo {

    private final TelephonyManager telephonyManager;

    private final WifiManager wifiManager;

    private static DeviceInfo instance;

    /**
     * Stores only the two service managers, not the Context; either may be null, which getImei and
     * getImsi tolerate by returning an empty string.
     */
    private DeviceInfo(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static DeviceInfo getInstance(Context context) {

        // Later calls ignore their context argument and return the first instance.
        if (null == instance) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    public String getImei() {
        try {
            return telephonyManager != null ? telephonyManager.getDeviceId() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return telephonyManager != null ? telephonyManager.getSubscriberId() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 功能说明：<br>
     * 获取运营商名称，返回：移动(YD),联通(LT),电信(DX)<br> 
     */
    public String getOperatorName() {
        String imsi = getImsi();

        if (UiHelper.isEmpty(imsi)) return "";

        // Matching uses the first five IMSI digits. For example, an IMSI starting with 46001 gives
        // "LT", and an unlisted prefix gives an empty string.
        if (imsi.startsWith("46000")||imsi.startsWith("46002")) {
            return "YD";//移动
        } else if (imsi.startsWith("46001")) {
            return "LT";//联通
        } else if (imsi.startsWith("46003")) {
            return "DX";//电信
        }

        return "";
    }

    /**
     * Unlike getImei there is no null check or catch here, so a missing TelephonyManager or a
     * failing call reaches the caller.
     */
    public int getNetworkType() {
        return telephonyManager.getNetworkType();
    }

    /**
     * 功能说明：IMEI + IMSI作为uuid<br>
     */
    public String getDeviceUuid() {
        final String tmDevice, tmSerial;
        tmDevice = getImei();
        tmSerial = getImsi();

        // Null or empty parts are dropped, so an IMSI-only device still gets an id. The MAC is
        // tried only when both parts are missing.
        String uuid = (UiHelper.isEmpty(tmDevice) ? "" : tmDevice) + (UiHelper.isEmpty(tmSerial) ? "" : tmSerial);

        if (UiHelper.isEmpty(uuid)) {
            String mac = getMacAddress2();
            uuid = mac != null ? mac : "";
        }

        // Both halves of the UUID come from one 32-bit String.hashCode, so equal input strings
        // always give the same UUID. For example, a hash of 5 gives a most significant half of 5
        // and a least significant half of 0x0000000500000005, printed as
        // 00000000-0000-0005-0000-000500000005.
        UUID deviceUuid = new UUID(uuid.hashCode(), ((long) uuid.hashCode() << 32) | uuid.hashCode());
        return deviceUuid.toString();
    }

    public String getMacAddress2() {
        // getMacAddress can itself return null, which getDeviceUuid checks for.
        WifiInfo wi = wifiManager.getConnectionInfo();

        if (wi != null) {
            return wi.getMacAddress();
        } else {
            return "";
        }

    }

    /**
     * 功能说明：获取版本号<br>
     */
    public String getVersionCode(Context context) {
        // If the lookup throws, versionCode keeps 0 and the method returns "0".
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 128);
            versionCode = packageInfo.versionCode;

            if (TextUtils.isEmpty(versionCode + "")) {
                return "";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionCode + "";

    }
    
    /**
     * 功能说明：获取应用名称<br>
     */
    public String getAppName(Context context){
        String appname="";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        appname =  info.loadLabel(pm).toString();

        return appname;
    }

    //获取当前基站信息，格式：mcc,mnc(或sid),lac(或nid),cid(或bid)
    public static String getCellInfo(Context context) {
        try {
            String ret;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception in this block makes the method return "noknown". Examples are a null
            // TelephonyManager, or an operator string of 3 or 4 characters failing substring(3,
            // 5).
            CellLocation cellLocation = tm.getCellLocation();

            // GSM基站
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                int cid = gsmCellLocation.getCid();
                int lac = gsmCellLocation.getLac();
                // 国家代码，中国的为460
                String networkCountryIso;
                // 中国移动为00，中国联通为01,中国电信为03
                String networkOperatorCode;

                String networkOperator = tm.getNetworkOperator();

                // 兼容一些特殊情况
                if (networkOperator.length() < 3) {
                    return "460,0," + lac + "," + cid;
                } else {
                    // The first three characters of the network operator are taken as the country
                    // code and the next two as the operator code. For example, "46001" gives
                    // "460,01,<lac>,<cid>".
                    networkCountryIso = tm.getNetworkOperator().substring(0, 3);
                    networkOperatorCode = tm.getNetworkOperator().substring(3,
                            5);
                    ret = networkCountryIso + "," + networkOperatorCode + ","
                            + lac + "," + cid;
                }
            } else {//CDMA基站
                // A null location fails the instanceof test and lands here. Casting null succeeds,
                // so the null check below returns an empty string.
                CdmaCellLocation cl = (CdmaCellLocation) cellLocation;
                if (cl == null) {
                    return "";
                }
                int nid = cl.getNetworkId();
                int bid = cl.getBaseStationId();
                // In this format the SID fills the operator-code slot, and the NID and base
                // station id fill the LAC and CID slots.
                int sid = cl.getSystemId();

                String sidStr = String.valueOf(sid);
                String networkCountryIso;
                String networkOperator = tm.getNetworkOperator();

                if (networkOperator.length() < 3) {
                    return "460," + sidStr + "," + nid + "," + bid;
                } else {
                    networkCountryIso = tm.getNetworkOperator().substring(0, 3);
                    ret = networkCountryIso + "," + sidStr + "," + nid + "," + bid;
                }
            }

            return ret;

        } catch (Exception ex) {
            return "noknown";
        }

    }

    // 调用方使用的名称
    public String getMacAddress() {
        // Like the other aliases below, this re-runs its target, so nothing is cached between
        // calls.
        return getMacAddress2();
    }

    public String getMsVersion(Context context) {
        return getVersionCode(context);
    }

    public String getNetwork() {
        return getOperatorName();
    }

    public int getNetType() {
        return getNetworkType();
    }

    public String getUuid() {
        return getDeviceUuid();
    }

    public String getMachineId() {
        return getDeviceUuid();
    }

    public String getMac() {
        return getMacAddress2();
    }

    public String getAppVersion(Context context) {
        return getVersionCode(context);
    }
}
