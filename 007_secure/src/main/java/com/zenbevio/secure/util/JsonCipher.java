package com.zenbevio.secure.util;

import org.json.JSONObject;

/** 007's name for the keyed signing of a request's JSON: 001 SignUtils.signWithMd5. */
public class JsonCipher extends SignUtils {
    public static JSONObject encrypt(JSONObject params, String key) {
        return signWithMd5(params, key);
    }
}
