/*
 * Collects card-authentication input to sign a card. It shows the masked holder name, ID and card
 * number, plus the bank name, and gathers phone, CVV, valid time and SMS code. The bank_para
 * string from SignCardMode decides whether the CVV and valid-time rows show, and updateSmsButton
 * and isInputValid both apply rules keyed to those four visibility combinations. Input widgets
 * report through onPageStep, which posts to the handler that refreshes the two buttons. The SMS
 * button sends CardAuthSignRequest with an empty code, and the server's special code starts the
 * countdown; the confirm button sends the entered code and, on success, stores a PayResult in
 * payInfo.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.net.AgreementListRequest;
import com.zenbevio.secure.net.CardAuthSignRequest;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.ui.SignCardLayout;
import com.zenbevio.secure.util.BindCardUtils;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.CAPTCHAEdit;
import com.zenbevio.secure.widget.CVVEdit;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.PhoneNumberEdit;
import com.zenbevio.secure.widget.PhoneStateImageView;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.ValidTimeTextView;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.RepaymentDetailDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证支付页，包括卡的信息、认证信息的收集。
 */
public class SignCardPage extends BasePage implements View.OnClickListener {

	private TextView merchantNameView, cardholderNameView, idNoView, bankNoView;
	private TextView bankNameView, agreementView;
	private CVVEdit cvvEdit;
	private ValidTimeTextView validTimeView;
	private HelpTextView helpView;

	private LinearLayout smsLayout, cvvLayout, repaymentLayout;
	private Button sendSmsButton, confirmButton;
	private SendSmsTimeCount smsTimer = null;
	private PhoneStateImageView phoneStateView;
	private PhoneNumberEdit phoneEdit;
	private CAPTCHAEdit captchaEdit;

	private PayInfo payInfo;
	private SignCardMode signCardMode;
	private PayRequest payRequest;
	/**
	 * Created up front so getBankItem never returns null; it gets bankcode and cardtype only when
	 * a SignCardMode exists.
	 */
	private BankItem bankItem = new BankItem();
	/**
	 * Filled asynchronously by queryBankList. If the agreement link is tapped before the response
	 * arrives, it is still null when passed to showAgreement.
	 */
	private List bankList = null;

	private BaseDialog dialog;
	private RepaymentDetailDialog repaymentDialog = null;

	/**
	 * Message what 1 refreshes the SMS button and 2 refreshes the confirm button; any other value
	 * is ignored. onPageStep posts these.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateSmsButton();
				break;

			case 2:
				updateConfirmButton();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle arg0) {
		// onCreate requires a PayInfo cached for callingPid, because it is dereferenced
		// immediately.
		payInfo = PayInfoCache.get(activity.callingPid);
		signCardMode = payInfo.getmSignCardMode();
		payRequest = payInfo.getPayRequest();
		
		if(signCardMode!=null){
			bankItem.bankcode = signCardMode.bankcode;
			bankItem.cardtype = signCardMode.cardtype;
		}
		SignCardLayout content = new SignCardLayout(activity);
		activity.setContentView(content);
		// The agreement bank list query starts before the views are bound; its result is only
		// stored in bankList.
		queryBankList(bankItem.bankcode);
		initViews();

		checkRepayment();

		smsTimer = SendSmsTimeCount.getTimeCount(4);
		// Routes the countdown ticks to this page's SMS button; onDestroy finishes the timer.
		smsTimer.setTimeTickListener(timeTickListener);
	}

	private void initViews() {
		repaymentLayout = (LinearLayout) findViewById2(ResourceIds.ID.REPAYMENT_LAYOUT);
		merchantNameView = (TextView) findViewById2(ResourceIds.ID.MERCHANT_NAME);
		cardholderNameView = (TextView) findViewById2(ResourceIds.ID.CARDHOLDER_NAME);
		idNoView = (TextView) findViewById2(ResourceIds.ID.ID_NO);
		bankNoView = (TextView) findViewById2(ResourceIds.ID.BANK_NO);
		if (payRequest != null) {
			cardholderNameView.setText(UiHelper.maskLeadingChar(payRequest.acct_name));
			idNoView.setText(UiHelper.maskName(payRequest.id_no));
			bankNoView.setText(UiHelper.maskCardNumber(payRequest.bank_no));
		}
		bankNameView = (TextView) findViewById2(ResourceIds.ID.BANK_NAME);
		if (signCardMode != null) {
			// A cardtype of "0" appends the debit-card label, and any other value appends the
			// credit-card label. A null cardtype throws here.
			String cardtype = signCardMode.cardtype.equals("0") ? "  借记卡" : "  信用卡";
			bankNameView.setText(signCardMode.bankname + cardtype);
		}

		phoneEdit = (PhoneNumberEdit) findViewById2(ResourceIds.ID.PHONE_EDIT);
		phoneEdit.setProxy(this);

		captchaEdit = (CAPTCHAEdit) findViewById2(ResourceIds.ID.CAPTCHA_EDIT);
		captchaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		captchaEdit.setProxy(this);

		sendSmsButton = (Button) findViewById2(ResourceIds.ID.SEND_SMS_BUTTON);
		confirmButton = (Button) findViewById2(ResourceIds.ID.CONFIRM_BUTTON);
		sendSmsButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		smsLayout = (LinearLayout) findViewById2(ResourceIds.ID.VALID_TIME_LAYOUT);
		cvvLayout = (LinearLayout) findViewById2(ResourceIds.ID.CVV_LAYOUT);
		// Must run after smsLayout and cvvLayout are looked up, since it sets their visibility.
		// Its return value is ignored here.
		toggleLayouts(signCardMode != null ? signCardMode.bank_para : null);

		cvvEdit = (CVVEdit) findViewById2(ResourceIds.ID.CVV_EDIT);
		cvvEdit.setProxy(this);
		validTimeView = (ValidTimeTextView) findViewById2(ResourceIds.ID.VALID_TIME);
		validTimeView.setProxy(this);
		validTimeView.setValidTime(2000, 1);

		phoneStateView = (PhoneStateImageView) findViewById2(ResourceIds.ID.PHONE_STATE_IMAGE);
		phoneStateView.setProxy(this);

		agreementView = (TextView) findViewById2(ResourceIds.ID.AGREEMENT);
		agreementView.setOnClickListener(this);

		helpView = (HelpTextView) findViewById2(ResourceIds.ID.HELP_TEXT);
		helpView.setProxy(this);
		helpView.setBasicInfo(payInfo.getBasicInfo());
		helpView.setBaseDialog(dialog);

		refreshPayText();
		refreshMerchantName();
	}

	private void refreshPayText() {
		if (payRequest != null && payRequest.pay_product.equals("7")) {
			repaymentLayout.setVisibility(View.GONE);
		} else if (payRequest != null && payRequest.pay_product.equals("6")
				&& !TextUtils.isEmpty(payRequest.repayment_plan)) {
			repaymentLayout.setVisibility(View.GONE);
			SpannableString ss = new SpannableString(ResourceIds.STRING.REPAYMENT_HINT);
			ss.setSpan(new ForegroundColorSpan(UiHelper.getColor(activity, "ll_stand_blue_color")), 0, ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Picks the agreement text by pay_product. The colour span then covers index 2 to the end,
		// so the first two characters keep the default colour; for a 10-character text, characters
		// 2 to 9 are coloured. The text needs at least two characters.
		String payText = payInfo.getPayRequest().pay_product.equals("1")
				|| payInfo.getPayRequest().pay_product.equals("6") || payInfo.getPayRequest().pay_product.equals("7") ? ResourceIds.STRING.AGREEMENT_TEXT_FOR_PRODUCTS
				: ResourceIds.STRING.AGREEMENT_TEXT;
		SpannableString ss = new SpannableString(payText);
		ss.setSpan(new ForegroundColorSpan(UiHelper.getColor(activity, "ll_stand_blue_color")), 2, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setText(ss);
	}

	private void refreshMerchantName() {
		if (null != signCardMode && null != payRequest) {
			// For pay_product "6" the merchant name is left unset and the repayment row is hidden.
			if ("6".equals(payRequest.pay_product)) {
				repaymentLayout.setVisibility(View.GONE);
			} else {
				merchantNameView.setText(signCardMode.name_trader);
			}
		}

	}

	// 只控制布局显示，不设置控件是否可用
	private boolean toggleLayouts(String bank_para) {
		boolean smsShowing = false;
		// bank_para is read by position: index 6 equal to '1' shows the valid-time row, and index
		// 5 equal to '1' shows the CVV row. A null or too-short string hides them. Example:
		// "0000011" shows both, while "000001" shows only CVV.
		if (bank_para != null && bank_para.length() >= 7 && bank_para.charAt(6) == '1') {
			smsLayout.setVisibility(View.VISIBLE);
			smsShowing = true;
		} else {
			smsLayout.setVisibility(View.GONE);
		}

		if (bank_para != null && bank_para.length() >= 6 && bank_para.charAt(5) == '1') {
			cvvLayout.setVisibility(View.VISIBLE);
		} else {
			cvvLayout.setVisibility(View.GONE);
		}
		return smsShowing;
	}

	private void checkRepayment() {
		if (payInfo.getPayRequest().getPay_product().equals("6")) {
		}
	}

	@Override
	public void onTextEdited(Editable s) {
		String text = s.toString();
		if (UiHelper.isEmpty(text)) {
			return;
		}
		// Focus moves to the SMS code field when the edited text reaches exactly 13 characters,
		// not at any other length.
		if (text.length() == 13) {
			FocusHelper.requestFocus(captchaEdit);
		}
	}

	@Override
	public void onStop() {
		FocusHelper.requestFocus(phoneEdit);
	}

	@Override
	public void onTextChanging(Editable s) {
		String text = s.toString();
		if (UiHelper.isEmpty(text)) {
			return;
		}
		// At exactly 3 characters the valid-time picker is opened through selectDate.
		if (text.length() == 3) {
			validTimeView.selectDate();

		}
	}

	@Override
	public BankItem getBankItem() {
		return bankItem;
	}

	@Override
	public void onPageStep(int step) {
		// The step number becomes msg.what, so 1 and 2 select which button the handler refreshes.
		handler.obtainMessage(step).sendToTarget();
	}

	/**
	 * 刷新确认按钮
	 */
	private void updateConfirmButton() {
		String captcha = captchaEdit.toStringWithoutBlank();
		// Confirm needs the same card and phone rules as isInputValid, plus a non-empty SMS code.
		if (!isInputValid() || UiHelper.isEmpty(captcha)) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}

	/**
	 * 刷新获取验证码按钮
	 */
	private void updateSmsButton() {
		String phone = phoneEdit.toStringWithoutBlank();
		String cvv = cvvEdit.toStringWithoutBlank();
		String validTime = validTimeView.toStringWithoutBlank();

		// A running countdown disables the button whatever the inputs are; onTick also keeps it
		// disabled on every tick.
		if (!smsTimer.isFinish()) {
			sendSmsButton.setEnabled(false);
			return;
		}

		// 手机号输入框隐藏时
		if (View.GONE == phoneEdit.getVisibility()) {
			sendSmsButton.setEnabled(true);
			return;
		}

		// CVV must be exactly 3 characters and valid time non-empty, each only when its row is
		// VISIBLE. If either row is INVISIBLE, no branch matches and the button keeps its previous
		// state.
		if (cvvLayout.getVisibility() == View.VISIBLE && smsLayout.getVisibility() == View.GONE) {
			if (InputValidator.isMobileNumber(phone) && cvv.length() == 3) {
				sendSmsButton.setEnabled(true);
			} else {
				sendSmsButton.setEnabled(false);
			}
		} else if (cvvLayout.getVisibility() == View.VISIBLE && smsLayout.getVisibility() == View.VISIBLE) {
			if (InputValidator.isMobileNumber(phone) && cvv.length() == 3 && !UiHelper.isEmpty(validTime)) {
				sendSmsButton.setEnabled(true);
			} else {
				sendSmsButton.setEnabled(false);
			}
		} else if (cvvLayout.getVisibility() == View.GONE && smsLayout.getVisibility() == View.GONE) {
			if (InputValidator.isMobileNumber(phone)) {
				sendSmsButton.setEnabled(true);
			} else {
				sendSmsButton.setEnabled(false);
			}
		} else if (cvvLayout.getVisibility() == View.GONE && smsLayout.getVisibility() == View.VISIBLE) {
			if (InputValidator.isMobileNumber(phone) && !UiHelper.isEmpty(validTime)) {
				sendSmsButton.setEnabled(true);
			} else {
				sendSmsButton.setEnabled(false);
			}
		}
	}

	/**
	 * 校验卡信息和手机号
	 */
	private boolean isInputValid() {
		String phone = phoneEdit.toStringWithoutBlank();
		String cvv = cvvEdit.toStringWithoutBlank();
		String validTime = validTimeView.toStringWithoutBlank();

		// Applies the same rules as updateSmsButton but ignores the timer. An INVISIBLE row falls
		// through to false.
		if (View.GONE == phoneEdit.getVisibility()) {
			return true;
		} else if (cvvLayout.getVisibility() == View.VISIBLE && smsLayout.getVisibility() == View.GONE) {
			if (InputValidator.isMobileNumber(phone) && cvv.length() == 3) {
				return true;
			}
			return false;
		} else if (cvvLayout.getVisibility() == View.VISIBLE && smsLayout.getVisibility() == View.VISIBLE) {
			if (InputValidator.isMobileNumber(phone) && cvv.length() == 3 && !UiHelper.isEmpty(validTime)) {
				return true;
			} else {
				return false;
			}
		} else if (cvvLayout.getVisibility() == View.GONE && smsLayout.getVisibility() == View.GONE) {
			if (InputValidator.isMobileNumber(phone)) {
				return true;
			} else {
				return false;
			}
		} else if (cvvLayout.getVisibility() == View.GONE && smsLayout.getVisibility() == View.VISIBLE) {
			// 不校验CVV
			if (InputValidator.isMobileNumber(phone) && !UiHelper.isEmpty(validTime)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	// 刷新倒计时按钮
	SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick() {

		@Override
		public void onTick(long millisUntilFinished) {
			sendSmsButton.setEnabled(false);
			// Whole seconds are shown through integer division, so 59999 ms appears as 59.
			sendSmsButton.setText(String.format(Locale.getDefault(), ResourceIds.STRING.SMS_COUNTDOWN_FORMAT, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the inputs are re-checked instead of the button being
			// enabled outright, and then the label is restored.
			updateSmsButton();
			sendSmsButton.setText(ResourceIds.STRING.GET_SMS_CODE);
		}
	};

	@Override
	public void onSaveState(Bundle bundle) {
		findViewById2(ResourceIds.ID.HEADER).setVisibility(View.GONE);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {
		// Stops a running countdown so its ticks no longer reach this page's button.
		if (!smsTimer.isFinish()) {
			smsTimer.finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	private void queryBankList(String bankcode) {
		// bankcode is null when no SignCardMode was present.
		AgreementListRequest request = new AgreementListRequest(activity, null, payInfo, bankcode, true) {
			@Override
			public void onAgreementList(List list) {
				bankList = list;
			}
		};
		if (null != request) {
			request.startTask(new String[] {});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sendSmsButton) {
			if (isInputValid()) {
				// The SMS request sends an empty code and an empty third constructor argument;
				// submitPay's success branch stores nothing for it.
				submitPay("", "");
			}
		} else if (v == confirmButton) {
			String otp = captchaEdit.toStringWithoutBlank();
			if (otp.length() > 0) {
				// The confirm request passes the SUBMITTING string as the third constructor
				// argument.
				submitPay(otp, ResourceIds.STRING.SUBMITTING);
			}
		} else if (v == agreementView) {
			BindCardUtils.showAgreement(activity, payInfo, bankList);
		}
	}

	private void submitPay(final String otp, String challenge) {
		// The countdown starts only when the server answers 888888 (code sent), in onSpecialCode.
		String validTime = validTimeView.getValidString();
		new CardAuthSignRequest(activity, payInfo, challenge) {
			@Override
			public void onSuccess(JSONObject response) {
				// Each field defaults to an empty string. partner_sign_type and partner_sign are
				// renamed to sign_type and sign, and repayment_no is copied only when present.
				// After a JSONException, the fields put so far are still wrapped into the
				// PayResult.
				if (otp.length() > 0) {// 只有点击确认按钮时才保存支付结果
					JSONObject payRet = new JSONObject();
					try {
						payRet.put("ret_code", response.optString("ret_code", ""));
						payRet.put("ret_msg", response.optString("ret_msg", ""));
						payRet.put("sign_type", response.optString("partner_sign_type", ""));
						payRet.put("sign", response.optString("partner_sign", ""));
						payRet.put("oid_partner", response.optString("oid_partner", ""));
						payRet.put("user_id", response.optString("user_id", ""));
						payRet.put("result_sign", response.optString("result_sign", ""));
						if (response.has("repayment_no")) {
							payRet.put("repayment_no", response.optString("repayment_no", ""));
						}
						payRet.put("no_agree", response.optString("no_agree", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					PayResult payResult = new PayResult(payRet.toString());
					this.payInfo.setPayResult(payResult);
				}
			}

			@Override
			public void onError(JSONObject response, String retcode, String retmsg) {
				super.onError(response, retcode, retmsg);
			}

			@Override
			public void onSpecialCode() {
				smsTimer.start();
			}

			@Override
			public void onBinaryHelp(JSONObject response) {
				String help = response.optString("binary_help", "");
				showHelpImage(help);
			}

		}.startTask(new String[] { otp, phoneEdit.toStringWithoutBlank(), validTime, cvvEdit.toStringWithoutBlank(),
				payRequest.oid_userno });
	}

	private void showHelpImage(String help) {
		if (UiHelper.isEmpty(help)) {
			return;
		}

		Drawable helpImage = UiHelper.loadDrawable(activity, "ll_help_hint");

		// binary_help is read by position: '1' at index 4 shows the phone-state icon with the hint
		// image and the help text. Example: "00001" shows them, while strings shorter than 5
		// characters change nothing.
		if (help.length() > 4 && help.charAt(4) == '1') {
			phoneStateView.setVisibility(View.VISIBLE);
			phoneStateView.setImageDrawable(helpImage);
			helpView.setVisibility(View.VISIBLE);
		}
	}

}
