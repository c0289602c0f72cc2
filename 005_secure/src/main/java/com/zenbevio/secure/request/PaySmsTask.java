package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONObject;

/**
 * The card sign with SMS (6019 bankcardauth) under the name part 005's request package uses: 001
 * net.CardAuthSignRequest; its onError is 005's onFailure, its binary-help call onVerifyFailed,
 * its special code (888888) onComplete. payCallback is the session the result goes to.
 */
public class PaySmsTask extends CardAuthSignRequest {
	protected PaySession payCallback;

	public PaySmsTask(Context context, PaySession session, String message) {
		super(context, session, message);
		payCallback = session;
	}

	public void onSpecialCode() {
		onComplete();
	}

	public void onBinaryHelp(JSONObject response) {
		onVerifyFailed(response);
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}

	public void onComplete() {
	}

	public void onVerifyFailed(JSONObject response) {
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}
}
