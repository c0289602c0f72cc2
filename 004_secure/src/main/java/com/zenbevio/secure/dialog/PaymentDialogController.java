/*
 * Drives the payment confirmation dialog: it lazily builds a CustomDialog showing goods name,
 * price and the chosen bank card, then on confirmation runs the verification matching the order's
 * sign type. Types 2 and 5 start a pattern-lock screen through the host activity with request code
 * 4, whose result returns to onActivityResult; type 1 goes straight to a card-sending task. The
 * choice is kept in selectedCard and may be redone by refreshCards.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.ui.TitleArrowView;

import java.util.List;
import java.util.Locale;

/**
 * 支付主流程控制类。
 */
public class PaymentDialogController implements ActivityResultListener {

	BaseActivity activity = null;
	PayInfo paymentInfo;
	private OrderInfo order;
	CustomDialog dialog = null;
	/* 选中卡 */
	BankCard selectedCard;
	/* 商品信息和价格 */
	private TextView infoView;
	private TextView cardView;
	private View confirmButton;

	ChannelListDialog verifyPopup = null;
	BindSmsDialog cardFlow = null;
	PaymentListener listener = new PaymentListenerImpl(this);

	public PaymentDialogController(BaseActivity activity, PayInfo paymentInfo) {
		this.activity = activity;
		this.paymentInfo = paymentInfo;
		order = this.paymentInfo.getOrderInfo();
	}

	public void show() {
		// The dialog is built once, on the first show, and reused afterwards.
		if (dialog == null) {
			initDialog();
		}

		dialog.show();
	}

	public void dismiss() {
		ResourceHelper.dismiss(dialog);
		ResourceHelper.dismiss(verifyPopup);

		if (cardFlow != null) {
			cardFlow.dismiss();
		}
	}

	private void initDialog() {
		// Registering for request code 4 is what routes the pattern-lock result back to
		// onActivityResult.
		activity.addResultListener(4, this);
		dialog = new CustomDialog(activity);
		final View rootView = new TitleArrowView(activity);
		infoView = (TextView) rootView.findViewById(ResIds.GOODS_INFO_TEXT);
		confirmButton = rootView.findViewById(ResIds.CONFIRM_BUTTON);
		cardView = (TextView) rootView.findViewById(ResIds.CARD_TEXT);

		/* 设置商品名称和价格 */
		if (paymentInfo.getOrderInfo() != null) {
			final String formatString = ResourceHelper.getString(activity, "ll_googds_info");
			// The amount is wrapped in an HTML font tag with the yuan suffix, formatted into the
			// resource template with the goods name, and rendered through Html.fromHtml.
			final String priceString = "<font color='#fe5000'>" + paymentInfo.getOrderInfo().amount
					+ "元</font>";
			final String message = String.format(Locale.getDefault(), formatString, priceString, paymentInfo.getOrderInfo().goodsName);

			infoView.setText(Html.fromHtml(message));
		}

		if (paymentInfo.getOrderInfo() != null) {
			/* 设置默认银行卡 */
			selectDefaultCard();
		}

		dialog.addButton(new PaymentButtonListener(this), Strings.PAYMENT_BUTTON, new NegativeButtonView(activity));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		dialog.layoutButtons();
		dialog.setMessage(ResourceHelper.getString(activity, "ll_title"));
		dialog.setIcon(ResourceHelper.getDrawable(activity, "ll_dialog_logo"));
		dialog.setCloseButton(ResourceHelper.getIcon(activity, 300114), new CloseClickListener(this));
		dialog.addCustomView(rootView);
		dialog.setOnCancelListener(new DialogCancelListener(this));
	}

	private void selectDefaultCard() {
		final List<BankCard> cards = paymentInfo.getBasicInfo().bindcards;
		BankCard activeCard = null;
		BankCard defaultCard = null;
		// Scanning from the end, the first eligible card whose recently_used is "0" wins; without
		// one, activeCard ends as the eligible card with the lowest index. With eligible cards A,
		// B, C where only B has "0", B is chosen; with none, A is. If no card is eligible, nothing
		// is shown.
		for (int i = cards.size() - 1; i >= 0; i--) {
			BankCard card = cards.get(i);
			/* 排除不可选的卡 */
			if (BankUtils.isExcluded(card)) {
				continue;
			}
			if (BankUtils.isRestricted(paymentInfo.getBasicInfo(), card)) {
				continue;
			}

			activeCard = card;
			/* 状态为 0 的卡优先选为默认 */
			if (card.recently_used.equals("0")) {
				defaultCard = card;
				break;
			}
		}
		if (defaultCard != null) {
			showSelectedCard(defaultCard);
		} else if (activeCard != null) {
			showSelectedCard(activeCard);
		}
	}

	final void showSelectedCard(final BankCard card) {
		selectedCard = card;
		String cardTypeName = Strings.CARD_TYPE_DEFAULT;
		if (selectedCard.cardtype.equals("1")) {
			cardTypeName = Strings.CARD_TYPE_ALTERNATE;
		}
		String last4Code = selectedCard.cardno;
		// Only the last four digits are shown, e.g. "6222001234" becomes "1234"; a shorter number
		// is shown whole.
		if (last4Code.length() >= 4) {
			last4Code = last4Code
					.substring(last4Code.length() - 4);
		}
		final String pText = String.format(Locale.getDefault(), Strings.CARD_FORMAT, selectedCard.bankname,
				cardTypeName, last4Code);
		cardView.setText(pText);
	}

	final void verify() {
		/* 根据订单指定的签约类型，选择对应的签约认证方式 */
		final String signCode = order.signType;
		// A sign type other than 2, 5 or 1 does nothing here.
		if (signCode.equalsIgnoreCase("2")
				|| signCode.equalsIgnoreCase("5")) {
			/* 手势密码 */
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION",
					"VERIFY");
			activity.startActivityForResult(intent, 4);
		} else if (signCode.equalsIgnoreCase("1")) {
			payWithCard(selectedCard);
		}
	}

	private void payWithCard(BankCard card) {
		final SendCardTask task = new SendCardTask(this, activity,
				paymentInfo, card, Strings.PROGRESS_MESSAGE, card);
		task.execute(new String[] { order.signType, "", "", "0" });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 签约认证结果 */
		if (requestCode == 4
				&& resultCode == Activity.RESULT_OK && data!=null) {
			final String signCode = order.signType;
			final String otp = data.getStringExtra("");
			if (signCode.equals("2")){
				final VerifyTask task = new VerifyTask(this, activity, paymentInfo, selectedCard, Strings.PROGRESS_MESSAGE, otp);
				task.execute(new String[] { signCode, otp, "", "0" });
			}else if(signCode.equals("5")){
				startVerify(selectedCard, "", otp);
			}
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	private void startVerify(final BankCard card, final String verifyId, final String verifyParam) {
		// Only one card flow is kept; a previous one is dismissed before the new one replaces it.
		if (cardFlow != null) {
			cardFlow.dismiss();
		}

		cardFlow = new BindSmsDialog(activity, paymentInfo, card, verifyId,
				verifyParam);
		cardFlow.show3();
	}

	public void refreshCards() {
		// Runs only once a card is selected and order info exists; if the selected agreement
		// number matches no card in a non-empty list, the default is chosen again, while a match
		// leaves the selection unchanged.
		if (selectedCard != null && paymentInfo.getOrderInfo() != null) {

			final List<BankCard> cards = paymentInfo.getBasicInfo().bindcards;
			BankCard pCard = null;
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).agreementno.equals(selectedCard.agreementno)) {
					pCard = cards.get(i);
					break;
				}
			}
			// if the selected card is no longer in the card list, choose the
			// default card again.
			if (pCard == null && !cards.isEmpty()) {
				selectDefaultCard();
			}
		}
	}
	
	
}
