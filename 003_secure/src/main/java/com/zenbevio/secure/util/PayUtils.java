/*
 * Static helpers for the payment screens: string checks, network status, request signing, card and
 * phone display formatting, expiry parsing and a grey-out filter for drawables. signParams
 * rewrites the caller's JSONObject in place; it sorts with ParamNameComparator and hashes through
 * HttpSession. showNetworkErrorDialog wires its two buttons to WirelessSettingsListener and
 * CancelClickListener.
 */
package com.zenbevio.secure.util;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关的工具类
 * 
 */
public class PayUtils {

	/**
	 * 将颜色统一置为灰色(136)并保留透明度的颜色矩阵
	 */
	private static final float[] GRAYSCALE_MATRIX = { 0, 0, 0, 0, 136, 0, 0,
			0, 0, 136, 0, 0, 0, 0, 136, 0, 0, 0, 1, 0 };

	/**
	 * 判断字符串是空
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isNullOrEmpty(String data) {

		// The literal text "null" in any case, such as "NULL" or "Null", also counts as empty, as
		// does ""; a string of spaces does not.
		if (data == null || "".equals(data) || data.equalsIgnoreCase("NULL"))
			return true;

		return false;
	}
	
	/**
	 * 判断当前网络连接状态
	 * 
	 * @param context 上下文
	 * @return 是否连接成功
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which is reported as not
		// connected.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * MD5签名，对所有请求的参数进行签名
	 * 
	 * @param params
	 *            请求参数
	 * @param key
	 *            签名秘钥
	 * @return 返回参数对象
	 */
	public static JSONObject signParams(JSONObject params, String key) {

		if (params == null)
			return null;

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		String name;
		for (Iterator<String> iter = params.keys(); iter.hasNext();) {

			name = iter.next();
			try {
				// Each value is URL-encoded in place, so the returned object and the signed string
				// both carry encoded values; for example "a b" becomes "a+b".
				params.put(name, URLEncoder.encode(JsonUtils.getString(
						params, name), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			paramList.add(new BasicNameValuePair(name, JsonUtils.getString(
					params, name)));
		}
		// sign_type is added before sorting, so it is covered by the signature.
		paramList.add(new BasicNameValuePair("sign_type", "MD5"));

		// Sorting by name while ignoring case gives a fixed order that does not depend on key
		// iteration.
		Collections.sort(paramList, new ParamNameComparator());

		StringBuffer sb = new StringBuffer();
		for (NameValuePair nameValuePair : paramList) {
			// Empty and "null" values are left out of the signed string but stay in params.
			if (isNullOrEmpty(nameValuePair.getValue())) {
				continue;
			}
			sb.append(nameValuePair.getName()).append("=").append(
					nameValuePair.getValue()).append("&");
		}

		// Example: params {amount:100, order:A1} with key k sign the string
		// "amount=100&order=A1&sign_type=MD5&sign_key=k".
		sb.append("sign_key").append("=").append(key);

		HttpSession session = new HttpSession();
		try {
			params.put("signature", session.md5(sb.toString()));
			params.put("sign_type", "MD5");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 显示网络错误示图
	 * 
	 * @param context 上下文
	 */
	public static void showNetworkErrorDialog(Context context) {

		Builder builder = new Builder(context);
		builder.setTitle("网络错误");
		builder.setMessage("网络错误，请检查网络设置！");
		builder.setPositiveButton("设置网络", new WirelessSettingsListener(context));
		builder.setNegativeButton("取消", new CancelClickListener());
		builder.show();
	}

	/**
	 * 将输入的卡号字符串，格式化为每四位间隔一个空格显示
	 * 
	 * @param input 卡号
	 * @return 返回格式化后的字符串
	 */
	public static String formatWithSpaces(String input) {

		if (PayUtils.isNullOrEmpty(input)) {
			return input;
		}
		
		String result = "";
		// Existing spaces are stripped first, so reformatting an already formatted number gives
		// the same result.
		String data = input.replaceAll(" ", "");
		int len = data.length();
		
		for (int i = 0; i < len; i++) {

			/* 每四位补上一个空格 */
			if (i % 4 == 0) {
				
				int end = i + 4;
				if (end > len) {
					end = len;
				}
				
				// Example: "6222021234567" becomes "6222 0212 3456 7".
				result += data.substring(i, end) + " ";
			}
		}

		/* 最后一个不补空格 */
		if (result.endsWith(" ")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * 将传入的字符串的末尾4位截断
	 * 
	 * @param input 原字符
	 * @return 返回原字符的后四位
	 */
	public static String getLastFour(String input) {
		
		if (PayUtils.isNullOrEmpty(input)) {
			return input;
		}
		int end = input.length();
		if (end > 4) {
			// Example: "6222021234567" gives "4567". Inputs of four characters or fewer come back
			// unchanged, and null or "null" inputs are returned as given.
			return input.substring(end - 4, end);
		} else {
			return input;
		}
	}

	/**
	 * 将手机号码中间四位字符替换为****
	 * 
	 * @param input 手机号码
	 * @return 返回替换后的字符串
	 */
	public static String maskMiddle(String input) {
		if (PayUtils.isNullOrEmpty(input)) {
			return "";
		}
		String result = "";
		// The substrings need at least 11 characters; for example "13812345678" gives
		// "138****5678". When PasswordValidator.isValid rejects the input, the result is an empty
		// string.
		if (PasswordValidator.isValid(input)) {
			result = input.substring(0, 3) + "****" + input.substring(7, 11);
		}
		return result;
	}

	/**
	 * 从银行卡有效期取得年和月
	 * 
	 * @param input 格式：YYYYMM
	 * @return YYMM
	 */
	public static String extractMonthYear(String input) {
		String result = "";
		try {
			// Example: "202512" gives "2512"; any length other than 6 gives "".
			if (PayUtils.isNullOrEmpty(input) == false && input.length() == 6) {
				result = input.substring(2, 6);
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * 从有效期字符中解析对应的年
	 * 
	 * @param input 有效期
	 * @param now 当前时间
	 * @return 返回对应的年
	 */
	public static int parseYear(String input, Calendar now) {
		try {
			if (PayUtils.isNullOrEmpty(input) == false && input.length() == 6) {
				// A wrong length or a non-numeric year falls back to the current year from now.
				return Integer.parseInt(input.substring(0, 4));
			} else {
				return now.get(Calendar.YEAR);
			}
		} catch (Exception e) {
			return now.get(Calendar.YEAR);
		}
	}

	/**
	 * 从有效期字符中解析对应的月（从0开始）
	 * 
	 * @param input 有效期
	 * @param now 当前时间
	 * @return 返回对应的月
	 */
	public static int parseMonth(String input, Calendar now) {
		try {
			if (PayUtils.isNullOrEmpty(input) == false && input.length() == 6) {
				// Calendar months start at 0, so "202512" gives 11; bad input falls back to now's
				// month.
				return Integer.parseInt(input.substring(4, 6)) - 1;
			}
			else {
				return now.get(Calendar.MONTH);
			}
		} catch (Exception e) {
			return now.get(Calendar.MONTH);
		}
	}
	
	public static void applyGrayscale(Drawable drawable) {
		// 先 mutate，避免颜色过滤影响共享同一状态的其他 Drawable
		drawable.mutate();
		ColorMatrix matrix = new ColorMatrix(GRAYSCALE_MATRIX);
		drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
}
