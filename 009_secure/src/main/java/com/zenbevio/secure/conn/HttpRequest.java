/*
 * Builds, signs, encrypts and posts payment API requests, turns the replies into JSONObject
 * results, and gathers device and app details into a flat JSON. The four-argument request chooses
 * a URL and sign key from test mode and pay_product, signs the bean, and wraps it with
 * composeEncodedReqMap. That map is posted through CustomURLConnection, and generateJsonObject
 * parses the reply. On a KEY_INVALIDE reply, the key carried in ret_msg is used to re-encrypt and
 * resend once, and setPubKey then stores it under "store" for later calls. Without a transConf,
 * the three-argument overload posts SHA-256-signed JSON that is not encrypted.
 */
package com.zenbevio.secure.conn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.Constants;
import com.zenbevio.secure.support.LogUtils;
import com.zenbevio.secure.support.MD5;
import com.zenbevio.secure.support.PhoneInfo;
import com.zenbevio.secure.support.SdkEncrypt;
import com.zenbevio.secure.support.SignUtils;
import com.zenbevio.secure.task.HttpTransConf;
import com.zenbevio.secure.task.HttpTransRetCode;
import com.zenbevio.secure.util.ServerSetting;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -----------HTTP接口请求类-----------
 * 1、负责拼接API请求报文
 * 2、最后返回解析出的JSONObject数据
 * -------------------------------------
 */
public class HttpRequest {

	private static final String TAG = "HttpRequest";

	/**
	 * 发起http请求交易
	 */
	public static JSONObject request(Context context, JSONObject bean, PayRequest payrequest,
			HttpTransConf transConf) {
		
		// A null bean returns null before any network call or logging.
		if (null==bean) {
			return null;
		}
		
		// A null transConf skips encryption and uses the protocol endpoint of the three-argument
		// overload.
		if (null==transConf) {
			return request(context, bean, payrequest);
		}
		
		// The transcode is read before the put below overwrites it, so the completion log shows
		// the caller's value, not transConf.transCode.
		String transcode = bean.optString("transcode", "");
		String requesturl = "";
		String sign = "";

		// If the put fails, the exception is swallowed and the request goes out with the bean's
		// existing transcode.
		try {
			bean.put("transcode", transConf.transCode);
		} catch (JSONException e) {
		}

		// payrequest and its pay_product must be non-null here. The value "2" selects the preauth
		// server and any other value selects the general one, each with its test or live twin.
		if (payrequest.isTestMode) {
			if (payrequest.pay_product.equals("2")) {
				requesturl = ServerSetting.at(Constants.SERVER_URL_TEST_PREAUTH) + transConf.path;
				sign = "YOUR_TEST_SIGN_KEY";
			} else {
				requesturl = ServerSetting.at("http://203.0.113.13:8080/secure_server/") + transConf.path;
				sign = "YOUR_TEST_SIGN_KEY";
			}
		} else {
			if (payrequest.pay_product.equals("2")) {
				requesturl = ServerSetting.at(Constants.SERVER_URL_PREAUTH) + transConf.path;
				sign = "YOUR_SIGN_KEY";
			} else {
				requesturl = ServerSetting.at(Constants.SERVER_URL) + transConf.path;
				sign = "YOUR_SIGN_KEY";
			}
		}

		// The signature is added before encryption, so it travels inside busi_encryption_area.
		JSONObject requestJSON = SignUtils.addSignatrue(bean, sign);
		// A null third argument makes composeEncodedReqMap take the key from SharedPreferences, or
		// the built-in default when none is stored.
		Map<String, String> reqMap = composeEncodedReqMap(context, requestJSON, null);
		
		if (transConf != null && requestJSON != null && reqMap != null) {
			JSONObject json = new JSONObject(reqMap);
			if (json != null)
				LogUtils.d(TAG, "发起交易[" + transConf.transCode + "] 加密后请求报文: " + json.toString());
		}
		
		LogUtils.d(TAG, "请求URL [" + requesturl + "]");
		String response = request(requesturl, reqMap);
		
		LogUtils.d(TAG, "完成交易[" + transcode + "]返回报文:" + response);
		// A null response yields a null result. A non-JSON body becomes a synthesized
		// RET_DATA_FORMATE_ERROR object.
		JSONObject result = generateJsonObject(response);
		
		String retCode = result != null ? result.optString("ret_code") : null;
		// The retry happens once. The second result is returned without checking for KEY_INVALIDE
		// again.
		if (retCode != null && HttpTransRetCode.KEY_INVALIDE.code.equals(retCode)) {
			String retMsg = result.optString("ret_msg");
			
			if (retMsg != null) {
				try {
					// If ret_msg is not valid JSON, the JSONException skips the retry and the key
					// update, and the first result is returned.
					JSONObject msg = new JSONObject(retMsg);
					
					reqMap = composeEncodedReqMap(context, requestJSON, msg);
					response = request(requesturl, reqMap);
					result = generateJsonObject(response);
					retCode = result != null ? result.optString("ret_code") : null;
					
					//商户交易结束后在更新公共密钥到本地
					setPubKey(context, msg);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * A null input gives null. An unparseable input gives a JSON object built from a single-quoted
	 * literal, which org.json accepts, with ret_code and ret_msg taken from
	 * RET_DATA_FORMATE_ERROR.
	 */
	private static JSONObject generateJsonObject(String response) {
		if (null==response) {
			return null;
		}
		
		JSONObject result = null;
		
		try {
			result = new JSONObject(response);
		} catch (JSONException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			try {
				result = new JSONObject("{'ret_code':'" + HttpTransRetCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'"
						+ HttpTransRetCode.RET_DATA_FORMATE_ERROR.api_msg + "'}");
			} catch (JSONException e1) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
		}
		
		
		return result;
	}

	/**
	 * Posts the form map as given, even when it is null.
	 */
	private static String request(String url, Map<String, String> reqMap) {
		String response = CustomURLConnection.post(url, reqMap);
		return response;
	}

	/**
	 * Unlike the encrypted path, a null response here becomes a SYSTEM_ERROR object rather than
	 * null, so callers always get a ret_code unless building that literal fails.
	 */
	private static JSONObject request(Context context, JSONObject bean, PayRequest payrequest) {

		if (bean == null) {
			return null;
		}

		String transcode = bean.optString("transcode", "");

		String requesturl = "";

		if (payrequest.isTestMode) {
			requesturl = ServerSetting.at(Constants.SERVER_URL_PROTOCOL_TEST);
		} else {
			requesturl = ServerSetting.at(Constants.SERVER_URL_PROTOCOL);
		}

		JSONObject requestJSON = SignUtils.addSignatrueSHA256(bean, payrequest.isTestMode);

		LogUtils.d(TAG, "请求URL [" + requesturl + "]");
		String response = CustomURLConnection.post(requesturl, requestJSON);
		LogUtils.d(TAG, "完成交易[" + transcode + "]返回报文:" + response);

		JSONObject result = null;
		
		if (response == null) {
			try {
				result = new JSONObject("{'ret_code':'" + HttpTransRetCode.SYSTEM_ERROR.code + "','ret_msg':'"
						+ HttpTransRetCode.SYSTEM_ERROR.api_msg + "'}");
			} catch (JSONException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}

			return result;
		}

		try {
			result = new JSONObject(response);
		} catch (JSONException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			try {
				result = new JSONObject("{'ret_code':'" + HttpTransRetCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'"
						+ HttpTransRetCode.RET_DATA_FORMATE_ERROR.api_msg + "'}");
			} catch (JSONException e1) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
		}

		return result;
	}
	
	/**
	 * Mode 0 on the "store" file matches the read in composeEncodedReqMap. Missing fields in
	 * result are written as empty strings, and on the next call those fall back to the built-in
	 * key and version "1.0".
	 */
	private static void setPubKey(Context context, JSONObject result) {
		if (null==result || null==context) {
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences("store", 0);
		if (null==sp) {
			return;
		}
		
		SharedPreferences.Editor editor = sp.edit();
		if (null!=editor) {
			editor.putString("ver_pub_key", result.optString("ver_pub_key"));
			editor.putString("pub_key", result.optString("pub_key"));
			editor.commit();
		}
	}
	
	/**
	 * Key precedence is server message first, then stored preferences, then the built-in default.
	 * For example, on a first run with empty preferences, pub_key is "" and version is "", which
	 * become the default key and "1.0".
	 */
	private static Map<String, String> composeEncodedReqMap(Context context, JSONObject requestJSON, JSONObject result) {
		
		if (null==context || null==requestJSON) {
			return null;
		}
				
		String pubkey=null;
				
		String version=null;
		
		if (null!=result) {
			pubkey = result.optString("pub_key");
			version = result.optString("ver_pub_key");
		}
		
		else {
			SharedPreferences sp = context.getSharedPreferences("store", 0);
			if (null!=sp) {
				pubkey = sp.getString("pub_key", "");
				version = sp.getString("ver_pub_key", "");
			}
		}
		
		// This empty check covers both fresh preferences and a server message that lacks pub_key.
		if (null==pubkey || pubkey.length()<=0) {
			pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB";
		}
		
		if (null==version || version.length()<=0) {
			version = "1.0";
		}

				
		Map<String, String> requestMap = new HashMap<String, String>();
		
		if (null!=requestMap) {
		
			requestMap.put("ver_sdk", "2.5.0");
			
			requestMap.put("ver_pub_key", version);
			requestMap.put("pub_key", pubkey);
			
			// The whole signed JSON is encrypted with the chosen key, and ver_pub_key and pub_key
			// are sent in plain form beside it.
			requestMap.put("busi_encryption_area", SdkEncrypt.uberEncrypt(requestJSON.toString(), pubkey));
		}
		
		return requestMap;
	
	}
	
	/**
	 * A null result, or one without ret_code, compares "" against the success code and gives
	 * false.
	 */
	public static boolean isSuccess(JSONObject result){
		if(result != null){
			return result.optString("ret_code").equals(HttpTransRetCode.SUCCESS.code);
		}else {
			return false;
		}
		
	}
	
	
	/**
	 * The returned fields are all strings, with empty strings substituted where device lookups
	 * return nothing.
	 */
	public static JSONObject getBasicRequestInfo(Context context, PayRequest request){
		Map<String, String> basincinfo = new HashMap<String, String>();
		// 设置MAC
		String mac_request = PhoneInfo.getInstance(context).getMacAddress();
		String imei_request = PhoneInfo.getInstance(context).getPhoneIMEI();
		String imsi_request = PhoneInfo.getInstance(context).getSimCardIMSI();
		String app_ver = PhoneInfo.getInstance(context).getAppVersionCode(context);

		basincinfo.put("imei_request", TextUtils.isEmpty(imei_request) ? "" : imei_request);
		basincinfo.put("imsi_request", TextUtils.isEmpty(imsi_request) ? "" : imsi_request);
		basincinfo.put("mac_request", TextUtils.isEmpty(mac_request) ? "" : mac_request);
		basincinfo.put("flag_chn", "1");
		basincinfo.put("ver_app", app_ver);
		basincinfo.put("ver_sdk", "2.5.0");
		// pay_chnl stays "10" unless product_type is exactly "cheyifu", which gives "32".
		String pay_chnl = "10"; 
		// 如果是车易付，设置
		if(request != null){
			String product_type = request.product_type;
			if( product_type != null && product_type.compareTo("cheyifu") ==0 ){
				pay_chnl = "32"; 
			}
		}
		

		basincinfo.put("pay_chnl", pay_chnl);
		// With a null request these become "". Otherwise the value is string-concatenated, so a
		// null station_info is sent as the text "null".
		basincinfo.put("latitude", request != null? request.latitude + "" : "");
		basincinfo.put("longitude", request != null? request.longitude + "" :"");
		basincinfo.put("station_info", request != null? request.station_info + "" :"");
		// The screen size is sent as width*height in pixels, for example "1080*1920", and the key
		// is left out when no WindowManager is available.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (mWm != null) {
			mWm.getDefaultDisplay().getMetrics(dm);
			String screenDisplay = dm.widthPixels + "*" + dm.heightPixels;
			basincinfo.put("screen", screenDisplay);
		}
		basincinfo.put("net_work", PhoneInfo.getInstance(context).getProvidersName());
		basincinfo.put("net_type", PhoneInfo.getInstance(context).getNetworkType() + "");
		basincinfo.put("manufacturer", Build.MANUFACTURER);
		basincinfo.put("os_model", Build.MODEL);
		basincinfo.put("os_sdk", Build.VERSION.SDK);
		basincinfo.put("os_release", Build.VERSION.RELEASE);
		
		String machine_id = "";
		
		// machine_id hashes platform+user_id as UTF-8, or oid_partner+user_id when platform is
		// empty, and only when user_id is non-empty.
		if (null!=request && !TextUtils.isEmpty(request.user_id)) {
			try {
				MD5 md5 = new MD5();
				if(TextUtils.isEmpty(request.platform)){
					machine_id = md5.getkeyBeanofStrLowerCase((request.oid_partner + request.user_id).getBytes("UTF-8"));
				}else{
					machine_id = md5.getkeyBeanofStrLowerCase((request.platform + request.user_id).getBytes("UTF-8"));
				}
				
			} catch (UnsupportedEncodingException e) {

			}
		}
		
		// The fallback is the device machine id with every "-" removed, so "ab12-cd34" becomes
		// "ab12cd34".
		if (TextUtils.isEmpty(machine_id)) {
			machine_id = PhoneInfo.getInstance(context).getDeviceMachineId().replaceAll("-", "");
		}

		basincinfo.put("machine_id", machine_id);
		basincinfo.put("app_id", context.getPackageName());
		basincinfo.put("app_name", PhoneInfo.getInstance(context).getAppName(context));
		basincinfo.put("flag_pay_product", request != null ? request.pay_product : "");
		
		JSONObject ret = new JSONObject(basincinfo);
		return ret;
	}

}
