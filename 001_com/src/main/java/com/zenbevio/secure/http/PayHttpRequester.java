/*
 * Builds, signs, encrypts and posts payment requests to a gateway chosen from the request's test
 * mode and product, then parses the JSON reply. sendRequest is the main path: it stamps the
 * transaction code, MD5-signs the envelope for the standard SDK, and wraps it with
 * buildSignedParams, which uses a key and version pair from the SharedPreferences file "store" or
 * a built-in default. If the reply reports an invalid key, it stores the returned pair and resends
 * once. A null TransType routes to sendLegacyRequest, which SHA-256-signs and posts plain JSON.
 * buildRequestEnvelope and buildDeviceInfo produce the envelope callers pass in.
 */
package com.zenbevio.secure.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.ErrorCode;
import com.zenbevio.secure.net.TransType;
import com.zenbevio.secure.util.CryptoHelper;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.LogHelper;
import com.zenbevio.secure.util.Md5;
import com.zenbevio.secure.util.SignUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.UrlConstants;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only, with no instance state; the only state shared between calls is the
 * "pub_key" and "ver_pub_key" pair kept in the "store" preferences file.
 */
public class PayHttpRequester {

    /**
     * Returns null for a null envelope, or when the post gives no reply, since parseJson maps null
     * to null. An unparsable reply becomes an error object. The caller's envelope is modified in
     * place, because its "transcode" is overwritten.
     */
    public static JSONObject sendRequest(Context context, JSONObject requestEnvelope,
                                         PayRequest payRequest,
                                         TransType transType) {
        if (null == requestEnvelope) {
            return null;
        }

        if (null == transType) {
            return sendLegacyRequest(context, requestEnvelope, payRequest);
        }

        // Read before the overwrite below, so the reply log shows the caller's original code, or
        // "" if it had none.
        String tranCode = requestEnvelope.optString("transcode", "");
        String url = null;
        String sign = "";

        try {
            requestEnvelope.put("transcode", transType.transCode);
        } catch (JSONException e) {
            // not expected
        }

        // Each branch of getGatewayUrl picks a UrlConstants base, and the transaction's path is
        // appended to it.
        url = getGatewayUrl(payRequest, transType);
        assert url != null;
        url += transType.path;

        // Only standard-SDK requests are signed here, with the key chosen by test mode. The signed
        // object replaces the local reference, so the first send and any retry both use it.
        if (null != payRequest && payRequest.isStandardSdk()) {
            String key = "YOUR_SIGN_KEY"; // signing key
            if (payRequest.isTestMode) {
                key = "YOUR_TEST_SIGN_KEY"; // TEST_MODE
            }
            requestEnvelope = SignUtils.signWithMd5(requestEnvelope, key);
        }

        // Null session info makes the key and version come from preferences. When flag_pay_product
        // is "2", the map holds the plain url-encoded fields and is not encrypted.
        Map<String, String> busiParams = buildSignedParams(context, requestEnvelope, null);
        // Logging only: it prints the transaction code, the plain envelope and the parameter map
        // that is actually posted.
        if (null != transType && null != requestEnvelope && null != busiParams) {
            JSONObject jsonEncryptParams = new JSONObject(busiParams);
            if (null != jsonEncryptParams) {
                LogHelper.logInfo("HttpRequest", ""
                        + transType.transCode + "" + requestEnvelope.toString()
                        + " 加密后请求报文: " + jsonEncryptParams.toString());
            }
        }

        LogHelper.logInfo("HttpRequest", "" + url + "]");
        // send request
        String retStr = encodeParams(url, busiParams);
        // Logs the raw reply string under the caller's original transaction code.
        LogHelper.logInfo("HttpRequest", "" + tranCode + "" + retStr);

        // 解析结果
        JSONObject result = parseJson(retStr);

        // 密钥失效时保存新的会话信息并重新发起请求
        if (null != result) {
            // Holds the reply part that carries the replacement key pair.
            JSONObject busiResult = null;
            String ret_code = result.optString("ret_code");
            // For the standard SDK the new pair arrives as a JSON string inside ret_msg; otherwise
            // it sits at the top level of the reply.
            if (isKeyInvalid(ret_code)) {
                if (null != payRequest && payRequest.isStandardSdk()) {
                    try {
                        busiResult = new JSONObject(result.optString("ret_msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    busiResult = result;
                }
                // optString yields "" for a missing field. oid_partner receives the reply's
                // pub_key and user_id receives its ver_pub_key.
                String oid_partner = busiResult.optString("pub_key");
                String user_id = busiResult.optString("ver_pub_key");

                if (null != user_id) {
                    try {
                        // 重新发起交易
                        LogHelper.logInfo("HttpRequest", "重新发起交易[" + transType.transCode + "]" + user_id);

                        // Only the two key fields are copied, so saveSessionInfo persists the new
                        // pair for later calls that pass no session info.
                        JSONObject reRequestEnvelope = new JSONObject();
                        reRequestEnvelope.put("pub_key", oid_partner);
                        reRequestEnvelope.put("ver_pub_key", user_id);

                        // 保存新的会话信息
                        saveSessionInfo(context, reRequestEnvelope);

                        // 重新发起请求
                        String reRetStr = encodeParams(url, buildSignedParams(context, requestEnvelope, busiResult));
                        // The retry's parameters were built with busiResult as session info, so
                        // the same envelope is re-encrypted under the new key taken from the reply
                        // rather than from preferences. Only one retry is made, even if this reply
                        // is again a key error.
                        result = parseJson(reRetStr);
                        ret_code = null == result ? null : result.optString("ret_code");
                    } catch (JSONException e) {
                        // not expected
                        e.printStackTrace();
                    }
                }
            }
        }
        // Either the first reply, the retry's reply, or null.
        return result;
    }

    /**
     * True for either of the two key-invalid codes (token pay or regular); null or any other code
     * gives false, and then no retry happens.
     */
    private static boolean isKeyInvalid(String retCode) {
        if (null == retCode)
            return false;
        return ErrorCode.TOKENPAY_KEY_INVALIDE.code.equals(retCode) || ErrorCode.KEY_INVALIDE.code.equals(retCode);
    }

    /**
     * Decision table: test or live mode, then standard SDK or not, then pay_product "2", which
     * selects the WAP URL. For example, test mode, standard SDK and pay_product "1" give
     * TESTGATE_URL_TEST. A null payRequest falls to NORMAL_URL. For the standard SDK, pay_product
     * must be non-null because equals is called on it.
     */
    private static String getGatewayUrl(PayRequest payRequest, TransType transType) {
        String url = null;
        if (null != payRequest && payRequest.isTestMode) {
            if (payRequest.isStandardSdk()) {
                if (payRequest.pay_product.equals("2")) {
                    url = UrlConstants.WAPPAY_URL_TEST;
                } else {
                    url = UrlConstants.TESTGATE_URL_TEST;
                }
            } else {
                url = UrlConstants.TRIAL_URL;
            }
        } else {
            if (null != payRequest && payRequest.isStandardSdk()) {
                if (payRequest.pay_product.equals("2")) {
                    url = UrlConstants.WAPPAY_URL;
                } else {
                    url = UrlConstants.GATEWAY_URL;
                }
            } else {
                url = UrlConstants.NORMAL_URL;
            }
        }
        return url;
    }

    /**
     * Needs a non-null payRequest, because isTestMode is read. No session key or encryption is
     * used here: the signed envelope is posted as JSON. A missing reply becomes a SYSTEM_ERROR
     * object and an unparsable one a RET_DATA_FORMATE_ERROR object, so callers can always read
     * ret_code.
     */
    private static JSONObject sendLegacyRequest(Context context, JSONObject requestEnvelope, PayRequest payRequest) {
        if (null == requestEnvelope) {
            return null;
        }
        String tranCode = requestEnvelope.optString("transcode", "");
        String url = "";
        if (payRequest.isTestMode) {
            url = UrlConstants.LEGACY_URL_TEST;
        } else {
            url = UrlConstants.LEGACY_URL;
        }
        // Only the signed result is posted; the caller's envelope is used after this just for the
        // logged transaction code.
        JSONObject signedEnvelope = SignUtils.signWithSha256(requestEnvelope, payRequest.isTestMode);

        LogHelper.logInfo("HttpRequest", "" + url + "]");
        String retStr = SecureHttpClient.postJson(url, signedEnvelope);
        LogHelper.logInfo("HttpRequest", "" + tranCode + "" + retStr);

        JSONObject retJson = null;
        // A null reply string means the post produced nothing to parse.
        if (null == retStr) {
            try {
                // The org.json parser accepts single-quoted names and values, so this string
                // parses into a ret_code and ret_msg object.
                return new JSONObject("{'ret_code':'" +
                        ErrorCode.SYSTEM_ERROR.code + "','ret_msg':'" +
                        ErrorCode.SYSTEM_ERROR.msg +
                        "'}");
            } catch (JSONException e) {
                LogHelper.logError("HttpRequest", e.getMessage(), e);
            }
        } else {
            try {
                retJson = new JSONObject(retStr);
            } catch (JSONException e) {
                LogHelper.logError("HttpRequest", e.getMessage(), e);
                try {
                    return new JSONObject("{'ret_code':'" +
                            ErrorCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'" +
                            ErrorCode.RET_DATA_FORMATE_ERROR.msg +
                            "'}");
                } catch (JSONException e1) {
                    LogHelper.logError("HttpRequest", e.getMessage(), e);
                    return retJson;
                }
            }
        }

        return retJson;
    }

    /**
     * Shared by both send paths. Null input gives null, while malformed text gives a synthetic
     * format-error object instead of throwing.
     */
    public static JSONObject parseJson(String jsonStr) {
        if (null == jsonStr) {
            return null;
        }
        JSONObject retJson = null;
        try {
            retJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            LogHelper.logError("HttpRequest", e.getMessage(), e);
            try {
                return new JSONObject("{'ret_code':'" +
                        ErrorCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'" +
                        ErrorCode.RET_DATA_FORMATE_ERROR.msg +
                        "'}");
            } catch (JSONException e1) {
                LogHelper.logError("HttpRequest", e.getMessage(), e);
                return retJson;
            }
        }

        return retJson;
    }

    /**
     * Delegates directly to SecureHttpClient.postParams; nothing is encoded in this method itself.
     */
    private static String encodeParams(String url, Map<String, String> param) {
        String result = SecureHttpClient.postParams(url, param);
        return result;
    }

    /**
     * 将新的会话信息写入本地
     */
    private static void saveSessionInfo(Context context,
                                        JSONObject jsonSessionInfo) {
        // Both fields are written in one edit, so key and version stay paired. A missing field is
        // stored as "", which later readers treat as absent. commit writes synchronously.
        if (null != jsonSessionInfo && null != context) {
            SharedPreferences preferences = context.getSharedPreferences("store",
                    Context.MODE_PRIVATE);
            if (null != preferences) {
                SharedPreferences.Editor editor = preferences.edit();
                if (null != editor) {
                    editor.putString("pub_key",
                            jsonSessionInfo.optString("pub_key"));
                    editor.putString("ver_pub_key",
                            jsonSessionInfo.optString("ver_pub_key"));
                    editor.commit();
                }
            }
        }
    }

    /**
     * Explicit session info wins over stored preferences, and context must be non-null when none
     * is given. An empty result, whether from a missing field or an empty stored value, falls back
     * to the built-in key string.
     */
    private static String getSessionId(Context context,
                                       JSONObject jsonSessionInfo) {
        String request_sign = null;
        if (null != jsonSessionInfo) {
            request_sign = jsonSessionInfo.optString("pub_key");
        } else {
            SharedPreferences preferences = context.getSharedPreferences(
                    "store", Context.MODE_PRIVATE);
            if (null != preferences) {
                request_sign = preferences.getString("pub_key",
                        "");
            }
        }
        if (null == request_sign || request_sign.length() <= 0) {
            request_sign = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB";
        }
        return request_sign;
    }

    /**
     * Same source rule as getSessionId, so the version always matches the key that was chosen; an
     * empty value becomes "0.0.0".
     */
    private static String getStoredVersion(Context context,
                                           JSONObject jsonSessionInfo) {
        String version = null;
        if (null != jsonSessionInfo) {
            version = jsonSessionInfo.optString("ver_pub_key");
        } else {
            SharedPreferences preferences = context.getSharedPreferences(
                    "store", Context.MODE_PRIVATE);
            if (null != preferences) {
                version = preferences.getString("ver_pub_key", "");
            }
        }
        if (null == version || version.length() <= 0) {
            version = "0.0.0";
        }
        return version;
    }


    /**
     * Returns null when context or the source JSON is null. Otherwise it returns either plain
     * fields or four entries: the SDK version, key version, key, and the business JSON encrypted
     * with that same key.
     */
    private static Map<String, String> buildSignedParams(
            Context context, JSONObject sourceJson,
            JSONObject sessionInfoJson) {
        Map<String, String> params = null;
        if (null != context && null != sourceJson) {
            // optString gives "" for a missing flag, so equals cannot fail and such requests take
            // the encrypted branch.
            String flagPayProd = sourceJson.optString("flag_pay_product");
            if (flagPayProd.equals("2")) {
                return UiHelper.jsonToUrlEncodedMap(sourceJson);
            } else {
                String request_sign = getSessionId(context, sessionInfoJson);
                String version = getStoredVersion(context, sessionInfoJson);

                params = new HashMap<String, String>();
                if (null != params) {
                    params.put("ver_sdk", "3.2.1");
                    params.put("ver_pub_key", version);
                    params.put("pub_key", request_sign);
                    params.put("busi_encryption_area",
                            CryptoHelper.encryptParams(sourceJson.toString(), request_sign));
                }
                return params;
            }
        }
        return null;
    }

    /**
     * Collects device identifiers, location fields, screen, network, build and app data into one
     * flat JSON object. Empty identifiers are sent as "". Standard-SDK requests also get the
     * channel fields and machine_id.
     */
    public static JSONObject buildDeviceInfo(Context context, PayRequest payRequest) {
        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        Context appContext = context.getApplicationContext();

        // 获取设备信息
        String macAddress = DeviceInfo.getInstance(appContext).getMacAddress();
        String imei = DeviceInfo.getInstance(appContext).getImei();
        String imsi = DeviceInfo.getInstance(appContext).getImsi();
        String ms_version = DeviceInfo.getInstance(appContext)
                .getMsVersion(context);

        deviceInfoMap.put("imei_request",
                TextUtils.isEmpty(imei) ? "" : imei);
        deviceInfoMap.put("imsi_request",
                TextUtils.isEmpty(imsi) ? "" : imsi);
        deviceInfoMap.put("mac_request",
                TextUtils.isEmpty(macAddress) ? "" : macAddress);

        if (null != payRequest && payRequest.isStandardSdk()) {
            deviceInfoMap.put("flag_chn", "1");
        }

        deviceInfoMap.put("ver_app", ms_version);
        deviceInfoMap.put("ver_sdk", "3.2.1");

        // A null payRequest yields "" for each of these three fields.
        deviceInfoMap.put("latitude", (payRequest != null ? payRequest.latitude : "") + "");
        deviceInfoMap.put("longitude", (payRequest != null ? payRequest.longitude : "") + "");
        deviceInfoMap.put("station_info", (payRequest != null ? payRequest.station_info : "") + "");

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        // "screen" is only added when the window service is available, written as width*height in
        // pixels.
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
            deviceInfoMap.put("screen", dm.widthPixels + "*"
                    + dm.heightPixels);
        }
        deviceInfoMap.put("net_work", DeviceInfo.getInstance(appContext)
                .getNetwork());
        deviceInfoMap.put("net_type", DeviceInfo.getInstance(appContext)
                .getNetType() + "");
        deviceInfoMap.put("manufacturer", Build.MANUFACTURER);
        deviceInfoMap.put("os_model", Build.MODEL);
        deviceInfoMap.put("os_sdk", Build.VERSION.SDK);
        deviceInfoMap.put("os_release", Build.VERSION.RELEASE);

        // The machine id is the MD5 hex of platform plus user_id, or of oid_partner plus user_id
        // when platform is empty. For example, an empty platform, oid_partner "P1" and user_id
        // "U9" hash the text "P1U9".
        String userId = "";
        if (payRequest != null && !TextUtils.isEmpty(payRequest.user_id)) {
            try {
                if (TextUtils.isEmpty(payRequest.platform)) {
                    userId = new Md5().hexDigest((payRequest.oid_partner + payRequest.user_id).getBytes("UTF-8"));
                } else {
                    userId = new Md5().hexDigest((payRequest.platform + payRequest.user_id).getBytes("UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // won't happen
            }
        }

        // With no user_id, or a failed hash, the device UUID with hyphens removed is used instead.
        if (TextUtils.isEmpty(userId)) {
            userId = DeviceInfo.getInstance(appContext)
                    .getUuid().replaceAll("-", "");
        }

        // The id is computed for every request but sent only for the standard SDK.
        if (null != payRequest && payRequest.isStandardSdk()) {
            deviceInfoMap.put("pay_chnl", payRequest.pay_chnl);
            deviceInfoMap.put("flag_pay_product", payRequest.pay_product);
            deviceInfoMap.put("machine_id", userId);
        }

        deviceInfoMap.put("app_id", context.getPackageName());
        deviceInfoMap.put("app_name",
                DeviceInfo.getInstance(appContext).getAppName(context));

        return new JSONObject(deviceInfoMap);
    }

    /**
     * Wraps the device info under "basicSettingDomain" and adds the API version and a 14-digit
     * year-to-second time stamp, formatted in the device's default time zone. The result is the
     * envelope that sendRequest expects.
     */
    public static JSONObject buildRequestEnvelope(Context context, PayRequest payRequest) {
        JSONObject jsonDeviceInfo = buildDeviceInfo(context, payRequest);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("basicSettingDomain", jsonDeviceInfo);
            jsonRequest.put("", "0");
            jsonRequest.put("api_version", "1.0");
            jsonRequest.put("time_stamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonRequest;
    }

}
