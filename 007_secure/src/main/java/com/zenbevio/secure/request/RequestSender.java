/*
 * Sends payment and agreement-query requests over HTTP and turns the replies into JSONObject
 * results. sendTradeRequest picks a URL and cipher key from the PayOrder test flag and product
 * code. It encrypts the business fields with JsonCipher, wraps them with an RSA public key and its
 * version in buildEncryptedParams, posts them as a form, and parses the reply with parseJson.
 * Calls without a TradeInfo go to queryAgreement instead, which posts JSON directly. Public keys
 * are shared through the "store" SharedPreferences: buildEncryptedParams reads them, and saveKeys
 * writes the new ones the server sends when it reports an invalid key.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zenbevio.secure.util.ApiConfig;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.Md5;
import com.zenbevio.secure.util.JsonCipher;
import com.zenbevio.secure.util.Logger;
import com.zenbevio.secure.util.RsaUtil;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.net.ErrorCode;
import com.zenbevio.secure.trade.TradeInfo;
import com.zenbevio.secure.model.PayOrder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求返回类
 */
public class RequestSender {

    /**
     * 支付请求
     *
     * @param context   上下文
     * @param params    请求参数
     * @param payOrder  订单信息
     * @param tradeInfo 交易对象
     * @return 请求返回
     */
    public static JSONObject sendTradeRequest(Context context,
                                              JSONObject params, PayOrder payOrder, TradeInfo tradeInfo) {
        // A null params gives null, so callers must handle a null result as well as an error-code
        // object.
        if (params == null)
            return null;

        if (null == tradeInfo) {
            // Without a TradeInfo the call is treated as an agreement query, which uses its own
            // endpoint and posts JSON instead of a form.
            return queryAgreement(context, params, payOrder);
        }

        String orderNo = "";
        String tranCode = "";
        // The caller's transcode is read before the next step overwrites it, so the reply log
        // shows the caller's code rather than the trade's.
        tranCode = params.optString("transcode", "");

        try {
            // params is changed in place, so the caller's object still carries the trade's
            // transcode after this method returns.
            params.put("transcode", tradeInfo.transcode);
        } catch (JSONException e) {
        }

        String url;
        String cipherKey;
        // Test mode with payProduct "2" uses ApiConfig.testBaseUrl, and test mode with any other
        // product goes through ServerSetting.at. Production uses prodBaseUrlAlt for "2" and
        // prodBaseUrl otherwise. Every branch appends tradeInfo.apiPath. payOrder and payProduct
        // must be non-null, because equals is called on payProduct.
        if (payOrder.testMode) {
            // 测试模式
            if (payOrder.payProduct.equals("2")) {
                url = ApiConfig.testBaseUrl + tradeInfo.apiPath;
                cipherKey = "TEST_CIPHER_KEY_PLACEHOLDER";
            } else {
                url = ServerSetting.at("http://192.168.110.13:8080/secure_server/")
                        + tradeInfo.apiPath;
                cipherKey = "TEST_CIPHER_KEY_PLACEHOLDER";
            }
        } else {
            if (payOrder.payProduct.equals("2")) {
                url = ApiConfig.prodBaseUrlAlt + tradeInfo.apiPath;
                cipherKey = "PROD_CIPHER_KEY_PLACEHOLDER";
            } else {
                url = ApiConfig.prodBaseUrl + tradeInfo.apiPath;
                cipherKey = "PROD_CIPHER_KEY_PLACEHOLDER";
            }
        }

        // 加密业务报文域并构造请求参数
        JSONObject jPrimitive = JsonCipher.encrypt(params, cipherKey);
        // Passing null for the key set makes buildEncryptedParams use the stored key or the
        // built-in one. It returns null when context or jPrimitive is null.
        Map<String, String> paramMap = buildEncryptedParams(context, jPrimitive, null);

        if (null != tradeInfo && null != jPrimitive && null != paramMap) {
            JSONObject jRequestJson = new JSONObject(paramMap);
            if (null != jRequestJson) {
                Logger.log("HttpRequest", "发起交易[" + tradeInfo.transcode
                        + "]请求报文:" + jPrimitive.toString()
                        + " 加密后请求报文: " + jRequestJson.toString());// 请求报文
            }
        }
        Logger.log("HttpRequest", "请求URL [" + url + "]");
        String retString = postRequest(url, paramMap);
        Logger.log("HttpRequest", "完成交易[" + tranCode + "]返回报文:"
                + retString);// 应答报文

        // parseJson returns null for a null reply and a RET_DATA_FORMATE_ERROR object for text it
        // cannot parse, so result is null only when no reply text came back.
        JSONObject result = parseJson(retString);
        // 处理秘钥过期的情况
        if (null != result) {
            String retCode = result.optString("ret_code");
            // On KEY_INVALIDE, ret_msg must hold a JSON object with the new pub_key and
            // ver_pub_key. The same plain jPrimitive is wrapped again with those keys and sent one
            // more time.
            if (null != retCode
                    && ErrorCode.KEY_INVALIDE.code.equals(retCode)) {
                String retMsg = result.optString("ret_msg");
                if (null != retMsg) {

                    try {
                        // If ret_msg is not valid JSON, the exception is caught and the first
                        // key-invalid result is returned as it is.
                        JSONObject jNewSec = new JSONObject(retMsg);
                        Map<String, String> map = buildEncryptedParams(context,
                                jPrimitive, jNewSec);
                        String extRet = postRequest(url, map);
                        result = parseJson(extRet);
                        retCode = null == result ? null : result.optString("ret_code");
                        // The new keys are stored whatever the retry returns, so later requests
                        // read them from preferences instead of the built-in key.
                        saveKeys(context, jNewSec);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private static JSONObject queryAgreement(Context context,
                                             JSONObject params, PayOrder payData) {
        if (params == null)
            return null;
        String tranCode = "";
        tranCode = params.optString("transcode", "");
        String encryKey = "";

        String url = "";
        if (payData.testMode) {
            // 测试模式
            url = ServerSetting.at("http://192.168.110.12:8080/queryapi/agreementquery.htm");
        } else {
            url = ServerSetting.at("https://cashier.payment.example/queryapi/agreementquery.htm");
        }

        // 加密业务报文域
        JSONObject jPrimitive = JsonCipher.encrypt(params, encryKey);
        Logger.log("HttpRequest", "请求URL [" + url + "]");

        // The cipher output is posted as JSON as it is, without the RSA wrapping or key fields
        // that trade requests carry.
        String strReturn = HttpClient.postJson(url, jPrimitive);
        Logger.log("HttpRequest", "完成交易[" + tranCode + "]返回报文:"
                + strReturn);// 结果
        JSONObject result = null;

        // A missing reply becomes a SYSTEM_ERROR object, so once params is non-null this method
        // returns an error object instead of null.
        if (null == strReturn) {
            try {
                result = new JSONObject("{'ret_code':'"
                        + ErrorCode.SYSTEM_ERROR.code + "','ret_msg':'"
                        + ErrorCode.SYSTEM_ERROR.message + "'}");
            } catch (JSONException e2) {
                Logger.logError("HttpRequest", e2.getMessage(), e2);
            }
            return result;
        }

        try {
            // Unparseable reply text becomes a RET_DATA_FORMATE_ERROR object, the same fallback
            // parseJson uses.
            result = new JSONObject(strReturn);
        } catch (JSONException e) {
            Logger.logError("HttpRequest", e.getMessage(), e);
            try {
                result = new JSONObject("{'ret_code':'"
                        + ErrorCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'"
                        + ErrorCode.RET_DATA_FORMATE_ERROR.message + "'}");
            } catch (JSONException e1) {
                Logger.logError("HttpRequest", e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * json字符串转JSONObject
     *
     * @param strJson String类型的json数据
     */
    public static JSONObject parseJson(String strJson) {
        // Null input gives null rather than an error object, and sendTradeRequest reads that as no
        // reply.
        if (null == strJson)
            return null;
        JSONObject result = null;
        try {
            result = new JSONObject(strJson);
        } catch (JSONException e) {
            Logger.logError("HttpRequest", e.getMessage(), e);
            try {
                // The fallback is parsed from single-quoted JSON, which the org.json parser
                // accepts. If that parse also fails, the error is logged and null is returned.
                result = new JSONObject("{'ret_code':'"
                        + ErrorCode.RET_DATA_FORMATE_ERROR.code + "','ret_msg':'"
                        + ErrorCode.RET_DATA_FORMATE_ERROR.message + "'}");
            } catch (JSONException e1) {
                Logger.logError("HttpRequest", e.getMessage(), e);
            }
        }

        return result;
    }

    private static String postRequest(String url, Map<String, String> params) {
        // 发送请求并返回结果
        return HttpClient.postForm(url, params);
    }

    private static void saveKeys(Context context, JSONObject jNewSec) {
        if (null != jNewSec && null != context) {
            // The keys are written under the same names and preferences file that
            // buildEncryptedParams reads, so the next request picks them up.
            SharedPreferences sp = context.getSharedPreferences(
                    "store", Context.MODE_PRIVATE);
            if (null == sp)
                return;

            SharedPreferences.Editor editor = sp.edit();
            if (null == editor)
                return;
            editor.putString("ver_pub_key",
                    jNewSec.optString("ver_pub_key"));
            editor.putString("pub_key",
                    jNewSec.optString("pub_key"));
            // commit writes synchronously, so the keys are persisted before the method returns.
            editor.commit();
        }
    }

    /**
     * Builds the form body: the SDK version, the public key version, the public key, and
     * busi_encryption_area, which holds the RSA-encrypted JSON text of busiParams. The keys come
     * from jNewSec when it is given, and from preferences otherwise.
     */
    private static Map<String, String> buildEncryptedParams(final Context context,
                                                            final JSONObject busiParams, final JSONObject jNewSec) {
        if (null == context || null == busiParams)
            return null;

        String pub_key = null;
        String ver_pub_key = null;
        if (null != jNewSec) {
            pub_key = jNewSec.optString("pub_key");
            ver_pub_key = jNewSec.optString("ver_pub_key");
        } else {
            SharedPreferences sp = context.getSharedPreferences(
                    "store", Context.MODE_PRIVATE);
            if (null != sp) {
                pub_key = sp.getString("pub_key", "");
                ver_pub_key = sp.getString("ver_pub_key", "");
            }
        }
        // optString returns "" for an absent name, so a missing key in jNewSec or in preferences
        // falls back to the built-in key here.
        if (null == pub_key || pub_key.length() <= 0) {
            pub_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB";
        }
        if (null == ver_pub_key || ver_pub_key.length() <= 0) {
            // A missing key version defaults to "1.0", independently of which key was chosen.
            ver_pub_key = "1.0";
        }
        Map<String, String> params = new HashMap<String, String>();
        if (null != params) {
            params.put("ver_sdk", "2.6.2");
            params.put("ver_pub_key", ver_pub_key);
            params.put("pub_key", pub_key);
            // The whole JSON text of the already cipher-encrypted object is RSA-encrypted with the
            // chosen key.
            String enc_busi_params = RsaUtil.encrypt(busiParams.toString(),
                    pub_key);
            params.put("busi_encryption_area", enc_busi_params);
        }
        return params;
    }

    /**
     * Collects device, network, location and app details into a plain JSONObject. No encryption is
     * done here, and every value is converted to a string first.
     */
    public static JSONObject buildDeviceParams(Context context, PayOrder payData) {
        Map<String, String> params = new HashMap<String, String>();
        Context appContext = context.getApplicationContext();
        String mac = DeviceInfo.getInstance(appContext).getMacAddress();
        String imei = DeviceInfo.getInstance(appContext).getImei();
        String imsi = DeviceInfo.getInstance(appContext).getImsi();
        String ver_app = DeviceInfo.getInstance(appContext).getAppVersion(context);

        // Empty or null identifiers become "", so each identifier key is always present in the
        // result.
        params.put("imei_request", TextUtils.isEmpty(imei) ? "" : imei);
        params.put("imsi_request", TextUtils.isEmpty(imsi) ? "" : imsi);
        params.put("mac_request", TextUtils.isEmpty(mac) ? "" : mac);
        params.put("flag_chn", "1");

        params.put("ver_app", ver_app);
        params.put("ver_sdk", "2.6.2");

        // payProduct "6" maps to pay_chnl "45" and any other value to "10". payData must be
        // non-null here, because payProduct is read before any null check.
        if (payData.payProduct.equals("6")) {
            params.put("pay_chnl", "45");
        } else {
            params.put("pay_chnl", "10");
        }

        // 启用哪种产品线
        params.put("flag_pay_product", payData.payProduct);

        params.put("latitude", payData != null ? payData.latitude + "" : "");
        params.put("longitude", payData != null ? payData.longitude + "" : "");
        params.put("station_info", payData != null ? payData.location + "" : "");
        // 屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        // screen is added only when the window service is available. For example, width 1080 and
        // height 1920 give "1080*1920".
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            params.put("screen", dm.widthPixels + "*" + dm.heightPixels);
        }
        // 网络状态
        params.put("net_work", DeviceInfo.getInstance(appContext).getNetwork());
        params.put("net_type", DeviceInfo.getInstance(appContext).getNetType() + "");

        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os_model", Build.MODEL);
        params.put("os_sdk", Build.VERSION.SDK);
        params.put("os_release", Build.VERSION.RELEASE);

        // 设备标识信息
        String platform = "";
        // machine_id is the MD5 hex digest of the UTF-8 bytes of platform plus userId, or of
        // partnerId plus userId when platform is empty. For example, platform "p" and userId "u"
        // hash the text "pu".
        if (payData != null && !TextUtils.isEmpty(payData.userId)) {

            try {
                if (TextUtils.isEmpty(payData.platform)) {

                    Md5 md5 = new Md5();
                    platform = md5
                            .hexDigest((payData.partnerId + payData.userId)
                                    .getBytes("UTF-8"));
                } else {

                    Md5 md5 = new Md5();
                    platform = md5.hexDigest((payData.platform + payData.userId)
                            .getBytes("UTF-8"));
                }


            } catch (UnsupportedEncodingException e) {
            }
        }
        // With no userId, or when hashing left the value empty, the device UUID with its hyphens
        // removed is used instead, so "a-b-c" becomes "abc".
        if (TextUtils.isEmpty(platform)) {
            platform = DeviceInfo.getInstance(appContext).getDeviceUuid().replaceAll("-", "");
        }

        params.put("machine_id", platform);

        // app包名
        params.put("app_id", context.getPackageName());
        params.put("app_name", DeviceInfo.getInstance(appContext).getAppName(context));
        return new JSONObject(params);
    }
}
