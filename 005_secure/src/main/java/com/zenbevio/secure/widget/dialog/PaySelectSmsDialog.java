/*
 * Builds and drives a card payment dialog in which the user picks a saved bank card, requests an
 * SMS code and pays with it. On first show, initDialog inflates the body, fills the order text,
 * preselects a card through initBankCard and wires the pay, card-select and send-SMS clicks.
 * sendSms and doPay each issue a CardPayTask for the selected card and route its callbacks into
 * follow-up dialogs or activities. A shared SendSmsTimeCount, fetched in show(), drives the send
 * button's countdown through mTimeTick, so show() must run before any click, selection or SMS
 * call. flag_addinfo carries whether extra payer info was completed into the next SMS request.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.PaySelectSmsView;
import com.zenbevio.secure.ui.PositiveButtonAction;
import com.zenbevio.secure.ui.ResourceIds.ResId;
import com.zenbevio.secure.ui.ResourceIds.ResString;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.task.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

public class PaySelectSmsDialog {

	private Context mContext = null;
	private BaseDialog mBaseDialog = null;

	private TextView mGoodsInfo;
	private View mSelectCard;
	private TextView mSelectCardText;
	private InputSmsEditText mAuthCodeEdit;
	Button mSendSms;
	TextView mSmsSendInfo;

	private PaySession mPayInfo;
	/**
	 * Card all SMS and pay requests use; stays null when the user has no usable card, which makes
	 * sendSms a no-op.
	 */
	BankCard mSelectBankCard;

	/**
	 * Assigned only in show(), so methods that use it without a null check rely on show() having
	 * run first.
	 */
	SendSmsTimeCount mTimeCount;
	private BankcardSelectDialog mBankcardSelectDialog = null;
	CompletePayInfoDialog mCompletePayInfoDialog;

	/**
	 * Sent as the last SMS request argument; set to "1" after the extra-info dialog completes
	 * during sendSms and reset to "0" when it is cancelled.
	 */
	String flag_addinfo = "0";

	/**
	 * Held so a second successful pay or completion can dismiss the still-showing earlier instance
	 * before creating a new one.
	 */
	PaySmsDialogPreCard mPaySmsDialog = null;

	public PaySelectSmsDialog(Context context, PaySession payInfo) {
		mContext = context;
		mPayInfo = payInfo;
	}

	/**
	 * The view tree is built once, but the countdown is fetched and the tick listener reattached
	 * on every show, so the button follows the current timer.
	 */
	public void show() {
		if (mBaseDialog == null) {
			initDialog();
		}

		mTimeCount = SendSmsTimeCount.getTimeCount(1);
		mTimeCount.setTimeTickListener(mTimeTick);

		mBaseDialog.show();
	}

	/**
	 * Also closes the card picker and stops the countdown so no tick updates the button after this
	 * dialog is gone.
	 */
	public void dismiss() {
		CommonUtils.dismissDialog(mBaseDialog);
		CommonUtils.dismissDialog(mBankcardSelectDialog);
		if (mTimeCount != null) {
			mTimeCount.finish();
		}
	}

	private void initDialog() {
		mBaseDialog = new BaseDialog(mContext);

		View body = new PaySelectSmsView(mContext);
		mGoodsInfo = (TextView) body.findViewById(ResId.goods_info);
		mSelectCard = body.findViewById(ResId.select_card);
		mSelectCardText = (TextView) body.findViewById(ResId.select_card_text);
		mAuthCodeEdit = (InputSmsEditText) body.findViewById(ResId.auth_code);
		mSendSms = (Button) body.findViewById(ResId.send_sms);
		mSmsSendInfo = (TextView) body.findViewById(ResId.sms_send_info);

		String text = "";
		// Order pay type "2" selects the prepay wording; any other value uses the normal goods
		// text.
		if (mPayInfo.getOrderInfo().payType.equals("2")) {
			text = CommonUtils.getString(mContext, "ll_googds_info_prepay");
		} else {
			text = CommonUtils.getString(mContext, "ll_googds_info");
		}

		// The amount is wrapped in a colored font tag with the yuan suffix before formatting, e.g.
		// amount "12.50" becomes "<font color='#fe5000'>12.50元</font>" as the first argument and
		// the goods name as the second; Html.fromHtml then renders the color.
		text = String.format(Locale.getDefault(), text, "<font color='#fe5000'>"
				+ mPayInfo.getOrderInfo().amount + "元</font>", mPayInfo.getOrderInfo().goodsName);
		mGoodsInfo.setText(Html.fromHtml(text));

		// Without user info there are no saved cards, so no card is preselected.
		if (mPayInfo.getUserInfo() != null) {
			initBankCard();
		}

		mBaseDialog.button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPay();
			}
		}, ResString.pay_button, new PositiveButtonAction(mContext));

		mSelectCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any previous picker is closed first so only one is open; a failure to dismiss it
				// is ignored.
				if (mBankcardSelectDialog != null) {
					try {
						mBankcardSelectDialog.dismiss();
					} catch (Exception e) {

					}
				}
				mBankcardSelectDialog = new BankcardSelectDialog(mContext,
						mPayInfo, mSelectListener);
				mBankcardSelectDialog.show();
			}
		});

		mSendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAuthCodeEdit.setFocusable(true);
				mAuthCodeEdit.requestFocus();
				sendSms();
			}
		});

		mBaseDialog.buildButtons();
		mBaseDialog.title(CommonUtils.getString(mContext, "ll_title"));
		mBaseDialog.titleIcon(CommonUtils.getDrawable(mContext, "ll_dialog_logo"));
		// The right title icon opens the intro screen through BaseActivity's "activity_proxy"
		// extra.
		mBaseDialog.titleRightIcon(CommonUtils.getDrawableByCode(mContext, 300114),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BaseActivity.class);
						intent.putExtra("activity_proxy", "PayIntro");
						mContext.startActivity(intent);
					}
				});
		mBaseDialog.view(body);
		// Cancelling the dialog stores a fixed cancellation result on the session so the caller
		// receives an outcome.
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mPayInfo.setResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
			}
		});
	}

	private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {

		@Override
		public void onSelectOther() {
			// Choosing another card hands off to the main payment screen instead of changing the
			// selection here.
			Intent intent = new Intent(mContext, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayMain");
			mContext.startActivity(intent);
		}

		@Override
		public void onSelect(BankCard selectCard) {
			// Reselecting the current card changes nothing; a different card stops a running
			// countdown and hides the sent notice, since that code was requested for the previous
			// card.
			if (mSelectBankCard != selectCard) {
				updateSelectCard(selectCard);
				if (!mTimeCount.isFinish()) {
					mTimeCount.finish();
					mSmsSendInfo.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Scans the list from the end, skipping unavailable or unsupported cards. The first usable
	 * card with state "0" from the end wins; otherwise the usable card nearest the start is
	 * chosen. E.g. [A usable state 1, B unusable, C usable state 0] selects C; if C had state 1, A
	 * is selected. With no usable card the current selection is kept.
	 */
	private void initBankCard() {
		List<BankCard> cardList = mPayInfo.getUserInfo().bankCards;

		BankCard firstBankCard = null;
		BankCard lastBankCard = null;

		for (int i = cardList.size() - 1; i >= 0; i--) {
			BankCard card = cardList.get(i);
			if (BankCardUtils.isUnavailable(card)
					|| BankCardUtils.isUnsupported(mPayInfo.getUserInfo(), card)) {
				continue;
			}
			firstBankCard = card;
			if (card.state.equals("0")) {
				lastBankCard = card;
				break;
			}
		}

		if (lastBankCard != null) {
			updateSelectCard(lastBankCard);
		} else if(firstBankCard != null){
			updateSelectCard(firstBankCard);
		}
	}

	private void updateSelectCard(BankCard card) {
		mSelectBankCard = card;

		// Card type "1" is shown as credit; every other value as debit.
		String type = ResString.debit_card;
		if (mSelectBankCard.cardType.equals("1")) {
			type = ResString.credit_card;
		}

		String cardNo = mSelectBankCard.cardNo;
        // Only the last four digits are displayed, e.g. "6222001234567890" shows "7890"; numbers
        // shorter than four are shown whole.
        if (cardNo.length() >= 4) {
        	cardNo = cardNo.substring(cardNo.length() - 4);        	
        }

		String str = String.format(Locale.getDefault(), ResString.select_card_format,
				mSelectBankCard.bankName, type, cardNo);

		mSelectCardText.setText(str);
	}

	private void doPay() {
		BankCard cardObj = CommonUtils.getPayCard(mSelectBankCard, mPayInfo);

		String authCode = mAuthCodeEdit.getText().toString().trim();

		// An empty or whitespace-only code shows a toast and sends no request.
		if (TextUtils.isEmpty(authCode)) {
			CommonUtils.showToast(mContext, ResString.auth_code_empty, Toast.LENGTH_SHORT);
			return;
		}

		CardPayTask cardPayTask = new CardPayTask(mContext, mPayInfo, cardObj,
				ResString.paying) {

			@Override
			public void onPayResult(PayResult result) {
				paySession.setResult(result);
			}

			@Override
			public void onPayInfo(String payinfo) {
				
			}

			// On failure a failure screen is launched with the result parcelable, the return code
			// from val0 and the message from the result.
			@Override
			public void onFailure(PayResult result, String val0,
					String val1) {
				Intent intent = new Intent(context, BaseActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("PAY_RESULT_FAILURE", result);
				intent.putExtra("PAY_RESULT_RETCODE", val0);
				intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
				intent.putExtra("activity_proxy", "PayFailure");
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}

			@Override
			public void onSuccess() {
				// A successful pay opens the follow-up SMS dialog, dismissing an earlier one that
				// is still showing.
				SendSmsTimeCount.getTimeCount(3)
						.start();

				if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
					mPaySmsDialog.dismiss();
				}
				mPaySmsDialog = new PaySmsDialogPreCard(context, paySession,
						mSelectBankCard, paySession.getUserInfo().token, "");
				mPaySmsDialog.show();
			}

			@Override
			public void onNeedAddInfo(JSONObject responseData) {

				// This dialog is closed first, which also stops its countdown, before the
				// extra-info dialog opens with the server's add_pay_para.
				PaySelectSmsDialog.this.dismiss();

				mCompletePayInfoDialog = new CompletePayInfoDialog(context,
						paySession, mSelectBankCard,
						paySession.getUserInfo().token, "", responseData
						.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

					@Override
					public void onComplete() {
						SendSmsTimeCount.getTimeCount(3).start();

						if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
							mPaySmsDialog.dismiss();
						}
						mPaySmsDialog = new PaySmsDialogPreCard(context, paySession,
								mSelectBankCard, paySession.getUserInfo().token, "");
						mPaySmsDialog.show();
						// Marks the new SMS dialog as following a completed extra-info step.
						mPaySmsDialog.setCompleteStatus("1");
					}

					@Override
					public void onCancel() {
						flag_addinfo = "0";
					}
				});

			}
		};
		// The typed code goes in the third slot; sendSms passes an empty code there.
		cardPayTask.request(new String[] { mPayInfo.getUserInfo().token, "", authCode, "1" });
	}

	private void sendSms() {
		if (mSelectBankCard == null) {
			return;
		}
		// Phone and card number are formatted up front so the callbacks and the code field show
		// the same values.
		final String phone = CommonUtils.formatPhone(mSelectBankCard.phone);
		
		mAuthCodeEdit.updateSmsInfo(CommonUtils.formatCardNo(mSelectBankCard.cardNo), mPayInfo.getOrderInfo().amount);
		
		BankCard cardObj = CommonUtils.getPayCard(mSelectBankCard, mPayInfo);
		CardPayTask payTask = new CardPayTask(mContext, mPayInfo, cardObj, 0) {

			@Override
			public void onPayResult(PayResult result) {
			}

			@Override
			public void onFailure(PayResult result, String val0, String val1) {
				// On failure the countdown is stopped and the button restored so the user can
				// retry at once; val1 is shown as the message.
				if (!mTimeCount.isFinish()) {
					mTimeCount.finish();
				}
				mSendSms.setEnabled(true);
				mSendSms.setText("获取");
				CommonUtils.showToast(context, val1, Toast.LENGTH_SHORT);
			}

			@Override
			public void onNeedAddInfo(JSONObject responseData) {
				mCompletePayInfoDialog = new CompletePayInfoDialog(context,
						paySession, mSelectBankCard,
						paySession.getUserInfo().token, "", responseData
						.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

					@Override
					public void onComplete() {
						// After extra info is completed the countdown restarts from the beginning
						// and flag_addinfo is set so the next request includes it.
						mSmsSendInfo.setVisibility(View.VISIBLE);
						mSmsSendInfo.setText(String.format(Locale.getDefault(), ResString.sms_sent_format,
								phone));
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

			@Override
			public void onSuccess() {
				mSmsSendInfo.setVisibility(View.VISIBLE);
				mSmsSendInfo.setText(String.format(Locale.getDefault(), ResString.sms_sent_format,
						phone));
			}

			@Override
			public void onPayInfo(final String payinfo) {
			}
		};
		// The countdown starts as soon as the request is sent, before any response, so repeated
		// taps are blocked while it is pending.
		payTask.request(new String[] { mPayInfo.getUserInfo().token, "", "", flag_addinfo });
		mTimeCount.start();
	}

	/**
	 * Reports false before the first show, when no dialog exists yet.
	 */
	public boolean isShowing() {
		if (mBaseDialog != null) {
			return mBaseDialog.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * After the user list is refreshed, the selected card is looked up by cardId; it is kept when
	 * found, and an empty list also leaves it unchanged.
	 */
	public void onResume() {
		if (mSelectBankCard != null && mPayInfo.getUserInfo() != null) {
			List<BankCard> cardList = mPayInfo.getUserInfo().bankCards;
			BankCard curCard = null;
			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).cardId
						.equals(mSelectBankCard.cardId)) {
					curCard = cardList.get(i);
				}
			}

			// 已选卡片不在列表中时重新选择
			if (curCard == null && !cardList.isEmpty()) {
				initBankCard();
			}
		}
	}

	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

		@Override
		public void onTick(long time) {
			mSendSms.setEnabled(false);
			mSendSms.setText(String.format(Locale.getDefault(),
					ResString.sms_countdown, time / 1000));
		}

		@Override
		public void onFinish() {
			mSendSms.setEnabled(true);
			mSendSms.setText("获取");
		}
	};

}
