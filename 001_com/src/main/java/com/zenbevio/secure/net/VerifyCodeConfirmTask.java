/*
 * Confirms an SMS verification code in the background. The three string params are added to the
 * device-info JSON built for the pay request, along with the user number and token from the stored
 * basic info. The JSON is then sent as a verify-code-confirm transaction, and the server's JSON
 * reply is returned.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeConfirmTask extends PayTask {

	public VerifyCodeConfirmTask(Context ctx, PayInfo payInfo, String waitmsg) {
		super(ctx, payInfo, waitmsg);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// Params are read by position, so callers must pass these three values in this order.
		String tno_smscd = params[0];
		String short_bankcard = params[1];
		String cd_smscd = params[2];

		BasicInfo basic = payInfo.getBasicInfo();
		PayRequest request = payInfo.getPayRequest();

		JSONObject result = PayHttpRequester.buildDeviceInfo(context, request);
		try {
			result.put("tno_smscd", tno_smscd);
			result.put("short_bankcard", short_bankcard);
			result.put("cd_smscd", cd_smscd);
			result.put("oid_userno", basic.oid_userno);
			result.put("token", basic.token);
		} catch (JSONException e) {
		}
		result = PayHttpRequester.sendRequest(context, result, request,
				TransType.TRANS_VERIFYCODE_CONFIRM);
		return result;
	}

	@Override
	public void onSuccess(JSONObject result) {
	}
}
