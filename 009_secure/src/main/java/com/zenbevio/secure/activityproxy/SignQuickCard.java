/*
 * Drives a card-binding form: as the user types a card number, its first ten digits are looked up,
 * and the answer decides which rows (name, ID type, expiry, CVV2) are shown and which fields are
 * locked to values from the pay request. Each field's text watcher reformats input, moves focus to
 * the next required field, and posts a message so the handler re-checks the resend and next
 * buttons. The resend button runs validator and sends a sign request without an SMS code, which
 * starts the countdown. The next button sends the same request with the code. A failed reply is
 * routed to SMS handling, help icons or an error dialog.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.layout.SignQuickLayout;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.support.DefaultTextWatcher;
import com.zenbevio.secure.support.FormatUtil;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.IdCard;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.Validator;
import com.zenbevio.secure.task.BankCardnoQueryTask;
import com.zenbevio.secure.task.SignCardTask;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;
import com.zenbevio.secure.widget.dialog.IDCardTypeSelectDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for a BaseActivity. The form's state lives in these fields and is shared by the watchers,
 * the lookup task callbacks and the sign task callbacks, which all run on the thread that owns
 * mHandler.
 */
public class SignQuickCard extends BaseProxy implements View.OnClickListener {
	private SendSmsTimeCount mTimeCount = null;

	private TextView mAgreement;
	private TextView ll_add_para_hint;

	private TextView mValidTime;
	private TextView mBankCardName;
	private EditText mBankCardNo;
	private EditText mUserName;
	private EditText mIdCard;
	private EditText mCvv2;
	private EditText mPhone;
	private InputSmsEditText mAuthCode;
	private ImageView mBankCardState;
	private ImageView mUsernameState;
	private ImageView mIdCardState;
	private ImageView mPhoneState;
	
	private TextView ll_tv_idcardtype;
	private TextView ll_tv_idcardno_tt;
	
	private ImageView ll_valittime_state;
	private ImageView ll_cvv2_state;
	
	private Button mResendButton;
	private Button mNextButton;
	/**
	 * Length of the card-number prefix sent to the lookup. Fewer digits than this hide the form.
	 */
	private static final int BANKCARD_QUERY_NUMBER = 10;
	private BankItem mBankItem;
	/**
	 * Card length returned by the last successful lookup, kept as a string. validator parses it
	 * and requires the typed number to have exactly that many digits.
	 */
	private String mCardLength;
	private PaySmsDialog mPaySmsDialog = null;
	private PayInfo mPayInfo;
	private BasicInfo mBasicInfo;
	private PayRequest mPayRequest;

	private BaseDialog mMessage;
	private String mPresentrName = "";
	private String mPresentID = "";

	private View lyBankCardType;
	private View lyUsername;
	private View lyCreditValidTime;
	private View lyCreditCvv2;
	private View lyidCardNo;
	private View lyPhoneNo;
	private View lyidCardType;
	private LinearLayout lyBankCardInfo;
	private LinearLayout ll_payaction_layout;
	

	private final Calendar cal = Calendar.getInstance();
	private Dialog mDateSelectDialog;
	/**
	 * While "1", onBankCardNoChange also rebuilds the form from mSignCardMode. Here only hideAll,
	 * show and this initializer write it, always as "0".
	 */
	private String flag_addinfo = "0";
	private String idcard_pre = "";
	private BankCardnoQueryTask mRequestTask = null;
	/**
	 * Prefix whose lookup answer is already on screen. sendRequest skips a prefix equal to this,
	 * so retyping later digits does not query again.
	 */
	private String mCurrentKey = "";
	private TextView ll_help;
	private PaySmsDialogPreCard mPaySmsDialogPreCard = null;
	
	/**
	 * Selected ID type key from the bank's idtype_list. The default "0" is the one case in which
	 * validator runs the IdCard check.
	 */
	private String idtype ="0";
	private SignCardMode mSignCardMode;

	private static final int MESSAGE_CHECK_BTN_STATE = 1;
	private static final int MESSAGE_CHECK_NEXT_STATE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pay info is keyed by the calling process id, so every later read of mPayRequest and
		// mBasicInfo refers to this caller's request.
		mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
		mBasicInfo = mPayInfo.getBasicInfo();
		mPayRequest = mPayInfo.getPayRequest();
		mSignCardMode =  mPayInfo.getmSignCardMode();

		setContentView(new SignQuickLayout(mActivity));

		initView();
		initEvent();

		// The time tick listener must be set before any SignCardRequest call starts the countdown,
		// or the resend button would get no ticks.
		mTimeCount = SendSmsTimeCount.getTimeCount(4);
		mTimeCount.setTimeTickListener(mTimeTick);
	}

	private void initView() {

		lyBankCardType = findViewById(R.id.ll_layout_bankcard_type);
		lyBankCardInfo = (LinearLayout) findViewById(R.id.ll_layout_bank_info);
		ll_payaction_layout = (LinearLayout) findViewById(R.id.ll_payaction_layout);
		
		lyUsername = findViewById(R.id.ll_layout_username);
		lyCreditValidTime = findViewById(R.id.ll_layout_credit_validtime);
		lyCreditCvv2 = findViewById(R.id.ll_layout_credit_cvv2);
		
		lyidCardNo = findViewById(R.id.ll_layout_idcardno);
		lyPhoneNo = findViewById(R.id.ll_layout_phoneno);

		mAgreement = (TextView) findViewById(R.id.ll_agreement);
		ll_add_para_hint = (TextView) findViewById(R.id.ll_add_para_hint);
		// The agreement text comes from one of two string constants, chosen by pay_product "1".
		SpannableString span = new SpannableString(
				mPayRequest.pay_product.equals("1")?R.string.ll_agreement_vp:R.string.ll_agreement);
		// Colors every character from index 2 to the end. The first two characters keep the
		// default color.
		span.setSpan(new ForegroundColorSpan(FuncUtils.getCustomColor(mActivity, "ll_stand_blue_color")), 2,
				span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAgreement.setText(span);

		mValidTime = (TextView) findViewById(R.id.ll_credit_valid_time);
		// Starts the expiry field at the current month and year, so SignCardRequest can always
		// parse a date from it even when the expiry row is hidden.
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH) + 1;
		String month = curMonth < 10 ? ("0" + curMonth) : (curMonth + "");
		String year = curYear + "";
		mValidTime.setText(String.format(Locale.getDefault(), R.string.ll_date, month, year));

		mBankCardName = (TextView) findViewById(R.id.ll_bankcard_name);

		mBankCardState = (ImageView) findViewById(R.id.ll_bankcard_state);
		mUsernameState = (ImageView) findViewById(R.id.ll_username_state);
		mIdCardState = (ImageView) findViewById(R.id.ll_idcard_state);
		mPhoneState = (ImageView) findViewById(R.id.ll_phone_state);

		mBankCardNo = (EditText) findViewById(R.id.ll_bankcard_number);
		mUserName = (EditText) findViewById(R.id.ll_username);
		mIdCard = (EditText) findViewById(R.id.ll_user_idcard);
		mCvv2 = (EditText) findViewById(R.id.ll_credit_cvv2);
		mPhone = (EditText) findViewById(R.id.ll_phone_number);
		mAuthCode = (InputSmsEditText) findViewById(R.id.ll_auth_code);
		mResendButton = (Button) findViewById(R.id.ll_resend_button);
		mNextButton = (Button) findViewById(R.id.ll_next_button);
		ll_help = (TextView) findViewById(R.id.ll_help);
		lyidCardType = findViewById(R.id.ll_layout_idcardtype);
		ll_tv_idcardtype = (TextView) findViewById(R.id.ll_tv_idcardtype);
		ll_tv_idcardno_tt = (TextView) findViewById(R.id.ll_tv_idcardno_tt);
		ll_valittime_state = (ImageView) findViewById(R.id.ll_valittime_state);
		ll_cvv2_state = (ImageView) findViewById(R.id.ll_cvv2_state);
	}

	private void initEvent() {
		mBankCardNo.addTextChangedListener(new DefaultTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The listener is detached while setText rewrites the field. setText fires
				// afterTextChanged again, and without this the watcher would recurse.
				mBankCardNo.removeTextChangedListener(this);
				FormatUtil.FormatData data = new FormatUtil.FormatData(s.toString(), mBankCardNo.getSelectionStart());
				FormatUtil.formatBankCard(data);
				mBankCardNo.setText(data.source);
				mBankCardNo.setSelection(data.selection);
				mBankCardNo.addTextChangedListener(this);
				// Runs after the formatted text is in place, so the lookup reads the spaced number
				// and strips the spaces.
				onBankCardNoChange();
			}
		});
		mUserName.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}
		});
		mIdCard.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				FormatUtil.FormatData data = new FormatUtil.FormatData(s.toString(), mIdCard.getSelectionStart());
				
				// A lowercase x typed before the 18th character is dropped. The cursor goes to the
				// end of the text left.
				if(!FuncUtils.isNull(data.source) && data.source.contains("x") && data.source.length() < 18){
				
					mIdCard.setText(data.source.replaceAll("x", ""));
					mIdCard.setSelection(mIdCard.getText().length());
				}
				// At the full 18 characters, an uppercase X is turned into lowercase and the saved
				// cursor position is restored.
				if(!FuncUtils.isNull(data.source) && data.source.contains("X") && data.source.length() == 18){
					mIdCard.setText(data.source.replace("X", "x"));
					mIdCard.setSelection(data.selection);
				}
				// Auto-advance only when the user is typing in this field. A prefilled ID set by
				// show leaves the field unfocusable, so it does not jump focus. The expiry or CVV2
				// row is chosen only when visible and add-param index 6 is not '1'. Otherwise
				// focus goes to the phone field.
				if (mIdCard.isFocused() && !FuncUtils.isNull(data.source) && data.source.length() == 18) {
					if (lyCreditValidTime.getVisibility() == View.VISIBLE
							&& !checkaddParam(6)) {
						viewGetFocus(mValidTime);
					} else if (lyCreditCvv2.getVisibility() == View.VISIBLE
							&& !checkaddParam(6)) {
						viewGetFocus(mCvv2);
					} else {
						viewGetFocus(mPhone);
					}
				}

				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}
		});

		// Fires only on gaining focus; selectDate returns early while its dialog is
		// showing.
		mValidTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectDate();
				}
			}
		});

		mValidTime.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// Runs after each date change, including the initial one set in initView. With
				// CVV2 visible and add-param index 6 set, focus skips to the SMS code, because the
				// CVV2 watcher opens the date dialog in that mode.
				if (lyCreditCvv2.getVisibility() == View.VISIBLE && checkaddParam(6)) {
					viewGetFocus(mAuthCode);
				} else {
					if (lyCreditCvv2.getVisibility() == View.VISIBLE) {
						viewGetFocus(mCvv2);
					} else {
						viewGetFocus(mPhone);
					}
				}
				// Raises the soft keyboard for the field that now has focus, as SignCard does.
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		mCvv2.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// At three digits, focus moves on. If add-param index 6 is '1', the expiry dialog
				// opens next, which reverses the usual expiry-then-CVV2 order.
				if (!FuncUtils.isNull(str) && str.length() == 3) {
					if (checkaddParam(6)) {
						selectDate();
					} else {
						viewGetFocus(mPhone);
					}
				}

				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}
		});

		mPhone.addTextChangedListener(new DefaultTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mPhone.removeTextChangedListener(this);
				FormatUtil.FormatData data = new FormatUtil.FormatData(s.toString(), mPhone.getSelectionStart());
				FormatUtil.formatPhoneNumber(data);
				mPhone.setText(data.source);
				mPhone.setSelection(data.selection);
				mPhone.addTextChangedListener(this);
				String str = s.toString();
				// The length 13 is compared on the text including formatting spaces. Once it is
				// reached, focus goes to CVV2 if add-param index 5 is set, else to the name if
				// index 1 is set, else to the SMS code.
				if (!FuncUtils.isNull(str) && str.length() == 13) {
					if (checkaddParam(5)) {
						viewGetFocus(mCvv2);
					} else if (checkaddParam(1)) {
						viewGetFocus(mUserName);
					} else {
						viewGetFocus(mAuthCode);
					}
				}

				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}
		});

		// 短信验证码输入
		mAuthCode.addTextChangedListener(new DefaultTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// An empty code posts nothing, so clearing the code leaves the next button in its
				// last state.
				if (mAuthCode.length() > 0) {
					mHandler.obtainMessage(MESSAGE_CHECK_NEXT_STATE).sendToTarget();
				}
			}
		});
		mAuthCode.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		mAgreement.setOnClickListener(this);
		mResendButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mValidTime.setOnClickListener(this);
		mBankCardState.setOnClickListener(this);
		mUsernameState.setOnClickListener(this);
		mIdCardState.setOnClickListener(this);
		mPhoneState.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		lyidCardType.setOnClickListener(this);
		ll_valittime_state.setOnClickListener(this);
		ll_cvv2_state.setOnClickListener(this);

	}

	/**
	 * Makes the view focusable before asking for focus. Fields such as mValidTime would otherwise
	 * refuse requestFocus.
	 */
	private void viewGetFocus(View mView) {
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();
	}

	/**
	 * Looks up the add-param string for bankcode + cardtype of the current mBankItem, so it needs
	 * a finished lookup. The answer is true only if the string exists, has at least 7 characters
	 * and holds '1' at the index. For example, "0000011" gives true for 5 and 6 and false for 1. A
	 * missing map, a missing key or a shorter string all give false.
	 */
	private boolean checkaddParam(int position) {
		if (mBasicInfo.mAddParams != null) {
			String add_param = mBasicInfo.mAddParams.get(mBankItem.bankcode + mBankItem.cardtype);
			if (!(add_param == null) && add_param.length() >= 7 && add_param.charAt(position) == '1') {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A prefilled bank_no from the request takes priority over the field. With at least 10 digits,
	 * the 10-digit prefix is looked up. With fewer, the answered key is cleared and every
	 * dependent row is hidden.
	 */
	protected void onBankCardNoChange() {
		String bankcardno = "";
		if(!FuncUtils.isNull(mPayRequest.bank_no)){
			bankcardno = mPayRequest.bank_no;
		}else{
			 bankcardno = mBankCardNo.getText().toString().replace(" ", "");
		}
		if (bankcardno.length() >= BANKCARD_QUERY_NUMBER) {
			String cardno = bankcardno.substring(0, BANKCARD_QUERY_NUMBER);
			sendRequest(cardno);
			if (flag_addinfo.equals("1")) {
				if(mSignCardMode != null){
					if(mSignCardMode.idtype_list != null){
				show(mSignCardMode.cardtype, mSignCardMode.bank_para, mSignCardMode.bankname, mSignCardMode.idtype_list);
					}
				}
			}
		} else {
			mCurrentKey = "";
			hideAll();
		}
		// Any card change stops a running countdown. Its onFinish then re-evaluates the resend
		// button for the new card.
		if (!mTimeCount.isFinish()) {
			mTimeCount.finish();
		}
	}

	/**
	 * Collapses the form back to card entry. Clearing the CVV2 text fires the CVV2 watcher, which
	 * posts a button re-check.
	 */
	private void hideAll() {
		lyBankCardType.setVisibility(View.GONE);
		lyUsername.setVisibility(View.GONE);
		lyBankCardInfo.setVisibility(View.GONE);
		ll_payaction_layout.setVisibility(View.GONE);
		mCvv2.setText("");
		ll_add_para_hint.setText("");
		ll_add_para_hint.setVisibility(View.GONE);
		flag_addinfo = "0";

	}

	/**
	 * Builds the form from a lookup answer. bankPara index 1 shows the name row, index 5 the CVV2
	 * row and index 6 the expiry row. The name row also shows whenever the request carries
	 * acct_name. The auth code is cleared because any code was sent for the previous card.
	 */
	private void show(String cardtype, String bankPara, String bankname, HashMap<String, String> idtype_list) {
		if (flag_addinfo.equals("1")) {
			recoverViewOrder();
			flag_addinfo = "0";
		}
		mAuthCode.setText("");
		lyBankCardType.setVisibility(View.VISIBLE);
		String type = cardtype.equals("1") ? R.string.ll_bankcard_credit
				: R.string.ll_bankcard_debit;
		mBankCardName.setText(bankname + "  " + type);

		lyBankCardInfo.setVisibility(View.VISIBLE);
		ll_payaction_layout.setVisibility(View.VISIBLE);
		// By operator precedence, this reads as (list not null and at most one entry) or a preset
		// id_no. So a null list with no preset ID still shows the type selector.
		if (idtype_list != null && idtype_list.size() <= 1 || !FuncUtils.isNull(mPayRequest.id_no) ) {
			lyidCardType.setVisibility(View.GONE);
			ll_tv_idcardno_tt.setText(R.string.ll_bankcard_idcard);
		}else{
			lyidCardType.setVisibility(View.VISIBLE);
			ll_tv_idcardno_tt.setText(R.string.ll_identity_code);
			ViewGroup.LayoutParams mLayoutParams = ll_tv_idcardno_tt.getLayoutParams();
			   // Widens the label by 20 pixels beyond the standard width when it shows the longer
			   // identity-code text.
			   mLayoutParams.width = FuncUtils.getDimenSizePix(mActivity , R.dimen.ll_tv_width)+20;
			   ll_tv_idcardno_tt.setLayoutParams(mLayoutParams);
		}

		if ((bankPara != null && bankPara.length() >= 2 && bankPara.charAt(1) == '1')
				|| !FuncUtils.isNull(mPayRequest.acct_name)) {
			lyUsername.setVisibility(View.VISIBLE);
		} else {
			lyUsername.setVisibility(View.GONE);
		}

		if (bankPara != null && bankPara.length() >= 6 && bankPara.charAt(5) == '1') {
			lyCreditCvv2.setVisibility(View.VISIBLE);
		} else {
			lyCreditCvv2.setVisibility(View.GONE);
		}
		if (bankPara != null && bankPara.length() >= 7 && bankPara.charAt(6) == '1') {
			lyCreditValidTime.setVisibility(View.VISIBLE);
		} else {
			lyCreditValidTime.setVisibility(View.GONE);
		}

		// Preset name and ID are shown in the masked form from FuncUtils and made unfocusable.
		// validator and getBankCard later compare the field text with that masked form to recover
		// the full preset value.
		if (mPayRequest != null) {
			if (lyUsername.getVisibility() == View.VISIBLE) {
				mPresentrName = mPayRequest.acct_name;
				if (!FuncUtils.isNull(mPresentrName)) {
					mUserName.setText(FuncUtils.formateUserFirstName(mPresentrName));
					lyUsername.setOnKeyListener(null);
					lyUsername.setFocusable(false);
					mUserName.setOnKeyListener(null);
					mUserName.setFocusable(false);
				}
			}
			mPresentID = mPayRequest.id_no;
			if (!FuncUtils.isNull(mPresentID)) {
				mIdCard.setText(FuncUtils.formatIDCardNumber(mPresentID));
				mIdCard.setOnKeyListener(null);
				mIdCard.setFocusable(false);

			}
		}
		mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();

	}

	/**
	 * Restores the default child order of lyBankCardInfo. completePayInfo moves rows to the end,
	 * so the order must be reset before the rows are reused. The optional rows are hidden until
	 * show sets them again.
	 */
	private void recoverViewOrder() {
		if (lyBankCardInfo != null) {
			lyBankCardInfo.removeAllViews();
			lyBankCardInfo.addView(lyUsername);

			lyBankCardInfo.addView(lyidCardNo);
			lyBankCardInfo.addView(lyCreditValidTime);
			lyBankCardInfo.addView(lyCreditCvv2);
			lyBankCardInfo.addView(lyPhoneNo);
			lyBankCardInfo.addView(ll_add_para_hint);
		}

		lyUsername.setVisibility(View.GONE);
		lyCreditValidTime.setVisibility(View.GONE);
		lyCreditCvv2.setVisibility(View.GONE);
		ll_add_para_hint.setVisibility(View.GONE);
	}

	/**
	 * A new task starts only if no task is running for this key and the key is not the one already
	 * answered. A running task for another key is cancelled first. CardNoState stays true until
	 * onPostExecute, and this makes validator skip the exact-length check.
	 */
	public void sendRequest(String key) {
		if ((mRequestTask == null || !mRequestTask.key.equals(key)) && !mCurrentKey.equals(key)) {
			if (mRequestTask != null) {

				mRequestTask.cancel(true);
				mRequestTask = null;
			}
			CardNoState = true;
			mRequestTask = new BankCardnoQueryTask(mActivity, mPayInfo, 0) {
				@Override
				public void onSuccess(BankItem bankcard, String key, String cardlength) {
					if (isCancelled()) {
						return;
					}
					// mCurrentKey records an answered prefix, and the form is rebuilt, only when
					// the answer matches the prefix now in the field. A late reply for a number
					// that has since been edited is therefore ignored.
					if (key.equals(getKeyForRequest())) {
						mCurrentKey = key;
						mBankItem = bankcard;
						show(bankcard.cardtype, bankcard.bank_para, bankcard.bankname, bankcard.idtype_list);
						mCardLength = cardlength;
					}
					CardNoState = false;
				}

				@Override
				public void onNoExist() {
					if (isCancelled()) {
						return;
					}
					mCurrentKey = "";
					mBankItem = null;
					hideAll();
					Toast.makeText(SignQuickCard.this.mActivity, R.string.ll_card_notsupport, Toast.LENGTH_LONG).show();
				};

				@Override
		        protected void onPostExecute(JSONObject result) {
		            super.onPostExecute(result);
					mRequestTask = null;
					CardNoState = false;
					
				};
			};
			// The second argument "1" is passed to the task unchanged with the prefix.
			mRequestTask.execute(key, "1");
		}
	}

	/**
	 * Must build the key the same way as onBankCardNoChange, or onSuccess would never match. With
	 * fewer than 10 digits it returns the short number, which can never equal a 10-digit key.
	 */
	private String getKeyForRequest() {
		String bankcardno = "";
		if(!FuncUtils.isNull(mPayRequest.bank_no)){
			bankcardno = mPayRequest.bank_no;
		}else{
			 bankcardno = mBankCardNo.getText().toString().replace(" ", "");
		}
		if (bankcardno.length() >= BANKCARD_QUERY_NUMBER) {
			String cardno = bankcardno.substring(0, BANKCARD_QUERY_NUMBER);
			return cardno;
		} else {
			return bankcardno;
		}
	}

	/**
	 * 创建一个Handler 实例
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CHECK_BTN_STATE:
				updateResendBtn();
				break;
			case MESSAGE_CHECK_NEXT_STATE:
				updateNextBtn();
				break;
			}
		}
	};

	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, for example 59 for 59400 ms, and keeps the button disabled
			// during the countdown.
			mResendButton.setEnabled(false);
			mResendButton.setText(String.format(Locale.getDefault(), R.string.ll_auth_code_count_down,
					millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Runs before the label reset, at a point where mTimeCount reports finished, so the
			// button is enabled only if the required fields are filled.
			updateResendBtn();
			mResendButton.setText(R.string.ll_button_obtain);
		}
	};

	/**
	 * Checks the fields in order and returns false at the first failure, usually with a centered
	 * toast. An empty CVV2 fails silently. Hidden name and CVV2 rows have their text cleared as a
	 * side effect. Because updateNextBtn calls this on each code change, toasts can appear while
	 * the code is typed.
	 */
	private boolean validator() {
		int cardlength = mBankCardNo.getText().toString().replace(" ", "").length();
		String username = "";
		// If the field still shows the masked form of the preset name, the full preset name is
		// validated instead of the masked text.
		if(FuncUtils.formateUserFirstName(mPresentrName).equals(mUserName.getText().toString().replace(" ", ""))){
			username = mPresentrName;
		}else{
			username = mUserName.getText().toString().replace(" ", "");
		}
		String idcardno ="";
		if(FuncUtils.formatIDCardNumber(mPresentID).equalsIgnoreCase(mIdCard.getText().toString().replace(" ", ""))){
			idcardno = mPresentID;
		}else{
			idcardno = mIdCard.getText().toString().replace(" ", "");
		}
		String phone = mPhone.getText().toString().replace(" ", "");
		String cvv2 = mCvv2.getText().toString().replace(" ", "");

		if (lyUsername.getVisibility() == View.VISIBLE) {
			if (!Validator.isChinaName2(username, mPayRequest.pay_product)) {
				FuncUtils.showToastCenter(mActivity, R.string.ll_error_username, Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			mUserName.setText("");
		}

		if (lyCreditCvv2.getVisibility() == View.VISIBLE) {
			if (FuncUtils.isNull(cvv2)) {
				return false;
			}
			if (cvv2.length() != 3) {
				FuncUtils.showToastCenter(mActivity, R.string.ll_error_cvv2, Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			mCvv2.setText("");
		}
		// The length check comes first. When it passes and no lookup is running, a known card
		// length from the lookup must match exactly: a 16-digit number fails if the lookup
		// reported 19.
		if(cardlength < 14 || cardlength > 19){
				FuncUtils.showToastCenter(mActivity, R.string.ll_error_cardlength, Toast.LENGTH_SHORT);
				return false;
		}else{
			
		if(!CardNoState){
			if(!FuncUtils.isNull(mCardLength)){
			if (cardlength != Integer.valueOf(mCardLength).intValue()) {
				FuncUtils.showToastCenter(mActivity, R.string.ll_error_cardlength, Toast.LENGTH_SHORT);
				return false;
			}
		 }
		}
		// The ID number is checked with IdCard only for the default type "0". Other selected types
		// skip the check.
		if("0".equals(idtype)){
			if (!IdCard.IdCardValidate(idcardno)) {
				FuncUtils.showToastCenter(mActivity, R.string.ll_error_idcard, Toast.LENGTH_SHORT);
				return false;
			}
		}
		
		}
		if (!Validator.isCellPhone(phone)) {
			FuncUtils.showToastCenter(mActivity, R.string.ll_error_phone, Toast.LENGTH_SHORT);
			return false;
		}

		return true;
	}

	/**
	 * Next stays disabled until every validator rule passes and a non-empty code is entered.
	 */
	private void updateNextBtn() {
		String authcode = mAuthCode.getText().toString().replace(" ", "");
		if (!validator() || (FuncUtils.isNull(authcode))) {
			mNextButton.setEnabled(false);
		} else {
			mNextButton.setEnabled(true);
		}
	}

	/**
	 * The buttons's state depends on which optional rows are visible. ID and phone are always
	 * required, the name only when its row is visible, and CVV2 only when its row is visible. A
	 * running countdown disables the button no matter what is typed.
	 */
	private void updateResendBtn() {
		String username = mUserName.getText().toString().replace(" ", "");
		String idcardno = mIdCard.getText().toString().replace(" ", "");
		String phone = mPhone.getText().toString().replace(" ", "");
		String cvv2 = mCvv2.getText().toString().replace(" ", "");

		if (!mTimeCount.isFinish()) {
			mResendButton.setEnabled(false);
		} else if (lyUsername.getVisibility() == View.VISIBLE && lyCreditCvv2.getVisibility() == View.VISIBLE) {
			if (FuncUtils.isNull(username) || FuncUtils.isNull(idcardno) || FuncUtils.isNull(phone)
					|| FuncUtils.isNull(cvv2)) {
				mResendButton.setEnabled(false);
			} else {
				mResendButton.setEnabled(true);
			}
		} else if (lyUsername.getVisibility() == View.VISIBLE && lyCreditCvv2.getVisibility() == View.GONE) {
			if (FuncUtils.isNull(username) || FuncUtils.isNull(idcardno) || FuncUtils.isNull(phone)) {
				mResendButton.setEnabled(false);
			} else {
				mResendButton.setEnabled(true);
			}
		} else if (lyUsername.getVisibility() == View.GONE && lyCreditCvv2.getVisibility() == View.VISIBLE) {
			if (FuncUtils.isNull(idcardno) || FuncUtils.isNull(phone) || FuncUtils.isNull(cvv2)) {
				mResendButton.setEnabled(false);
			} else {
				mResendButton.setEnabled(true);
			}
		} else if (lyUsername.getVisibility() == View.GONE && lyCreditCvv2.getVisibility() == View.GONE) {
			if (FuncUtils.isNull(idcardno) || FuncUtils.isNull(phone)) {
				mResendButton.setEnabled(false);
			} else {
				mResendButton.setEnabled(true);
			}

		}

	}

	/**
	 * Parses the current label back into numbers: the month from the first two characters and the
	 * year from the four characters just before the last. For a 9-character label, the year is
	 * substring(4, 8). A second call while the dialog is open returns without opening another
	 * dialog.
	 */
	public void selectDate() {
		String str = mValidTime.getText().toString().trim();
		int year = Integer.parseInt(str.substring(str.length() - 5, str.length() - 1));
		int month = Integer.parseInt(str.substring(0, 2));

		if (mDateSelectDialog != null && mDateSelectDialog.isShowing()) {
			return;
		}
		mDateSelectDialog = DateSelectDialog.show(mActivity, year, month, new DateSelectDialog.SelectListener() {

			@Override
			public void onSelect(int year, int month) {
				String m = month < 10 ? ("0" + month) : (month + "");
				String y = year + "";
				String date = "";
				String cur_month = cal.get(Calendar.MONTH) + 1 < 10 ? ("0" + (cal.get(Calendar.MONTH) + 1)) : ((cal
						.get(Calendar.MONTH) + 1) + "");
				// Compares selections as yyyyMM integers. A month earlier than the current one is
				// replaced by the current month, so an expired date cannot be set.
				String cur_date = cal.get(Calendar.YEAR) + cur_month;
				date = y + m;
				if (Integer.parseInt(date) < Integer.parseInt(cur_date)) {
					mValidTime.setText(String.format(Locale.getDefault(), R.string.ll_date,
							cur_month, cal.get(Calendar.YEAR)));
				} else {
					mValidTime.setText(String.format(Locale.getDefault(), R.string.ll_date, m, y));
				}
			}
		});
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

		// A bank number from the request is shown formatted and the field is locked. This setText
		// fires the card watcher, which starts the lookup right away.
		if(!FuncUtils.isNull(mPayRequest.bank_no)){
			mBankCardNo.setText(FuncUtils.formatBankCardNo(mPayRequest.bank_no));
			mBankCardNo.setOnKeyListener(null);
			mBankCardNo.setFocusable(false);
			}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPostResume() {

	}

	@Override
	public void onPause() {
	}

	@Override
	public void onError() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Detaches the tick listener so further ticks do not touch this screen's buttons, then
		// closes every dialog this screen may have opened.
		mTimeCount.setTimeTickListener(null);
		FuncUtils.dismissDialog(mMessage);
		FuncUtils.dismissDialog(mMessageDialog);
		if (mPaySmsDialogPreCard != null && mPaySmsDialogPreCard.isShowing()) {
			mPaySmsDialogPreCard.dismiss();
		}
		if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
			mPaySmsDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false so key events are not consumed here.
		return false;
	}

	/**
	 * True while a lookup runs. While false, validator requires the card length to equal the
	 * length returned by the last lookup.
	 */
	boolean CardNoState = false;

	/**
	 * Collects the form into a BankCard. It uses mBankItem, so a lookup must have succeeded.
	 * Expiry is written as YY followed by MM, for example, year digits "26" then month "07" give
	 * "2607". It is empty when the expiry row is hidden, and CVV2 is likewise empty when its row
	 * is hidden.
	 */
	public BankCard getBankCard() {
		BankCard bankcard = new BankCard();
		String banknumber ="";
		if(!FuncUtils.isNull(mPayRequest.bank_no)){
			banknumber = mPayRequest.bank_no;
		}else{
			 banknumber = mBankCardNo.getText().toString().replace(" ", "");
		}
		String username = mUserName.getText().toString().replace(" ", "");
		String idcardno = mIdCard.getText().toString().replace(" ", "");

		String phone = mPhone.getText().toString().replace(" ", "");
		String validtime = mValidTime.getText().toString().replace(" ", "");
		String cvv2 = mCvv2.getText().toString().replace(" ", "");

		if (lyCreditValidTime.getVisibility() == View.VISIBLE) {
			bankcard.validate = validtime.substring(validtime.length() - 3, validtime.length() - 1)
					+ validtime.substring(0, 2);
		} else {
			bankcard.validate = "";
		}

		if (lyCreditCvv2.getVisibility() == View.VISIBLE) {
			bankcard.cvv2 = cvv2;
		} else {
			bankcard.cvv2 = "";
		}

		// An unchanged masked name maps back to the full preset name. With the row hidden,
		// acct_name from the request is used in either pay_product case.
		if (lyUsername.getVisibility() == View.VISIBLE) {
			if(FuncUtils.formateUserFirstName(mPresentrName).equals(username)){
				bankcard.acctname = mPresentrName;
			}else{
				bankcard.acctname = username;
			}
		} else {
			if (mPayRequest.pay_product.equals("1")) {
				bankcard.acctname = mPayRequest.acct_name; 
			} else {
				bankcard.acctname = mPayRequest.acct_name; 
			}
		}

		bankcard.bankname = mBankItem.bankname;
		bankcard.bankcode = mBankItem.bankcode;
		bankcard.cardtype = mBankItem.cardtype;
		bankcard.cardno = banknumber;
		// The ID comparison ignores case, which matches the watcher turning X into x.
		if(FuncUtils.formatIDCardNumber(mPresentID).equalsIgnoreCase(idcardno)){
			bankcard.idCard = mPresentID;
		}else{
			bankcard.idCard = idcardno;
		}
		bankcard.bind_mob = phone;
		bankcard.idtype = idtype;

		return bankcard;

	}

	@Override
	public void onClick(View v) {
		if (v == mAgreement) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "Agreement");
			startActivity(intent);
		} else if (v == mResendButton) {
			// Resend sends a sign request with an empty code and no loading text. Its success
			// handler skips the result because the code is empty.
			if (validator()) {
				SignCardRequest("", "");
			}
		} else if (v == mNextButton) {
			String authcode = mAuthCode.getText().toString().replace(" ", "");
			if (authcode.length() > 0) {
				SignCardRequest(authcode, R.string.ll_sign_loading);
			}
		} else if (v == mBankCardState) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			// Passes the current bank item, which is null if no card has been recognized yet.
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", mBankItem);
			startActivity(intent);
		} else if (v == mUsernameState || v == mIdCardState) {
			FuncUtils.dismissDialog(mMessage);
			mMessage = MessageDialog.show(mActivity,
					String.format(Locale.getDefault(), R.string.ll_dialog_textview_show, mSignCardMode.service_phone),
					null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FuncUtils.dismissDialog(mMessage);
						}
					});
			mMessage.title(R.string.ll_title_dialog);
		} else if (v == mValidTime) {
			selectDate();
		} else if (v == ll_help) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", mBankItem);
			startActivity(intent);
		} else if (v == mPhoneState) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", mBankItem);
			startActivity(intent);
		} else if (v == lyidCardType) {
			// Copies the map into rows of [key, label] in the map's iteration order. The dialog
			// returns the chosen row, whose key becomes idtype and whose label is shown.
			HashMap<String, String> mHashMap = mBankItem.idtype_list;
			if (mHashMap == null)
				return;
			Iterator it = mHashMap.keySet().iterator();
			String[][] idtype_array = new String[mHashMap.size()][2];
			for (int i = 0; i < mHashMap.size(); i++) {
				idtype_array[i][0] = (String) it.next();
				idtype_array[i][1] = mHashMap.get(idtype_array[i][0]);
			}
			IDCardTypeSelectDialog mIDCardTypeSelectDialog = new IDCardTypeSelectDialog();
			mIDCardTypeSelectDialog.setIdtypeArray(idtype_array);
			mIDCardTypeSelectDialog.show(mActivity, new IDCardTypeSelectDialog.IDCardTypeSelectListener() {

				@Override
				public void onSelect(String[] idcardtype) {
					idtype = idcardtype[0];
					ll_tv_idcardtype.setText(idcardtype[1]);
				}
			});

		} else if (v == ll_valittime_state) {
			FuncUtils.dismissDialog(mMessage);
			// Uses mSignCardMode.service_phone, so mSignCardMode from the pay info must be set
			// before these help icons are tapped.
			mMessage = MessageDialog.show(mActivity,
					String.format(Locale.getDefault(), R.string.ll_body_dialog_cvalite, mSignCardMode.service_phone),
					null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FuncUtils.dismissDialog(mMessage);
						}
					}, FuncUtils.getDrawableFromAssets(mActivity, "ll_credit_time"));
			mMessage.title(R.string.ll_title_dialog_valite);
		}

		else if (v == ll_cvv2_state) {
			FuncUtils.dismissDialog(mMessage);
			mMessage = MessageDialog.show(mActivity,
					String.format(Locale.getDefault(), R.string.ll_body_dialog_cvv2, mSignCardMode.service_phone),
					null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FuncUtils.dismissDialog(mMessage);
						}
					}, FuncUtils.getDrawableFromAssets(mActivity, "ll_credit_cvv2"));
			mMessage.title(R.string.ll_title_dialog_cvv2);

		}
	}

	/**
	 * 按需显示需要补充填写的字段
	 * 
	 * @param reqfocus
	 *            是否请求焦点
	 * @param param_complete
	 *            需要完善的字段（二进制形式）
	 */
	private void completePayInfo(boolean reqfocus, String param_complete) {
		if (FuncUtils.isNull(param_complete))
			return;

		View focusView = null;
		// Parses param_complete as binary, so "1000110" gives 0x46, which sets the name (0x40),
		// CVV2 (0x4) and expiry (0x2) bits. Each hidden row whose bit is set is moved to the end
		// of lyBankCardInfo and shown. Rows that are already visible stay where they are.
		int completeValue = Integer.parseInt(param_complete, 2);

		if ((completeValue & 0x40) != 0 && lyUsername.getVisibility() == View.GONE) {

			lyBankCardInfo.removeView(lyUsername);
			lyBankCardInfo.addView(lyUsername);
			lyUsername.setVisibility(View.VISIBLE);
			// The name field gets focus first. Otherwise the CVV2 row gets it. The expiry row is
			// never chosen for focus.
			if (focusView == null)
				focusView = mUserName;
		}

		if ((completeValue & 0x4) != 0 && lyCreditCvv2.getVisibility() == View.GONE) {

			lyBankCardInfo.removeView(lyCreditCvv2);
			lyBankCardInfo.addView(lyCreditCvv2);
			lyCreditCvv2.setVisibility(View.VISIBLE);

			if (focusView == null)
				focusView = lyCreditCvv2;
		}

		if ((completeValue & 0x2) != 0 && lyCreditValidTime.getVisibility() == View.GONE) {

			lyBankCardInfo.removeView(lyCreditValidTime);
			lyBankCardInfo.addView(lyCreditValidTime);
			lyCreditValidTime.setVisibility(View.VISIBLE);
		}

		if (focusView != null && reqfocus) {
			focusView.requestFocus();
		}

	}

	/**
	 * 按 binary_help 各位显示帮助图标
	 * 
	 * @param binary_help
	 *            (二进制形式) 第0位银行卡号，第1位姓名，第3位证件号，第4位手机号
	 */
	private void handleHelpHint(String binary_help) {
		// Indexes past the end of binary_help count as unset. Index 2 is not read, and ll_help is
		// shown for any non-empty string.
		if (FuncUtils.isNull(binary_help))
			return;
		// A single drawable instance is shared by all the help icons shown.
		Drawable mDrawable = FuncUtils.getDrawableFromAssets(mActivity, "ll_help_hint");
		if (binary_help.charAt(0) == '1') {
			mBankCardState.setVisibility(View.VISIBLE);
			mBankCardState.setImageDrawable(mDrawable);
		}
		if (binary_help.length() > 1 && binary_help.charAt(1) == '1') {
			mUsernameState.setVisibility(View.VISIBLE);
			mUsernameState.setImageDrawable(mDrawable);
		}

		if (binary_help.length() > 3 && binary_help.charAt(3) == '1') {
			mIdCardState.setVisibility(View.VISIBLE);
			mIdCardState.setImageDrawable(mDrawable);
		}

		if (binary_help.length() > 4 && binary_help.charAt(4) == '1') {
			mPhoneState.setVisibility(View.VISIBLE);
			mPhoneState.setImageDrawable(mDrawable);
			// The phone help icon's click listener is set again here, as in initEvent, so it opens
			// the card help page.
			mPhoneState.setOnClickListener(this);
		}

		ll_help.setVisibility(View.VISIBLE);

	}

	private void SignCardRequest(final String sms, String loading) {
		// The countdown starts as soon as the request is sent, for both resend and next, so resend
		// stays disabled until it finishes or SignFailDialog stops it.
		mTimeCount.start();
		String valite_str = mValidTime.getText().toString().replace(" ", "");
		// Builds YYMM from the expiry label the same way getBankCard does. It is parsed even when
		// the expiry row is hidden, so that label must keep its initial format.
		String validate = valite_str.substring(valite_str.length() - 3, valite_str.length() - 1)
				+ valite_str.substring(0, 2);

		if (mBankItem != null) {
			// Values from the request win over typed values. Typed name and ID are only trimmed,
			// so inner spaces are kept, while the card number has its spaces removed.
			mBankItem.acct_name = FuncUtils.isNull(mPayRequest.acct_name) ? mUserName.getText().toString().trim() : mPayRequest.acct_name;
			mBankItem.id_no = FuncUtils.isNull(mPayRequest.id_no) ? mIdCard.getText().toString().trim() : mPayRequest.id_no;
			mBankItem.card_no = FuncUtils.isNull(mPayRequest.bank_no) ? mBankCardNo.getText().toString().replace(" ", "").trim() : mPayRequest.bank_no;
			mBankItem.id_type = idtype;
		}
		new SignCardTask(mActivity, mPayInfo, loading, mBankItem) {
			@Override
			public void onSuccess(JSONObject result) {
				// Only a request carrying an SMS code stores a pay result. The reply's
				// partner_sign_type and partner_sign are renamed to sign_type and sign, and a
				// missing key becomes "".
				if (sms.length() > 0) {
					JSONObject mJSONObject = new JSONObject();
					try {
						mJSONObject.put("ret_code", result.optString("ret_code", ""));
						mJSONObject.put("ret_msg", result.optString("ret_msg", ""));
						mJSONObject.put("sign_type", result.optString("partner_sign_type", ""));
						mJSONObject.put("sign", result.optString("partner_sign", ""));
						mJSONObject.put("oid_partner", result.optString("oid_partner", ""));
						mJSONObject.put("user_id", result.optString("user_id", ""));
						mJSONObject.put("result_sign", result.optString("result_sign", ""));
						mJSONObject.put("no_agree", result.optString("no_agree", ""));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					mPayInfo.setPayResult(new PayResult(mJSONObject.toString()));
				}
			}

			@Override
			public void onFail(JSONObject result, String retcode, String ret_msg) {
				// Routing order: a code ending in 888888 goes to onSendSms, which does nothing
				// here. Otherwise a binary_help value containing any '1' shows help icons.
				// Anything else opens the error dialog with ret_msg.
				if (retcode.endsWith("888888")) {
					onSendSms();
				} else if (result.optString("binary_help", "").indexOf("1") >= 0) {
					onHelpHint(result);
				} else {

					SignFailDialog(result);
				}
			}

			@Override
			public void onSendSms() {

			}

			@Override
			public void onHelpHint(JSONObject result) {
				handleHelpHint(result.optString("binary_help", ""));

			}
		}.execute(sms, mPhone.getText().toString().replace(" ", ""), validate, mCvv2.getText().toString()
				.replace(" ", ""), mPayRequest.oid_userno);

	}

	/**
	 * Kept apart from mMessage, so a failure dialog and a help dialog are dismissed independently.
	 */
	private Dialog mMessageDialog = null;

	/**
	 * Shows the server's ret_msg with two actions. The first also stores the full failure reply as
	 * the pay result. Both stop the countdown so resend becomes available again.
	 */
	private void SignFailDialog(final JSONObject result) {
		FuncUtils.dismissDialog(mMessageDialog);
		String exit_hint = result.optString("ret_msg", "");

		mMessageDialog = MessageDialog.show(mActivity, exit_hint, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FuncUtils.dismissDialog(mMessageDialog);
				if (mPayInfo != null) {
					mPayInfo.setPayResult(new PayResult(result.toString()));
				}
				mTimeCount.finish();

			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FuncUtils.dismissDialog(mMessageDialog);
				mTimeCount.finish();
			}
		});
	}
}
