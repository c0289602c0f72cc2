/*
 * Handles the outcome of a card payment started from PayActivityProxy and stores the dialogs it
 * opens in that proxy's smsCodeController and expiryDialog fields. A failure opens a new
 * BaseActivity on the "PayFailure" screen with the result, its code and its message. A final
 * result is passed to the PayContext, the start of the request shows the SMS-code dialog, and a
 * success reply opens a CardExpiryDialog carrying the reply's "add_pay_para" value.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.CardExpiryDialog;
import com.zenbevio.secure.dialog.SmsCodeController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

class BankCardPayCallback extends PayCallbackBase {

	/**
	 * Filled from the constructor's last argument rather than the card given to the base class,
	 * and is the card handed to both dialogs.
	 */
	private final BankCard bankCard;
	final PayActivityProxy host;

	BankCardPayCallback(PayActivityProxy host, Context context, PayContext order,
						BankCard bankCard, String payType, BankCard bankCard2) {
		super(context, order, bankCard, payType);
		this.host = host;
		this.bankCard = bankCard2;
	}

	@Override
	public void showPayFailure(PayResult result, String errorCode) {
		// host.host is the proxy's activity; the intent is started through host.launch.
		Intent intent = new Intent(host.host, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", errorCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		host.launch(intent);
	}

	@Override
	public void onPayResult(PayResult payResult) {
		this.payContext.handleResult(payResult);
	}

	@Override
	public void onStart() {
		// The countdown starts before the SMS dialog opens, and the config's mod_passwd is passed
		// to it as the pay mode.
		SendSmsTimeCount.getTimeCount(3).start();
		this.host.smsCodeController = new SmsCodeController(this.host.host,
				this.payContext, this.bankCard,
				this.payContext.getConfig().mod_passwd, "");
		this.host.smsCodeController.show();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onPaySuccess(JSONObject jsonBody) {
		this.host.expiryDialog = new CardExpiryDialog(this.context,
				this.payContext, this.bankCard,
				this.payContext.getConfig().mod_passwd, "",
				jsonBody.optString("add_pay_para"));
		this.host.expiryDialog.show();
		// setPicked is called after show, and the done listener gets this callback and the same
		// card.
		this.host.expiryDialog.setPicked(true);
		this.host.expiryDialog
				.setOnDoneListener(new ExpiryDoneListener(this, this.bankCard));
	}
}
