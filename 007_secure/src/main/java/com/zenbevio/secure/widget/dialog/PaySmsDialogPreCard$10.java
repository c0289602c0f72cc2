package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

/**
 * Pay request started by doPay(). It routes server outcomes back to the owning dialog.
 */
class PaySmsDialogPreCard$10 extends PayRequestTask {
	final PaySmsDialogPreCard owner;

	PaySmsDialogPreCard$10(PaySmsDialogPreCard paysmsdialogprecard, Context context, PayInfo payinfo, BankCard bankcard,
			String s) {
		super(context, payinfo, bankcard, s);
		owner = paysmsdialogprecard;
	}

	@Override
	public void onSuccess(PayResult payRequest) {
		payInfo.notifyResult(payRequest);
	}

	@Override
	public void onResendSms() {
		// The shared countdown starts before the new dialog's show(), so that show() finds it
		// running and does not send another SMS.
		SendSmsTimeCount.getTimeCount(3).start();
		if (owner.mPaySmsDialog != null && owner.mPaySmsDialog.isShowing())
			owner.mPaySmsDialog.dismiss();

		owner.mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, owner.mBankCard, payInfo.getCardSettings().typePasswd, "");
		owner.mPaySmsDialog.show();
	}

	@Override
	public void onRetCode(JSONObject JSONResult, String retCode, String retMsg) {
		// Code 700315 goes to the phone-change prompt. All other codes use the default handling.
		if ("700315".equals(retCode)) {
			// 预绑卡支付手机号错误失败场景
			owner.gotoModifyPhoneNum(retMsg);
		} else {
			super.onRetCode(JSONResult, retCode, retMsg);
		}
	}

	@Override
	public void onPayFailure(PayResult payRequest, String retCode, String retMsg) {
		Intent intent = new Intent(context, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payRequest);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", payRequest.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onClearInput() {
		owner.mAuthCodeEdit.setText("");
	}

	@Override
	public void onMessage(String result) {
	}

	@Override
	public void onCompleteInfo(JSONObject jsonObject) {
		// The SMS dialog closes before the complete-info dialog opens.
		owner.dismiss();
		owner.mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, owner.mBankCard, payInfo.getCardSettings().typePasswd, "",
                jsonObject.optString("add_pay_para"));
		owner.mCompletePayInfoDialog.show();
		owner.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

			@Override
			public void onComplete() {
				// After info is completed, a fresh SMS dialog opens while the countdown runs. The
				// flag is set on the new dialog.
				SendSmsTimeCount.getTimeCount(3).start();
				if (owner.mPaySmsDialog != null && owner.mPaySmsDialog.isShowing())
					owner.mPaySmsDialog.dismiss();

				owner.mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, owner.mBankCard, payInfo.getCardSettings().typePasswd, "");
				owner.mPaySmsDialog.show();
				owner.mPaySmsDialog.flag_addinfo = "1";
			}

			@Override
			public void onCancel() {
				owner.flag_addinfo = "0";
			}
		});

	}
}
