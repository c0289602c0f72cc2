package com.zenbevio.secure.e;

import android.content.Context;

import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.net.CardSignTask;

import org.json.JSONObject;

/**
 * The sign order's card query (6018 bankcardauthInit) under the name part 005 uses: 001
 * net.CardSignTask; its SignCardMode is handed on as a CardInfo, its onError as onFailure.
 */
public class PayRequestTask extends CardSignTask {
	public PayRequestTask(Context context, PayOrder order, String message) {
		super(context, order.request, message);
	}

	public void onSuccess(CardInfo cardInfo) {
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}

	public void onSignCardResult(SignCardMode mode) {
		CardInfo info = new CardInfo();
		info.token = mode.token;
		info.bankCode = mode.bankcode;
		info.bankName = mode.bankname;
		info.cardType = mode.cardtype;
		info.helpFlag = mode.bank_para;
		info.hintArg = mode.service_phone;
		info.idTypes = mode.idtype_list;
		onSuccess(info);
	}
}
