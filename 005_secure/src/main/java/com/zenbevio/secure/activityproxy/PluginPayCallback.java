/*
 * Routes a card-payment task's callbacks into the UI held by a PluginProxy. A failure opens
 * BaseActivity with the failure details and the "PayFailure" proxy marker, and a plain result is
 * stored on the session. A sent SMS starts the SendSmsTimeCount timer and shows a fresh SMS
 * dialog. A request for more info opens a completion dialog whose listener opens the SMS dialog on
 * success. The proxy's smsDialog, completeDialog and completeStatus fields are the shared state.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.e.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import org.json.JSONObject;

class PluginPayCallback extends CardPayTask {
	final PluginProxy pluginProxy;
	final BankCard selectedCard;
	
	PluginPayCallback(PluginProxy proxy, Context context, PaySession paySession,
			BankCard card, String title, boolean cancelable,
			BankCard selectedCard) {
		super(context, paySession, card, title, cancelable);
		this.pluginProxy = proxy;
		this.selectedCard = selectedCard;
	}

	@Override
	public void onPayFailure(PayResult result, String resultCode, String resultMessage) {
		Intent intent = new Intent(pluginProxy.activity, BaseActivity.class);
		Bundle failureBundle = new Bundle();
		failureBundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", resultCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		// The parcelable result goes in through a Bundle, so it sits alongside the string extras
		// under "PAY_RESULT_FAILURE".
		intent.putExtras(failureBundle);
		pluginProxy.startActivity(intent);
	}

	@Override
	public void onPayResult(PayResult result) {
		session.setPayResult(result);
	}

	@Override
	public void onSmsSent() {
		SendSmsTimeCount.getTimeCount(3)
				.start();
		// The old dialog is dismissed before its reference is overwritten, so an earlier dialog is
		// not left on screen with nothing pointing to it.
		if (pluginProxy.smsDialog != null && pluginProxy.smsDialog.isShowing()) {
			pluginProxy.smsDialog.dismiss();
		}
		pluginProxy.smsDialog = new PaySmsDialogPreCard(pluginProxy.activity,
				session, selectedCard, session.getPayConfig().mod_passwd,
				"");
		pluginProxy.smsDialog.show();
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onNeedCompleteInfo(JSONObject all) {
		pluginProxy.completeDialog = new CompletePayInfoDialog(context, session,
				selectedCard, session.getPayConfig().mod_passwd, "",
				all.optString("add_pay_para"));
		pluginProxy.completeDialog.show();
		pluginProxy.completeDialog.setExitSDK(true);
		pluginProxy.completeDialog
				.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

					@Override
					public void onComplete() {
						SendSmsTimeCount.getTimeCount(
								3).start();
						pluginProxy.smsDialog = new PaySmsDialogPreCard(
								pluginProxy.activity, session, selectedCard, session.getPayConfig().mod_passwd,
								"");
						// Marks this SMS dialog as coming after completed info; the proxy records
						// "1" here and "0" on cancel.
						pluginProxy.smsDialog.setCompleteStatus("1");
						pluginProxy.smsDialog.show();
						pluginProxy.completeStatus = "1";
					}

					@Override
					public void onCancel() {
						pluginProxy.completeStatus = "0";
					}
				});
	}

}
