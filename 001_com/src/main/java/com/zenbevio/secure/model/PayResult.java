/*
 * Carries a payment result as a return code, a message and the JSON text it came from, and passes
 * it between components through Parcel. Both constructors fill ret_code and ret_msg from JSON and
 * keep the source text in jsonString. toJson hands that text back unchanged, while toJsonFormat
 * re-parses it and shortens six-character codes that do not start with LE. Parceling writes only
 * jsonString and rebuilds through the string constructor, so changes made through the setters do
 * not survive the trip. The string constants are JSON templates for fixed results, written with
 * single quotes, which the org.json parser accepts.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的返回结果，可通过Parcel传递
 */
public class PayResult implements Parcelable {
    private String ret_code = "";
    private String ret_msg = "";
    /**
     * Source for toJson, toJsonObj, toJsonFormat and parceling; the setters never update it.
     */
    private String jsonString = "";// 存储原始支付结果json字符串

    /**
     * Missing keys give empty strings, and a null jsonObj throws NullPointerException at the first
     * optString.
     */
    public PayResult(JSONObject jsonObj){
        ret_code = jsonObj.optString("ret_code", "");
        ret_msg = jsonObj.optString("ret_msg", "");
        jsonString = jsonObj.toString();
    }

    /**
     * @param jsonStr 支付结果json字符串，解析失败时仍保存原字符串
     */
    public PayResult(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ret_code = jsonObj.optString("ret_code", "");
            ret_msg = jsonObj.optString("ret_msg", "");

        } catch (Exception ex) {
            // Unparsable input gets code 9999 and the system-exception message. Parsing this
            // constant succeeds, so the nested construction does not recurse further.
            PayResult fallback = new PayResult(PayResult.PAY_SYSTEM_EXCEPTION);
            ret_code = fallback.ret_code;
            ret_msg = fallback.ret_msg;
        }
        // Set after the try so both the parsed and the failed path keep the caller's exact text,
        // which toJson later returns as given.
        jsonString = jsonStr;
    }

    /**
     * Fills the %s in PARAM_INVALID; for example paramName "json" yields code 1004 with message
     * 商户请求参数校验错误[json].
     */
    public static PayResult paramInvalid(String paramName) {
        return new PayResult(String.format(PARAM_INVALID, paramName));
    }

    public String toJson() {
        return jsonString;
    }

    /**
     * Builds a fresh JSONObject on each call, or returns null when jsonString does not parse, as
     * after the string constructor's fallback path.
     */
    public JSONObject toJsonObj() {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 改变返回码，支持四位返回码
     */
    private String retcodeTransform(String code) {
        // For example 120001 becomes 0001, while LE0000 (LE prefix) and 0000 (four characters)
        // come back unchanged; null and empty are returned as they are.
        if(TextUtils.isEmpty(code))
            return code;
        //不是LE开头的错误码，且为6位，去掉前两位
        if(code.length() == 6 && !code.startsWith("LE")){
            return code.substring(2);
        }
        return code;
    }

    /**
     * Output uses double quotes and the transformed code. As a side effect ret_code is reset to
     * the untransformed value read from jsonString, so an earlier setRet_code is lost. On a parse
     * failure the raw single-quoted PAY_SYSTEM_EXCEPTION text is returned.
     */
    public String toJsonFormat() {

        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            ret_code = jsonObject.optString("ret_code", "");
            jsonObject.put("ret_code", retcodeTransform(ret_code));
            return jsonObject.toString();
        }catch (Exception e){
            return new PayResult(PayResult.PAY_SYSTEM_EXCEPTION).toJson();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written; createFromParcel re-derives both fields from it.
        dest.writeString(jsonString);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source.readString());
        }

        public PayResult[] newPayResultArray(int size) {
            return null;
        }

        @Override
        public Object[] newArray(int size) {
            return newPayResultArray(size);
        }
    };

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }


    /*-------------------------------------------------------------------------
     * 支付结果
     *-------------------------------------------------------------------------*/

    // 支付方面
    public final static String PAY_SUCC             = "{'ret_code':'0000','ret_msg':'交易成功!'}";// 支付成功
    public final static String PAY_SIGN_INVALID     = "{'ret_code':'1001','ret_msg':'商户请求签名错误'}";// 签名错误
    public final static String PAY_TIMEOUT          = "{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}";// 超时
    public final static String PAY_WAITING          = "{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}";// 等待
    /**
     * The %s is filled by paramInvalid with the name of the rejected field.
     */
    public final static String PARAM_INVALID        = "{'ret_code':'1004','ret_msg':'商户请求参数校验错误[%s]'}";// 参数错误
    public final static String PAY_FAILURE          = "{'ret_code':'1005','ret_msg':'支付处理失败!'}";// 支付失败
    public final static String PAY_USER_CANCEL      = "{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"; // 用户中途取消支付操作
    public final static String PARAM_BANKAGREEMENT_NOFOUND = "{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"; // 不存在绑定的卡
    public final static String PARAM_BANKNO_INVALID = "{'ret_code':'1008','ret_msg':'银行卡号无效'}"; // 银行卡号无效
    public final static String PAY_NETWORK_CONN_TIMEOUT = "{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}";// 网络连接超时
    public final static String PAY_APP_ID_ILLEGAL = "{'ret_code':'1010','ret_msg':'该app[app_id]未在示例平台报备'}";// app_id非法
    public final static String PAY_SYSTEM_EXCEPTION_MODE_PWD = "{'ret_code':'1011','ret_msg':'该SDK并未支持此验密方式[mod_passwd]'}";// 系统异常，不支持的验证方式

    /*-------------------------------------------------------------------------
     * 网银支付结果
     *-------------------------------------------------------------------------*/

    public final static String PAY_EBANK_SUCC                = "{'ret_code':'LE0000','ret_msg':'交易成功!'}";// 支付成功
    public final static String PAY_EBANK_USER_CANCEL         = "{'ret_code':'LE0001','ret_msg':'用户中途取消支付操作'}"; // 用户中途取消支付操作
    public final static String PAY_EBANK_ALLREDAY_WAPPAYED   = "{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}"; // 交易在WAP中处理完成
    public final static String PAY_EBANK_ALLREDAY_APPPAYED   = "{'ret_code':'LE0003','ret_msg':'交易在APP中处理完成'}"; // 交易在APP中处理完成
    public final static String PAY_EBANK_BANK_NOTSUPPORT     = "{'ret_code':'LE0011','ret_msg':'交易异常，该SDK暂不支持此手机银行'}"; // 网银暂不支持
    /**
     * Also has a %s slot, but paramInvalid formats only PARAM_INVALID.
     */
    public final static String PAY_EBANK_PARAM_INVALID       = "{'ret_code':'LE0012','ret_msg':'商户请求参数校验错误[%s]'}";// 参数错误
    public final static String PAY_EBANK_FAILURE             = "{'ret_code':'LE1001','ret_msg':'支付处理失败!'}";// 支付失败
    public final static String PAY_EBANK_IPBANED             = "{'ret_code':'LE1002','ret_msg':'交易异常，手机银行IP被禁止'}";// 手机银行IP被禁止
    public final static String PAY_EBANK_ALLREDAY_PAYED      = "{'ret_code':'LE1003','ret_msg':'交易已支付成功'}"; // 交易已支付成功
    public final static String PAY_RESPONSE_NULL             = "{'ret_code':'LE9001','ret_msg':'请求接口报文返回异常'}";// 请求报文返回异常
    /**
     * Code 9999 has four characters, so toJsonFormat leaves it unchanged. It is the fallback both
     * for unparsable input in the string constructor and in toJsonFormat.
     */
    public final static String PAY_SYSTEM_EXCEPTION          = "{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}";// 系统异常，请联系客服

    /**
     * fail and invalidParam are aliases of paramInvalid, and getRetMsg is an alias of getRet_msg.
     */
    public static PayResult fail(String paramName) {
        return paramInvalid(paramName);
    }

    public String getRetMsg() {
        return getRet_msg();
    }

    public static PayResult invalidParam(String paramName) {
        return paramInvalid(paramName);
    }
}
