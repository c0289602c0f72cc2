/*
 * Builds the signed request that sets the payment password. Two positional strings, signs and
 * short_idcard, are added to the base JSON along with the config's user number and token, and the
 * request is signed as TRANS_SIGNSPASSWD_SET.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.protocol.RequestHelper;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordRequest extends ApiRequest {

	public SetPasswordRequest(Context context, PayInfo payInfo, String service) {		
		super(context, payInfo, service);
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
	}
	/**
	 * params[0] is the signs value and params[1] the short id-card value; at least two entries are
	 * required.
	 */
	protected JSONObject buildSetPasswordParams(String ...params){
		String signs = params[0];
		String shortIdcard = params[1];
		BasicInfo config = payInfo.getConfig();
		PayOrder order = payInfo.getPayOrder();
		JSONObject json = RequestHelper.buildBaseJson(context, order);
		try {
			json.put("signs", signs);
   			json.put("short_idcard", shortIdcard);
			json.put("oid_userno", config.oid_userno);
   			json.put("token", config.token);
		} catch (JSONException e) {
		}
		// Reached even when a put failed, because the empty catch hides the exception.
		return RequestHelper.signRequest(context, json, order, TransCode.TRANS_SIGNSPASSWD_SET);
	}
	@Override
	protected Object buildParams(Object[] param) {
		// Only an actual String[] survives this cast.
		return buildSetPasswordParams((String[])param);
	}
	
}
