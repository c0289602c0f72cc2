/*
 * Shows the payment confirmation dialog with the order summary, the chosen bank card and a pay
 * button, then drives the payment flow. show() builds the dialog once through initDialog, which
 * fills the goods text and picks a starting card with initBankCard. The pay button calls doPay.
 * For signType "2" or "5" it first opens a verification activity with request code 4 and resumes
 * in onActivityResult; for "1" it pays at once. doSignaturePay runs a PayTask whose callbacks open
 * the failure screen, the SMS dialog or the info-completion dialog, sharing mSelectBankCard,
 * passWord and flag_addinfo.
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
import com.zenbevio.secure.ui.CancelButtonListener;
import com.zenbevio.secure.ui.PayActions;
import com.zenbevio.secure.ui.PayDialogLayout;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.PayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Receives activity results because initDialog registers this object for request code 4.
 */
public class PaySelectDialog implements BaseActivity.ActivityResultListener {
	private BaseActivity mContext = null;

	// 选择卡片部分
	private View mSelectCard;
	private TextView mSelectCardText;
	private TextView mGoodsInfo;
	/**
	 * The card on display, set only by updateSelectCard; it stays null when initBankCard finds no
	 * usable card.
	 */
	BankCard mSelectBankCard;

	private PayInfo mPayInfo;
	private PayConfig mBasicInfo;
	private BaseDialog mBaseDialog = null;
	
	private BankcardSelectDialog mBankcardSelectDialog = null;
	PaySmsDialog mPaySmsDialog = null;
	/**
	 * Sent as the fourth PayTask argument; it becomes "1" after extra info is completed and goes
	 * back to "0" on cancel or when a different card is picked.
	 */
	String flag_addinfo="0";
	CompletePayInfoDialog mCompletePayInfoDialog;


	boolean mIsAutoGetAuthCode = false;
	/**
	 * Filled from the verification activity result; it stays empty on the signType "1" path.
	 */
	String passWord="";
	/**
	 * Only stores references; no views are built until show().
	 */
	public PaySelectDialog(BaseActivity context, PayInfo payInfo,boolean isauto) {
		mContext = context;
		mPayInfo = payInfo;
		mBasicInfo = mPayInfo.getPayConfig();
		mIsAutoGetAuthCode = isauto;
	}

	/**
	 * Builds the dialog on the first call only, so later calls reuse the same views and listeners.
	 */
	public void show() {
		if (null == mBaseDialog) {
			initDialog();
		}
		mBaseDialog.show();
		return;
	}

	public void dismiss() {
		CommonUtils.dismissSafely(mBaseDialog);
		CommonUtils.dismissSafely(mBankcardSelectDialog);
		if (mPaySmsDialog != null)
			mPaySmsDialog.dismiss();
	}

	/**
	 * 初始化弹出框
	 */
	private void initDialog() {
		// Registration happens before any pay click, so the startActivityForResult call with code
		// 4 in doPay is routed to onActivityResult.
		mContext.registerResultListener(4, this);

		mBaseDialog = new BaseDialog(mContext);
		// Content
		View content = new PayDialogLayout(mContext);
		mGoodsInfo = (TextView) content
				.findViewById(PayActions.ResourceIds.GOODS_INFO	);
		mSelectCard = content.findViewById(PayActions.ResourceIds.SELECT_CARD);
		mSelectCardText = (TextView) content
				.findViewById(PayActions.ResourceIds.SELECT_CARD_TEXT);
		// 商品详情
		if (mPayInfo.getOrderInfo() != null) {
			String goodsInfo;
			// Order type "2" selects the prepay text template; any other type uses the normal one.
			if(mPayInfo.getOrderInfo().orderType.equals("2"))
			{
				goodsInfo = CommonUtils.getStringByName(mContext,
						"ll_googds_info_prepay");
			} else {
				goodsInfo = CommonUtils.getStringByName(mContext,
						"ll_googds_info");
			}
			String price = mPayInfo.getOrderInfo().amount;
			String good_name = mPayInfo.getOrderInfo().goodsName;
			// With amount "12.50" this gives "<font color='#fe5000'>12.50元</font>". That string
			// fills the template's first slot and the goods name the second, and Html.fromHtml
			// renders the colour.
			String price_string = "<font color='#fe5000'>" + price + "元</font>";
			goodsInfo = String.format(Locale.getDefault(), goodsInfo,
					price_string,good_name);
			mGoodsInfo.setText(Html.fromHtml(goodsInfo));
		}
		// Without a pay config no card is chosen and the card text is left as laid out.
		if (mPayInfo.getPayConfig() != null) {
			initBankCard();
		}
		mBaseDialog.button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPay();
			}
		}, PayActions.ActionCodes.PAY_BUTTON,
				new CancelButtonListener(mContext));
		// 选卡点击事件
		mSelectCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Errors from dismissing the old picker are swallowed, and a fresh picker is
				// always built from the current mPayInfo.
				if (null != mBankcardSelectDialog) {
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

		mBaseDialog.buildButtons();
		mBaseDialog.title(CommonUtils
				.getStringByName(mContext, "ll_title"));
		mBaseDialog.titleIcon(CommonUtils.getDrawableByName(mContext,
				"ll_dialog_logo"));
		mBaseDialog.titleRightIcon(CommonUtils.getDrawableById(
				mContext, 300114),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								BaseActivity.class);
						intent.putExtra("activity_proxy",
								"PayIntro");
						mContext.startActivity(intent);
					}
				});
		mBaseDialog.view(content);

		// Cancelling the dialog stores a PayResult with ret_code 1006 on mPayInfo.
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mPayInfo.setPayResult(new PayResult(
						"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
			}
		});
	}

	/**
	 * 查询支持的卡片支付，设定默认值
	 */
	private void initBankCard() {
		// Scans from last to first and skips unavailable or unsupported cards. For [A status "0",
		// B status "1", C unavailable], C is skipped, B becomes the fallback, then A matches "0"
		// and wins. If no card has "0", the fallback ends as the lowest-index usable card.
		BankCard defaultCard = null;
		List<BankCard> bankCards = mPayInfo.getPayConfig().bankCards;
		BankCard card = null;
		for (int i = bankCards.size() - 1; i >= 0; i--) {
			BankCard thisCard = bankCards.get(i);
			if (BankCardUtils.isCardUnavailable(thisCard)
					|| BankCardUtils.isCardUnsupported(mPayInfo.getPayConfig(), thisCard))
				continue;
			card = thisCard;
			if (thisCard.status.equals("0")) {
				defaultCard = thisCard;
				break;
			}
		}
		if (defaultCard != null) {
			updateSelectCard(defaultCard);
		} else if(card!=null){
			updateSelectCard(card);
		}
	}

	/**
	 * 更新当前显示的卡片
	 */
	private void updateSelectCard(BankCard bankCard) {
		// Picking a different card resets flag_addinfo, so the next PayTask is sent "0" for it.
		if(mSelectBankCard!=null&&!mSelectBankCard.cardId.equals(bankCard.cardId))
		{
			flag_addinfo = "0";
		}
		mSelectBankCard = bankCard;
		String cardType = PayActions.ActionCodes.CARD_TYPE_DEBIT;

		// Only cardType "1" shows the credit label; every other value shows debit.
		if (mSelectBankCard.cardType.equals("1")) {
			cardType = PayActions.ActionCodes.CARD_TYPE_CREDIT;
		}
		// A number "1234567890" is shown as "7890"; numbers shorter than four characters are shown
		// whole.
		String lastFourNumber = mSelectBankCard.cardNumber;
		if(lastFourNumber.length()>=4)
			lastFourNumber = lastFourNumber.substring(lastFourNumber.length()-4);
		String cardText = String.format(Locale.getDefault(),
				PayActions.ActionCodes.CARD_FORMAT,
				mSelectBankCard.bankName, cardType,
				lastFourNumber);
		mSelectCardText.setText(cardText);
	}

	/**
	 * 进行支付
	 */
	private void doPay() {
		// Types "2" and "5" need verification before paying, "1" pays directly, and any other type
		// does nothing.
		String signType = mBasicInfo.signType;
		// 需要验证用户信息
		if (signType.equalsIgnoreCase("2")||signType.equalsIgnoreCase("5")) {
			Intent intent = new Intent(mContext, BaseActivity.class);
			intent.putExtra("activity_proxy",
					"PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION",
					"VERIFY");
			intent.putExtra("SIGNCODE_SELECT_CARD", mSelectBankCard);
			// 密码
			mContext.startActivityForResult(intent,
					4);
		} else if (signType.equalsIgnoreCase("1")) {
			BankCard authBandCard = CommonUtils.buildAuthCard(
					mSelectBankCard, mPayInfo);
			doSignaturePay(authBandCard);
		}
	}

	/**
	 * 进行签约并支付
	 */
	private void doSignaturePay(final BankCard bankCard) {
		// The task gets signType, password, an empty string and flag_addinfo. Inside it, context
		// and payInfo are PayTask's own fields.
		new PayTask(mContext, mPayInfo, bankCard,
				PayActions.ActionCodes.SIGN_PAY_TEXT) {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(PayResult payResult, String errorCode,
					String errorMessage) {

				// 跳转失败页面
				Intent intent = new Intent(context, BaseActivity.class);
				// The failure result goes in as a parcelable, with the code and message as
				// separate extras for the PayFailure screen.
				Bundle extras = new Bundle();
				extras.putParcelable("PAY_RESULT_FAILURE", payResult);
				intent.putExtra("PAY_RESULT_RETCODE", errorCode);
				intent.putExtra("PAY_RESULT_RETMSG",
						payResult.getRetMsg());
				intent.putExtra("activity_proxy",
						"PayFailure");
				intent.putExtras(extras);
				context.startActivity(intent);
			}

			@Override
			public void onResult(PayResult payResult) {
				payInfo.setPayResult(payResult);
			}

			@Override
			public void onSmsRequired() {
				// Starts the shared SendSmsTimeCount countdown before the SMS dialog opens.
				SendSmsTimeCount.getTimeCount(3).start();
				mPaySmsDialog = new PaySmsDialog(
						context, payInfo, mSelectBankCard,
						payInfo.getPayConfig().signType,
						passWord,mIsAutoGetAuthCode);
				mPaySmsDialog.show();
			}

			@Override
			public void onProgress(String message) {
			}

			@Override
			public void onCompleteInfoRequired(JSONObject respData) {
				// The response's add_pay_para goes to the completion dialog; optString yields an
				// empty string if the key is absent.
				mCompletePayInfoDialog = new CompletePayInfoDialog(
						context, payInfo, mSelectBankCard,
						payInfo.getPayConfig().signType,
						passWord,respData.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
					@Override
					public void onComplete() {
						// After completion this follows the same SMS path as onSmsRequired and
						// marks the info as added for later tasks.
						SendSmsTimeCount.getTimeCount(3).start();
						mPaySmsDialog = new PaySmsDialog(
								context, payInfo, mSelectBankCard,
								payInfo.getPayConfig().signType,
								passWord,mIsAutoGetAuthCode);
						mPaySmsDialog.show();
						flag_addinfo = "1";
					}

					@Override
					public void onCancel() {
						flag_addinfo = "0";
					}
				});
			}

		}.executeTask(new String[] { mBasicInfo.signType, passWord, "", flag_addinfo});


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, non-OK results and a null intent are ignored.
		if (requestCode == 4
				&& resultCode == Activity.RESULT_OK && data != null) {
			String signType = mBasicInfo.signType;
			// The password read here is reused by doSignaturePay and by any SMS or completion
			// dialog opened later.
			passWord = data.getStringExtra("");
			// Both verified types build the auth card and pay the same way; other types stop here.
			if(signType.equals("2"))
			{
				BankCard authBandCard = CommonUtils.buildAuthCard(mSelectBankCard, mPayInfo);
				doSignaturePay(authBandCard);
			}else if(signType.equals("5"))
			{
				BankCard authBandCard = CommonUtils.buildAuthCard(mSelectBankCard, mPayInfo);
				doSignaturePay(authBandCard);
			} 
			return;
		}
	}

	/**
	 * 选卡的回调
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
		public void onSelect(BankCard card) {
			updateSelectCard(card);
		}
	};

	/**
	 * Returns false until show() has built the dialog.
	 */
	public boolean isShowing() {
		if (null != mBaseDialog)
			return mBaseDialog.isShowing();
		return false;
	}

	/**
	 * When the selected card no longer appears in the config list and the list is not empty, a new
	 * card is chosen. With an empty list the old selection stays.
	 */
	public void onResume(){
		if(mSelectBankCard!=null&&mPayInfo.getPayConfig()!=null){
			List<BankCard> bankCards = mPayInfo.getPayConfig().bankCards;
			BankCard card = null;
			for (int i = 0; i < bankCards.size(); i++) {
				BankCard thisCard = bankCards.get(i);
				if(thisCard.cardId.equals(mSelectBankCard.cardId)){
					card = bankCards.get(i);
					break;
				}
			}
			if(card == null && !bankCards.isEmpty()){
				initBankCard();
			}
		}
	}
}
