/*
 * Handles the SMS-code pay request sent by SmsInputDialog.submitSmsCode. On start it starts the
 * countdown from getTimeCount(3), dismisses any SmsBindController still showing, then shows a
 * fresh one with an empty verification code. On success it closes the input dialog, whose close()
 * also finishes its timer, and opens a CardExpiryDialog with the reply's add_pay_para. The pay
 * result is kept in the PayContext, and failures open the PayFailure proxy screen.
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
 * 短信验证支付请求回调
 * 
 */
class SmsVerifyCallback extends PayCallbackBase {

	SmsVerifyCallback(SmsInputDialog outer, Context context,
			PayContext payContext, BankCard bankCard,
			String message) {
		super(context, payContext, bankCard, message);
		this.outer = outer;
	}

	final SmsInputDialog outer;

	@Override
	public void onPayResult(PayResult payResult) {
		this.payContext.setPayResult(payResult);
	}

	/**
	 * 关闭已显示的绑卡对话框后重新弹出
	 */
	@Override
	public void onStart() {
		SendSmsTimeCount.getTimeCount(3)
				.start();
		// Dismissing the old controller before replacing smsTask leaves only one showing.
		if ((this.outer.smsTask != null) && (this.outer.smsTask.isShowing())) {
			this.outer.smsTask.dismiss();
		}
		SmsBindController smsTask = new SmsBindController(
				this.context, this.payContext, this.outer.selectedCard,
				this.payContext.getPayConfig().mod_passwd, "");
		this.outer.smsTask = smsTask;
		this.outer.smsTask.show();
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void showPayFailure(PayResult payResult, String retCode) {
		Intent intent = new Intent(this.context, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		this.context.startActivity(intent);
	}

	@Override
	public void onPaySuccess(JSONObject payData) {
		// Closing first removes the input dialog and stops its timer before the expiry dialog
		// appears.
		this.outer.close();
		this.outer.confirmTask = new CardExpiryDialog(this.context,
				this.payContext, this.outer.selectedCard, this.payContext
						.getPayConfig().mod_passwd, "",
				payData.optString("add_pay_para"));
		this.outer.confirmTask.show();
		this.outer.confirmTask.setOnDoneListener(new PayConfirmResultListener(
				this));
	}
}
