/*
 * Sends a short ID-card value for verification in the background. The first param, with the user
 * number and token from the stored basic info, is added to the device-info JSON for the pay
 * request. That JSON is sent as an ID-card verification transaction, and its JSON reply is
 * returned.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdCardTask extends PayTask {
	public VerifyIdCardTask(Context ctx, PayInfo payInfo, String waitmsg) {
		super(ctx, payInfo, waitmsg);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// Only the first param is read; any further params are ignored.
		String short_idcard = params[0];
		BasicInfo basic = payInfo.getBasicInfo();
		PayRequest request = payInfo.getPayRequest();

		JSONObject result = PayHttpRequester.buildDeviceInfo(context, request);
		try {
		    result.put("short_idcard", short_idcard);
			result.put("oid_userno", basic.oid_userno);
			result.put("token", basic.token);
		} catch (JSONException e) {
		}
		result = PayHttpRequester.sendRequest(context, result, request,
				TransType.TRANS_VERIFY_IDCARD);
		return result;
	}

	@Override
	public void onSuccess(JSONObject result) {
	}
}
