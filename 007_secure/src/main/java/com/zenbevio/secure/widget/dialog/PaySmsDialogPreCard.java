/*
 * Runs the SMS-verification step of a card payment inside a dialog. Showing the dialog sets up a
 * resend countdown; when that countdown reports finished, an SMS is requested through
 * SendSmsPayTask. A complete auth code starts SmsVerifyPayTask. Both tasks call back into their
 * owner: ret code 700315 leads to a phone-number change, and a complete-info request opens
 * CompletePayInfoDialog, whose outcome sets flag_addinfo for later sends. Activity results for
 * request codes 6 and 7 come back through the registered listener and reshow the dialog.
 * Cancelling reports ret code 1006 to PayInfo.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.PaySmsLayout;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.task.AgreementQueryTask;
import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.CardSettings;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PaySmsDialogPreCard implements BaseActivity.ResultListener {
	private Context mContext = null;
	private BaseDialog mBaseDialog = null;
	private BaseDialog mMessage = null;
	private PayInfo mPayInfo;
	AuthCodeEditView mAuthCodeEdit;
	private Button mSendSms;
	private TextView mSmsSendInfo;
	private TextView mAgreement;
	private String mTypePasswd;
	private String mPayPassword;
	BankCard mBankCard;
	/**
	 * Fourth value passed to SendSmsPayTask by sendSms; the complete-info callbacks switch it
	 * between "0" and "1".
	 */
	String flag_addinfo = "0";

	// 补全信息dialog
	CompletePayInfoDialog mCompletePayInfoDialog;

	/**
	 * Holds the replacement dialog that the task callbacks create, so a later resend can dismiss
	 * the previous replacement first.
	 */
	PaySmsDialogPreCard mPaySmsDialog = null;
	SendSmsTimeCount mTimeCount;

	/**
	 * Stays null until the agreement query started in the constructor delivers its list.
	 */
	private List mAgreementInfoList = null;

	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
		@Override
		public void onTick(long millisUntilFinished) {
			mSendSms.setEnabled(false);
			// Converts milliseconds to whole seconds by integer division, so 59 999 ms shows as
			// 59.
			mSendSms.setText(String.format(Locale.getDefault(), Res.StringRes.resendCountdown, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mSendSms.setEnabled(true);
			mSendSms.setText(Res.StringRes.resendSms);
		}
	};

	public PaySmsDialogPreCard(Context context, PayInfo payInfo, BankCard bankCard, String typePassword, String payPassword) {
		this.mContext = context;
		this.mPayInfo = payInfo;
		this.mBankCard = bankCard;
		if (!TextUtils.isEmpty(typePassword)) {
			this.mTypePasswd = typePassword;
		} else {
			// An empty or null typePassword falls back to the type password from the card
			// settings.
			this.mTypePasswd = this.mPayInfo.getCardSettings().typePasswd;
		}
		this.mPayPassword = payPassword;
		// The agreement lookup starts at construction, so the list may already be loaded by the
		// time the agreement link is tapped.
		getAgreement(bankCard.agreeNo);
	}

	public void show() {
		if (mBaseDialog == null) {
			initDialog();
		}
		// A send happens only when the countdown reports finished, so reopening while it runs does
		// not request a second SMS.
		mTimeCount = SendSmsTimeCount.getTimeCount(3);
		mTimeCount.setTimeTickListener(mTimeTick);
		if (mTimeCount.isFinish()) {
			sendSms();
		}
		mBaseDialog.show();
	}

	public void dismiss() {
		// Ending the countdown here stops its ticks from updating the button of a closed dialog.
		CommonUtils.dismissDialog(mBaseDialog);
		if (mTimeCount != null) {
			mTimeCount.finish();
		}
	}

	/**
	 * Builds the views once; the result listeners for request codes 6 and 7 are registered here,
	 * so results arrive only after the first show().
	 */
	private void initDialog() {
		((BaseActivity) mContext).registerResultListener(7, this);
		((BaseActivity) mContext).registerResultListener(6, this);

		mBaseDialog = new BaseDialog(mContext);
		PaySmsLayout manager = new PaySmsLayout(mContext);
		View view = manager;
		// authcode edit text
		mAuthCodeEdit = (AuthCodeEditView) view.findViewById(Res.ViewIds.authCodeEdit);
		// sms info
		setAuthCodeInput();
		mSendSms = (Button) view.findViewById(Res.ViewIds.sendSms);

		mSmsSendInfo = (TextView) view.findViewById(Res.ViewIds.smsSendInfo);
		// Reads mBankCard.phone directly, so the card must carry a non-null phone when the dialog
		// is built.
		updateSendInfo();
		mAgreement = (TextView) view.findViewById(Res.ViewIds.agreement);
		// only product type "6" opens the agreement
		if (mPayInfo.getPayOrder().productType.equals("6")) {
			mAgreement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AgreementLauncher.show(mContext, mPayInfo, mAgreementInfoList);
				}
			});
		} else
			mAgreement.setVisibility(View.GONE);
		SpannableString agreementSpannableString;
		if (mPayInfo.getPayOrder().productType.equals("1") || mPayInfo.getPayOrder().productType.equals("6"))
			agreementSpannableString = new SpannableString(Res.StringRes.agreementTextAlt);
		else
			agreementSpannableString = new SpannableString(Res.StringRes.agreementText);
		// Colors from character index 2 to the end, leaving the first two characters in the
		// default color.
		agreementSpannableString.setSpan(new ForegroundColorSpan(CommonUtils.getColorByName(mContext, "ll_stand_blue_color")), 2, agreementSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAgreement.setText(agreementSpannableString);
		mSendSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSms();
			}
		});

		if (mPayInfo.getPayOrder().productType.equals("2"))
			mBaseDialog.title(Res.StringRes.titleSign);
		else
			mBaseDialog.title(CommonUtils.getStringByName(mContext, "ll_title"));
		mBaseDialog.titleIcon(0);
		// Opens bank card management under request code 7; onActivityResult reshows the dialog
		// when it returns.
		mBaseDialog.titleRightIcon(CommonUtils.getDrawableById(mContext, 300104), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra("activity_proxy", "BankCardManage");
				((BaseActivity) mContext).startActivityForResult(intent, 7);
			}
		});

		mBaseDialog.titleLeftIcon(CommonUtils.getDrawableById(mContext, 300118), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismisses first so the countdown ends before the cancel result is reported.
				mPayInfo.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
			}
		});
		mBaseDialog.view(view);
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mPayInfo.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
			}
		});
	}

	/**
	 * set authcode edit view
	 */
	private void setAuthCodeInput() {
		// 设置切换金额
		if (null != mBankCard && null != mPayInfo) {
			PayOrder payOrder = mPayInfo.getPayOrder();
			if (null != payOrder) {
				// Shows the formatted card number and the order amount only when card, pay info
				// and order are all present.
				mAuthCodeEdit.updateSmsInfo(CommonUtils.formatCardNumber(mBankCard.cardNumber), payOrder.amount);
			}
		}

		mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {

			@Override
			public void OnAction() {
				// Fires when the view reports the code as complete, so payment starts without a
				// separate confirm button.
				doPay();
			}
		});
		if (null != mPayInfo) {
			CardSettings cardSettings = mPayInfo.getCardSettings();
			if (null != cardSettings) {
				String cellMode = cardSettings.cellMode;
				mAuthCodeEdit.setCellMode(cellMode);
			}

		}

	}

	/**
	 * do pay
	 */
	private void doPay() {
		String authCodeString = mAuthCodeEdit.getText().toString().trim();
		// A blank or whitespace-only code shows a toast and sends nothing.
		if (TextUtils.isEmpty(authCodeString)) {
			CommonUtils.showToast(mContext, Res.StringRes.authCodeEmpty, Toast.LENGTH_SHORT);
		} else {
			SmsVerifyPayTask taskSign = new SmsVerifyPayTask(this, mContext, mPayInfo,
					CommonUtils.prepareBankCard(mBankCard, mPayInfo), Res.StringRes.payAction);
			// The array is type password, pay password, SMS code and a fixed "0" flag, unlike
			// sendSms, which sends an empty code and flag_addinfo.
			taskSign.startTask(new String[] { mTypePasswd, mPayPassword, authCodeString, "0" });
		}
	}

	/**
	 * send messenge
	 */
	private void sendSms() {
		SendSmsPayTask task = new SendSmsPayTask(this, mContext, mPayInfo,
				CommonUtils.prepareBankCard(mBankCard, mPayInfo), 0);
		task.startTask(new String[] { mTypePasswd, mPayPassword, "", flag_addinfo });
		// The countdown starts as soon as the request is issued, whatever the task later reports.
		mTimeCount.start();
	}

	final void gotoModifyPhoneNum(String retMsg) {
		// Hides instead of dismissing so the same dialog, with its typed state, can be shown
		// again.
		CommonUtils.hideDialog(mBaseDialog);
		CommonUtils.dismissDialog(mMessage);
		// One button brings the SMS dialog back. The other, only when a card is held, opens
		// ModifyPhoneNum with the card under request code 6.
		mMessage = MessageDialog.show(mContext, retMsg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.showDialog(mBaseDialog);
				CommonUtils.dismissDialog(mMessage);
			}
		}, Res.StringRes.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mBankCard) {
					CommonUtils.dismissDialog(mMessage);

					Intent intent = new Intent(mContext, BaseActivity.class);
					intent.putExtra("activity_proxy", "ModifyPhoneNum");
					intent.putExtra("intent_extra_bank_card", mBankCard);
					((BaseActivity) mContext).startActivityForResult(intent, 6);
				}
			}
		}, Res.StringRes.cancel);
		mMessage.title(Res.StringRes.tip);
	}

	/**
	 * reset complete status
	 */
	public void setCompleteStatus(String flag_addinfo2) {
		this.flag_addinfo = flag_addinfo2;
	}

	/**
	 * is showing
	 */
	public boolean isShowing() {

		if (mBaseDialog != null) {
			// Returns false before the first show(), because the dialog is only built there.
			return mBaseDialog.isShowing();
		} else
			return false;
	}

	private void getAgreement(String no_agree) {
		AgreementQueryTask agreement = new AgreementQueryTask(mContext, null, mPayInfo, no_agree, false) {
			@Override
			public void onAgreementLoaded(List list) {
				mAgreementInfoList = list;
			}
		};
		if (null != agreement)
			agreement.startTask(new String[0]);
	}

	private void updateSelectCard() {
		updateSelectCard(mPayInfo.getCardSettings().bankCards);
	}

	/**
	 * Copies the phone of every list entry whose cardId matches the held card; if several match,
	 * the last one wins.
	 */
	private void updateSelectCard(List<BankCard> bankCardList) {
		if (null != bankCardList && bankCardList.size() > 0) {
			for (BankCard bankCard : bankCardList) {
				if (null != bankCard && null != mBankCard) {
					if (bankCard.cardId.equals(mBankCard.cardId)) {
						mBankCard.phone = bankCard.phone;
					}
				}
			}
		}
	}

	private void updateSendInfo() {
		String displayTel = mBankCard.phone;
		// Masks characters 3 to 6 of numbers with at least 11 characters, so "12345678901" becomes
		// "123****8901"; shorter numbers show unmasked.
		if (displayTel.length() >= 11) {
			displayTel = displayTel.substring(0, 3) + "****" + displayTel.substring(7);

		}
		mSmsSendInfo.setText(String.format(Locale.getDefault(), Res.StringRes.smsSendInfo, displayTel));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6) {
			// get result from gotoModifyPhoneNum
			CommonUtils.showDialog(mBaseDialog);
			// After a successful phone change the dialog takes the new phone, redisplays it,
			// requests a fresh SMS and clears the old code.
			if (Activity.RESULT_OK == resultCode && null != mBankCard) {
				updateSelectCard();
				updateSendInfo();
				sendSms();
				mAuthCodeEdit.setText("");
			}
		} else if (requestCode == 7) {
			// get result from bank card manage
			CommonUtils.showDialog(mBaseDialog);
			if (Activity.RESULT_OK == resultCode && null != mBankCard) {
				// Bank card management only refreshes the phone stored on the card; the shown
				// phone text and the code stay as they were.
				updateSelectCard();
			}
		}
	}

	static class SmsVerifyPayTask extends PayRequestTask {
		final PaySmsDialogPreCard owner;

		SmsVerifyPayTask(PaySmsDialogPreCard paysmsdialogprecard, Context context, PayInfo payinfo, BankCard bankcard,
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
			// The countdown is started before the new dialog's show(); if getTimeCount(3) returns
			// the same counter, show() finds it unfinished and skips its own send.
			SendSmsTimeCount.getTimeCount(3).start();
			if (owner.mPaySmsDialog != null && owner.mPaySmsDialog.isShowing())
				owner.mPaySmsDialog.dismiss();

			// The replacement dialog gets an empty pay password and the type password from the
			// card settings.
			owner.mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, owner.mBankCard, payInfo.getCardSettings().typePasswd, "");
			owner.mPaySmsDialog.show();
		}

		@Override
		public void onRetCode(JSONObject JSONResult, String retCode, String retMsg) {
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
			// The SMS dialog is closed before the info form opens; completing the form opens a
			// fresh SMS dialog.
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
					// The flag is set only after show(), so a send made inside show() would still
					// carry "0".
					owner.mPaySmsDialog.flag_addinfo = "1";
				}

				@Override
				public void onCancel() {
					owner.flag_addinfo = "0";
				}
			});

		}
	}

	static class SendSmsPayTask extends PayRequestTask {
		final PaySmsDialogPreCard owner;

		SendSmsPayTask(PaySmsDialogPreCard paysmsdialogprecard, Context context, PayInfo payinfo, BankCard bankcard,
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
			// Unlike the verify task, this leaves the SMS dialog open; completing the form only
			// sets the flag used by the next sendSms.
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
}
