/*
 * Runs a payment dialog in which the user picks a bound bank card, requests an SMS code, and pays
 * once the code field reports completion. show() builds the views once, then re-fetches the shared
 * countdown and attaches its tick listener on every call. The card row opens a
 * BankcardSelectDialog whose listener updates the selection, and the resend button runs sendSms.
 * Both sendSms and doPay drive BankCardSignedPayTask with a four-element argument array and record
 * outcomes in the shared PayInfo. flag_addinfo carries the result of the extra-info dialog from
 * one SMS request to the next.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PaySelectSmsDialogLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.task.BankCardSignedPayTask;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;
import com.zenbevio.secure.widget.dialog.BankcardSelectDialog.SelectListener;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog.CompleteSuccessListener;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PaySelectSmsDialog {
	private Context mContext = null;
	private BaseDialog mBaseDialog = null;
	private TextView mGoodsAmount;
	private View mSelectCard;
	private TextView mSelectCardText;
	private AuthCodeEditView mAuthCodeEdit;
	private Button mSendSms;
	private TextView mSmsSendInfo;
	private BankCard mSelectBankCard;
	private SendSmsTimeCount mTimeCount;
	private PayInfo mPayInfo;
	private BankcardSelectDialog mBankcardSelectDialog = null;
	/**
	 * Holds "0" or "1": sendSms's extra-info listener sets "1" on completion, either listener
	 * resets it to "0" on cancel, and sendSms passes it as the fourth task argument.
	 */
	private String flag_addinfo="0";

	private PaySmsDialogPreCard mPaySmsDialog = null;
	private CompletePayInfoDialog mCompletePayInfoDialog;

	public PaySelectSmsDialog(Context context, PayInfo payInfo) {
		super();
		this.mContext = context;
		this.mPayInfo = payInfo;
	}

	public void show() {
		if (null == mBaseDialog) {
			initDialog();
		}
		// mTimeCount stays null until the first show, so dismiss() checks for null, while
		// onSelect, sendSms and their callbacks assume show() has already run.
		mTimeCount = SendSmsTimeCount.getTimeCount(1);
		mTimeCount.setTimeTickListener(mTimeTick);
		mBaseDialog.show();
	}

	public void dismiss() {
		FuncUtils.dismissDialog(mBaseDialog);
		FuncUtils.dismissDialog(mBankcardSelectDialog);
		if (mTimeCount != null) {
			mTimeCount.finish();
		}
	}

	private void initDialog() {
		// init dialog
		mBaseDialog = new BaseDialog(mContext);

		// init view
		View v = new PaySelectSmsDialogLayout(mContext);
		mGoodsAmount = (TextView) v.findViewById(R.id.ll_goods_info);
		mSelectCard = (View) v.findViewById(R.id.ll_layout_choose_bankcard);
		mSelectCardText = (TextView) v.findViewById(R.id.ll_choose_bank);
		mAuthCodeEdit = (AuthCodeEditView) v.findViewById(R.id.ll_auth_code);
		setAuthCodeInput();
		mSendSms = (Button) v.findViewById(R.id.ll_resend_button);
		mSmsSendInfo = (TextView) v.findViewById(R.id.ll_sms_send_info);

		// The template is replaced by a custom string only when pay_product equals "2"; either way
		// it must contain one placeholder for the amount markup.
		String str = R.string.ll_goods_amount;
		if(mPayInfo.getPayRequest().pay_product.equals("2")){
			str=FuncUtils.getCustomStr(mContext, "ll_googds_info_prepay");
		}
		// For example, a money_order of "12.50" becomes "<font color='#fe5000'>12.50元</font>",
		// which is formatted into the template and rendered by Html.fromHtml.
		String format ="<font color='#fe5000'>"+mPayInfo.getPayRequest().money_order+"元</font>";
		str = String.format(Locale.getDefault(), str, format);
		mGoodsAmount.setText(Html.fromHtml(str));

		// Without basic info no card is preselected, so sendSms returns early until a card is
		// chosen.
		if (mPayInfo.getBasicInfo() != null) {
			// init bank list data
			initBankCard();
		}

		mSelectCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any earlier chooser is dismissed, with errors ignored, before a new one replaces
				// the reference, so only one stays tracked.
				if (mBankcardSelectDialog != null) {
					try {
						mBankcardSelectDialog.dismiss();
					} catch (Exception e) {
					}
				}
				mBankcardSelectDialog = new BankcardSelectDialog(mContext, mPayInfo, mSelectListener);
				mBankcardSelectDialog.show();
			}
		});

		mSendSms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves focus to the code field before the request, so the user can type the code
				// straight away.
				mAuthCodeEdit.setFocusable(true);
				mAuthCodeEdit.requestFocus();
				sendSms();
			}
		});

		mBaseDialog.title(FuncUtils.getCustomStr(mContext, "ll_title"));
		mBaseDialog.titleIcon(0);
		mBaseDialog.titleRightIcon(FuncUtils.getDrawable(mContext, 300114), new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra("activity_proxy", "PayIntro");
				mContext.startActivity(intent);
			}
		});
		mBaseDialog.titleLeftIcon(FuncUtils.getDrawable(mContext, 300118), new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Records ret_code 1006 as the payment result after closing the dialog.
				mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'" + "用户中途取消支付操作" + "'}"));
			}
		});
		mBaseDialog.view(v);
		mBaseDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Records the same 1006 result when the dialog is cancelled.
				mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'" + "用户中途取消支付操作" + "'}"));
			}
		});
	}

	private void setAuthCodeInput() {
		mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {

			@Override
			public void OnAction() {
				doPay();
			}
		});
		if (mPayInfo != null) {
			BasicInfo basicInfo = mPayInfo.getBasicInfo();
			if (basicInfo != null) {
				// grid_input is passed unchanged as the field's cell mode.
				String mode = basicInfo.grid_input;
				mAuthCodeEdit.setCellMode(mode);
			}
		}
	}

	private void initBankCard() {
		List<BankCard> mBankCardList = mPayInfo.getBasicInfo().bindcards;
		BankCard firstPayCard = null;
		BankCard selectCard = null;
		BankCard bankcard = null;
			// Walks the list backwards and skips any card for which isVdate or isSuspend is true.
			// A card with recently_used "0" wins and stops the loop. Otherwise selectCard ends as
			// the eligible card with the lowest index. Example: eligible cards at 0 and 2 with
			// flags "1" and "0" pick card 2; with both "1" they pick card 0. If no card is
			// eligible, the current selection is left unchanged.
			for (int i = mBankCardList.size() - 1; i >= 0; i--) {
				bankcard=mBankCardList.get(i);
				if (!SupportBank.isVdate(bankcard)&&!SupportBank.isSuspend(mPayInfo.getBasicInfo(), bankcard)) {
					selectCard = bankcard;
					if (bankcard.recently_used.equals("0")) {
						firstPayCard=bankcard;
						break;
					}
				}
			}

			if (firstPayCard != null) {
				updateSelectCard(firstPayCard);
			}else if(selectCard!=null){
				updateSelectCard(selectCard);
			}
	}

	private void updateSelectCard(BankCard bankCard) {
		mSelectBankCard = bankCard;
		String cardtype = R.string.ll_bankcard_debit;
		// Shows the credit label only when cardtype is "1"; any other value falls back to the
		// debit label.
		if (mSelectBankCard.cardtype.equals("1")) {
			cardtype = R.string.ll_bankcard_credit;
		}
		String bankCardNo = mSelectBankCard.cardno;
		// Keeps the last four digits, so "6222001234567890" shows "7890"; shorter numbers are
		// shown whole.
		if (bankCardNo.length() >= 4) {
			bankCardNo = bankCardNo.substring(bankCardNo.length() - 4);
		}
		String ret = String.format(Locale.getDefault(), R.string.ll_bankcard_info, mSelectBankCard.bankname, cardtype, bankCardNo);
		mSelectCardText.setText(ret);
	}

	private SelectListener mSelectListener = new SelectListener() {

		@Override
		public void onSelectOther() {
			Intent it = new Intent(mContext, BaseActivity.class);
			it.putExtra("activity_proxy", "PayMain");
			mContext.startActivity(it);
		}

		@Override
		public void onSelect(BankCard bankCard) {
			// Compares references, so picking the same object again does nothing. Picking a new
			// card stops a running countdown and hides the sent notice, so a fresh code must be
			// requested for it.
			if (mSelectBankCard != bankCard) {
				updateSelectCard(bankCard);
				if (!mTimeCount.isFinish()) {
					mTimeCount.finish();
					mSmsSendInfo.setVisibility(View.GONE);
				}
			}
		}
	};

	/** 支付 */
	@SuppressWarnings("static-access")
	private void doPay() {
		// Pays with the card returned by protoclPayCover and the code taken from the field. A
		// blank trimmed code only shows a toast and starts no task.
		final BankCard bankCard = FuncUtils.protoclPayCover(mSelectBankCard, mPayInfo);
		String authCode = mAuthCodeEdit.getText().toString().trim();

		if (TextUtils.isEmpty(authCode)) {
			FuncUtils.showToastCenter(mContext, R.string.ll_error_sms, Toast.LENGTH_SHORT);
		} else {
			new BankCardSignedPayTask(mContext, mPayInfo, bankCard, R.string.ll_pay_msg) {

				@Override
				public void onSuccess(PayResult payResult) {
					// 设置支付结果
					mPayInfo.setPayResult(payResult);
				}

				@Override
				public void onSendSms() {
					// When the task reports that another SMS step is needed, it starts the
					// countdown from getTimeCount(3) and replaces any showing PaySmsDialogPreCard
					// with a new one.
					SendSmsTimeCount.getTimeCount(3).start();
					if (mPaySmsDialog != null) {
						if (mPaySmsDialog.isShowing()) {
							mPaySmsDialog.dismiss();
						}
					}
					mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mSelectBankCard, mPayInfo.getBasicInfo().mod_passwd, "");
					mPaySmsDialog.show();
				}

				@Override
				public void onFail(PayResult payResult, String retCode, String message) {
					// Opens the failure screen, passing the result parcel, its code and its
					// ret_msg.
					Intent it = new Intent(mContext, BaseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
					it.putExtra("PAY_RESULT_RETCODE", retCode);
					it.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
					it.putExtra("activity_proxy", "PayFailure");
					it.putExtras(bundle);
					mContext.startActivity(it);
				}

				@Override
				public void onAuthCodeFail() {
					mAuthCodeEdit.setText("");
				}

				@Override
				public void onCompletePayInfo(JSONObject result) {
					// Closes this dialog first, which also stops the countdown and the card
					// chooser, before showing the extra-info dialog built from add_pay_para.
					PaySelectSmsDialog.this.dismiss();
					mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mSelectBankCard, mPayInfo.getBasicInfo().mod_passwd,
							"", result.optString("add_pay_para"));
					mCompletePayInfoDialog.show();
					mCompletePayInfoDialog.setCompleteListner(new CompleteSuccessListener() {

						@Override
						public void onComplete() {
							SendSmsTimeCount.getTimeCount(3).start();
							if (mPaySmsDialog != null) {
								if (mPaySmsDialog.isShowing()) {
									mPaySmsDialog.dismiss();
								}
							}
							mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mSelectBankCard, mPayInfo.getBasicInfo().mod_passwd, "");
							mPaySmsDialog.show();
							// Builds the follow-up SMS dialog like onSendSms does, but marks it
							// with complete status "1".
							mPaySmsDialog.setCompleteStatus("1");
						}

						@Override
						public void onCancel() {
							flag_addinfo = "0";
						}
					});
				}

				@Override
				public void onReVerify(String card_pwd) {
				}

			}.execute(new String[] { mPayInfo.getBasicInfo().mod_passwd, "", authCode, "1" });
		}
	}

	/**
	 * Does nothing without a selected card. Otherwise it shortens the bound phone number for the
	 * sent notice and shows the short card number and amount in the code field.
	 */
	private void sendSms() {
		if (mSelectBankCard == null) {
			return;
		}
		final String sendSmsPhone = FuncUtils.formatPhoneNumber2Short(mSelectBankCard.bind_mob);
		mAuthCodeEdit.updateSmsInfo(FuncUtils.getShortCardNo(mSelectBankCard.cardno), mPayInfo.getPayRequest().money_order);

		// Runs with progress message 0 and empty code arguments, so the task only requests an SMS.
		new BankCardSignedPayTask(mContext, mPayInfo, FuncUtils.protoclPayCover(mSelectBankCard, mPayInfo), 0) {

			@Override
			public void onReVerify(String card_pwd) {
			}

			@Override
			public void onSuccess(PayResult payResult) {
			}

			@Override
			public void onSendSms() {
				mSmsSendInfo.setVisibility(View.VISIBLE);
				mSmsSendInfo.setText(String.format(Locale.getDefault(), R.string.ll_sms_send_info, sendSmsPhone));
			}

			@Override
			public void onFail(PayResult payResult, String retCode, String message) {
				// Stops the countdown and resets the button itself, so the user can retry at once.
				if (!mTimeCount.isFinish()) {
					mTimeCount.finish();
				}
				mSendSms.setEnabled(true);
				mSendSms.setText(R.string.ll_button_obtain);

				FuncUtils.showToastCenter(mContext, message, Toast.LENGTH_SHORT);
			}

			@Override
			public void onAuthCodeFail() {
				mAuthCodeEdit.setText("");
			}

			@Override
			public void onCompletePayInfo(JSONObject result) {
				mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mSelectBankCard, mPayInfo.getBasicInfo().mod_passwd, "",
						result.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompleteSuccessListener() {

					@Override
					public void onComplete() {
						// After extra info is completed, sets the flag to "1" and restarts the
						// countdown with finish then start, so it counts from the full length.
						mSmsSendInfo.setText(String.format(Locale.getDefault(), R.string.ll_sms_send_info, sendSmsPhone));
						flag_addinfo = "1";
						mTimeCount.finish();
						mTimeCount.start();
					}

					@Override
					public void onCancel() {
						flag_addinfo = "0";
						mTimeCount.finish();
					}
				});
			}
		}.execute(new String[] { mPayInfo.getBasicInfo().mod_passwd, "", "", flag_addinfo });

		// The countdown starts as soon as the task is launched, without waiting for its result;
		// onFail stops it again.
		mTimeCount.start();
	}

	/**
	 * Returns false before the first show(), because the dialog is built lazily.
	 */
	public boolean isShowing() {
		if (mBaseDialog != null) {
			return mBaseDialog.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * Skips the check when no card is selected or there is no basic info.
	 */
	public void onResume() {
		if (mSelectBankCard == null || mPayInfo.getBasicInfo() == null) {
			return;
		}
		List<BankCard> mBankCardList = mPayInfo.getBasicInfo().bindcards;
		BankCard bankcard=null;
		// Matches cards by agreementno, and the last match is kept.
		for (int i = 0; i < mBankCardList.size(); i++) {
			if (mBankCardList.get(i).agreementno.equals(mSelectBankCard.agreementno)) {
				bankcard=mBankCardList.get(i);
			}
		}
		// Chooses again only when the selected card is gone and other cards remain; with an empty
		// list the old selection stays.
		if(bankcard==null&&!mBankCardList.isEmpty()){//当前支付的卡被解约
			initBankCard();
		}
	}

	OnTimeTick mTimeTick = new OnTimeTick() {
		@Override
		public void onTick(long millisUntilFinished) {
			mSendSms.setEnabled(false);
			// Whole seconds are shown by truncation, so 59500 ms displays 59.
			mSendSms.setText(String.format(Locale.getDefault(), R.string.ll_auth_code_count_down, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mSendSms.setEnabled(true);
			mSendSms.setText(R.string.ll_button_obtain);
		}
	};

}
