/*
 * Drives the bank-card signing screen. It reads the caller's PayInfo, fills read-only rows with
 * the trader, the masked owner, ID and card number, and collects a phone number. It also collects
 * a CVV2 and a card expiry when the bank's flag string asks for them. Text watchers post messages
 * to mHandler, which decides whether the resend and next buttons may be enabled. Resend sends a
 * SignCardTask with an empty code, and next sends the same task with the entered code; only the
 * next path stores a PayResult in the shared PayInfo, and mTimeCount, started from the task's
 * onSendSms, keeps resend disabled while it runs.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.layout.SignCardLayout;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.support.DefaultTextWatcher;
import com.zenbevio.secure.support.FormatUtil;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.Validator;
import com.zenbevio.secure.task.SignCardTask;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every clickable view; onClick tells them apart by comparing
 * view identity.
 */
public class SignCard extends BaseProxy implements View.OnClickListener {

	private TextView ll_partner_name;
	private TextView ll_card_owner;
	private TextView ll_identity_code;
	private TextView ll_card_info;
	private TextView ll_card_type;
	private EditText mPhone;
	private EditText mCvv2;
	private TextView mValidTime;
	private InputSmsEditText mAuthCode;
	private ImageView mPhoneState;
	private Button mResendButton;
	private Button mNextButton;
	private TextView mAgreement;
	private TextView mHelp;
	private Dialog mDateSelectDialog;
	/**
	 * Captured once when the proxy is built and never refreshed, so the default expiry and the
	 * earliest month the picker accepts both come from this moment.
	 */
	private final Calendar cal = Calendar.getInstance();
	private LinearLayout layout_validtime;
	private LinearLayout layout_cvv2;
	private SendSmsTimeCount mTimeCount = null;
	private PayInfo mPayInfo;
	private SignCardMode mSignCardMode;
	private PayRequest mPayRequest;
	/**
	 * Only the bank code and card type are copied in, in onCreate; the item is then passed to the
	 * PayIntro screen from onClick.
	 */
	private BankItem mBankItem = new BankItem();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The PayInfo is looked up by the calling process id, and initView reads fields of both
		// the sign-card mode and the request directly, so both must be set before this screen
		// opens.
		mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
		mSignCardMode = mPayInfo.getmSignCardMode();
		mPayRequest = mPayInfo.getPayRequest();

		mBankItem.bankcode = mSignCardMode.bankcode;
		mBankItem.cardtype = mSignCardMode.cardtype;

		// The layout has to be set before initView, because every findViewById there resolves
		// against it.
		mActivity.setContentView(new SignCardLayout(mActivity));// 初始布局文件

		initView();
		initEvent();
		// The tick listener is attached after the views exist, since ticks write to mResendButton.
		mTimeCount = SendSmsTimeCount.getTimeCount(4);
		mTimeCount.setTimeTickListener(mTimeTick);
	}

	private void initView() {
		ll_partner_name = (TextView) this.findViewById(R.id.ll_partner_name);
		ll_partner_name.setText(mSignCardMode.name_trader);

		ll_card_owner = (TextView) this.findViewById(R.id.ll_card_owner);
		ll_card_owner.setText(FuncUtils.formateUserFirstName(mPayRequest.acct_name));

		ll_identity_code = (TextView) this.findViewById(R.id.ll_identity_code);
		ll_identity_code.setText(FuncUtils.formatIDCardNumber(mPayRequest.id_no));

		ll_card_info = (TextView) this.findViewById(R.id.ll_card_info);
		ll_card_info.setText(FuncUtils.formatBankCardNo(mPayRequest.bank_no));

		ll_card_type = (TextView) this.findViewById(R.id.ll_card_type);
		// Card type "0" gets the debit-card label; any other value gets the credit-card label.
		String card_type = mSignCardMode.cardtype.equals("0") ? "  借记卡"
				: "  信用卡";
		ll_card_type.setText(mSignCardMode.bankname + card_type);

		mPhone = (EditText) this.findViewById(R.id.ll_phone_number);
		mAuthCode = (InputSmsEditText) this.findViewById(R.id.ll_auth_code);
		mResendButton = (Button) this.findViewById(R.id.ll_resend_button);
		mNextButton = (Button) this.findViewById(R.id.ll_next_button);

		mResendButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);

		// 根据银行卡参数设置 信用卡信息是否可见 true 可见 false不可见
		layout_validtime = (LinearLayout) findViewById(R.id.ll_layout_credit_validtime);
		layout_cvv2 = (LinearLayout) findViewById(R.id.ll_layout_credit_cvv2);
		// Runs after both rows are found, since it sets their visibility; every later validation
		// branches on that visibility.
		initViewForCredit(mSignCardMode.bank_para);
		mCvv2 = (EditText) this.findViewById(R.id.ll_credit_cvv2);
		mValidTime = (TextView) this.findViewById(R.id.ll_credit_valid_time);
		// The default expiry is the current month, zero-padded, so month 7 becomes "07" and month
		// 11 stays "11". selectDate and SignCardRequest later slice this text by position, so the
		// format has to keep the month in the first two characters and the year in the four before
		// the last.
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		String monthValue = month < 10 ? "0" + month : month + "";
		String yearValue = year + "";
		mValidTime.setText(String.format(Locale.getDefault(),
				R.string.ll_date, monthValue, yearValue));
		mPhoneState = (ImageView) this.findViewById(R.id.ll_phone_state);
		mPhoneState.setOnClickListener(this);

		// 协议链接无下划线 有文字点击效果 只能更改颜色 此处设置文字描边透明色为蓝色
		mAgreement = (TextView) this.findViewById(R.id.ll_agreement);
		mAgreement
				.setOnClickListener(this);
		// pay_product "1" picks the ll_agreement_vp text; any other value picks ll_agreement.
		SpannableString underline = new SpannableString(
				mPayRequest.pay_product.equals("1") ? R.string.ll_agreement_vp
						: R.string.ll_agreement);
		// The color runs from index 2 to the end, which leaves the first two characters in the
		// default color.
		underline.setSpan(new ForegroundColorSpan(FuncUtils.getCustomColor(
				mActivity, "ll_stand_blue_color")), 2, underline.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAgreement.setText(underline);

		mHelp = (TextView) this.findViewById(R.id.ll_help);
		mHelp.setOnClickListener(this);
	}

	/**
	 * Checks two flag characters of bank_para. '1' at index 6 shows the expiry row, and '1' at
	 * index 5 shows the CVV2 row; null or too-short input hides the row. For example, "0000010"
	 * shows only CVV2 and "0000011" shows both. Returns whether the expiry row was made visible.
	 */
	private boolean initViewForCredit(String bank_para) {

		boolean result = false;

		if (null != bank_para && bank_para.length() >= 7
				&& bank_para.charAt(6) == '1') {
			layout_validtime.setVisibility(View.VISIBLE);
			result = true;
		} else {
			layout_validtime.setVisibility(View.GONE);
		}
		if (null != bank_para && bank_para.length() >= 6
				&& bank_para.charAt(5) == '1') {
			layout_cvv2.setVisibility(View.VISIBLE);
		} else {
			layout_cvv2.setVisibility(View.GONE);
		}

		return result;
	}

	private void initEvent() {

		mValidTime
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// Runs only on gaining focus; the isShowing check in selectDate
					// keeps this and the click from opening two dialogs.
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							selectDate();
						}
					}
				});
		mValidTime.setOnClickListener(this);

		// Added after initView has already set the default expiry, so only later date changes move
		// focus to the phone field and toggle the soft keyboard.
		mValidTime.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				viewGetFocus(mPhone);// 设置接下来要操作的一个edittext的焦点并弹起输入法
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		// Three characters counts as a complete CVV2 and moves focus to the expiry field; every
		// edit also queues a resend-button check.
		mCvv2.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String msg = s.toString();
				if (!FuncUtils.isNull(msg) && msg.length() == 3) {
					viewGetFocus(mValidTime);

				}
				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}
		});

		mPhone.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Detached during reformatting, because setText would otherwise call this watcher
				// again, recursively. FormatData carries both the text and the cursor, so the
				// cursor is put back at its adjusted position.
				mPhone.removeTextChangedListener(this);

				FormatUtil.FormatData data = new FormatUtil.FormatData(s.toString(), mPhone.getSelectionStart());
				FormatUtil.formatPhoneNumber(data);
				mPhone.setText(data.source);
				mPhone.setSelection(data.selection);
				mPhone.addTextChangedListener(this);

				// A length of 13 in s, counted with any spaces it holds, moves focus to the auth
				// code field.
				if (!FuncUtils.isNull(s.toString())
						&& s.toString().length() == 13) {
					viewGetFocus(mAuthCode);
				}
				mHandler.obtainMessage(MESSAGE_CHECK_BTN_STATE).sendToTarget();
			}

		});

		mAuthCode.addTextChangedListener(new DefaultTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Only code edits re-check the next button. Phone, CVV2 and expiry edits queue
				// only the resend check, so next re-reads those fields on the next code edit.
				mHandler.obtainMessage(MESSAGE_CHECK_NEXT_STATE).sendToTarget();
			}

		});
		mAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER);// 数字输入键盘

	}

	/**
	 * Makes the view focusable in both touch and non-touch mode first, since requestFocus does
	 * nothing on a view that cannot take focus.
	 */
	private void viewGetFocus(View mView) {
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();
	}

	private static final int MESSAGE_CHECK_BTN_STATE = 1;
	private static final int MESSAGE_CHECK_NEXT_STATE = 2;

	/**
	 * Watchers post here instead of updating directly, so the button checks run on the handler's
	 * looper after the current text change returns. Message 1 updates resend, message 2 updates
	 * next, and other values are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == MESSAGE_CHECK_BTN_STATE) {
				updateResendBtn();
			} else if (what == MESSAGE_CHECK_NEXT_STATE) {
				updateNextBtn();
			}
		}

	};

	/**
	 * Next is enabled only when the field rules in validator pass and the code, with spaces
	 * removed, is non-empty.
	 */
	private void updateNextBtn() {
		String authcode = mAuthCode.getText().toString().replace(" ", "");
		if (validator() && !FuncUtils.isNull(authcode)) {
			mNextButton.setEnabled(true);
		} else
			mNextButton.setEnabled(false);
	}

	/**
	 * The order of checks matters. A running countdown disables resend before any field is
	 * checked, and a hidden phone field enables it with no checks. Otherwise the four visibility
	 * combinations of the CVV2 and expiry rows decide which fields count: CVV2 must be exactly 3
	 * characters without spaces, the expiry only non-empty, and the phone must pass
	 * Validator.isCellPhone.
	 */
	private void updateResendBtn() {
		String phone = mPhone.getText().toString().replace(" ", "");
		String cvv2 = mCvv2.getText().toString().replace(" ", "");
		String time = mValidTime.getText().toString().replace(" ", "");
		if (!mTimeCount.isFinish()) {
			mResendButton.setEnabled(false);
		} else if (View.GONE == mPhone.getVisibility()) {
			mResendButton.setEnabled(true);
		} else {
			if (layout_cvv2.getVisibility() == View.VISIBLE
					&& layout_validtime.getVisibility() == View.GONE) {
				if (Validator.isCellPhone(phone) && cvv2.length() == 3) {
					mResendButton.setEnabled(true);
				} else
					mResendButton.setEnabled(false);
			} else if (layout_cvv2.getVisibility() == View.VISIBLE
					&& layout_validtime.getVisibility() == View.VISIBLE) {
				if (Validator.isCellPhone(phone) && cvv2.length() == 3
						&& !FuncUtils.isNull(time)) {
					mResendButton.setEnabled(true);
				} else
					mResendButton.setEnabled(false);
			} else if (layout_cvv2.getVisibility() == View.GONE
					&& layout_validtime.getVisibility() == View.GONE) {
				if (Validator.isCellPhone(phone)) {
					mResendButton.setEnabled(true);
				} else
					mResendButton.setEnabled(false);
			} else if (layout_cvv2.getVisibility() == View.GONE
					&& layout_validtime.getVisibility() == View.VISIBLE) {
				if (Validator.isCellPhone(phone) && !FuncUtils.isNull(time)) {
					mResendButton.setEnabled(true);
				} else
					mResendButton.setEnabled(false);
			}
		}
	}

	/**
	 * Applies the same field rules as updateResendBtn, minus the countdown, and returns the
	 * outcome. For example, with only the CVV2 row visible and a phone that passes, CVV2 "12"
	 * gives false and "123" gives true.
	 */
	private boolean validator() {

		String phone = mPhone.getText().toString().replace(" ", "");
		String cvv2 = mCvv2.getText().toString().replace(" ", "");
		String time = mValidTime.getText().toString().replace(" ", "");
		if (View.GONE == mPhone.getVisibility()) {
			return true;
		}

		if (layout_cvv2.getVisibility() == View.VISIBLE
				&& layout_validtime.getVisibility() == View.GONE) {
			if (Validator.isCellPhone(phone) && cvv2.length() == 3) {
				return true;
			}
		} else if (layout_cvv2.getVisibility() == View.VISIBLE
				&& layout_validtime.getVisibility() == View.VISIBLE) {
			if (Validator.isCellPhone(phone) && cvv2.length() == 3
					&& !FuncUtils.isNull(time)) {
				return true;
			}
		} else if (layout_cvv2.getVisibility() == View.GONE
				&& layout_validtime.getVisibility() == View.GONE) {
			if (Validator.isCellPhone(phone)) {
				return true;
			}
		} else if (layout_cvv2.getVisibility() == View.GONE
				&& layout_validtime.getVisibility() == View.VISIBLE) {
			if (Validator.isCellPhone(phone) && !FuncUtils.isNull(time)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Parses the current expiry text before the dialog check: the month comes from the first two
	 * characters and the year from the four ending one before the last. Text whose slices are not
	 * digits makes parseInt throw.
	 */
	public void selectDate() {
		String currentTime = mValidTime.getText().toString().trim();
		int year = Integer.parseInt(currentTime.substring(
				currentTime.length() - 5, currentTime.length() - 1));
		int month = Integer.parseInt(currentTime.substring(0, 2));
		if (null != mDateSelectDialog && mDateSelectDialog.isShowing()) {
			return;
		}
		mDateSelectDialog = DateSelectDialog
				.show(mActivity, year, month,
						new DateSelectDialog.SelectListener() {
							public void onSelect(int year, int month) {
								String monthValue = month < 10 ? "0" + month
										: month + "";
								String yearValue = year + "";

								// The picked and current dates each become a yyyyMM integer by
								// joining the year and the zero-padded month, so month 3 appends
								// "03" and comparison orders by year, then month. A pick earlier
								// than the current month is replaced by the current month and
								// year, so the field never holds a past expiry.
								String systemMonth = (cal.get(Calendar.MONTH) + 1) < 10 ? "0"
										+ (cal.get(Calendar.MONTH) + 1)
										: (cal.get(Calendar.MONTH) + 1) + "";
								String systemTime = cal.get(Calendar.YEAR) + systemMonth;
								String setTime = yearValue + monthValue;
								if (Integer.parseInt(setTime) < Integer
										.parseInt(systemTime)) {
									mValidTime
											.setText(String
													.format(Locale.getDefault(),
															R.string.ll_date,
															systemMonth,
															cal.get(Calendar.YEAR)));
								} else {
									mValidTime
											.setText(String
													.format(Locale.getDefault(),
															R.string.ll_date,
															monthValue,
															yearValue));
								}
							}
						});
	}

	/**
	 * Each tick shows the whole seconds left (millis / 1000, truncated, so 4999 ms shows 4) and
	 * keeps resend disabled. On finish, the field rules decide whether resend is enabled again,
	 * and the label goes back to the obtain text.
	 */
	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

		@Override
		public void onTick(long millisUntilFinished) {
			mResendButton.setEnabled(false);
			mResendButton.setText(String.format(Locale.getDefault(),
					R.string.ll_auth_code_count_down, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			updateResendBtn();
			mResendButton.setText(R.string.ll_button_obtain);
		}
	};

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Hides the title bar menu on this screen.
		View menu = findViewById(R.id.ll_title_menu);
		menu.setVisibility(View.GONE);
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
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Stops a running countdown so its tick listener no longer updates this screen's button
		// after destroy.
		if (!mTimeCount.isFinish()) {
			mTimeCount.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as not handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mResendButton) {
			// The empty code and empty loading text make this the send-code request, and it is
			// sent only when the field rules pass.
			if (validator()) {
				SignCardRequest("", ""); // 获取验证码
			}
		} else if (v == mNextButton) { // 点击下一步 发验证确认签约
			String authcode = mAuthCode.getText().toString().replace(" ", "");
			// Sends the code without spaces and with a loading message; an empty code does
			// nothing.
			if (authcode.length() > 0) {
				SignCardRequest(authcode, R.string.ll_sign_loading);
			}
		} else if (v == mPhoneState || v == mHelp) {
			// The phone hint icon and the help link both open the PayIntro proxy through
			// BaseActivity, passing along the bank item.
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", mBankItem);
			mActivity.startActivity(intent);
		} else if (v == mAgreement) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "Agreement");
			startActivity(intent);
		} else if(v == mValidTime) {
			selectDate();
		}
	}

	// 签约请求 获取验证码 或 下一步
	private void SignCardRequest(final String sms, String loading) {
		// The resend countdown starts only on a 888888 answer (code sent), in onSendSms.
		String valite_str = mValidTime.getText().toString().replace(" ", "");
		// Builds the expiry as two year digits followed by the month: the two characters before
		// the last one, then the first two. For example, month "05" and a year ending in "31" give
		// "3105". It is built and sent even when the expiry row is hidden, in which case it holds
		// the default current month.
		String validate = valite_str.substring(valite_str.length() - 3,
				valite_str.length() - 1)
				+ valite_str.substring(0, 2);
		SignCardTask task = new SignCardTask(mActivity, mPayInfo, loading) {

			@Override
			public void onSuccess(JSONObject content) {
				// Only the confirm request, with a non-empty code, records a result. It copies the
				// chosen fields, renames partner_sign_type and partner_sign to sign_type and sign,
				// and fills missing fields with empty strings.
				if (sms.length() > 0) {
					JSONObject mJSONObject = new JSONObject();
					try {
						mJSONObject
								.put("ret_code", content.optString("ret_code", ""));
						mJSONObject.put("ret_msg", content.optString("ret_msg", ""));
						mJSONObject.put("sign_type",
								content.optString("partner_sign_type", ""));
						mJSONObject.put("sign", content.optString("partner_sign", ""));
						mJSONObject.put("oid_partner", content.optString("oid_partner", ""));
						mJSONObject.put("user_id", content.optString("user_id", ""));
						mJSONObject.put("result_sign", content.optString("result_sign", ""));
						mJSONObject.put("no_agree", content.optString("no_agree", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mPayInfo.setPayResult(new PayResult(mJSONObject.toString()));
				}
			}

			@Override
			public void onFail(JSONObject content, String ret_code,
					String ret_msg) {
				// Leaves failures entirely to SignCardTask's default handling.
				super.onFail(content, ret_code, ret_msg);
			}

			@Override
			public void onSendSms() {
				mTimeCount.start();
			}

			@Override
			public void onHelpHint(JSONObject content) {
				// A missing binary_help becomes an empty string, which handleHelpHint ignores.
				handleHelpHint(content.optString("binary_help", ""));
			}
		};
		// The order is fixed: code, phone without spaces, expiry as two year digits plus month,
		// CVV2 without spaces, then the request's user number.
		String[] params = new String[] {sms,
				mPhone.getText().toString().replace(" ", ""),
				validate,
				mCvv2.getText().toString().replace(" ", ""),
				mPayRequest.oid_userno
				};
		task.execute(params);
	}

	// 服务端返回binary_help 字段第5位为1时 显示预留手机号码帮助提示
	private void handleHelpHint(String binary_help) {
		// Input that FuncUtils.isNull rejects returns at once. A value of five or more characters
		// with '1' at index 4 shows the hint icon with the asset drawable and the help link. Any
		// other value leaves visibility as it is, so a hint shown earlier stays visible.
		if (FuncUtils.isNull(binary_help)) {
			return;
		}
		Drawable mDrawable = FuncUtils.getDrawableFromAssets(mActivity,
				"ll_help_hint");
		if (binary_help.length() > 4 && binary_help.charAt(4) == '1') {
			mPhoneState.setVisibility(View.VISIBLE);
			mPhoneState.setImageDrawable(mDrawable);
			mHelp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {

	}
}
