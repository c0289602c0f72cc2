package com.zenbevio.secure.conn;

import java.util.Map;

import org.json.JSONObject;

import com.zenbevio.secure.http.SecureHttpClient;

/**
 * HTTP POST: 001 http.SecureHttpClient, 以本包使用的名字调用.
 */
public class CustomURLConnection {

	public static String post(String url, Map<String, String> params) {
		return SecureHttpClient.postParams(url, params);
	}

	public static String post(String url, JSONObject json) {
		return SecureHttpClient.postJson(url, json);
	}
}
