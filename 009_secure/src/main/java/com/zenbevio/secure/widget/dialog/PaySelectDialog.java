/*
 * Shows a payment confirmation dialog that displays the goods and amount, preselects a bound bank
 * card, lets the user switch cards, and starts a signed payment task when the pay button is
 * pressed. The password mode in the basic info decides the path. Mode "1" pays at once. Modes "2"
 * and "5" first open a PatternLock verification activity with request code 4, whose result returns
 * through onActivityResult and then starts the same payment. Task callbacks open SMS,
 * supplementary-info or failure screens and store results on the shared PayInfo. The selected
 * card, the kept password and flag_addinfo are shared across these steps.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ButtonBright;
import com.zenbevio.secure.layout.PaySelectDialogLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.task.BankCardSignedPayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the result listener so the host activity can route request code 4 back here;
 * registration only happens in initDialog, so nothing arrives before the first show().
 */
public class PaySelectDialog implements BaseActivity.ActivityResultListener {

	private BaseActivity mContext = null;

	private BaseDialog mBaseDialog = null;

	private TextView mGoodsInfo;

	private View mSelectCard;

	private TextView mSelectCardText;

	private BankcardSelectDialog mBankcardSelectDialog = null;

	private PaySmsDialog mPaySmsDialog = null;

	private CompletePayInfoDialog mCompletePayInfoDialog;

	private PayInfo mPayInfo;

	/**
	 * flag_addinfo说明： flag_addinfo:0默认值 ，1已补充支付信息
	 */
	private String flag_addinfo = "0";

	/**
	 * 保存用户密码
	 */
	private String passWord = "";

	/**
	 * Stays null when basic info is missing or no bound card passes the checks in initBankCard.
	 */
	private BankCard mSelectBankCard;

	public PaySelectDialog(BaseActivity context, PayInfo payinfo) {
		mContext = context;
		mPayInfo = payinfo;
		// Cached copy that doPay and onActivityResult read mod_passwd from, while other methods
		// call getBasicInfo again.
		mBasicInfo = mPayInfo.getBasicInfo();
	}

	public void show() {
		// Views and listener registration are built once, on the first show; later calls reuse the
		// same dialog.
		if (mBaseDialog == null) {
			initDialog();
		}
		mBaseDialog.show();
	}

	public void dismiss() {
		// Closes the card-selection dialog and any created SMS dialog along with the main one; the
		// supplementary-info dialog is not dismissed here.
		FuncUtils.dismissDialog(mBaseDialog);
		FuncUtils.dismissDialog(mBankcardSelectDialog);
		if (mPaySmsDialog != null) {
			mPaySmsDialog.dismiss();
		}
	}

	private void initDialog() {

		// Code 4 must match the one used in doPay's startActivityForResult and the check in
		// onActivityResult.
		mContext.registActivityResultListener(4, this);

		mBaseDialog = new BaseDialog(mContext);

		View layout = new PaySelectDialogLayout(mContext);

		mGoodsInfo = (TextView) layout.findViewById(R.id.ll_goods_info);

		mSelectCard = layout.findViewById(R.id.ll_layout_choose_bankcard);

		mSelectCardText = (TextView) layout.findViewById(R.id.ll_choose_bank);

		if (mPayInfo.getPayRequest() != null) {
			String goodsinfo;
			// pay_product "2" selects the prepay wording; any other value uses the standard
			// string.
			if (mPayInfo.getPayRequest().pay_product.equals("2")) {
				goodsinfo = FuncUtils.getCustomStr(mContext, "ll_googds_info_prepay");

			} else {
				goodsinfo = FuncUtils.getCustomStr(mContext, "ll_googds_info");
			}
			// The amount, followed by 元, is wrapped in an orange-red HTML font tag and becomes the
			// first format argument, with the goods name as the second; Html.fromHtml renders the
			// color.
			final String info = String.format(Locale.getDefault(), goodsinfo, "<font color='#fe5000'>"
							+ mPayInfo.getPayRequest().money_order + "元</font>",
							mPayInfo.getPayRequest().name_goods);
			mGoodsInfo.setText(Html.fromHtml(info));
		}

		if (mPayInfo.getBasicInfo() != null) {
			initBankCard();
		}

		mBaseDialog.button(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doPay();
					}
        }, R.string.ll_confirm_pay, new ButtonBright(mContext));

		// Each tap replaces any earlier selection dialog, dismissing the old one first and
		// ignoring errors from that dismiss, so the field holds only the latest instance.
		mSelectCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mBankcardSelectDialog != null) {
							try {
								mBankcardSelectDialog.dismiss();
							} catch (Exception e) {
							}
						}
						mBankcardSelectDialog = new BankcardSelectDialog(
										mContext, mPayInfo, mSelectListener);
						mBankcardSelectDialog.show();
					}
        });

		mBaseDialog.buildButtons();

		mBaseDialog.title(FuncUtils.getCustomStr(mContext, "ll_title"));

		mBaseDialog.titleIcon(FuncUtils.getDrawableFromAssets(mContext, "ll_dialog_logo"));

		// The right title icon opens the pay introduction screen through BaseActivity with
		// activity_proxy set to PayIntro.
		mBaseDialog.titleRightIcon(
						FuncUtils.getDrawable(mContext, 300114),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
												BaseActivity.class);
								intent.putExtra(
																"activity_proxy",
														"PayIntro");
								mContext.startActivity(intent);
							}
						});

		mBaseDialog.view(layout);

		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Records code 1006 with a user-cancelled message on the PayInfo, so the
				// cancellation is what later readers of the pay result see.
				mPayInfo.setPayResult(new PayResult(
								"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
			}
		});
	}

	private void initBankCard() {

		// Worked example: cards [A usable "1", B unusable, C usable "1"] are visited C, B, A;
		// selectCard ends as A, the lowest-index usable card, and firstPayCard stays null. Had C
		// been "0", it would be taken at once and the loop would stop.
		List<BankCard> bindcards = mPayInfo.getBasicInfo().bindcards;

		BankCard firstPayCard = null;
		BankCard selectCard = null;

		// 倒序遍历：优先选可用且 recently_used 为 "0" 的卡，
		// 否则选最后遍历到的可用卡

		for (int i = bindcards.size() - 1; i >= 0; i--) {
			BankCard bankcard = bindcards.get(i);

			// Cards for which either check returns true are never chosen; if none remain,
			// updateSelectCard is not called and the label keeps its layout text.
			if (SupportBank.isVdate(bankcard)
							|| SupportBank.isSuspend(
							mPayInfo.getBasicInfo(),
							bankcard)) {

				continue;
			}

			selectCard = bankcard;

			if (bankcard.recently_used.equals("0")) {
				firstPayCard = bankcard;
				break;
			}
		}

		// 判断firstPayCard
		if (firstPayCard != null) {
			updateSelectCard(firstPayCard);
		} else if (selectCard != null) {
			updateSelectCard(selectCard);
		}
	}

	private void updateSelectCard(final BankCard bankcard) {
		// Switching to a card with a different agreement number resets flag_addinfo to "0", so the
		// next task does not reuse another card's supplementary-info state; reselecting the same
		// card keeps the flag.
		if (mSelectBankCard != null && !mSelectBankCard.agreementno.equals(bankcard.agreementno)) {
			this.flag_addinfo = "0";
		}
		this.mSelectBankCard = bankcard;
		String cardtype = R.string.ll_bankcard_debit;
		// cardtype "1" shows the credit label; any other value shows debit.
		if (this.mSelectBankCard.cardtype.equals("1")) {
			cardtype = R.string.ll_bankcard_credit;
		}
		String last4cardno = this.mSelectBankCard.cardno;
		// Shorter numbers are shown whole; for example, "6222020212345678" becomes "5678".
		if (last4cardno.length() >= 4) {
			last4cardno = last4cardno.substring(last4cardno.length() - 4);
		}

		final String cardInfo = String.format(Locale.getDefault(),
						R.string.ll_bankcard_info,
						this.mSelectBankCard.bankname, cardtype,
						last4cardno);
		this.mSelectCardText.setText(cardInfo);
	}

	private void doPay() {
		// Modes "2" and "5", compared case-insensitively, pay only after verification returns.
		// Mode "1" pays immediately. Any other value makes the tap do nothing.
		String mod = mBasicInfo.mod_passwd;
		if (mod.equalsIgnoreCase("2")
						|| mod.equalsIgnoreCase("5")) {
			Intent intent = new Intent(this.mContext, BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION",
					"VERIFY");
			intent.putExtra("SIGNCODE_SELECT_CARD",
					mSelectBankCard);

			mContext.startActivityForResult(intent,
					4);

		} else if (mod.equalsIgnoreCase("1")) {
			// The task receives the card returned by protoclPayCover, while the follow-up dialogs
			// below receive mSelectBankCard itself.
			this.doSignaturePay(FuncUtils
							.protoclPayCover(
											mSelectBankCard,
											mPayInfo));
		}
	}

	private void doSignaturePay(BankCard bankcard) {
		BankCardSignedPayTask payContralTask = new BankCardSignedPayTask(
						mContext, mPayInfo, bankcard,
						R.string.ll_pay_msg) {

			@Override
			public void onFail(PayResult payResult, String retcode, String retMsg) {
				// Opens the failure screen with the PayResult as a parcelable and the return code;
				// the message comes from payResult rather than the retMsg argument.
				Intent intent = new Intent(mContext, BaseActivity.class);

				Bundle bundle = new Bundle();

				bundle.putParcelable(
						"PAY_RESULT_FAILURE", payResult);

				intent.putExtra("PAY_RESULT_RETCODE",
						retcode);
				intent.putExtra("PAY_RESULT_RETMSG",
						payResult.getRet_msg());

				intent.putExtra("activity_proxy",
						"PayFailure");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}

			@Override
			public void onAuthCodeFail() {
			}

			@Override
			public void onSuccess(PayResult result) {
				// Success only stores the result on the shared PayInfo; this dialog is not
				// dismissed here.
				mPayInfo.setPayResult(result);
            }

            @Override
            public void onSendSms() {
                // Starts the countdown from getTimeCount(3) before showing the SMS dialog; in mode
                // "1" passWord still holds its initial value, since only onActivityResult sets it.
                SendSmsTimeCount.getTimeCount(3).start();
                mPaySmsDialog = new PaySmsDialog(mContext, mPayInfo,
                                mSelectBankCard,
                                mPayInfo.getBasicInfo().mod_passwd,
                                passWord);

                mPaySmsDialog.show();
            }

			@Override
			public void onReVerify(String typepassword) {

			}

			@Override
			public void onCompletePayInfo(JSONObject result) {
				// The add_pay_para field of the server response is handed to the completion
				// dialog.
				mCompletePayInfoDialog = new CompletePayInfoDialog(
						mContext, mPayInfo, mSelectBankCard,
						mPayInfo.getBasicInfo().mod_passwd,
						passWord, result.optString("add_pay_para"));
				mCompletePayInfoDialog.show();

				mCompletePayInfoDialog
						.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
							@Override
							public void onComplete() {
								SendSmsTimeCount.getTimeCount(
												3)
												.start();

								mPaySmsDialog = new PaySmsDialog(
										mContext,
										mPayInfo,
										mSelectBankCard,
										mPayInfo.getBasicInfo().mod_passwd,
										passWord);
								// Unlike the dialog opened by onSendSms, this SMS dialog gets
								// complete status "1".
								mPaySmsDialog.setCompleteStatus("1");

								mPaySmsDialog.show();

								flag_addinfo = "1";// 总在补充支付信息成功后才进入，只需对此进行赋值
							}

							@Override
							public void onCancel() {
								flag_addinfo = "0";// 在取消时将 flag_addinfo 复位
							}
						});
			}
        };

		// Passes the mode, the kept password, an empty string and the current flag_addinfo; flag
		// changes made later by the callbacks affect only later tasks.
		payContralTask.execute(mBasicInfo.mod_passwd, passWord, "", flag_addinfo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or data-less verification result starts no payment and leaves the dialog as
		// it is.
		if (requestCode == 4
						&& resultCode == Activity.RESULT_OK && data != null) {

			String mod = mBasicInfo.mod_passwd;

			passWord = data.getStringExtra("");

			// Modes "2" and "5" run the same payment; this comparison is case-sensitive, unlike
			// doPay's.
			if (mod.equals("2")) {
				this.doSignaturePay(FuncUtils
								.protoclPayCover(
												this.mSelectBankCard,
												mPayInfo));

			}
			else if (mod.equals("5")) {
				this.doSignaturePay(FuncUtils
								.protoclPayCover(
												this.mSelectBankCard,
												mPayInfo));
			}
		}

	}

	/**
	 * Choosing "other" opens the PayMain screen; choosing a bound card updates the label through
	 * updateSelectCard, which may reset flag_addinfo.
	 */
	private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {
		@Override
		public void onSelectOther() {
			Intent intent = new Intent(mContext, BaseActivity.class);
			intent.putExtra("activity_proxy",
							"PayMain");
			mContext.startActivity(intent);
		}

		@Override
		public void onSelect(BankCard bankcard) {
			updateSelectCard(bankcard);
		}
	};

	private BasicInfo mBasicInfo;

	public boolean isShowing() {
		if (this.mBaseDialog != null) {
			return this.mBaseDialog.isShowing();
		}
		return false;
	}

	public void onResume() {
		// There is nothing to recheck before a card was selected or when basic info is absent.
		if (mSelectBankCard == null || mPayInfo.getBasicInfo() == null) {
			return;
		}

		List<BankCard> bindcards = mPayInfo.getBasicInfo().bindcards;
		BankCard selectBankCard = null;
		for (int i = 0; i < bindcards.size(); i++) {
			if (bindcards.get(i).agreementno.equals(mSelectBankCard.agreementno)) {
				selectBankCard = bindcards.get(i);
				break;
			}
		}

		// If the selected agreement number is no longer bound, the default card is picked again;
		// with an empty list the old selection stays.
		if (selectBankCard == null && !bindcards.isEmpty()) {
			initBankCard();
		}
	}

}
