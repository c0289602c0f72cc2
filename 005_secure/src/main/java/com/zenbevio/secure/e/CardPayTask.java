package com.zenbevio.secure.e;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * The card payment (7003 bankcardSignedPay) under the name part 005 uses: 001
 * net.BankCardPayTask, each of its callbacks handed on under 005's name. Unless a page overrides
 * them, success and failure both end in onPayResult, which keeps the result in the session.
 */
public class CardPayTask extends BankCardPayTask {
	protected PaySession session;
	protected PaySession paySession;

	public CardPayTask(Context context, PaySession session, BankCard card, String message) {
		super(context, session, card, message);
		this.session = paySession = session;
	}

	public CardPayTask(Context context, PaySession session, BankCard card, String message, boolean forceHandle) {
		super(context, session, card, message, forceHandle);
		this.session = paySession = session;
	}

	public CardPayTask(Context context, PaySession session, BankCard card, int message, JSONObject riskData) {
		super(context, session, card, message, riskData);
		this.session = paySession = session;
	}

	protected void handleResponse(JSONObject response) {
		if (response == null) {
			super.handleResponse(null);
		} else {
			onResponse(response, response.optString("ret_code", ""), response.optString("ret_msg", ""));
		}
	}

	public void onResponse(JSONObject response, String retCode, String retMsg) {
		super.handleResponse(response);
	}

	public void onPayFinished(PayResult result) {
		onPaySuccess(result);
	}

	public void onPayResult(PayResult result, String retCode, String retMsg) {
		onPayFailure(result, retCode, retMsg);
	}

	public void onSmsRequired() {
		onSmsSent();
	}

	public void onPasswordRequired(JSONObject response) {
		onNeedCompleteInfo(response);
	}

	public void onBinaryHelp(JSONObject response) {
		onShowHelp(response);
	}

	public void onPasswordResult(String typePasswd) {
	}

	public void onCompleted() {
		onResendSms();
	}

	public void onPaySuccess(PayResult result) {
		onPayResult(result);
	}

	public void onPayFailure(PayResult result, String retCode, String retMsg) {
		onPayResult(result);
	}

	public void onPayResult(PayResult result) {
		session.setPayResult(result);
	}

	public void onSmsSent() {
		onNeedSmsVerify();
	}

	public void onNeedSmsVerify() {
	}

	public void onNeedCompleteInfo(JSONObject response) {
		onAddInfoRequired(response);
	}

	public void onAddInfoRequired(JSONObject response) {
	}

	public void onShowHelp(JSONObject response) {
	}

	public void onResendSms() {
	}

	public void onMessage(String message) {
	}
}
