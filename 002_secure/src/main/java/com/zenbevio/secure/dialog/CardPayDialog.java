/*
 * Shows a bank-card payment dialog for a PayContext, picks a default bound card and starts the pay
 * request. The view is built on the first show(), which also registers this object for activity
 * results with request code 4. verifyAndPay either opens the PatternLock proxy screen for request
 * 4, in password modes "2" and "5", or pays at once in mode "1". The pattern result returns
 * through onActivityResult, which stores the code and starts the same request. selectedCard,
 * verifyCode and payFlag are shared with the listener and callback classes built with this
 * instance, and SmsSendCallback writes smsTask and confirmTask back into it.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.ActivityResultHandler;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.PayDialogView;
import com.zenbevio.secure.ui.ProgressIndicator;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.CommonUtils;

import java.util.List;
import java.util.Locale;

/**
 * 银行卡支付对话框
 * 
 */
public class CardPayDialog implements ActivityResultHandler {
	BaseActivity activity = null;
	PayContext payContext;
	BankCard selectedCard;
	private PayDialog dialog = null;
	private TextView titleView;
	private View contentView;
	private TextView messageView;
	PayResultHandler payInfo = null;
	private BasicInfo payConfig;
	/**
	 * Set by SmsSendCallback.onStart; close() dismisses it only if it exists.
	 */
	SmsCodeController smsTask = null;
	/**
	 * Empty until a pattern result arrives; sent as the second request parameter.
	 */
	String verifyCode;
	/**
	 * Fourth request parameter; showCard resets it to "0" when the agreement number changes.
	 */
	String payFlag = "0";
	CardExpiryDialog confirmTask;
	CardSelectListener cardSelectListener = new PayCardSelectListener(this);

	/**
	 * 支付对话框的构造函数
	 */
	public CardPayDialog(BaseActivity baseActivity, PayContext payContext) {
		verifyCode = "";
		activity = baseActivity;
		this.payContext = payContext;
		// The config is captured once here and must be non-null for verifyAndPay and startPay.
		// initDialog and refreshCards read getPayConfig() afresh instead.
		this.payConfig = this.payContext.getPayConfig();
	}

	/**
	 * 显示银行卡支付对话框
	 */
	public void show() {
		// The view tree is built only once, so later shows reuse the same dialog and card
		// selection.
		if (dialog == null)
			initDialog();
		dialog.show();
	}

	/**
	 * 关闭相应的对话框
	 */
	public void close() {
		CommonUtils.dismissDialog(dialog);
		CommonUtils.dismissHandler(payInfo);
		if (smsTask != null) {
			smsTask.dismiss();
		}
	}

	/**
	 * 初始化银行卡支付对话框
	 */
	private void initDialog() {
		// Without this registration the pattern result started in verifyAndPay would not reach
		// onActivityResult.
		this.activity.registerResultListener(4, this);
		dialog = new PayDialog(activity);
		View view = new PayDialogView(activity);

		titleView = ((TextView) view.findViewById(ResIds.goodsInfo));
		this.contentView = view.findViewById(ResIds.cardLayout);
		this.messageView = ((TextView) view.findViewById(ResIds.cardInfo));

		// 初始化对话框内容
		if (this.payContext.getOrderInfo() != null) {
			String keyLLInfo;
			// payType "2" picks the prepay wording and any other value the normal one. The amount
			// is wrapped in an orange font tag that Html.fromHtml renders.
			if (this.payContext.getOrderInfo().payType.equals("2")) {
				keyLLInfo = CommonUtils.getString(activity,
						"ll_googds_info_prepay");
			} else {
				keyLLInfo = CommonUtils.getString(activity,
						"ll_googds_info");
			}

			String strLLInfo = String.format(Locale.getDefault(), keyLLInfo,
					new StringBuilder("<font color='#fe5000'>")
							.append(this.payContext.getOrderInfo().moneyOrder)
							.append("元</font>").toString(),
					this.payContext.getOrderInfo().goodsName);
			titleView.setText(Html.fromHtml(strLLInfo));
		}
		
		if (payContext.getPayConfig() != null)
			selectDefaultCard();

		dialog.setConfirm(new DialogCallback(this), Strings.confirmText,
				new ProgressIndicator(activity));

		this.contentView.setOnClickListener(new ContentClickListener(this));

		this.dialog.initLayout();

		this.dialog.setDialogTitle(CommonUtils.getString(activity,
				"ll_title"));

		this.dialog.setLogo(CommonUtils.getDrawable(activity,
				"ll_dialog_logo"));

		this.dialog.setTopButton(
				CommonUtils.getDrawableById(activity,
						300114), new ButtonClickListener(this));

		this.dialog.setContentLayout(view);

		this.dialog.setOnCancelListener(new CancelListener(this));
	}

	/**
	 * 选择默认的银行卡
	 */
	private void selectDefaultCard() {
		BankCard tmpCard = null;
		// This local shadows the field; the field itself is set only inside showCard.
		BankCard selectedCard = null;
		BankCard validCard = null;

		// 从后往前查找可用的卡，优先选中标记为"0"的卡
		List<BankCard> boundCards = payContext.getPayConfig().bindcards;

		for (int i = boundCards.size() - 1; i >= 0; i--) {
			tmpCard = boundCards.get(i);

			if (CardUtils.isUnavailable(tmpCard))
				continue;

			if (CardUtils.isRestricted(payContext.getPayConfig(),
					tmpCard))
				continue;

			validCard = tmpCard;

			if (tmpCard.recently_used.equals("0")) {
				selectedCard = tmpCard;
				break;
			}
		}

		// With no usable card marked "0", validCard holds the last usable card reached, which is
		// the one nearest the front. Example: for A, B, C with C restricted and none marked "0",
		// the loop skips C, then takes B, then A, so A is shown. With no usable card the old
		// selection stays.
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
		// Switching to a card with another agreement number resets payFlag to "0"; the first
		// selection or reselecting the same card keeps it.
		if (this.selectedCard != null
				&& !this.selectedCard.agreementno.equals(bankCard.agreementno)) {
			payFlag = "0";
		}

		this.selectedCard = bankCard;

		// 显示银行卡信息，脱敏显示卡号
		String strCardTypeName = Strings.debitCardName;
		if (this.selectedCard.cardtype.equals("1")) // 信用卡
			strCardTypeName = Strings.creditCardName;

		String strCardNumber = this.selectedCard.cardno;
		// Only the last four digits are shown, e.g. "12345678" becomes "5678"; shorter numbers are
		// shown whole.
		if (strCardNumber.length() >= 4) {
			strCardNumber = strCardNumber.substring(strCardNumber.length() - 4);
		}
		String strCardInfo = String
				.format(Locale.getDefault(), Strings.cardInfoFormat,
						this.selectedCard.bankname, strCardTypeName,
						strCardNumber);

		this.messageView.setText(strCardInfo);
	}

	/**
	 * 确认支付的方法
	 */
	final void verifyAndPay() {
		// Mode "2" or "5" (any case) needs pattern verification first, mode "1" pays directly, and
		// any other mode does nothing.
		String signType = this.payConfig.mod_passwd;
		if (signType.equalsIgnoreCase("2")
				|| signType.equalsIgnoreCase("5")) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION",
					"VERIFY");
			intent.putExtra("SIGNCODE_SELECT_CARD",
					this.selectedCard);
			// 获取图案密码验证结果
			this.activity.startActivityForResult(intent, 4);
		} else if (signType.equalsIgnoreCase("1")) {
			startPay(CommonUtils.getPayCard(selectedCard,
					payContext));
		}
	}

	/**
	 * 开始交易支付
	 */
	private void startPay(BankCard bankCard) {
		// Request parameters in order: password mode, verification code, an empty slot, and
		// payFlag.
		SmsSendCallback smsSendCallback = new SmsSendCallback(this,
				activity, payContext, bankCard, Strings.loadingText);
		smsSendCallback
				.startRequest(new String[] { payConfig.mod_passwd, verifyCode, "", payFlag });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result for request 4 that carries data goes on; cancellations and other
		// request codes are ignored.
		if ((requestCode != 4)
				|| (resultCode != Activity.RESULT_OK) || (data == null))
			return;
		String signType = payConfig.mod_passwd;
		// The returned value replaces verifyCode and is sent by the startPay below.
		this.verifyCode = data.getStringExtra("");

		if (signType.equals("2")) {
			startPay(CommonUtils.getPayCard(selectedCard,
					payContext));
		} else if (signType.equals("5")) {
			startPay(CommonUtils.getPayCard(selectedCard,
					payContext));
		}
	}

	/**
	 * 银行卡支付对话框正在显示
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
		// The current card is kept while its agreement number is still in the refreshed list;
		// otherwise the default is chosen again. An empty list leaves the old card shown.
		if ((selectedCard == null) || (payContext.getPayConfig() == null))
			return;

		List<BankCard> listCard = payContext.getPayConfig().bindcards;

		// 获取相应的卡
		BankCard matchingCard = null;
		for (int i = 0; i < listCard.size(); i++) {
			if (listCard.get(i).agreementno
					.equals(selectedCard.agreementno)) {
				matchingCard = listCard.get(i);
				break;
			}
		}

		if ((matchingCard == null) && (!listCard.isEmpty())) {
			selectDefaultCard();
		}
	}

}
