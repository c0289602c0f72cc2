package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import org.json.JSONObject;

/**
 * Handles the outcome of a card payment started by PayStartProxy. A failure opens the PayFailure
 * page with the result and codes as extras, and a finished payment is stored on the shared
 * PayInfo. SMS or completion requests build dialogs into the owner's smsDialog and completeDialog
 * fields, which the owner dismisses in onDestroy.
 */
class CardPasswordPayTask extends BankCardPayTask {
	/**
	 * Holds the constructor's last argument, not the card passed to super; PayStartProxy passes
	 * UiHelper.copyBankCard's result to super and the bound card itself here, so the dialogs
	 * receive the bound card.
	 */
	final BankCard selectedCard;
	final PayStartProxy owner;

	CardPasswordPayTask(PayStartProxy owner, Context context,
			PayInfo payInfo, BankCard selectedCard, String text, boolean retry,
			BankCard card) {
		super(context, payInfo, selectedCard, text, retry);

		this.owner = owner;
		this.selectedCard = card;
	}

	@Override
	public void onPayResult(PayResult result, String retCode, String retMsg) {
		Intent intent = new Intent(owner.activity, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		// The message extra is taken from result.getRet_msg(); the retMsg argument is not read.
		intent.putExtra("PAY_RESULT_RETMSG", result.getRet_msg());
		intent.putExtra("activity_proxy", "PayFailure"); // 进入下一页
		intent.putExtras(bundle);
		owner.startActivity(intent);
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onPayFinished(PayResult result) {
		payInfo.setPayResult(result);
	}

	@Override
	public void onSmsRequired() {
		SendSmsTimeCount.getTimeCount(3).start();
		// A dialog still showing is dismissed before the owner's reference is replaced by the new
		// one.
		if(owner.smsDialog != null && owner.smsDialog.isShowing()) {
			owner.smsDialog.dismiss();
		}
		owner.smsDialog = new PaySmsDialogPreCard(owner.activity, payInfo,
				selectedCard, payInfo.getBasicInfo().mod_passwd, "");
		owner.smsDialog.show();
	}

	@Override
	public void onPasswordResult(String code) {
	}

	@Override
	public void onPasswordRequired(JSONObject result) {
		owner.completeDialog = new CompletePayInfoDialog(context, payInfo,
                        selectedCard, payInfo.getBasicInfo().mod_passwd, "",
                        result.optString("add_pay_para"));
		owner.completeDialog.show();
		owner.completeDialog.setExitSDK(true);
		owner.completeDialog
				.setCompleteListner(new com.zenbevio.secure.widget.dialog.CompletePayInfoDialog.CompleteSuccessListener() {
					@Override
					public void onComplete() {
						SendSmsTimeCount.getTimeCount(3).start();
						owner.smsDialog = new PaySmsDialogPreCard(owner.activity,
                                                payInfo, selectedCard, payInfo.getBasicInfo().mod_passwd,
                                                "");
						owner.smsDialog.setCompleteStatus("1");
						owner.smsDialog.show();
						owner.completeFlag = "1";
					}

					@Override
					public void onCancel() {
						owner.completeFlag = "0";// 未补全
					}
				});
	}
}
