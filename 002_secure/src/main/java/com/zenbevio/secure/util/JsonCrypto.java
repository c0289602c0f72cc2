package com.zenbevio.secure.util;

import org.json.JSONObject;

/**
 * The request signing step under the name part 002 uses: 001 SignUtils.signWithMd5 (the key is the
 * signing key, as 009 support.SignUtils.addSignatrue takes it).
 */
public class JsonCrypto extends SignUtils {
    public static JSONObject encrypt(JSONObject params, String key) {
        return signWithMd5(params, key);
    }
}
