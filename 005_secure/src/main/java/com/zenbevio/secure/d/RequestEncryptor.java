package com.zenbevio.secure.d;

import com.zenbevio.secure.util.SignUtils;

import org.json.JSONObject;

/**
 * The request signature under the name 005 b.ApiRequest uses: 001 util.SignUtils.signWithMd5.
 */
public class RequestEncryptor extends SignUtils {
	public static JSONObject encrypt(JSONObject request, String key) {
		return signWithMd5(request, key);
	}
}
