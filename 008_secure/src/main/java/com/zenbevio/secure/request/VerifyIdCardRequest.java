/*
 * Builds the signed request that checks a shortened id-card value. One positional string is
 * combined with the config's user number and token, and the request is signed as
 * TRANS_VERIFY_IDCARD.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.protocol.RequestHelper;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdCardRequest extends ApiRequest {

	public VerifyIdCardRequest(Context context, PayInfo payInfo, String service) {		
		super(context, payInfo, service);
	}
	
	@Override
	public void onResponse(JSONObject jsonObject) {
	}
	
	/**
	 * Only params[0] is read; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	protected JSONObject buildVerifyIdCardParams(String... params){
		String shortIdcard  = params[0];
		BasicInfo config = payInfo.getConfig();
		PayOrder order = payInfo.getPayOrder();
		JSONObject json = RequestHelper.buildBaseJson(context, order);
		try {
			json.put("short_idcard", shortIdcard);
			json.put("oid_userno", config.oid_userno);
			json.put("token", config.token);
			
		} catch (JSONException e) {
		}
		// The empty catch above means a failed put still leads to signing without that key.
		return RequestHelper.signRequest(context, json, order, TransCode.TRANS_VERIFY_IDCARD);
	}
	
	@Override
	protected Object buildParams(Object[] param) {
		// Callers must pass a real String[], or the cast throws ClassCastException.
		return buildVerifyIdCardParams((String[])param);
	}

}
