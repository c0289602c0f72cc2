/*
 * Shows an SMS-verification payment dialog. It displays the order and a default bound card, sends
 * SMS codes, and submits the code the user types. Every show() fetches the timer from
 * SendSmsTimeCount.getTimeCount(1) and binds tickListener to it; requestSmsCode needs that timer,
 * so show() must come first. requestSmsCode sends a resend request carrying payFlag and starts the
 * countdown. submitSmsCode sends the typed code with flag "1" through SmsVerifyCallback, which
 * replaces smsTask and, on success, closes this dialog and opens a CardExpiryDialog.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.ProgressIndicator;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.SmsDialogView;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

/**
 * 短信认证对话框
 */
public class SmsInputDialog {
	Context context = null;
	PayContext payContext;
	BankCard selectedCard;
	private PayDialog dialog = null;
	private TextView titleView;
	private View confirmView;
	private TextView messageView;
	TextView cardNumberView;
	InputSmsEditText smsInput;
	Button sendButton;
	PayResultHandler paymentInfo = null;
	/**
	 * Fourth parameter of resend requests; no method of this class changes it from "0".
	 */
	String payFlag = "0";
	/**
	 * Replaced by SmsVerifyCallback.onStart, which first dismisses one that is still showing.
	 */
	SmsBindController smsTask = null;
	CardSelectListener cardSelectListener = new SmsCardSelectListener(this);
	CardExpiryDialog confirmTask;
	/**
	 * Null until show(); close() finishes it only if it is set.
	 */
	SendSmsTimeCount smsTimer;

	/**
	 * 短信对话框的构造函数
	 */
	public SmsInputDialog(Context context, PayContext payContext) {
		this.context = context;
		this.payContext = payContext;
	}

	/**
	 * 显示短信对话框
	 */
	public void show() {
		if (dialog == null)
			initDialog();
		// Fetched and rebound on every show, not only on the first.
		smsTimer = SendSmsTimeCount.getTimeCount(1);
		smsTimer.setTimeTickListener(tickListener);
		dialog.show();
	}

	/**
	 * 关闭相应的对话框
	 */
	public void close() {
		CommonUtils.dismissDialog(dialog);
		CommonUtils.dismissHandler(paymentInfo);
		if (smsTimer != null)
			smsTimer.finish();
	}

	/**
	 * 初始化短信认证支付对话框
	 */
	private void initDialog() {
		dialog = new PayDialog(context);
		View view = new SmsDialogView(context);
		titleView = ((TextView) view.findViewById(ResIds.goodsInfo));
		this.confirmView = view.findViewById(ResIds.cardLayout);
		this.messageView = ((TextView) view.findViewById(ResIds.cardInfo));
		smsInput = (InputSmsEditText) view.findViewById(ResIds.smsCode);
		sendButton = (Button) view.findViewById(ResIds.smsButton);
		this.cardNumberView = ((TextView) view.findViewById(ResIds.cardNumber));

		// 初始化对话框内容
		String keyLLInfo;
		// Order info is not null-checked here, unlike in CardPayDialog, so getOrderInfo() must be
		// set before the first show().
		if (payContext.getOrderInfo().payType.equals("2")) {
			keyLLInfo = CommonUtils.getString(context, "ll_googds_info_prepay");
		} else {
			keyLLInfo = CommonUtils.getString(context, "ll_googds_info");
		}
		String strLLInfo = String.format(Locale.getDefault(), keyLLInfo,
				new StringBuilder("<font color='#fe5000'>")
						.append(payContext.getOrderInfo().moneyOrder).append("元</font>")
						.toString(), payContext.getOrderInfo().goodsName);
		titleView.setText(Html.fromHtml(strLLInfo));

		if (payContext.getPayConfig() != null)
			selectDefaultCard();

		dialog.setConfirm(new SmsDialogCallback(this), Strings.confirmText,
				new ProgressIndicator(context));

		confirmView.setOnClickListener(new SmsSendClickListener(this));
		sendButton
				.setOnClickListener(new SmsConfirmClickListener(this));
		dialog.initLayout();
		dialog.setDialogTitle(CommonUtils.getString(context, "ll_title"));
		dialog.setLogo(CommonUtils.getDrawable(context, "ll_dialog_logo"));
		dialog.setTopButton(CommonUtils.getDrawableById(context, 300114),
				new SmsButtonClickListener(this));
		dialog.setContentLayout(view);
		dialog.setOnCancelListener(new SmsCancelListener(this));
	}

	/**
	 * 选择默认的银行卡
	 */
	private void selectDefaultCard() {
		BankCard tmpCard = null;
		BankCard selectedCard = null;
		BankCard validCard = null;

		// 从后往前查找可用的卡，优先选中标记为"0"的卡
		List<BankCard> boundCards = payContext.getPayConfig().bindcards;

		for (int i = boundCards.size() - 1; i >= 0; i--) {
			tmpCard = boundCards.get(i);

			if (CardUtils.isUnavailable(tmpCard))
				continue;

			if (CardUtils.isRestricted(payContext.getPayConfig(), tmpCard))
				continue;

			validCard = tmpCard;

			if (tmpCard.recently_used.equals("0")) {
				selectedCard = tmpCard;
				break;
			}
		}

		// The fallback is the usable card nearest the front of the list. For A, B with B
		// unavailable and A not marked "0", A is shown; with no usable card the old selection
		// stays.
		if (selectedCard != null) {
			showCard(selectedCard);
		} else if (validCard != null) {
			showCard(validCard);
		}
	}

	/**
	 * 显示银行卡的相关信息
	 */
	final void showCard(BankCard bankCard) {
		// Unlike CardPayDialog.showCard, changing cards here does not reset payFlag.
		this.selectedCard = bankCard;

		// 显示银行卡信息，脱敏显示卡号
		String strCardTypeName = Strings.debitCardName;
		if (this.selectedCard.cardtype.equals("1"))
			strCardTypeName = Strings.creditCardName;

		String strCardNumber = this.selectedCard.cardno;
		// Masks to the last four digits, e.g. "87654321" shows "4321"; numbers under four digits
		// are shown whole.
		if (strCardNumber.length() >= 4) {
			strCardNumber = strCardNumber.substring(strCardNumber.length() - 4);
		}
		String strCardInfo = String.format(Locale.getDefault(), Strings.cardInfoFormat,
				this.selectedCard.bankname, strCardTypeName, strCardNumber);
		this.messageView.setText(strCardInfo);
	}

	/**
	 * 确认输入的短信码
	 */
	final void submitSmsCode() {
		BankCard card = CommonUtils.getPayCard(this.selectedCard,
				payContext);
		// The code is trimmed, so input of only spaces counts as empty and shows a toast instead
		// of sending.
		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showToast(context, Strings.smsEmptyTip, Toast.LENGTH_SHORT);
		} else {
			SmsVerifyCallback smsVerifyCallback = new SmsVerifyCallback(
					this, context, payContext, card, Strings.loadingText);
			// Parameters: password mode, an empty verification code, the SMS code, and a fixed
			// flag "1"; getPayConfig() must be non-null here.
			smsVerifyCallback.startRequest(new String[] { payContext.getPayConfig().mod_passwd, "",
					smsCode, "1" });
		}
	}

	/**
	 * 重新发送短信
	 */
	final void requestSmsCode() {
		// Without a selected card nothing is sent. Needs a prior show(), since smsTimer is set there.
		if (this.selectedCard == null)
			return;
		// The masked phone goes to the resend request, and the input widget is updated with the
		// formatted card number and order amount.
		String maskedPhone = CommonUtils.formatMobile(this.selectedCard.bind_mob);
		smsInput.updateSmsInfo(CommonUtils.formatCardNo(this.selectedCard.cardno),
				payContext.getOrderInfo().moneyOrder);
		SmsResendRequest smsResendRequest = new SmsResendRequest(this,
				this.context, payContext, CommonUtils.getPayCard(
						this.selectedCard, payContext), 0, maskedPhone);
		// Parameters: password mode, two empty slots, then payFlag.
		smsResendRequest.startRequest(new String[] { payContext.getPayConfig().mod_passwd, "", "",
				payFlag });
		smsTimer.start();
	}

	/**
	 * 短信认证对话框正在显示
	 */
	public boolean isShowing() {
		if (dialog != null)
			return dialog.isShowing();
		return false;
	}

	/**
	 * 刷新银行卡列表
	 */
	public void refreshCards() {
		if ((selectedCard == null) || (payContext.getPayConfig() == null))
			return;

		List<BankCard> listCard = payContext.getPayConfig().bindcards;

		// 获取相应的卡
		BankCard matchingCard = null;
		// This loop has no break, so with duplicate agreement numbers the last match is kept; only
		// null versus non-null is used afterwards.
		for (int i = 0; i < listCard.size(); i++) {
			if (listCard.get(i).agreementno.equals(selectedCard.agreementno)) {
				matchingCard = listCard.get(i);
			}
		}
		// An empty refreshed list keeps the old selection.
		if ((matchingCard == null) && (!listCard.isEmpty()))
			selectDefaultCard();
	}

	/**
	 * Field initializers run before the constructor body, so the listener exists before show()
	 * binds it to the timer.
	 */
	SendSmsTimeCount.OnTimeTick tickListener = new SmsInputTickListener(
			this);
}
