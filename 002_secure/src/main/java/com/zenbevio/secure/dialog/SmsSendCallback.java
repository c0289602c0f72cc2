/*
 * Handles the pay request started by CardPayDialog.startPay and leads the flow into SMS
 * verification. On start it starts the countdown from getTimeCount(3), then builds an
 * SmsCodeController for the dialog's selected card and verification code and shows it. On success
 * it opens a CardExpiryDialog with the reply's add_pay_para. Both are stored back into the dialog,
 * the pay result is saved in the PayContext, and failures open the PayFailure proxy screen.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

/**
 * 银行卡支付请求回调
 * 
 */
class SmsSendCallback extends PayCallbackBase {

	final CardPayDialog outer;

	SmsSendCallback(CardPayDialog outer, Context context,
			PayContext payContext, BankCard bankCard,
			String message) {
		super(context, payContext, bankCard, message);
		this.outer = outer;
	}

	@Override
	public void showPayFailure(PayResult payResult, String retCode) {
		Intent intent = new Intent(context, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		// payResult must be non-null because its message is read here.
		intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onPayResult(PayResult payResult) {
		this.payContext.setPayResult(payResult);
	}

	/**
	 * 启动短信倒计时并弹出验证码对话框
	 */
	@Override
	public void onStart() {
		SendSmsTimeCount.getTimeCount(3)
				.start();
		this.outer.smsTask = new SmsCodeController(context,
				payContext, this.outer.selectedCard,
				payContext.getPayConfig().mod_passwd, this.outer.verifyCode);
		this.outer.smsTask.show();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onPaySuccess(JSONObject reply) {
		// optString without a default gives "" when add_pay_para is absent.
		this.outer.confirmTask = new CardExpiryDialog(
				this.context, this.payContext, this.outer.selectedCard,
				this.payContext.getPayConfig().mod_passwd, this.outer.verifyCode,
				reply.optString("add_pay_para"));

		this.outer.confirmTask.show();

		this.outer.confirmTask.setOnDoneListener(new PayConfirmCallback(
				this));
	}
}
