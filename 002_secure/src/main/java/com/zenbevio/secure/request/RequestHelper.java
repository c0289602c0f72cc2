/*
 * Sends one encrypted JSON transaction request by HTTP POST and parses the reply. It also builds
 * the common device and order parameters that requests carry. sendRequest sets the transaction
 * code from the HttpTransConf, chooses the URL and key from the order's test mode and pay type,
 * encrypts the parameters with JsonCrypto, and reads the whole response body. Failures while
 * sending or parsing become JSON replies with ret_code and ret_msg. buildCommonParams gathers
 * device identifiers, location, screen size, network, OS details and a machine id into one flat
 * JSON object.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.task.HttpTransConf;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.Encryptor;
import com.zenbevio.secure.util.JsonCrypto;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.util.UrlConfig;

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

/**
 * POST请求请求链接处理
 * 
 */
public class RequestHelper {
	/**
	 * 发起请求,收到返回的数据
	 * 
	 * @param params
	 *            交易请求的报文数据
	 * @param tradeRequest
	 *            交易接口请求信息
	 * @return 返回的报文
	 */
	public static JSONObject sendRequest(JSONObject params,
			OrderInfo orderInfo, HttpTransConf tradeRequest) {
		// A null params yields null and sends nothing.
		if (params == null)
			return null;
		// The caller's transcode is kept only for the reply log line; the request itself carries
		// tradeRequest.transCode.
		String transcode = params.optString("transcode", "");
		try {
			params.put("transcode", tradeRequest.transCode);
		} catch (JSONException e1) {
		}
		HttpClient httpClient = null;
		HttpPost httpPost = null;
		String url = "";
		String response = "";
		String strAesKey = "";
		// testMode with payType "2" uses the test prepay URL and other test orders use the
		// ServerSetting address. Live orders use the prepay or pay URL by payType, and the key
		// depends only on testMode. orderInfo must be non-null.
		if (orderInfo.testMode) {
			if (orderInfo.payType.equals("2")) {
				url = UrlConfig.testPrepayUrl + tradeRequest.path;
				strAesKey = "YOUR_TEST_AES_KEY";
			} else {
				url = ServerSetting.at("http://203.0.113.13:8080/secure_server/")
						+ tradeRequest.path;
				strAesKey = "YOUR_TEST_AES_KEY";
			}
		} else {
			if (orderInfo.payType.equals("2")) {
				url = UrlConfig.prepayUrl + tradeRequest.path;
				strAesKey = "34373233343338373739303333313235383536";
			} else {
				url = UrlConfig.payUrl + tradeRequest.path;
				strAesKey = "34373233343338373739303333313235383536";
			}
		}
		// Encryption comes before logging, so test-mode logs show the encrypted body, not the
		// plain params.
		JSONObject data = JsonCrypto.encrypt(params, strAesKey);
		if (orderInfo.testMode) {
			Log.d("HttpRequest", "发起交易[" + (tradeRequest.transCode) + "]请求报文:"
					+ data.toString());
		}

		httpClient = HttpClientFactory.create();
		httpPost = new HttpPost(url);
		if (orderInfo.testMode) {
			Log.d("HttpRequest", "请求URL [" + url + "]");
		}

		// The JSON text is sent under a form-urlencoded content type, encoded as UTF-8.
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");
		BufferedReader reader = null;
		try {
			httpPost.setEntity(new StringEntity(data.toString(), "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();
			// Lines are joined without separators, so line breaks in the body are dropped.
			String line = reader.readLine();
			while (null != line) {
				sb.append(line);
				line = reader.readLine();
			}
			response = sb.toString();
		} catch (ConnectTimeoutException e) {
			// Connect and socket timeouts both map to ret_code 999997 and any other exception to
			// 999996. These texts use single quotes, which org.json accepts.
			response = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}";
		} catch (SocketTimeoutException e) {
			response = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}";
		} catch (Exception e) {
			response = "{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}";
		} finally {
			// Close errors are ignored so they cannot replace a response that was already read.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		if (orderInfo.testMode) {
			Log.d("HttpRequest", "完成交易[" + transcode + "]返回报文:" + response);
		}
		JSONObject result = null;
		try {
			// A body that is not valid JSON, such as an HTML error page, becomes ret_code 999995.
			result = new JSONObject(response);
		} catch (JSONException e) {
			Log.e("HttpRequest", e.getMessage(), e);
			// 数据格式有问题
			try {
				result = new JSONObject(
						"{'ret_code':'999995','ret_msg':'返回数据格式错误'}");
			} catch (JSONException e1) {
				Log.e("HttpRequest", e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * 建立请求的公共参数
	 * 
	 * @param context
	 *            上下文环境，用来读取手机参数
	 * @return 公共参数
	 */
	public static JSONObject buildCommonParams(Context context, OrderInfo order) {
		// Every value is a string; empty device identifiers are stored as "" rather than null.
		Map<String, String> commonParams = new HashMap<String, String>();
		// wifi地址
		String mac = DeviceInfo.getInstance(context).getMacAddress();
		// imei
		String strIMEI = DeviceInfo.getInstance(context).getImei();
		// imsi
		String strIMSI = DeviceInfo.getInstance(context).getImsi();
		String strVerSDK = DeviceInfo.getInstance(context).getVersionCode(context);
		commonParams.put("imei_request",
				TextUtils.isEmpty(strIMEI) ? "" : strIMEI);
		commonParams.put("imsi_request",
				TextUtils.isEmpty(strIMSI) ? "" : strIMSI);
		commonParams.put("mac_request", TextUtils.isEmpty(mac) ? "" : mac);
		commonParams.put("flag_chn", "1");
		// 安全支付控件版本
		commonParams.put("ver_app", strVerSDK);
		// SDK的版本号
		commonParams.put("ver_sdk", "2.4.2");
		commonParams.put("pay_chnl", "10");
		// 纬度
		commonParams.put("latitude", order != null ? String
				.valueOf(order.latitude) : "");
		// 经度
		commonParams.put("longitude", order != null ? String
				.valueOf(order.longitude) : "");
		// 基站信息
		commonParams.put("station_info", order != null ? String
				.valueOf(order.stationInfo) : "");
		// 屏幕分辨率
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// screen is left out when no WindowManager is available; a 1080 by 1920 display gives
		// "1080*1920".
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			String resolution = displayMetrics.widthPixels + "*"
					+ displayMetrics.heightPixels;
			commonParams.put("screen", resolution);
		}
		// 网络状态
		commonParams.put("net_work", DeviceInfo.getInstance(context)
				.getNetwork());
		commonParams.put("net_type", String.valueOf(DeviceInfo.getInstance(context)
				.getNetType()));
		// 设备信息
		commonParams.put("manufacturer", Build.MANUFACTURER);
		commonParams.put("os_model", Build.MODEL);
		commonParams.put("os_sdk", Build.VERSION.SDK);
		commonParams.put("os_release", Build.VERSION.RELEASE);

		String machine_id = "";
		// With an order that has a userId, machine_id is the Encryptor output of merchantId plus
		// userId, or of partnerId plus userId when merchantId is empty. Example: merchantId "M1"
		// and userId "U9" encrypt the UTF-8 bytes of "M1U9".
		if (order != null && !TextUtils.isEmpty(order.userId)) {
			try {
				if (TextUtils.isEmpty(order.merchantId)) {
					machine_id = new Encryptor().encrypt((String.valueOf(order.partnerId) + String
							.valueOf(order.userId)).getBytes("UTF-8"));
				} else {
					machine_id = new Encryptor().encrypt((String.valueOf(order.merchantId) + String
							.valueOf(order.userId)).getBytes("UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		// Falls back to the device UUID without hyphens when there is no user id, encoding fails,
		// or encryption yields an empty string.
		if (TextUtils.isEmpty(machine_id)) {
			machine_id = DeviceInfo.getInstance(context).getUuid().replaceAll(
					"-", "");
		}
		commonParams.put("machine_id", machine_id);
		// 包名
		commonParams.put("app_id", context.getPackageName());
		// 安全支付控件的名字
		commonParams
				.put("app_name", DeviceInfo.getInstance(context).getAppName(context));
		// The map becomes a flat JSONObject; since it is a HashMap, key order is not fixed.
		return new JSONObject(commonParams);
	}
}
