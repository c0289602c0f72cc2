/*
 * Builds the signed request that verifies the payment password. The signs value is combined with
 * the config's user number and token, and the request is signed as TRANS_SIGNSPASSWD_VERIFY.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.protocol.RequestHelper;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPasswordRequest extends ApiRequest {

	public VerifyPasswordRequest(Context context, PayInfo payInfo, String service) {		
		super(context, payInfo, service);
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
	}
	/**
	 * Only params[0] is read, as signs; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	protected JSONObject buildVerifyPasswordParams(String ...params){
		String signs = params[0];
		BasicInfo config = payInfo.getConfig();
		PayOrder order = payInfo.getPayOrder();
		JSONObject json = RequestHelper.buildBaseJson(context, order);
		try {
			json.put("signs", signs);
			json.put("oid_userno", config.oid_userno);
   			json.put("token", config.token);
		} catch (JSONException e) {
		}
		// Signing proceeds even if a put failed, because the catch above is empty.
		return RequestHelper.signRequest(context, json, order, TransCode.TRANS_SIGNSPASSWD_VERIFY);
	}
	@Override
	protected Object buildParams(Object[] param) {
		// The cast requires the runtime array type String[].
		return buildVerifyPasswordParams((String[])param);
	}
}
