/*
 * Handles the SMS payment that PluginActivityProxy.startSmsPay starts for a bound card and stores
 * the dialogs it opens in the proxy's smsSender and addPaySender fields. The start of the request
 * shows an SmsBindController, a failure opens the "PayFailure" screen, and a final result goes to
 * the PayContext. A success reply opens a CardExpiryDialog whose outcome SmsSendCallback handles.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.CardExpiryDialog;
import com.zenbevio.secure.dialog.SmsBindController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

class SmsPayCallback extends PayCallbackBase {
	private final BankCard bankCard;
	final PluginActivityProxy host;

	SmsPayCallback(PluginActivityProxy host,
			Context context, PayContext payContext,
			BankCard payCard, String message, boolean showProgress,
			BankCard bankCard) {
		super(context, payContext, payCard, message,
				showProgress);
		this.host = host;
		this.bankCard = bankCard;
	}

	@Override
	public void showPayFailure(PayResult result, String errorCode) {
		Intent intent = new Intent(host.host, BaseActivity.class);
		Bundle bundle = new Bundle();
		// The failure screen gets the result as a parcelable under "PAY_RESULT_FAILURE" plus
		// separate code and message extras, and is started through host.launch.
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", errorCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		host.launch(intent);
	}

	@Override
	public void onPayResult(PayResult payResult) {
		payContext.handleResult(payResult);
	}

	@Override
	public void onStart() {
		SendSmsTimeCount.getTimeCount(3).start();
		// An SMS dialog still showing from an earlier attempt is dismissed before the field is
		// overwritten, since it could not be reached afterwards.
		if ((this.host.smsSender != null) && (this.host.smsSender.isShowing())) {
			this.host.smsSender.dismiss();
		}
		this.host.smsSender = new SmsBindController(this.host.host,
				this.payContext, this.bankCard,
				this.payContext.getConfig().mod_passwd, "");
		this.host.smsSender.show();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onPaySuccess(JSONObject jsonBody) {
		this.host.addPaySender = new CardExpiryDialog(this.context,
				this.payContext, this.bankCard,
				this.payContext.getConfig().mod_passwd, "",
				jsonBody.optString("add_pay_para"));
		this.host.addPaySender.show();
		// setPicked(true) is called after show, and SmsSendCallback gets this callback and the
		// same card.
		this.host.addPaySender.setPicked(true);
		this.host.addPaySender.setOnDoneListener(new SmsSendCallback(this,
				this.bankCard));
	}
}
