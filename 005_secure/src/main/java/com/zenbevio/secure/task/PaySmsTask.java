package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONObject;

/**
 * The card sign with SMS (6019 bankcardauth) under the name part 005's task package uses: 001
 * net.CardAuthSignRequest; its onError is 005's onFailure, its special code (888888)
 * onSmsCodeReset.
 */
public class PaySmsTask extends CardAuthSignRequest {
	protected PaySession session;

	public PaySmsTask(Context context, PaySession session, String message, BankItem item) {
		super(context, session, message, item);
		this.session = session;
	}

	public void onSpecialCode() {
		onSmsCodeReset();
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}

	public void onSmsCodeReset() {
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}
}
