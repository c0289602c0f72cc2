/*
 * Signs a request JSONObject. Both public methods gather the object's fields and sort them by key,
 * ignoring case. They join the non-empty pairs as key=value with "&", append sign_key=<key> last,
 * and hash the string. The hash and algorithm name are written back into the same object as
 * "signature" and "sign_type". The MD5 path URL-encodes every value in place first; the SHA-256
 * path builds its string in getSignStr and picks the key suffix from the test flag. Each returns
 * the object it was given, or null for null input.
 */
package com.zenbevio.secure.support;

import android.text.TextUtils;
import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {

	private static final String TAG = "SignUtils";
	private static final String PARAM_EQUAL = "=";
	private static final String PARAM_AND = "&";
	private static final String PARAM_SIGNATURE = "signature";
	private static final String PARAM_SIGN_TYPE = "sign_type";
	private static final String PARAM_SIGN_KEY = "sign_key";
	private static final String SIGN_TYPE_MD5 = "MD5";
	private static final String SIGN_TYPE_SHA256 = "SHA256";

	/**
	 * 
	 * 功能 给请求添加签名串
	 * 
	 * @param json
	 * @param sign_key
	 * @return
	 */
	public static JSONObject addSignatrue(JSONObject json, String sign_key) {

		if (json == null)
			return null;
		// 按key忽略大小写排序
		Map<String, String> newMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String lhs, String rhs) {
						return lhs.compareToIgnoreCase(rhs);
					}
				});

		String key = "";
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			key = it.next();
			try {
				// Each value is replaced in the JSON by its UTF-8 URL-encoded form, so the signed
				// string and the sent request carry the same text, e.g. "a b" becomes "a+b". If
				// encoding throws, the original value stays.
				json.put(key, URLEncoder.encode(json.optString(key, ""), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			newMap.put(key, json.optString(key, ""));
		}
		// sign_type=MD5 goes into the signed string although the JSON only receives it after
		// hashing. Any sign_type already in the input is overwritten here.
		newMap.put(PARAM_SIGN_TYPE, SIGN_TYPE_MD5);
		StringBuffer sb = new StringBuffer();
		Set<Entry<String, String>> set = newMap.entrySet();
		for (Entry<String, String> entry : set) {
			// Entries that FuncUtils.isNull rejects are left out of the signed string entirely,
			// not written as "key=".
			if (FuncUtils.isNull(entry.getKey()) || FuncUtils.isNull(entry.getValue()))
				continue;
			sb.append(entry.getKey()).append(PARAM_EQUAL).append(entry.getValue())
					.append(PARAM_AND);
		}
		// The key is appended after the sorted pairs with no trailing "&", e.g. {amt:"5",
		// Bank:"x"} gives "amt=5&Bank=x&sign_type=MD5&sign_key=K".
		sb.append(PARAM_SIGN_KEY).append(PARAM_EQUAL).append(sign_key);

		MD5 md5 = new MD5();
		try {
			json.put(PARAM_SIGNATURE, md5.getkeyBeanofStr(sb.toString()));
			json.put(PARAM_SIGN_TYPE, SIGN_TYPE_MD5);
		} catch (JSONException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}

		return json;
	}

	/**
	 * 
	 * 功能 给请求添加签名串
	 * 
	 * @param json
	 * @param isTest
	 * @return
	 */
	public static JSONObject addSignatrueSHA256(JSONObject json,boolean isTest) {

		if (json == null)
			return null;

		// Signing mode: no key is filtered out, and sign_type=SHA256 is added to the pairs before
		// sorting.
		String requestStr = getSignStr(json, false,SIGN_TYPE_SHA256);

		// 日志中不含签名密钥
		LogUtils.d("HttpRequest", "待加签串: "+requestStr);

		if(!isTest)
			requestStr = requestStr + "&" +PARAM_SIGN_KEY+"="+"SIGN_KEY_PLACEHOLDER";
		else
			requestStr = requestStr + "&" +PARAM_SIGN_KEY+"="+"SIGN_KEY_TEST_PLACEHOLDER";

		String signature = "";
		try {
			// If hashing throws, signature stays "" and that empty value is still written into the
			// request.
			signature = SHA256Util.generateSign(requestStr);
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}

		try {
			json.put(PARAM_SIGNATURE, signature);
			json.put(PARAM_SIGN_TYPE, SIGN_TYPE_SHA256);
		} catch (JSONException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}

		return json;
	}

	/**
	 * 拼装待签名字符串，按key忽略大小写排序
	 * 
	 * @param data
	 *            JSON请求数据
	 * @param isVerifySign
	 *            是否为验签
	 * @param signType
	 *            签名类型
	 * @return
	 */
	private static String getSignStr(JSONObject data, boolean isVerifySign,String signType) {
		// A list of pairs rather than a map, so repeated keys are all kept. An input sign_type
		// plus the added one would both appear. Collections.sort is stable, so equal keys keep
		// insertion order.
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

		Iterator<String> it = data.keys();
		String key = "";
		while (it.hasNext()) {
			key = it.next();
			if (isVerifySign && "sign".equals(key))
				continue;// 验签，过滤掉sign元素
			params.add(new Pair<String, String>(key, data.optString(key, "")));
		}

		// The SHA256 sign_type pair is added only when signing, not when verifying.
		if (!isVerifySign && SIGN_TYPE_SHA256.equals(signType))
			params.add(new Pair<String, String>(PARAM_SIGN_TYPE, SIGN_TYPE_SHA256));

		Collections.sort(params, new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> lhs,
					Pair<String, String> rhs) {
				String lhsKey = lhs.first;
				String rhsKey = rhs.first;
				int result = lhsKey.compareToIgnoreCase(rhsKey);
				return result;
			}
		});
		StringBuffer sb = new StringBuffer();
		final int paramSize = params.size();
        for ( int i = 0; i < paramSize; i++ ) {
            final Pair<String, String> elem = params.get(i);
            // Pairs with empty values are skipped, so a field sent as "" does not take part in the
            // signature.
            if (!TextUtils.isEmpty(elem.second)) {
                sb.append(elem.first).append(PARAM_EQUAL).append(elem.second).append(PARAM_AND);
            }
        }
        // Removes the trailing "&" left by the loop, e.g. "a=1&b=2&" becomes "a=1&b=2".
        sb.deleteCharAt(sb.length() - 1);
		final String ret = sb.toString();
		return ret;
	}
}
