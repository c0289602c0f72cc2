/*
 * Runs a bank-card payment form inside a proxy activity: onCreate loads the session for the
 * calling process, builds the view, binds widgets and listeners, and obtains an SMS countdown
 * timer. A card number of ten or more digits sends its first ten digits to a bin query task, and
 * showBankItem receives a bank choice, shows the SMS section and switches the ID/phone, CVV and
 * expiry rows on or off from a flag string. The visibility of those rows is state shared by
 * validateInput, updateSubmitState and buildPayRequest, so all three follow the last showBankItem
 * call. Submit validates, starts the countdown and sends an SMS request; confirm sends the same
 * request with the code typed into smsInputEdit.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.ChannelPicker;
import com.zenbevio.secure.dialog.CustomDialog;
import com.zenbevio.secure.dialog.DateDialogs;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.dialog.PayRequestDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.task.CardBinTask;
import com.zenbevio.secure.ui.PaymentFormView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.AmountUtils;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click listener, so onClick tells widgets apart by comparing view references
 * against the fields set in bindViews.
 */
public class BankCardPayFragment extends ActivityProxy implements OnClickListener {

	/**
	 * Replaced in onCreate. While it is not finished, updateSubmitState keeps the submit button
	 * disabled.
	 */
	SendSmsTimeCount timeCount = null;
	/**
	 * Taken when the instance is created. bindViews reads it to fill the expiry text with the
	 * current month and year.
	 */
	final Calendar calendar = Calendar.getInstance();
	View bankInfoView, cardInfoView;
	private View smsInfoView, cvvPhoneView;
	View expiryView, cvvView;
	private TextView bankSupportLabel, bankSupportLink, bankNameText,
			amountText, agreementLink;
	TextView expiryText;
	private TextView bankTipText, sendSmsText;
	EditText cardNumberEdit;
	private EditText idNumberEdit;
	EditText phoneEdit, cvvEdit;
	EditText smsCodeEdit;
	InputSmsEditText smsInputEdit;
	private ImageView cardIconView, phoneHelpIcon;
	private ImageView idHelpIcon, bankPickIcon;
	Button submitButton;
	private Button confirmSmsButton;
	private BankItem selectedBankItem;
	PayRequestDialog payRequest = null;
	boolean isCreditCard = false;
	private PayInfo sessionInfo;
	private BasicInfo payInfo;
	private OrderInfo orderInfo;
	CustomDialog customDialog;
	/**
	 * savedIdNumber and savedPhone hold the raw values from orderInfo while the edits show
	 * formatted text. Validation and request building switch back to the raw value when the edit
	 * still equals the formatted form.
	 */
	private String savedIdNumber = "";
	private String savedPhone = "";
	private Dialog dateDialog;
	private BankItem initialBankItem;
	private String cardNumberCache = "";
	CardBinTask binQueryTask = null;
	/**
	 * requestBankInfo skips a query whose prefix equals this value. onResume clears it for short
	 * card numbers so the same prefix can be queried again later.
	 */
	String lastQueriedBin = "";
	/**
	 * When non-empty, a debit card must have exactly this many digits. It is parsed with
	 * Integer.valueOf, so text that is not a number throws NumberFormatException.
	 */
	String minCardLength;
	Handler handler = new PayFormHandler(this);
	SendSmsTimeCount.OnTimeTick timeTickListener = new SmsCountdownListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The session is looked up by the caller's process id. Its basic and order info are read
		// once here and reused by every later method.
		sessionInfo = SessionManager.getSession(activity.callingPid);
		payInfo = sessionInfo.getBasicInfo();
		orderInfo = sessionInfo.getOrderInfo();
		activity.setContentView(new PaymentFormView(activity));
		initialBankItem = (BankItem) activity.getIntent()
				.getSerializableExtra("EXTRA_KEY_BANK_ITEM");
		// Views must be bound before initTexts and bindListeners, because both dereference the
		// widget fields.
		bindViews();
		initTexts();
		bindListeners();
		timeCount = SendSmsTimeCount.getTimeCount(4);
		timeCount.setTimeTickListener(timeTickListener);
	}

	@Override
	public void onSaveState(Bundle outState) {
		super.onSaveState(outState);
	}

	private void bindListeners() {
		cardNumberEdit.addTextChangedListener(new FormCardNumberWatcher(this));
		idNumberEdit.addTextChangedListener(new IdNumberWatcher(this));
		phoneEdit.addTextChangedListener(new FormPhoneWatcher(this));
		expiryText.setOnFocusChangeListener(new ExpiryFocusListener(this));
		expiryText.addTextChangedListener(new ExpiryWatcher(this));
		cvvEdit.addTextChangedListener(new FormCvvWatcher(this));
		smsCodeEdit.addTextChangedListener(new SmsCodeWatcher(this));
		smsInputEdit.addTextChangedListener(new SmsInputWatcher(this));

		agreementLink.setOnClickListener(this);
		sendSmsText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		confirmSmsButton.setOnClickListener(this);
		expiryText.setOnClickListener(this);
		cardIconView.setOnClickListener(this);
		phoneHelpIcon.setOnClickListener(this);
		idHelpIcon.setOnClickListener(this);
		bankPickIcon.setOnClickListener(this);
		bankSupportLink.setOnClickListener(this);
	}

	/**
	 * A card number preset on the order wins over the typed one. For example, "6222021234567890"
	 * queries the prefix "6222021234", while fewer than ten digits hides the bank sections
	 * instead. Any running countdown is ended so submit is not left blocked after returning.
	 */
	public void onResume() {
		String cardNumber = "";
		if (!ResourceHelper.isEmpty(orderInfo.cardNumber)) {
			cardNumber = orderInfo.cardNumber;
		} else {
			cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
		}
		if (cardNumber.length() >= 10) {
			String cardNumberPrefix = cardNumber.substring(0, 10);
			requestBankInfo(cardNumberPrefix);
		} else {
			lastQueriedBin = "";
			hideBankViews();
		}
		if (!timeCount.isFinish()) {
			timeCount.finish();
		}
	}

	/**
	 * Besides hiding the four sections, puts the bank-selection prompt back on sendSmsText.
	 */
	private void hideBankViews() {
		bankInfoView.setVisibility(View.GONE);
		cardInfoView.setVisibility(View.GONE);
		cvvPhoneView.setVisibility(View.GONE);
		smsInfoView.setVisibility(View.GONE);
		sendSmsText.setText(Strings.SELECT_BANK);
	}

	/**
	 * Type 1 writes the bank label into bankTipText and shows bankInfoView, type 2 writes it into
	 * sendSmsText, and any other type only updates the rows. The label is the bank name, two
	 * spaces, then the card-type text, which is chosen by whether cardtype is "1".
	 */
	void showBankItem(BankItem bankItem, int type) {
		selectedBankItem = bankItem;
		if (type == 1) {
			bankInfoView.setVisibility(View.VISIBLE);
			String bankDesc = bankItem.cardtype.equals("1") ? Strings.CARD_TYPE_ONE_LABEL
					: Strings.CARD_TYPE_OTHER_LABEL;
			bankTipText.setText(new StringBuilder(String.valueOf(bankItem.bankname))
					.append("  ").append(bankDesc).toString());
		} else if (type == 2) {
			String bankDesc = bankItem.cardtype.equals("1") ? Strings.CARD_TYPE_ONE_LABEL
					: Strings.CARD_TYPE_OTHER_LABEL;
			sendSmsText.setText(new StringBuilder(String.valueOf(bankItem.bankname))
					.append("  ").append(bankDesc).toString());
		}
		
		smsInfoView.setVisibility(View.VISIBLE);
		// Each position of the flag string switches one optional field on or off.
		String additionFlags = BankUtils
				.getAdditionFlags(payInfo, bankItem);
		// With flags "0100011", index 1 shows the ID/phone row, index 5 shows CVV and index 6
		// shows expiry. A null or too-short string hides each row it does not reach.
		if (additionFlags != null && additionFlags.length() >= 2
				&& additionFlags.charAt(1) == '1') {
			cvvPhoneView.setVisibility(View.VISIBLE);
		} else {
			cvvPhoneView.setVisibility(View.GONE);
		}
		if (additionFlags != null && additionFlags.length() >= 6
				&& additionFlags.charAt(5) == '1') {
			cvvView.setVisibility(View.VISIBLE);
		} else {
			cvvView.setVisibility(View.GONE);
		}
		if (additionFlags != null && additionFlags.length() >= 7
				&& additionFlags.charAt(6) == '1') {
			expiryView.setVisibility(View.VISIBLE);
		} else {
			expiryView.setVisibility(View.GONE);
		}
		
		
		if (orderInfo!=null){
			// In both branches the ID is filled only when its row is visible, while the phone is
			// always filled. Only when infoLocked is "1" do the ID and phone edits also lose
			// focusability and key listeners.
			if (orderInfo.infoLocked.equals("1") || "0".equals("1")) { // 不可编辑
				if (cvvPhoneView.getVisibility() == View.VISIBLE) {
					savedIdNumber = orderInfo.idNumber;
					String formattedId = ResourceHelper
							.formatIdNumber(savedIdNumber);
					idNumberEdit.setText(formattedId);
				}
				
				savedPhone = orderInfo.phone;
				String formattedPhone = ResourceHelper
						.formatPhone(savedPhone);
				phoneEdit.setText(formattedPhone);
				// Disable other fields.
				cvvPhoneView.setOnKeyListener(null);
				cvvPhoneView.setFocusable(false);
				idNumberEdit.setOnKeyListener(null);
				idNumberEdit.setFocusable(false);
				phoneEdit.setOnKeyListener(null);
				phoneEdit.setFocusable(false);
			} else {
				if (cvvPhoneView.getVisibility() == View.VISIBLE) {
					savedIdNumber = orderInfo.idNumber;
					String formattedId = ResourceHelper
							.formatIdNumber(savedIdNumber);
					idNumberEdit.setText(formattedId);
				}
				savedPhone = orderInfo.phone;
				String formattedPhone = ResourceHelper
						.formatPhone(savedPhone);
				phoneEdit.setText(formattedPhone);
			}
		}
		
		// Posted only after the rows and prefilled fields are settled.
		handler.obtainMessage(1).sendToTarget();
	}

	/**
	 * Calls the full validateInput, so a check can show toasts and clear hidden fields as a side
	 * effect. The local named phone actually holds the code typed into smsInputEdit.
	 */
	final void updateConfirmState() {
		String phone = smsInputEdit.getText().toString().replace(" ", "");
		if (!validateInput() || ResourceHelper.isEmpty(phone)) {
			confirmSmsButton.setEnabled(false);
		} else {
			confirmSmsButton.setEnabled(true);
		}
	}

	/**
	 * Four cases by row visibility: the ID is required only when cvvPhoneView is visible and the
	 * CVV only when cvvView is visible. The phone and SMS code edits are always required, and
	 * expiry is never checked. A row left INVISIBLE matches no case, so the button keeps its
	 * previous state.
	 */
	final void updateSubmitState() {
		String idNumber = idNumberEdit.getText().toString().replace(" ", "");
		String smsId = phoneEdit.getText().toString().replace(" ", "");
		String smsCode = smsCodeEdit.getText().toString().replace(" ", "");
		String cvv = cvvEdit.getText().toString().replace(" ", "");
		if (!timeCount.isFinish()) {
			// All grey !
			submitButton.setEnabled(false);
		} else {
			if (cvvPhoneView.getVisibility() == View.VISIBLE
					&& cvvView.getVisibility() == View.VISIBLE) {
				if ((ResourceHelper.isEmpty(idNumber))
						|| (ResourceHelper.isEmpty(smsId))
						|| (ResourceHelper.isEmpty(smsCode))
						|| (ResourceHelper.isEmpty(cvv))) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			} else if ((cvvPhoneView.getVisibility() == View.VISIBLE)
					&& (cvvView.getVisibility() == View.GONE)) {
				if ((ResourceHelper.isEmpty(idNumber))
						|| (ResourceHelper.isEmpty(smsId))
						|| (ResourceHelper.isEmpty(smsCode))) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			} else if ((cvvPhoneView.getVisibility() == View.GONE)
					&& (cvvView.getVisibility() == View.VISIBLE)) {
				if ((ResourceHelper.isEmpty(smsId))
						|| (ResourceHelper.isEmpty(smsCode))
						|| (ResourceHelper.isEmpty(cvv))) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			} else if ((cvvPhoneView.getVisibility() == View.GONE)
					&& (cvvView.getVisibility() == View.GONE)) {
				if ((ResourceHelper.isEmpty(smsId))
						|| (ResourceHelper.isEmpty(smsCode))) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Checks run in order: ID, CVV, card length, phone, SMS code. The first failure shows a toast
	 * and returns false, except an empty CVV, which returns false silently. Rows that are hidden
	 * have their edits cleared.
	 */
	private boolean validateInput() {
		String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
		int cardNumberLength = cardNumber.length();
		String idNumber = "";
		// Stripped edit text is compared with the formatted saved value. A match means the
		// prefilled value was left untouched, so the raw saved value is validated in its place.
		if (ResourceHelper.formatIdNumber(savedIdNumber).equals(idNumberEdit.getText().toString().replace(" ", ""))) {
			idNumber = savedIdNumber;
		} else {
			idNumber = idNumberEdit.getText().toString().replace(" ", "");
		}
		
		String phone = "";
		if (ResourceHelper.formatPhone(savedPhone).equalsIgnoreCase(phoneEdit.getText().toString().replace(" ", ""))) {
			phone = savedPhone;
		} else {
			phone = phoneEdit.getText().toString().replace(" ", "");
		}
		
		String smsCode = smsCodeEdit.getText().toString().replace(" ", "");
		String cvv = cvvEdit.getText().toString().replace(" ", "");
		if (cvvPhoneView.getVisibility() == View.VISIBLE) {
			if (!AmountUtils.isValidIdNumber(idNumber) ) {
				Toast.makeText(activity,
						Strings.INVALID_ID_NUMBER,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else { // Invalid now.
			idNumberEdit.setText("");
		}
		if (cvvView.getVisibility() == View.VISIBLE) {
			if (ResourceHelper.isEmpty(cvv)) {
				return false;
			} else if (cvv.length() != 3) {
				Toast.makeText(activity,
						Strings.INVALID_CVV,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else { // Invalid now.
			cvvEdit.setText("");
		}
		// Both card kinds need 14 to 19 digits. A debit card must also match minCardLength when it
		// is set, so with "19" a 16-digit debit card is rejected.
		if (isCreditCard) {//信用卡
			if (cardNumberLength < 14 || cardNumberLength > 19) {
				Toast.makeText(activity,
						Strings.INVALID_CARD_NUMBER,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			if (cardNumberLength < 14 || cardNumberLength > 19) {
				Toast.makeText(activity,
						Strings.INVALID_CARD_NUMBER,
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (!ResourceHelper.isEmpty(minCardLength) && cardNumberLength != Integer.valueOf(minCardLength)) {
				Toast.makeText(activity,
						Strings.INVALID_CARD_NUMBER,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (!IdCardUtils.isValidPhone(phone)) {
			Toast.makeText(activity,
					Strings.INVALID_PHONE,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!AmountUtils.isValidSmsCode(smsCode)) {
			Toast.makeText(activity,
					Strings.INVALID_SMS_CODE,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * The amount is shown with a yuan suffix, for example 12.5 becomes "12.5元".
	 */
	private void initTexts() {
		bankNameText.setText(sessionInfo.getOrderInfo().title);

		amountText
				.setText(new StringBuilder(String.valueOf(sessionInfo.getOrderInfo().amount))
						.append("元").toString());
	}

	private void bindViews() {
		bankInfoView = (View) findViewById(ResIds.BANK_INFO_VIEW);
		cardInfoView = (View) findViewById(ResIds.CARD_INFO_VIEW);
		smsInfoView = (View) findViewById(ResIds.SMS_INFO_VIEW);
		cvvPhoneView = (View) findViewById(ResIds.CVV_PHONE_VIEW);
		expiryView = (View) findViewById(ResIds.EXPIRY_VIEW);
		cvvView = (View) findViewById(ResIds.CVV_VIEW);

		bankNameText = (TextView) findViewById(ResIds.BANK_NAME_TEXT);
		amountText = (TextView) findViewById(ResIds.AMOUNT_TEXT);
		agreementLink = (TextView) findViewById(ResIds.AGREEMENT_LINK);

		SpannableString agreementTip = new SpannableString(
				("0".equals("1") ? Strings.AGREEMENT_TIP_ALT
						: Strings.AGREEMENT_TIP));
		// Colours from index 2 to the end, leaving the first two characters in the default colour.
		// The tip text therefore needs at least two characters, or setSpan throws.
		agreementTip.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(activity, "ll_stand_blue_color")), 2,
				agreementTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementLink.setText(agreementTip);

		expiryText = (TextView) findViewById(ResIds.EXPIRY_TEXT);
		// The month is zero-padded (March gives "03") and the year has four digits. showDatePicker
		// and buildPayRequest later read this text by character position, so EXPIRY_FORMAT must
		// keep the month first and the year just before the last character.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		// month, year.
		String expiryMonth = (month < 10) ? "0" + month : "" + month;
		String expiryYear = year + "";
		expiryText.setText(String
				.format(Locale.getDefault(), Strings.EXPIRY_FORMAT,
						expiryMonth, expiryYear));

		bankTipText = (TextView) findViewById(ResIds.BANK_TIP_TEXT);
		sendSmsText = (TextView) findViewById(ResIds.SEND_SMS_TEXT);
		cardIconView = (ImageView) findViewById(ResIds.CARD_ICON);

		phoneHelpIcon = (ImageView) findViewById(ResIds.PHONE_HELP_ICON);
		idHelpIcon = (ImageView) findViewById(ResIds.ID_HELP_ICON);

		cardNumberEdit = (EditText) findViewById(ResIds.CARD_NUMBER_EDIT);
		idNumberEdit = (EditText) findViewById(ResIds.ID_NUMBER_EDIT);
		phoneEdit = (EditText) findViewById(ResIds.PHONE_EDIT);
		cvvEdit = (EditText) findViewById(ResIds.CVV_EDIT);
		smsCodeEdit = (EditText) findViewById(ResIds.SMS_CODE_EDIT);
		smsInputEdit = (InputSmsEditText) findViewById(ResIds.SMS_INPUT_EDIT);

		submitButton = (Button) findViewById(ResIds.SUBMIT_BUTTON);
		confirmSmsButton = (Button) findViewById(ResIds.CONFIRM_SMS_BUTTON);

		bankPickIcon = (ImageView) findViewById(ResIds.BANK_PICK_ICON);
		bankSupportLabel = (TextView) findViewById(ResIds.BANK_SUPPORT_LABEL);
		bankSupportLabel.setText("0".equals("1") ? Strings.BANK_SUPPORT_TIP_ALT
				: Strings.BANK_SUPPORT_TIP);
		bankSupportLink = (TextView) findViewById(ResIds.BANK_SUPPORT_LINK);
		// The link text names the order's pay type through BANK_SUPPORT_FORMAT.
		bankSupportLink.setText(String.format(
				Locale.getDefault(), Strings.BANK_SUPPORT_FORMAT,
				BankUtils.getPayTypeName(activity, orderInfo.payType)));
	}

	/**
	 * A card number preset on the order again wins over the typed one. Hidden rows produce empty
	 * validate, cvv2 and idCard values. selectedBankItem must already be set by showBankItem, or
	 * reading its fields throws NullPointerException.
	 */
	public BankCard buildPayRequest() {
		BankCard request = new BankCard();
		String cardNumber = "";
		if (!ResourceHelper.isEmpty(orderInfo.cardNumber)) {
			cardNumber = orderInfo.cardNumber;
		} else {
			cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
		}
		String idNumber = idNumberEdit.getText().toString().replace(" ", "");
		String smsId = phoneEdit.getText().toString().replace(" ", "");
		String smsCode = smsCodeEdit.getText().toString().replace(" ", "");
		String cardExpiry = expiryText.getText().toString().replace(" ", "");
		String cardCvv = cvvEdit.getText().toString().replace(" ", "");

		if (expiryView.getVisibility() == View.VISIBLE) {
			String expiryRaw = cardExpiry;
			// The two characters just before the last one (the year's last two digits) go first,
			// then the first two (the month), so the output is year then month (YYMM). Any expiry
			// text shorter than three characters throws StringIndexOutOfBoundsException.
			String month = expiryRaw.substring(expiryRaw.length() - 3,
					expiryRaw.length() - 1);
			String year = expiryRaw.substring(0, 2);
			request.validate = new StringBuilder(String.valueOf(month)).append(year)
					.toString();
		} else {
			request.validate = "";
		}
		if (cvvView.getVisibility() == View.VISIBLE) {
			request.cvv2 = cardCvv;
		} else {
			request.cvv2 = "";
		}
		 
		if (cvvPhoneView.getVisibility() == View.VISIBLE) {
			if (ResourceHelper.formatIdNumber(savedIdNumber).equals(
					idNumber)) {
				request.idCard = savedIdNumber;
			} else {
				request.idCard = idNumber;
			}
		} else {
			if ("0".equals("1")) {
				request.idCard = orderInfo.idNumber;
			} else {
				request.idCard = "";
			}
		}
		request.bankname = selectedBankItem.bankname;
		request.bankcode = selectedBankItem.bankcode;
		request.cardtype = selectedBankItem.cardtype;
		request.cardno = cardNumber;
		// Applies the same saved-phone substitution as validateInput, so an untouched prefilled
		// phone is sent in raw form.
		if (ResourceHelper.formatPhone(savedPhone).equalsIgnoreCase(smsId)) {
			request.bind_mob = savedPhone;
		} else {
			request.bind_mob = smsId;
		}
		request.smsCode = smsCode;
		return request;
	}

	@Override
	public void onClick(View v) {
		if (v == agreementLink) {
			Intent agreement = new Intent(activity, BaseActivity.class);
			agreement.putExtra("activity_proxy", "Agreement");
			startActivity(agreement);
		} else if (v == submitButton) {
			if (validateInput()) {
				timeCount.start();
				BankCard request = buildPayRequest();
				smsInputEdit.updateSmsInfo(ResourceHelper.maskCardNumber(request.cardno),
						sessionInfo.getOrderInfo().amount);
				new FormSendSmsTask(this, activity, sessionInfo, request, 0).execute(new String[] {sessionInfo.getBasicInfo().token, "", "" });
			}
		} else if (v == confirmSmsButton) {
			// The code comes from smsInputEdit, not from smsCodeEdit, and goes as the third task
			// argument. The request is built again from the current form state.
			String smsCode = smsInputEdit.getText().toString().replace(" ", "");
			BankCard request = buildPayRequest();
			new ConfirmSmsTask(this, activity, sessionInfo, request, Strings.CONFIRM_MESSAGE, request).execute(new String[] {sessionInfo.getBasicInfo().token, "", smsCode });
		} else if (v == sendSmsText || v == bankPickIcon) {
			// Credit and debit bank lists go to the picker, together with the current selection,
			// and BankPickListener receives the choice.
			List bankTypes = payInfo.credits;
			List supportList = payInfo.debits;
			ChannelPicker.show(activity,
					supportList, bankTypes, (CardInfo) selectedBankItem,
					new BankPickListener(this));
		} else if (v == cardIconView) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBankItem);
			startActivity(intent);
		} else if (v == phoneHelpIcon || v == idHelpIcon) {
			// The earlier help dialog is dismissed first, so repeated taps on either icon leave
			// only one dialog showing.
			ResourceHelper.dismissDialog(customDialog);
			customDialog = DialogFactory
					.showDialog(activity,
							String.format(Locale
									.getDefault(),
									Strings.HELP_MESSAGE_FORMAT,
									payInfo.service_phone),
							null,
							new HelpDialogListener(this));
			customDialog.setMessage(
					Strings.HELP_DIALOG_TEXT);
		} else if (v == expiryText) {
			showDatePicker();
		} else if (v ==  bankSupportLink) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "BankSupport");
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses both dialogs so none stays attached to the finishing activity.
		ResourceHelper.dismissDialog(customDialog);
		ResourceHelper.dismissDialog(dateDialog);
	}

	/**
	 * Returns early if the in-flight task already carries this bin, or if it was the last one
	 * queried. Otherwise it cancels any older task, so only the newest prefix's result is pending,
	 * and runs a new query with the prefix and "1".
	 */
	public void requestBankInfo(String cardNumberPrefix) {
		if ((binQueryTask != null && binQueryTask.cardBin
				.equals(cardNumberPrefix))
				|| (lastQueriedBin.equals(cardNumberPrefix))) {
			return;
		}
		if (binQueryTask != null) {
			binQueryTask.cancel(true);
			binQueryTask = null;
		}
		binQueryTask = new CardBinQueryTask(this, activity, sessionInfo, 0);
		binQueryTask.execute(new String[] {
				cardNumberPrefix , "1" });
	}

	/**
	 * Uses the same card-number source as onResume. It returns the first ten characters, or the
	 * whole number when it is shorter.
	 */
	final String getCardNumberPrefix() {
		String cardNumber = "";
		if (!ResourceHelper.isEmpty(orderInfo.cardNumber)) {
			cardNumber = orderInfo.cardNumber;
		} else {
			cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
		}
		if (cardNumber.length() >= 10) {
			String cardNumberPrefix = cardNumber.substring(0, 10);
			return cardNumberPrefix;
		}
		return cardNumber;
	}

	/**
	 * Reads the four characters before the last one as the year and the first two as the month,
	 * matching the text written in bindViews. Text that does not fit that layout throws when
	 * parsed. A new picker opens only when none is showing.
	 */
	public void showDatePicker() {
		String dateText = expiryText.getText().toString().trim();
		int year = Integer.parseInt(dateText.substring(dateText.length() - 5,
				dateText.length() - 1));
		int month = Integer.parseInt(dateText.substring(0, 2));
		if (dateDialog == null || !dateDialog.isShowing()) {
		dateDialog = 
			DateDialogs.showDatePicker(activity,
					year, month, new DatePickListener(this));
				}
	}

	@Override
	public void restoreCardNumber(Bundle savedInstanceState) {
		if (!ResourceHelper.isEmpty(orderInfo.cardNumber)) {
			cardNumberEdit
					.setText(ResourceHelper.formatCardNumber(orderInfo.cardNumber));
			cardNumberEdit.setOnKeyListener(null);
			cardNumberEdit.setFocusable(false);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * Returns false, reporting the key event as not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

}
