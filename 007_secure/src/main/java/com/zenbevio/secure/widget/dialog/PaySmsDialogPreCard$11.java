package com.zenbevio.secure.widget.dialog;

import android.content.Context;

import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * SMS send request started by sendSms(). Only the phone error and complete-info replies are acted
 * on.
 */
class PaySmsDialogPreCard$11 extends PayRequestTask {
	final PaySmsDialogPreCard owner;

	PaySmsDialogPreCard$11(PaySmsDialogPreCard paysmsdialogprecard, Context context, PayInfo payinfo, BankCard bankcard,
			int i) {
		super(context, payinfo, bankcard, i);
		owner = paysmsdialogprecard;
	}

	@Override
	public void onSuccess(PayResult payRequest) {
	}

	@Override
	public void onResendSms() {
	}

	@Override
	public void onRetCode(JSONObject JSONResult, String retCode, String retMsg) {
		if ("700315".equals(retCode)) {
			// 签约卡号绑定手机号错误异常场景,需要在发送短信前更换电话号码
			if (!owner.mTimeCount.isFinish()) {
				owner.mTimeCount.finish();
			}
			owner.gotoModifyPhoneNum(retMsg);
		} else {
			super.onRetCode(JSONResult, retCode, retMsg);
		}
	}

	@Override
	public void onPayFailure(PayResult payRequest, String retCode, String retMsg) {
	}

	@Override
	public void onClearInput() {
	}

	@Override
	public void onMessage(String result) {
	}

	@Override
	public void onCompleteInfo(JSONObject jsonObject) {
		// Unlike the pay request, the SMS dialog stays open here. Only the flag for the next send
		// changes.
		owner.mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, owner.mBankCard, payInfo.getCardSettings().typePasswd, "",
                jsonObject.optString("add_pay_para"));
		owner.mCompletePayInfoDialog.show();
		owner.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

			@Override
			public void onComplete() {
				owner.flag_addinfo = "1";
			}

			@Override
			public void onCancel() {
				owner.flag_addinfo = "0";
			}
		});
	}
}
