package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.VerifySignPasswordRequest;

import org.json.JSONObject;

/**
 * Checking the gesture password (6005) under the name part 005 uses: 001
 * net.VerifySignPasswordRequest; its onError is 005's onFailure.
 */
public class PatternVerifyTask extends VerifySignPasswordRequest {
	public PatternVerifyTask(Context context, PaySession session, String message) {
		super(context, session, message);
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}
}
