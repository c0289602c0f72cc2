/*
 * Wraps a payment result JSON string with its ret_code and ret_msg, and supplies the fixed result
 * texts for each outcome. The raw JSON is kept as given and is the only thing written to a Parcel.
 * A parcelled copy therefore re-parses it and loses values set through the setters. toJsonFormat
 * re-reads the raw JSON and shortens six-character codes.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbevio.secure.support.LogUtils;

import org.json.JSONObject;

public class PayResult implements Parcelable {
	private static final String TAG = "PayResult";
	
	/**
	 * These texts use single quotes, which org.json's lenient parser accepts. PARAM_INVALID has a
	 * %s slot that paramInvalid fills with the field name.
	 */
	public static final String PAY_SUCC = "{'ret_code':'0000','ret_msg':'交易成功!'}"; // 交易成功
	public static final String PAY_SIGN_INVALID = "{'ret_code':'1001','ret_msg':'商户请求签名错误'}"; // 签名错误
	public static final String PAY_TIMEOUT = "{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}";
	public static final String PAY_WAITING = "{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}";
	public static final String PARAM_INVALID = "{'ret_code':'1004','ret_msg':'商户请求参数校验错误[%s]'}"; // 支付请求参数检查错误
	public static final String PAY_FAILURE = "{'ret_code':'1005','ret_msg':'支付处理失败!'}"; // 支付失败
	public static final String PAY_USER_CANCEL = "{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}";
	public static final String PARAM_BANKAGREEMENT_NOFOUND = "{'ret_code':'1007','ret_msg':'不存在绑定的卡'}";
	public static final String PARAM_BANKNO_INVALID = "{'ret_code':'1008','ret_msg':'银行卡号无效'}";
	public static final String PAY_NETWORK_CONN_TIMEOUT = "{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}";
	public static final String PAY_APP_ID_ILLEGAL = "{'ret_code':'1010','ret_msg':'该app[app_id]未在连连支付报备'}";
	public static final String PAY_SYSTEM_EXCEPTION = "{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"; // 交易异常
	
	private String ret_code = ""; // 交易状态码，通常以‘0000’为成功
	private String ret_msg = ""; // 交易失败时的异常信息

	private String jsonString = "";

	
	/**
	 * Drops the first two characters of a six-character code, so "001004" becomes "1004". Null,
	 * empty and codes of other lengths pass through unchanged.
	 */
	private String retcodeTransform(String pRetcode){
		if(TextUtils.isEmpty(pRetcode)){
			return pRetcode;
		}
		if(pRetcode.length() == 6){
			return pRetcode.substring(2);
		}
		return pRetcode;
	};
	
	/**
	 * jsonString keeps the raw input even when parsing fails; ret_code and ret_msg then take the
	 * 9999 system-exception values.
	 */
	public PayResult(String json) {
		try {
		    JSONObject data = new JSONObject(json);
			
			ret_code = data.optString("ret_code", "");
			ret_msg = data.optString("ret_msg", "");
		} catch (Exception e) {
			LogUtils.e(TAG, "", e);
			// The fallback text parses without error, so this nested construction does not recurse
			// further.
			PayResult fallback = new PayResult(PAY_SYSTEM_EXCEPTION);
			ret_code = fallback.ret_code;
			ret_msg = fallback.ret_msg;
		}
		
		jsonString = json;
	}
	
	public static PayResult paramInvalid(String field) {
		return new PayResult(String.format(PARAM_INVALID, field));
	}
	
	public String toJson() {
		return jsonString;
	}
	
	/**
	 * 返回结果 JSON，六位的 ret_code 去掉前两位
	 */
	public String toJsonFormat() {
		try {
		    JSONObject data = new JSONObject(jsonString);
			
			// Reassigns ret_code from the stored JSON, replacing any value given to setRet_code.
			// The field keeps the untransformed form while only the returned JSON is shortened.
			ret_code = data.optString("ret_code", "");			
            
            data.put("ret_code", retcodeTransform(ret_code));
            
            return data.toString();
		} catch (Exception e) {
			// On any parse failure this returns the fixed 9999 text as it is, without the code
			// transform.
			return new PayResult(PAY_SYSTEM_EXCEPTION).toJson();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsonString);
	}

	public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
		public PayResult createFromParcel(Parcel p) {
			// Rebuilds through the string constructor, so ret_code and ret_msg are derived again
			// from the stored JSON.
			return new PayResult(p.readString());
		}

		public PayResult[] newArray(int n) {
			return new PayResult[n];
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
	
}
