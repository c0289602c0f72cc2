/*
 * Sends JSON business requests to payment servers by HTTP POST and hands back each reply as a
 * JSONObject, and also builds a map describing the device and app. postEncryptedRequest picks a
 * base URL, encrypts the request with RequestEncryptor and wraps it with buildRequestBody, which
 * reads key data from the "store" SharedPreferences; it then sends the body through executePost
 * and reads the reply with parseResponse. When the reply carries the KEY_INVALIDE code, it
 * rebuilds the body from key data in ret_msg, sends it once more on the same HttpPost, and saves
 * that key data for later calls. Network and parse failures come back as ret_code/ret_msg JSON
 * instead of exceptions.
 */
package com.zenbevio.secure.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbevio.secure.d.CryptoUtil;
import com.zenbevio.secure.d.DeviceInfo;
import com.zenbevio.secure.d.HashUtil;
import com.zenbevio.secure.d.Logger;
import com.zenbevio.secure.d.RequestEncryptor;
import com.zenbevio.secure.d.ServerUrls;
import com.zenbevio.secure.e.RequestParams;
import com.zenbevio.secure.e.ResultCode;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.util.ServerSetting;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	/**
	 * Returns null for a null busiRequest, and a null params sends the call to queryAgreement
	 * instead. The caller's busiRequest is changed in place, because its transcode is overwritten
	 * with params.transcode before it is encrypted.
	 */
	public static JSONObject postEncryptedRequest(final Context context,
			final JSONObject busiRequest, final PayOrder payOrder,
			final RequestParams params) {
		if (busiRequest == null)
			return null;
		if (null == params)
			return queryAgreement(context, busiRequest, payOrder);

		// The caller's transcode is read before it is overwritten, so the response log line
		// carries the caller's value.
		String transcode = busiRequest.optString("transcode", "");
		String baseUrl = "";
		String url = "";
		try {
			// A failure to set the new transcode is ignored, and the request goes out with the old
			// value.
			busiRequest.put("transcode", params.transcode);
		} catch (JSONException e) {
		}
		// Two flags choose the server, testMode and whether payProduct is "2". For example,
		// testMode false with payProduct "1" gives ServerUrls.baseUrl + params.apiPath. payOrder
		// must be non-null here.
		if (payOrder.testMode) {
			if (payOrder.payProduct.equals("2")) {
				baseUrl = ServerUrls.testBaseUrl;
				url = baseUrl + params.apiPath;
			} else {
				baseUrl = ServerSetting.url("secure_server/");
				url = baseUrl + params.apiPath;
			}
		} else {
			if (payOrder.payProduct.equals("2")) {
				baseUrl = ServerUrls.baseUrlAlt;
				url = baseUrl + params.apiPath;
			} else {
				baseUrl = ServerUrls.baseUrl;
				url = baseUrl + params.apiPath;
			}
		}

		// The request is encrypted once, and this result is reused for both the first body and the
		// retry body.
		JSONObject rsaEncryptedBusiRequest = RequestEncryptor.encrypt(
				busiRequest, "");
		// Passing null key data makes buildRequestBody use the keys stored in preferences.
		String encryptedRequestBody = buildRequestBody(context,
				rsaEncryptedBusiRequest, null);
		if (null != params && null != rsaEncryptedBusiRequest)
			Logger.log("HttpRequest", params.transcode
					+ rsaEncryptedBusiRequest.toString() + " 加密后请求报文: "
					+ encryptedRequestBody);

		// The client and HttpPost are reused for the retry, which works because executePost
		// replaces the entity on every call.
		HttpClient httpClient = HttpClientFactory.create();
		HttpPost httpost = new HttpPost(url);
		Logger.log("HttpRequest", url + "]");
		httpost.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");
		String jsonResult = executePost(encryptedRequestBody, httpClient,
				httpost);
		Logger.log("HttpRequest", transcode + jsonResult);
		JSONObject jbOld = parseResponse(jsonResult);
		String ret_code = jbOld.optString("ret_code");

		// Server rejected the key: retry with the key data it sent back
		if (null != ret_code && ResultCode.KEY_INVALIDE.code.equals(ret_code)) {
			String ret_msg = jbOld.optString("ret_msg");
			if (null != ret_msg)
				try {
					// ret_msg must hold a JSON object with pub_key and ver_pub_key. If it does not
					// parse, the JSONException is caught and the first response is returned
					// unchanged.
					JSONObject respSignDataJson = new JSONObject(ret_msg);
					String repairedRequest = buildRequestBody(context,
							rsaEncryptedBusiRequest, respSignDataJson);
					jsonResult = executePost(repairedRequest, httpClient,
							httpost);
					jbOld = parseResponse(jsonResult);
					ret_code = jbOld.optString("ret_code");
					// The new key data is saved only after the retry has been sent, and it is
					// saved whatever code the retry returned.
					saveSessionInfo(context, respSignDataJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return jbOld;
	}

	/**
	 * Always posts to the agreementquery path, and testMode does not change the URL. Unlike the
	 * main path, it sends the encrypted JSON itself as application/json, with no buildRequestBody
	 * envelope and no transcode replacement.
	 */
	private static JSONObject queryAgreement(final Context context, JSONObject busiRequest,
			final PayOrder payOrder) {
		if (busiRequest == null)
			return null;

		String transcode = busiRequest.optString("transcode", "");
		String jsonResult = "";
		String baseUrl = "";
		String url = "";
		if (payOrder.testMode) {
			baseUrl = ServerSetting.url("queryapi/agreementquery.htm");
			url = baseUrl;
		} else {
			baseUrl = ServerSetting.url("queryapi/agreementquery.htm");
			url = baseUrl;
		}
		JSONObject rsaEncryptedBusiRequest = RequestEncryptor.encrypt(
				busiRequest, "");
		HttpClient httpClient = HttpClientFactory.create();
		HttpPost httpost = new HttpPost(url);
		Logger.log("HttpRequest", url + "]");
		httpost.setHeader("Content-Type",
		"application/json;charset=UTF-8");
		try {
			httpost.setEntity(new StringEntity(rsaEncryptedBusiRequest.toString(), "UTF-8"));
			HttpResponse response = httpClient.execute(httpost);
			HttpEntity entity = response.getEntity();

			jsonResult = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			jsonResult = sb.toString();
		} catch (ConnectTimeoutException e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.message
					+ "'}";
		} catch (SocketTimeoutException e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.message
					+ "'}";
		} catch (Exception e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_ERROR.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_ERROR.message
					+ "'}";
		}
		Logger.log("HttpRequest", transcode + jsonResult);
		// Same fallback as parseResponse: text that is not JSON becomes a RET_DATA_FORMATE_ERROR
		// object.
		JSONObject jbOld = null;
		try {
			jbOld = new JSONObject(jsonResult);
		} catch (JSONException e) {
			Logger.log("HttpRequest", e.getMessage(),e);
			try {
				jbOld = new JSONObject("{'ret_code':'"
						+ ResultCode.RET_DATA_FORMATE_ERROR.code
						+ "','ret_msg':'"
						+ ResultCode.RET_DATA_FORMATE_ERROR.message
						+ "'}");
			} catch (JSONException e1) {
				Logger.log("HttpRequest", e.getMessage(),e);
			}
		}
		return jbOld;
	}

	/**
	 * Turns response text into a JSONObject, or into a RET_DATA_FORMATE_ERROR object when the text
	 * is not JSON. For example, an empty response body gives "", which fails to parse and so
	 * yields the format-error object.
	 */
	private static JSONObject parseResponse(String jsonResult) {
		JSONObject jbOld = null;
		try {
			jbOld = new JSONObject(jsonResult);
		} catch (JSONException e) {
			Logger.log("HttpRequest", e.getMessage(),e);
			try {
				jbOld = new JSONObject("{'ret_code':'"
						+ ResultCode.RET_DATA_FORMATE_ERROR.code
						+ "','ret_msg':'"
						+ ResultCode.RET_DATA_FORMATE_ERROR.message
						+ "'}");
			} catch (JSONException e1) {
				Logger.log("HttpRequest", e.getMessage(),e);
			}
		}
		return jbOld;
	}

	/**
	 * Sets the body as a UTF-8 entity and reads the whole reply line by line. Line breaks are
	 * dropped, so a body split over lines is joined into one string.
	 */
	private static String executePost(String body, HttpClient httpClient,
			HttpPost httpost) {
		String jsonResult = "";
		try {
			httpost.setEntity(new StringEntity(body, "UTF-8"));
			HttpResponse response = httpClient.execute(httpost);
			HttpEntity entity = response.getEntity();

			jsonResult = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			jsonResult = sb.toString();
		} catch (ConnectTimeoutException e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.message
					+ "'}";
		} catch (SocketTimeoutException e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_CONN_TIMEOUT.message
					+ "'}";
		} catch (Exception e) {
			jsonResult = "{'ret_code':'"
					+ ResultCode.NETWORK_ERROR.code
					+ "','ret_msg':'"
					+ ResultCode.NETWORK_ERROR.message
					+ "'}";
		}
		return jsonResult;
	}

	/**
	 * Stores pub_key and ver_pub_key in the "store" preferences, where buildRequestBody reads them
	 * on later calls. A key missing from the JSON is stored as "". commit writes synchronously.
	 */
	private static void saveSessionInfo(Context context,
			JSONObject respSignDataJson) {
		if ((null == respSignDataJson) || (null == context))
			return;
		SharedPreferences share = context.getSharedPreferences("store",
				Activity.MODE_PRIVATE);
		if (null == share)
			return;
		SharedPreferences.Editor editor = share.edit();
		if (null == editor)
			return;
		editor.putString("pub_key",
				respSignDataJson.optString("pub_key"));
		editor.putString("ver_pub_key",
				respSignDataJson.optString("ver_pub_key"));
		editor.commit();
	}

	/**
	 * Takes key data from respSignDataJson when it is given, and otherwise from stored
	 * preferences. Returns null when context or busiRequest is null.
	 */
	private static String buildRequestBody(Context context,
			JSONObject busiRequest, JSONObject respSignDataJson) {
		if ((null == context) || (null == busiRequest))
			return null;
		String publicKey = null;
		String sessionId = null;
		if (null != respSignDataJson) {
			publicKey = respSignDataJson.optString("pub_key",
					"");
			sessionId = respSignDataJson.optString(
					"ver_pub_key", "");
		} else {
			SharedPreferences share = context.getSharedPreferences("store",
					Activity.MODE_PRIVATE);
			if (null != share) {
				publicKey = share.getString("pub_key", "");
				sessionId = share.getString("ver_pub_key", "");
			}
		}

		// Defaults apply when nothing is stored: pub_key becomes "" and ver_pub_key becomes "1.0".
		// In that case busi_encryption_area is CryptoUtil.encrypt(request JSON, "").
		if (null == publicKey || publicKey.length() <= 0)
			publicKey = "";
		if (null == sessionId || sessionId.length() <= 0)
			sessionId = "1.0";
		String src = null;

		Map<String, Object> map = new HashMap<String, Object>();
		if (null != map) {
			map.put("ver_sdk",
					"2.4.6");
			map.put("ver_pub_key", sessionId);
			map.put("pub_key", publicKey);
			map.put("busi_encryption_area",
					CryptoUtil.encrypt(busiRequest.toString(), publicKey));
			JSONObject requestJSONObj = new JSONObject(map);
			if (null != requestJSONObj)
				src = requestJSONObj.toString();
		}
		return src;
	}

	/**
	 * Collects device identifiers, app and OS details, location taken from payOrder, screen size,
	 * network state and a machine_id into one JSONObject. payOrder may be null, which leaves the
	 * location fields empty, but context must not be null.
	 */
	public static JSONObject buildDeviceParams(Context context,
			PayOrder payOrder) {
		Map<String, Object> map = new HashMap<String, Object>();
		String mac = DeviceInfo.getInstance(context).getMacAddress();
		String imei = DeviceInfo.getInstance(context).getImei();
		String imsi = DeviceInfo.getInstance(context).getImsi();
		String platformInfo = DeviceInfo.getInstance(context).getPlatformInfo(
				context);
		// Empty identifiers are sent as "" so each key is always present.
		map.put("imei_request", TextUtils.isEmpty(imei) ? "" : imei);
		map.put("imsi_request", TextUtils.isEmpty(imsi) ? "" : imsi);
		map.put("mac_request", TextUtils.isEmpty(mac) ? "" : mac);
		map.put("flag_chn",
				"1");
		map.put("ver_app", platformInfo);
		map.put("ver_sdk", "2.4.6");
		map.put("pay_chnl", "10");
		map.put("latitude",
				payOrder != null ? payOrder.latitude + "" : "");
		map.put(
				"longitude",
				payOrder != null ? payOrder.longitude + "" : "");
		map.put("station_info",
				payOrder != null ? payOrder.location + "" : "");

		// 屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The screen entry is added only when the WindowManager service is available, and it is
		// written as width*height, for example "1080*1920".
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			map.put("screen", screenWidth + "*" + screenHeight);
		}

		map.put("net_work",
				DeviceInfo.getInstance(context).getNetworkName());
		map.put("net_type", DeviceInfo.getInstance(context).getNetworkType()
				+ "");
		map.put("manufacturer", android.os.Build.MANUFACTURER);
		map.put("os_model", android.os.Build.MODEL);
		map.put("os_sdk", android.os.Build.VERSION.SDK);
		map.put("os_release", android.os.Build.VERSION.RELEASE);

		// machine_id is a hash of the UTF-8 bytes of platform + userId, or of partnerId + userId
		// when platform is empty. For example, partnerId "P1" with userId "u9" and no platform
		// hashes "P1u9".
		String machine_id = "";
		if (payOrder != null && !TextUtils.isEmpty(payOrder.userId)) {
				try {
					if (TextUtils.isEmpty(payOrder.platform)) {
						machine_id = (new HashUtil())
								.hash((payOrder.partnerId + payOrder.userId)
										.getBytes("UTF-8"));
					} else {
						machine_id = (new HashUtil()).hash((payOrder.platform + payOrder.userId)
								.getBytes("UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
				}
		}
		// Falls back to DeviceInfo's machine id with dashes removed when there is no userId, when
		// the hash is empty, or when encoding failed.
		if (TextUtils.isEmpty(machine_id)) {
			machine_id = DeviceInfo.getInstance(context)
					.getMachineId().replaceAll("-", "");
		}
		map.put("machine_id", machine_id);
		map.put("app_id", context.getPackageName());
		map.put("app_name", DeviceInfo.getInstance(context).getAppName(context));
		return new JSONObject(map);
	}
}
