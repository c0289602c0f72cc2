/*
 * Holds the fields shared by every payment request, checks the merchant id and stamps the time the
 * request started. The request factory fills its public fields from the order JSON through
 * BeanParser before parseBean runs. PayService later writes location and cell data into the same
 * fields. The pay_timestamp set by parseBean is the starting point for the service's 30-minute
 * wait.
 */
package com.zenbevio.secure.model.RequestBeans;

import android.os.SystemClock;

import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONObject;

/**
 * 支付基本请求数据
 */
public class BasePayRequest {
	public String oid_partner;
	public String no_order;
	public String money_order;
	public String user_id;
	public boolean isTestMode;
	public boolean isSignMode;     // sign_mode为1时为签约模式
    public String pay_mode;       //支付方式
    /**
     * Milliseconds of SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock
     * changes, so differences between two readings stay valid.
     */
    public long pay_timestamp;
	/**
	 * Stays 0.0 unless PayService gets a GPS fix while the payment runs.
	 */
	public double latitude = 0.0;
	public double longitude = 0.0;
	public String station_info = "";
	/**
	 * transient keeps it out of Java serialization.
	 */
	public transient JSONObject mPayOrder = null;
    public String pay_product = "0";
    public String platform;

    public void parseBean(JSONObject orderInfo) {
        pay_timestamp = SystemClock.elapsedRealtime();
        // Only the exact string "1" turns either mode on; "true", "01" or a missing key leave it
        // false.
        isTestMode = orderInfo.optString("test_mode", "").equals("1");
        isSignMode = orderInfo.optString("sign_mode","").equals("1");
    }	
    /**
     * Returns null when the request passes and an error result otherwise. The merchant id must be
     * non-empty and exactly 18 characters after trimming, so 17 or 19 characters fail with code
     * 1004.
     */
    public PayResult checkPayRequest() {
		// 1 merchant id
		if (UiHelper.isEmpty(oid_partner) || oid_partner.trim().length() != 18) {
			return PayResult.paramInvalid("商户编号 oid_partner");
		}
		return null;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public boolean isTestMode() {
		return isTestMode;
	}

	public void setTestMode(boolean isTestMode) {
		this.isTestMode = isTestMode;
	}

	public boolean isSignMode() {
		return isSignMode;
	}

	public void setSignMode(boolean isSignMode) {
		this.isSignMode = isSignMode;
	}

	public String getPay_mode() {
		return pay_mode;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public long getPay_timestamp() {
		return pay_timestamp;
	}

	public void setPay_timestamp(long pay_timestamp) {
		this.pay_timestamp = pay_timestamp;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getStation_info() {
		return station_info;
	}

	public void setStation_info(String station_info) {
		this.station_info = station_info;
	}

	public JSONObject getmPayOrder() {
		return mPayOrder;
	}

	public void setmPayOrder(JSONObject mPayOrder) {
		this.mPayOrder = mPayOrder;
	}

	public String getPay_product() {
		return pay_product;
	}

	public void setPay_product(String pay_product) {
		this.pay_product = pay_product;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
