/*
 * Runs the SMS-code step of a signed bank-card payment. The dialog has a code field, a resend
 * button driven by a countdown, and an OK button that submits the payment. show() builds the view
 * once, binds the countdown, and asks for an SMS through sendSms() only when the countdown reports
 * finished. Both sendSms() and doPay() run BankCardSignedPayTask with the stored password type and
 * password; they differ in the code and flag they pass. Server callbacks can replace this dialog
 * with a PaySmsDialogPreCard or a CompletePayInfoDialog, and flag_addinfo records whether extra
 * pay info was completed.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ButtonBright;
import com.zenbevio.secure.layout.PaySmsDialogLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.task.BankCardSignedPayTask;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

import org.json.JSONObject;

public class PaySmsDialog {

	private Context mContext = null;

	private BaseDialog mBaseDialog = null;

	private PayInfo mPayInfo;

	private BankCard mBankCard;

	private String mTypePasswd;

	private String mPayPassword;

	private InputSmsEditText mAuthCodeEdit;

	private Button mSendSms;

	private TextView mSmsSendInfo;

	private SendSmsTimeCount mTimeCount;

	/**
	 * Holds "1" once the extra pay info dialog reports completion and "0" after a cancel. Only
	 * sendSms() sends it, as the fourth task argument; doPay() always sends "0".
	 */
	private String flag_addinfo = "0";

	private CompletePayInfoDialog mCompletePayInfoDialog;

	/**
	 * Holds at most one follow-up dialog. Any one still showing is dismissed before a new one
	 * replaces it.
	 */
	private PaySmsDialogPreCard mPaySmsDialog = null;

	public PaySmsDialog(Context context, PayInfo payinfo, BankCard bankcard, String type_passwd, String payPassword) {
		mContext = context;
		mPayInfo = payinfo;
		mBankCard = bankcard;
		// A null or empty password type falls back to the basic info's mod_passwd, so every task
		// gets a type.
		if (!TextUtils.isEmpty(type_passwd))
			mTypePasswd = type_passwd;
		else
			mTypePasswd = mPayInfo.getBasicInfo().mod_passwd;
		mPayPassword = payPassword;
	}

	public void show() {
		if (null == mBaseDialog) {
			initDialog();
		}
		// 记录获取验证码时间
		mTimeCount = SendSmsTimeCount.getTimeCount(3);
		// Bound after initDialog(), because the tick listener writes to mSendSms.
		mTimeCount.setTimeTickListener(mTimeTick);
		// The counter is fetched on every show, not only the first. Reopening while a countdown is
		// still running therefore shows the dialog without requesting a new code.
		if (mTimeCount.isFinish()) {
			sendSms();
		}
		mBaseDialog.show();
	}

	public void dismiss() {
		FuncUtils.dismissDialog(mBaseDialog);
		// dismiss() may run before show() has ever assigned the counter.
		if (null != mTimeCount) {
			mTimeCount.finish();
		}
	}

	private void initDialog() {
		mBaseDialog = new BaseDialog(mContext);
		View layout = new PaySmsDialogLayout(mContext);
		mAuthCodeEdit = (InputSmsEditText) layout.findViewById(R.id.ll_auth_code);
		mAuthCodeEdit.updateSmsInfo(FuncUtils.getShortCardNo(mBankCard.cardno), mPayInfo.getPayRequest().money_order);
		mSendSms = (Button) layout.findViewById(R.id.ll_resend_button);
		mSmsSendInfo = (TextView) layout.findViewById(R.id.ll_sms_send_info);
		String sendSmsPhone = mBankCard.bind_mob;
		if (!FuncUtils.isNull(sendSmsPhone) && sendSmsPhone.length() >= 11) {
			// Keeps the first three and everything from index 7 on, so "12345678901" becomes
			// "123****8901". Shorter numbers are shown as they are.
			sendSmsPhone = sendSmsPhone.substring(0, 3) + "****" + sendSmsPhone.substring(7);
		}
		mSmsSendInfo.setText(String.format(Locale.getDefault(), R.string.ll_pay_sms_phone_show, sendSmsPhone));

		mBaseDialog.button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPay();
			}
		}, R.string.ll_ok, new ButtonBright(mContext));
		mSendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		mBaseDialog.buildButtons();

		// A pay_product of "2" selects the prepay title; any other value gets the normal confirm
		// title.
		if (mPayInfo.getPayRequest().pay_product.equals("2")) {
			mBaseDialog.title(R.string.ll_title_prepay_confirm);
		} else {
			mBaseDialog.title(R.string.ll_title_pay_confirm);
		}
		mBaseDialog.titleIcon(0);
		mBaseDialog.titleRightIcon(FuncUtils.getDrawable(mContext, 300114), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra("activity_proxy", "PayIntro");
				mContext.startActivity(intent);
			}
		});
		mBaseDialog.view(layout);
	}

	private void doPay() {
		String authcode = mAuthCodeEdit.getText().toString().trim();
		// An empty or whitespace-only code only shows a toast, and no task runs.
		if (TextUtils.isEmpty(authcode)) {
			FuncUtils.showToastCenter(mContext, R.string.ll_error_sms, 0);
		} else {
			BankCardSignedPayTask mPayTask = new BankCardSignedPayTask(mContext, mPayInfo, FuncUtils.protoclPayCover(mBankCard, mPayInfo), R.string.ll_pay_msg) {
				@Override
				public void onSuccess(PayResult result) {
					mPayInfo.setPayResult(result);
				}

				@Override
				public void onSendSms() {
					// dismiss() finishes this dialog's counter, so the counter is started again
					// afterwards. The new dialog's show() sends an SMS only if the counter it
					// obtains with the same argument reports finished.
					PaySmsDialog.this.dismiss();
					SendSmsTimeCount.getTimeCount(3).start();
					if (null != mPaySmsDialog && mPaySmsDialog.isShowing()) {
						mPaySmsDialog.dismiss();
					}
					mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mBankCard, mPayInfo.getBasicInfo().mod_passwd, mPayPassword);
					mPaySmsDialog.show();
				}

				@Override
				public void onFail(PayResult payResult, String retcode, String retMsg) {
					Intent intent = new Intent(mContext, BaseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
					intent.putExtra("PAY_RESULT_RETCODE", retcode);
					intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
					intent.putExtra("activity_proxy", "PayFailure");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}

				@Override
				public void onAuthCodeFail() {
				}

				@Override
				public void onReVerify(String mPasswordType) {
				}

				@Override
				public void onCompletePayInfo(JSONObject json) {
					PaySmsDialog.this.dismiss();
					// optString yields an empty string when the response has no add_pay_para key.
					mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mBankCard, mPayInfo.getBasicInfo().mod_passwd, mPayPassword, json.optString("add_pay_para"));
					mCompletePayInfoDialog.show();
					CompletePayInfoDialog.CompleteSuccessListener completeSuccessListener = new CompletePayInfoDialog.CompleteSuccessListener() {
						@Override
						public void onComplete() {
							// 触发短信校验
							SendSmsTimeCount.getTimeCount(3).start();
							if (null != mPaySmsDialog && mPaySmsDialog.isShowing()) {
								mPaySmsDialog.dismiss();
							}
							mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mBankCard, mPayInfo.getBasicInfo().mod_passwd, mPayPassword);
							// Presets the flag so that any SMS request the new dialog makes
							// carries "1".
							mPaySmsDialog.setCompleteStatus("1");
							mPaySmsDialog.show();
							// The flag is also kept on this instance.
							flag_addinfo = "1";
						}

						@Override
						public void onCancel() {
							flag_addinfo = "0";
						}
					};
					mCompletePayInfoDialog.setCompleteListner(completeSuccessListener);
				}

			};
			// Arguments in order: password type, password, the entered code, and a fixed "0" flag.
			mPayTask.execute(mTypePasswd, mPayPassword, authcode, "0");
		}
	}

	private void sendSms() {
		BankCardSignedPayTask task = new BankCardSignedPayTask(mContext, mPayInfo, FuncUtils.protoclPayCover(mBankCard, mPayInfo), 0) {
			@Override
			public void onSuccess(PayResult result) {

			}

			@Override
			public void onCompletePayInfo(JSONObject json) {
				mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mBankCard, mTypePasswd, mPayPassword, json.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
					@Override
					public void onComplete() {
						// 触发短信校验
						if (null != mTimeCount) {
							mTimeCount.finish();
							// Finishing before starting makes the countdown begin again from the
							// start after the extra info is completed.
							mTimeCount.start();
						}
						flag_addinfo = "1";
					}

					@Override
					public void onCancel() {
						flag_addinfo = "0";
					}
				});
			}

			@Override
			public void onSendSms() {

			}

			@Override
			public void onFail(PayResult payResult, String retcode, String retMsg) {
			}

			@Override
			public void onAuthCodeFail() {
			}

			@Override
			public void onReVerify(String mPasswordType) {
			}
		};
		// Requests the code with an empty code argument and the current flag. The countdown starts
		// at once, without waiting for the task's result.
		task.execute(mTypePasswd, mPayPassword, "", flag_addinfo);

		mTimeCount.start();
	}

	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

		@Override
		public void onTick(long millisUntilFinished) {
			mSendSms.setEnabled(false);
			// Shows whole seconds, truncated, so 59999 ms displays as 59.
			mSendSms.setText(String.format(Locale.getDefault(), R.string.ll_auth_code_count_down, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mSendSms.setEnabled(true);
			mSendSms.setText("获取");
		}
	};

	public void setCompleteStatus(String completestatus) {
		flag_addinfo = completestatus;
	}

	public boolean isShowing() {
		// Returns false until the first show() has built the dialog.
		if (null != mBaseDialog)
			return mBaseDialog.isShowing();
		else
			return false;
	}
}
