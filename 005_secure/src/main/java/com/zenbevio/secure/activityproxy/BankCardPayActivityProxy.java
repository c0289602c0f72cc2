/*
 * Drives a bank-card payment screen: the user types a card number, its first ten digits are looked
 * up to find the issuing bank, and that bank's completion flags decide which of the name, expiry,
 * CVV2 and ID rows are shown. Text watchers format the input, move focus forward and post handler
 * messages that refresh the send-SMS and pay buttons, while each keystroke is also logged with its
 * timing and saved per field when focus leaves. Sending an SMS validates the input, starts a
 * countdown and runs a card-pay task that carries those timing records; the pay button runs a
 * second task with the SMS code. Either task can ask for extra fields, which are then revealed in
 * place or collected in a dialog. The session, config and order are fetched once in onCreate and
 * are read by every later step.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.c.KeyboardStateLayout;
import com.zenbevio.secure.c.ResourceIds.Id;
import com.zenbevio.secure.c.ResourceIds.Str;
import com.zenbevio.secure.d.BankCardUtils;
import com.zenbevio.secure.d.BankItemUtils;
import com.zenbevio.secure.d.CommonUtils;
import com.zenbevio.secure.d.IdCardUtils;
import com.zenbevio.secure.d.ModelProvider;
import com.zenbevio.secure.d.MoneyUtils;
import com.zenbevio.secure.d.SimpleTextWatcher;
import com.zenbevio.secure.d.TextFormatter;
import com.zenbevio.secure.e.AgreementQueryTask;
import com.zenbevio.secure.e.BankListTask;
import com.zenbevio.secure.e.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.AgreementSelectDialog;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;
import com.zenbevio.secure.widget.dialog.IDCardTypeSelectDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen logic for the activity held in the inherited activity field; it is its own click listener
 * and its own focus listener for the input fields, so onClick and onFocusChange branch on which
 * view fired.
 */
public class BankCardPayActivityProxy extends ActivityProxy implements
		View.OnClickListener, View.OnFocusChangeListener {
	// 验证码
	private InputSmsEditText smsCode = null;
	// 获取验证码
	private Button sendSms = null;
	// 认证支付
	private Button payBtn = null;
	// 获取验证码计时器
	private SendSmsTimeCount smsTimeCount = null;
	// 标题
	private TextView title = null;
	// 标题后面子标题
	private TextView titleNo = null;
	// 持卡人协议
	private TextView cardAgreement = null;
	// 有效期
	private TextView termOfValidity = null;
	// 当前银行为开户行的 银行名称、是否借贷记信息
	private TextView bankNameAndTypeTxt = null;
	// 更换银行名称
	private TextView changeBankTxt = null;
	// 当前银行为开户行的 Layout
	private View currentBankLayout = null;
	// 当前银行不支持时的 Layout
	private View bankNotSupportLayout = null;
	// 收集持卡人信息面板
	private LinearLayout personInfoLayout = null;
	// 持卡人姓名
	private View personNameLayout = null;
	// 有效期
	private View personIdLayout = null;
	// CVV2
	private View cvv2Layout = null;
	/**
	 * layout6 and layout7 are only used by resetExtraFields, which re-adds them between the other
	 * rows so the panel gets back its base order.
	 */
	private View layout6 = null;
	private View layout7 = null;
	/**
	 * Shows the server's ret_msg when the pay task asks for more fields; both reset methods empty
	 * and hide it.
	 */
	private TextView validateMsg = null;
	/**
	 * Read once when the proxy is created; it gives the default expiry date and the lower bound
	 * used when a picked date is earlier than now.
	 */
	private final Calendar calendar = Calendar.getInstance();
	// 身份证号
	private EditText personIdCardText = null;
	// 姓名
	private EditText personNameText = null;
	// 手机号
	private EditText phoneNumberText = null;
	// 卡号
	private EditText bankCardText = null;
	// CVV2码
	private EditText cvv2Text = null;
	// 键盘Layout
	private KeyboardStateLayout qPayKeyboardView = null;
	// 持卡人信息输入框底部布局，支付确认按钮布局所在Layout
	private LinearLayout layout5_3_7 = null;
	// 证件类型 Layout
	private View idTypeLayout = null;
	// 卡类型提示
	private TextView cardTypeText = null;
	// 支持银行
	private TextView supportBankText = null;
	// 更多帮助
	private TextView moreHelpText = null;
	// 证件类型text
	private TextView idTypeText = null;
	// 证件类型描述
	private TextView idTypeDesc = null;
	// 帮助图标
	private ImageView bankHelpIcon = null;
	private ImageView nameHelpIcon = null;
	private ImageView idHelpIcon = null;
	private ImageView bankSelectIcon = null;
	private ImageView extraHelpIcon = null;
	// 信用卡有效期和cvv2问号提示
	private ImageView validDateHelpIcon = null;
	private ImageView cvv2HelpIcon = null;
	// 当前银行
	private BankItem bankItem;
	// 银行卡长度
	private String bankLength;
	// 银行列表
	private List bankList = null;
	/**
	 * Created when the pay task reports that SMS verification is needed; onDestroy dismisses it if
	 * it is still showing.
	 */
	PaySmsDialog smsDialog = null;
	// 银行查询失败
	boolean bankQueryFailed = false;
	// 支付会话数据
	private PaySession session;
	// 支付配置信息数据
	private PayConfig config;
	// 支付订单信息数据
	private PayOrder order;

	/**
	 * The one help message dialog; each help click dismisses the previous instance before showing
	 * a new one, so this class shows at most one at a time.
	 */
	private BaseDialog umpDialog;
	// 保存用来补全支付信息用户名和身份证号,若用户未手动更改，那么订单模板中的数据加密后会再次传送到后台
	private String user_name = "";
	/**
	 * Full ID number from the order; the field shows only the masked form, and a field that still
	 * equals that mask is read as unchanged, so this full value is sent instead.
	 */
	private String id_number = "";
	/**
	 * Kept so showExpiryPicker can return early while a picker is already on screen.
	 */
	private Dialog timeDialog;
	/**
	 * Either "0" or "1", passed as the fourth parameter of both pay tasks; it becomes "1" when the
	 * server asks for more fields and goes back to "0" on a bank change, a reset or a cancelled
	 * completion dialog.
	 */
	String add_pay_para = "0";
	/**
	 * The bin lookup in flight, or null; onPostExecute clears it and queryBankForBin cancels it
	 * before starting a new one.
	 */
	private BankListTask mBankQueryTask = null;
	/**
	 * Bin of the last answered lookup, whether the bank was supported or not, so the same bin is
	 * not asked again; emptied when the card number drops below ten digits.
	 */
	private String mLastBankItemBin = "";

	/**
	 * Dialog shown by the pay task when the server asks for more fields; its listener decides what
	 * happens next.
	 */
	CompletePayInfoDialog mSupperDialog;

	/**
	 * SMS dialog opened after a successful completion; any previous one is dismissed before a new
	 * one is made.
	 */
	PaySmsDialogPreCard preCardDialog = null;

	private String mCurrentIDType = "0"; // 当前证件类型

	private List agreementList = null; // 银行支持信息

	// 输入记录
	private List inputRecords = null;
	/**
	 * Timing trace of the field being edited; saveRecord copies it into inputRecords and then
	 * empties it.
	 */
	private StringBuilder inputTrace = null;

	/**
	 * Time of the last logged keystroke or of the last focus gain; recordInput writes the gap
	 * since this moment.
	 */
	private long lastInputTime = 0;

	/**
	 * Set on each focus gain so the first trace entry of a field has no leading "&" separator.
	 */
	private boolean firstInput = false;

	/**
	 * One-shot flag: set just before a programmatic setText on the name or ID field, so that
	 * field's watcher skips logging once and then clears it.
	 */
	private boolean suppress = false;

	/**
	 * Built from inputRecords when an SMS is requested and passed to the card-pay task.
	 */
	private JSONObject riskData = null;
	/**
	 * True while another screen started from here is in front (set in onPause and on the help and
	 * support clicks, cleared in onResume); it stops the keyboard callback from starting a bank
	 * lookup.
	 */
	private boolean isPaused = false;
	/**
	 * Tracks whether the card number field has focus; only then does a keyboard state change
	 * trigger a lookup.
	 */
	private boolean cardNoFocused = false;
	/**
	 * Watchers post messages here instead of refreshing the buttons directly, so the refresh runs
	 * after the current text callback has returned.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 1 refreshes the send-SMS button and message 2 refreshes the pay button.
			switch (msg.what) {
			case 1:
				updatePayButton();
				break;
			case 2:
				updateSubmitState();
				break;

			}
		}
	};

	/**
	 * 获取验证码倒计时监听器
	 */
	SendSmsTimeCount.OnTimeTick tt = new SendSmsTimeCount.OnTimeTick() {
		// Keeps the send button disabled while counting and shows the whole seconds left, e.g.
		// 42500 ms shows as 42.
		@Override
		public void onTick(long millisUntilFinished) {
			sendSms.setEnabled(false);
			sendSms
					.setText(String.format(Locale.getDefault(), Str.TIP_FORMAT_TIME,
							millisUntilFinished / 1000));
		}
		// When the countdown ends, updatePayButton re-enables the send button only if the required
		// fields are filled.
		@Override
		public void onFinish() {
			updatePayButton();
			sendSms.setText(Str.REFRESH_VALIDATE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The session is looked up by the caller's process id; config and order come from it and
		// are read by nearly every other method.
		session = ModelProvider.getSession(activity.callingPid);
		config = session.getConfig();
		order = session.getOrder();
		// The root view is a KeyboardStateLayout; findViews then looks up the inner one by
		// Id.KEYBOARD_LAYOUT, so views must exist before listeners are attached.
		activity.setContentView(new KeyboardStateLayout(activity));

		findViews();
		showTitles();
		addEventListener();
		// The countdown is made after the listeners are attached; tt then keeps the send button's
		// label and enabled state in step with it.
		smsTimeCount = SendSmsTimeCount.getTimeCount(4);
		smsTimeCount.setTimeTickListener(tt);
	}

	/**
	 * 添加各个控件事件监听、改变事件监听
	 */
	private void addEventListener() {
		// State 3 starts a lookup in the already loaded bank list, but only while the card field
		// has focus and no other screen from here is in front.
		qPayKeyboardView.setOnkbdStateListener(new KeyboardStateLayout.OnKeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(int what) {
				switch (what) {
				case 3:
					if (!isPaused) {
						if (cardNoFocused) {
							queryBankByInput();
						}
					}
					break;
				}
			}
		});

		// Both are made before any watcher can fire, because recordInput and saveRecord write into
		// them.
		inputRecords = new ArrayList();
		inputTrace = new StringBuilder();
		// 输入银行信息
		bankCardText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// The watcher removes itself before setText so its own formatting does not call it
				// again; it is added back once the text and cursor are set.
				bankCardText.removeTextChangedListener(this);

				// Logged before lastInputTime is updated, so the recorded gap is the time since
				// the previous keystroke or the focus gain.
				recordInput(s.toString());
				lastInputTime = System.currentTimeMillis();
				TextFormatter.FormattedText formatted = new TextFormatter.FormattedText(s.toString(),
						bankCardText.getSelectionStart());
				TextFormatter.formatBankCard(formatted);
				bankCardText.setText(formatted.text);
				bankCardText.setSelection(formatted.selection);

				bankCardText.addTextChangedListener(this);
				// Called after the watcher is back in place, so the bank lookup sees the formatted
				// text.
				onCardNoChanged();
			}
		});
		bankCardText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int s,
					KeyEvent event) {
				// Action 6 looks up the bank and consumes the event; action 5 also looks up the
				// bank but returns false so the event is still handled further.
				if (6 == s) {
					queryBankByInput();
					return true;
				}
				if (5 == s) {
					queryBankByInput();
				}
				return false;
			}
		});
		// 输入户主姓名
		personNameText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// A programmatic fill from showBank sets suppress, so it is not logged as typing;
				// the button refresh below runs in both cases.
				if (suppress) {
					suppress = false;
				} else {
					recordInput(s.toString());
					lastInputTime = System.currentTimeMillis();
				}

				handler.obtainMessage(1).sendToTarget();
			}
		});

		// 输入身份证号
		personIdCardText.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

				if (suppress) {
					suppress = false;
				} else {
					recordInput(editable.toString());
					lastInputTime = System.currentTimeMillis();
				}

				TextFormatter.FormattedText text = new TextFormatter.FormattedText(editable.toString(),
						personIdCardText.getSelectionStart());

				// A lowercase x in an ID shorter than 18 characters is removed; e.g. "11010x"
				// becomes "11010" and the cursor goes to 6 - 1 = 5, the end of the new text. This
				// setText calls the same watcher again.
				if (!CommonUtils.isEmpty(text.text)
						&& text.text.contains("x")
						&& text.text.length() < 18) {

					personIdCardText.setText(text.text.replaceAll(
									"x", ""));
					personIdCardText.setSelection(text.text
							.length() - 1);
				}
				// At exactly 18 characters an uppercase X is turned to lowercase and the cursor is
				// put back where it was.
				if (!CommonUtils.isEmpty(text.text)
						&& text.text.contains("X")
						&& text.text.length() == 18) {

					personIdCardText.setText(text.text.replace(
									"X", "x"));
					personIdCardText.setSelection(text.selection);

				}


				// Once 18 characters are typed while the field has focus, focus jumps to the
				// expiry row if it is shown and flag 6 is unset, else to CVV2 on the same test,
				// else to the phone number.
				if (personIdCardText
						.isFocused()) {
					if (!CommonUtils.isEmpty(text.text) && text.text.length() == 18) {
						if (personIdLayout
								.getVisibility() == View.VISIBLE && !hasCardFlag(6)) {
							requestFocusOn(termOfValidity);
						} else if (cvv2Layout
								.getVisibility() == View.VISIBLE && !hasCardFlag(6)) {
							requestFocusOn(cvv2Text);
						} else {
							requestFocusOn(phoneNumberText);
						}

					}
				}

				handler.obtainMessage(1).sendToTarget();
			}
		});

		// 有效期焦点变化时显示日期选择框
		termOfValidity
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus opens the date picker; a click opens it too, through
						// onClick.
						if (hasFocus) {
							showExpiryPicker();
						}
					}
				});
		termOfValidity.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

				// findViews sets the default date before this watcher is added, so only later
				// changes move focus: to the SMS code when CVV2 is shown and flag 6 is set, to
				// CVV2 when it is shown, otherwise to the phone field; then the soft keyboard is
				// toggled.
				if (cvv2Layout.getVisibility() == View.VISIBLE
						&& hasCardFlag(6)) {
					requestFocusOn(smsCode);
				} else if (cvv2Layout
						.getVisibility() == View.VISIBLE) {
					requestFocusOn(cvv2Text);
				}else {
					requestFocusOn(phoneNumberText);
				}
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		cvv2Text.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

				// Three characters complete the CVV2; with flag 6 set the expiry picker comes
				// next, otherwise focus moves to the phone field.
				if (!CommonUtils.isEmpty(editable.toString()) && editable.length() == 3) {
					// 显示有效期补全框
					if (hasCardFlag(6)) {
						showExpiryPicker();
					} else {
						requestFocusOn(phoneNumberText);
					}
				}
				handler.obtainMessage(1).sendToTarget();
			}
		});

		// 输入手机号码
		phoneNumberText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// Same remove, format and re-add pattern as the card number watcher, so formatting
				// does not call the watcher again.
				phoneNumberText.removeTextChangedListener(this);

				recordInput(s.toString());
				lastInputTime = System.currentTimeMillis();
				TextFormatter.FormattedText formatted = new TextFormatter.FormattedText(s.toString(),
						phoneNumberText.getSelectionStart());
				TextFormatter.formatMobile(formatted);
				phoneNumberText.setText(formatted.text);
				phoneNumberText.setSelection(formatted.selection);

				phoneNumberText.addTextChangedListener(this);

				// A length of 13 in the field moves focus to CVV2 when flag 5 is set, to the name
				// when flag 1 is set, otherwise to the SMS code; the if has no braces, so the
				// refresh below is always posted.
				if (!CommonUtils.isEmpty(s.toString()) && s.length() == 13)
					if (hasCardFlag(5)) {
						requestFocusOn(cvv2Text);
					} else if (hasCardFlag(1)) {
						requestFocusOn(personNameText);
					} else {
						requestFocusOn(smsCode);
					}
				handler.obtainMessage(1).sendToTarget();
			}
		});
		smsCode.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// The SMS code is logged like the other fields, and a non-empty code asks the
				// handler to run the full check behind the pay button.
				recordInput(s.toString());
				lastInputTime = System.currentTimeMillis();
				// An emptied field disables the pay button directly.
				if (smsCode.length() > 0) {
					handler.obtainMessage(2).sendToTarget();
				} else {
					payBtn.setEnabled(false);
				}

			}
		});
		// Click listeners for buttons, links and help icons all lead to onClick; the focus
		// listeners below save each field's trace when it loses focus.
		cardAgreement.setOnClickListener(this);
		changeBankTxt.setOnClickListener(this);
		sendSms.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		termOfValidity.setOnClickListener(this);
		bankHelpIcon.setOnClickListener(this);
		nameHelpIcon.setOnClickListener(this);
		idHelpIcon.setOnClickListener(this);
		extraHelpIcon.setOnClickListener(this);
		bankSelectIcon.setOnClickListener(this);
		//支持银行卡
		supportBankText.setOnClickListener(this);
		moreHelpText.setOnClickListener(this);
		//证件类型
		idTypeLayout.setOnClickListener(this);
		validDateHelpIcon.setOnClickListener(this);
		cvv2HelpIcon.setOnClickListener(this);

		bankCardText.setOnFocusChangeListener(this);
		personNameText.setOnFocusChangeListener(this);
		personIdCardText.setOnFocusChangeListener(this);
		phoneNumberText.setOnFocusChangeListener(this);
		smsCode.setOnFocusChangeListener(this);
	}


	/**
	 * Makes the view focusable first, so requestFocus can work even on a view that was set
	 * non-focusable earlier.
	 */
	private void requestFocusOn(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		view.requestFocus();
	}
	/**
	 * 当前银行的补全标志中第 index 位是否为 1
	 *
	 */
	private boolean hasCardFlag(int index) {
		// The flag string is keyed by bankcode + cardtype and must have at least seven characters;
		// e.g. "0100011" gives true for index 1 and index 6 and false for index 5. No map, no
		// entry or a shorter string all give false.
		if(config.mAddParams == null){
			return false;
		}
		String flag = (String) config.mAddParams.get(bankItem.bankcode + bankItem.cardtype);

		if (flag == null || flag.length() < 7) {
			return false;
		}
		if (flag.charAt(index) == '1') {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * A card number from the order takes priority over the typed one, here and in
	 * queryBankByInput, buildBankCard and currentBin.
	 */
	protected void onCardNoChanged() {
		String cardno = "";
		if (!CommonUtils.isEmpty(order.cardNo)) {
			cardno = order.cardNo;
		} else {
			cardno = bankCardText.getText().toString()
					.replace(" ", "");
		}
		// From ten digits on, the first ten digits are looked up, e.g. "1234 5678 9012 3" gives
		// the bin "1234567890"; if completion was active, showBank resets the extra rows for the
		// current bank.
		if (cardno.length() >= 10) {
			queryBankForBin(cardno.substring(0, 10));
			if (add_pay_para.equals("1") && bankItem != null) {
				showBank(bankItem, 1);
			}
		} else {
			// Emptying the last bin lets the same bin be looked up again once the user types back
			// past ten digits.
			mLastBankItemBin = "";
			resetBankInfo();
		}
		/* 倒计时未结束则结束  */
		if (!smsTimeCount.isFinish()) {
			smsTimeCount.finish();
		}
	}

	/**
	 * Matches the full card number against the loaded bankList; a match loads its agreements,
	 * shows the bank and fixes the expected card length used by validateInput.
	 */
	private void queryBankByInput() {
		String bankno = "";
		if (!CommonUtils.isEmpty(order.cardNo)) {
			bankno = order.cardNo;
		} else {
			bankno = bankCardText.getText()
					.toString().replace(" ", "");
		}
		/* 根据卡号在银行列表中查找对应银行 */
		if (null != bankno && bankno.length() > 0) {
			BankItem bankItem1 = BankItemUtils.findByCardNo(bankList, bankno);
			if (null != bankItem1) {
				queryBankList(bankItem1.bankcode);
				showBank(bankItem1, 1);

				bankNotSupportLayout.setVisibility(View.GONE);
				bankLength = bankItem1.cardlength;
			} else {
				// Nothing happens when the last bin lookup reported an unsupported bank, because
				// that path already showed the unsupported layout.
				if (!bankQueryFailed) {

					Toast.makeText(activity, Str.ERROR_BANK_NOT_SUPPORT_FIRST_OPEN, Toast.LENGTH_LONG).show();

					// With ten or more digits the first bank's name may still be shown while its
					// fields are cleared; shorter input hides the whole bank area.
					if (bankno.length() >= 10) {
						showFirstBank();
						clearBankFields();
					} else {
						resetBankInfo();
					}


				}
			}
		}
	}

	/**
	 * 重置银行信息
	 */
	private void resetBankInfo() {
		// Hides everything below the card field and turns completion mode off; used when the card
		// number is too short to identify a bank.
		currentBankLayout.setVisibility(View.GONE);
		bankNotSupportLayout.setVisibility(View.GONE);
		personNameLayout.setVisibility(View.GONE);
		personInfoLayout.setVisibility(View.GONE);
		layout5_3_7.setVisibility(View.GONE);
		changeBankTxt.setText(Str.CHANGE_BANK);
		cvv2Text.setText("");
		validateMsg.setText("");
		validateMsg.setVisibility(View.GONE);
		add_pay_para = "0";
	}


	/**
	 * 重置银行信息，保留当前银行 Layout
	 */
	private void clearBankFields() {
		// Same as resetBankInfo except currentBankLayout stays visible, so a name written by
		// showFirstBank just before remains on screen.
		bankNotSupportLayout.setVisibility(View.GONE);
		personNameLayout.setVisibility(View.GONE);
		personInfoLayout.setVisibility(View.GONE);
		layout5_3_7.setVisibility(View.GONE);
		changeBankTxt.setText(Str.CHANGE_BANK);
		cvv2Text.setText("");
		validateMsg.setText("");
		validateMsg.setVisibility(View.GONE);
		add_pay_para = "0";
	}

	/**
	 * 显示银行信息，包括借贷记、银行名称、回显户名和证件号、CVV2的隐藏和展现
	 *
	 * @param item
	 *            银行信息
	 * @param flag
	 */
	private void showBank(BankItem item, int flag) {
		// Flag 1 writes the bank name into the current-bank layout and flag 2 into the change-bank
		// text (see showBankName); the chosen item becomes bankItem for later tasks.
		bankItem = item;
		// 补全支付时，添加了字段，切换银行，重置所有补全数据
		if (add_pay_para.equals("1")) {
			resetExtraFields();
			add_pay_para = "0";
		}
	
		// Any SMS code already typed is cleared whenever a bank is shown.
		smsCode.setText("");
		/* 显示银行信息——Layout出现和字段显示 */
		showBankName(item, flag);

		personInfoLayout.setVisibility(View.VISIBLE);
		layout5_3_7.setVisibility(View.VISIBLE);
		// Character 1 of the flags shows the name row, character 5 the CVV2 row and character 6
		// the row held in personIdLayout; each test first checks the length so shorter strings
		// hide the row.
		String flags = BankCardUtils.getAddPayFlags(config, item);

		// 根据配置显示个人姓名、CVV2、有效期信息
		if ((flags != null && flags.length() >= 2 && flags.charAt(1) == '1')
				|| !CommonUtils.isEmpty(order.accountName)) {
			personNameLayout.setVisibility(View.VISIBLE);
		} else {
			personNameLayout.setVisibility(View.GONE);
		}

		if (flags != null && flags.length() >= 6 && flags.charAt(5) == '1') {
			cvv2Layout.setVisibility(View.VISIBLE);
		} else {
			cvv2Layout.setVisibility(View.GONE);
		}

		if (flags != null && flags.length() >= 7 && flags.charAt(6) == '1') {
			personIdLayout.setVisibility(View.VISIBLE);
		} else {
			personIdLayout.setVisibility(View.GONE);
		}

		// Both branches fill the masked name (if the row is visible) and the masked ID from the
		// order and keep the full values; the second branch, taken when flagModify or payProduct
		// is "1", also makes the fields non-focusable.
		if (order != null) {
			if (!order.flagModify.equals("1") && !order.payProduct.equals("1")) {
				if (personNameLayout.getVisibility() == View.VISIBLE) {

					user_name = order.accountName;
					// suppress is set before each setText so the watcher does not log the fill as
					// typing; the watcher clears it straight away.
					suppress = true;
					personNameText.setText(CommonUtils.maskName(user_name));
				}
				id_number = order.idNo;
				suppress = true;
				personIdCardText.setText(CommonUtils.maskIdNo(id_number));
			} else {
				if (personNameLayout.getVisibility() == View.VISIBLE) {

					user_name = order.accountName;
					suppress = true;
					personNameText.setText(CommonUtils.maskName(user_name));
				}
				id_number = order.idNo;
				suppress = true;
				personIdCardText.setText(CommonUtils.maskIdNo(id_number));
				personNameLayout.setOnKeyListener(null);
				personNameLayout.setFocusable(false);

				personNameText.setOnKeyListener(null);
				personNameText.setFocusable(false);

				personIdCardText.setOnKeyListener(null);
				personIdCardText.setFocusable(false);
			}
		}
		handler.obtainMessage(1).sendToTarget();
	}




	/**
	 * 显示 银行名称、是否借贷记信息
	 *
	 * @param item
	 *            银行信息
	 * @param flag
	 */
	private void showBankName(BankItem item, int flag) {
		// Card type "1" is labelled credit and any other value debit; other flag values change
		// nothing.
		if (flag == 1) {
			// 显示当前为支持的开户行Layout
			currentBankLayout.setVisibility(View.VISIBLE);
			// 格式化当前输入卡号所属的银行名称
			String nameText = item.cardtype
					.equals("1") ? Str.TIP_BANK_CREDIT
					: Str.TIP_BANK_DEBIT;
			bankNameAndTypeTxt.setText(item.bankname + "  " + nameText);
		} else if (flag == 2) {
			String nameText = item.cardtype
					.equals("1") ? Str.TIP_BANK_CREDIT
					: Str.TIP_BANK_DEBIT;
			changeBankTxt.setText(item.bankname + "  " + nameText);
		}
	}

	/**
	 * 尝试获取银行列表的首个银行
	 */
	private void showFirstBank() {
		// A name is shown only when the list is unambiguous: one item, or all items of one bank
		// with one card type, give the full label; one bank with mixed types gives the name alone;
		// different banks show nothing.
		if (null != bankList) {
			int size = bankList.size();
			if (size > 0) {
				BankItem item = (BankItem) bankList.get(0);
				if (1 == size) {
					showBankName(item, 1);
				} else if (BankItemUtils.isSameBank(bankList)) {
					if (BankItemUtils.isSameCardType(bankList)) {
						showBankName(item, 1);
					} else {
						currentBankLayout.setVisibility(View.VISIBLE);
						bankNameAndTypeTxt.setText(item.bankname);
					}
				}
			}
		}
	}

	/**
	 * 重置补全支付信息
	 */
	private void resetExtraFields() {
		// Rebuilds the panel in its base order, undoing restoreFields, which moves rows to the
		// end, then hides the optional rows.
		if (personInfoLayout != null) {
			personInfoLayout.removeAllViews();
			personInfoLayout.addView(personNameLayout);
			personInfoLayout.addView(layout6);
			personInfoLayout.addView(personIdLayout);
			personInfoLayout.addView(cvv2Layout);
			personInfoLayout.addView(layout7);
			personInfoLayout.addView(validateMsg);
		}
		personNameLayout.setVisibility(View.GONE);
		personIdLayout.setVisibility(View.GONE);
		cvv2Layout.setVisibility(View.GONE);
		validateMsg.setVisibility(View.GONE);

	}

	/**
	 * validateInput may show a toast as it checks, so this can show toasts while the SMS code is
	 * being typed.
	 */
	private void updateSubmitState() {
		String code = smsCode.getText().toString()
				.replace(" ", "");
		// 验证输入
		if (!validateInput() || CommonUtils.isEmpty(code)) {
			payBtn.setEnabled(false);
		} else {

			payBtn.setEnabled(true);
		}
	}

	/**
	 * 更新获取验证码按钮状态
	 */
	private void updatePayButton() {
		// Enables the send-SMS button from the visible rows: ID and phone are always required, the
		// name only when its row is shown and CVV2 only when its row is shown; the expiry is not
		// checked.
		String payerName = personNameText.getText().toString().replace(" ",
				"");
		String idCard = personIdCardText.getText().toString().replace(
				" ", "");
		String phoneNumber = phoneNumberText.getText().toString().replace(" ",
				"");
		String cvv2 = cvv2Text.getText().toString().replace(" ",
				"");
		// A running countdown keeps the button disabled whatever the fields hold.
		if (!smsTimeCount.isFinish()) {
			sendSms.setEnabled(false);
		} else if (personNameLayout.getVisibility() == View.VISIBLE
				&& cvv2Layout.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isEmpty(payerName) || CommonUtils.isEmpty(idCard)
					|| CommonUtils.isEmpty(phoneNumber) || CommonUtils.isEmpty(cvv2)) {
				sendSms.setEnabled(false);
			} else {
				sendSms.setEnabled(true);
			}
		} else if (personNameLayout.getVisibility() == View.VISIBLE
				&& cvv2Layout.getVisibility() == View.GONE) {
			if (CommonUtils.isEmpty(payerName) || CommonUtils.isEmpty(idCard)
					|| CommonUtils.isEmpty(phoneNumber)) {
				sendSms.setEnabled(false);
			} else {
				sendSms.setEnabled(true);
			}
		} else if (personNameLayout.getVisibility() == View.GONE
				&& cvv2Layout.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isEmpty(idCard) || CommonUtils.isEmpty(phoneNumber)
					|| CommonUtils.isEmpty(cvv2)) {
				sendSms.setEnabled(false);
			} else {
				sendSms.setEnabled(true);
			}
		} else if (personNameLayout.getVisibility() == View.GONE
				&& cvv2Layout.getVisibility() == View.GONE) {
			if (CommonUtils.isEmpty(idCard)
					|| CommonUtils.isEmpty(phoneNumber)) {
				sendSms.setEnabled(false);
			} else {
				sendSms.setEnabled(true);
			}
		}
	}

	/**
	 * 验证输入，包括卡长度、姓名、身份证号、手机号、CVV2
	 *
	 * @return
	 */
	private boolean validateInput() {
		// Checks the name, then CVV2, then card length, ID and phone, stopping at the first
		// failure; most failures show a toast, but an empty CVV2 fails silently.
		int bankCardLength = bankCardText.getText()
				.toString().replace(" ", "").length();
		String user_id_number = "";
		String user_name_number = "";
		// If the field still equals the masked stored name, the full stored name is checked
		// instead of the mask; the ID below follows the same rule, ignoring case.
		if (CommonUtils.maskName(user_name).equals(
				personNameText.getText().toString().replace(" ", ""))) {
			user_name_number = user_name;
		} else {
			user_name_number = personNameText.getText().toString()
					.replace(" ", "");
		}
		if (CommonUtils.maskIdNo(id_number).equalsIgnoreCase(
				personIdCardText.getText().toString().replace(" ", ""))) {
			user_id_number = id_number;
		} else {
			user_id_number = personIdCardText.getText().toString()
					.replace(" ", "");
		}
		String mobile = phoneNumberText.getText().toString().replace(
				" ", "");
		String cvv2 = cvv2Text.getText().toString().replace(" ",
				"");
		if (personNameLayout.getVisibility() == View.VISIBLE) {
			if (!MoneyUtils.isValidName(user_name_number)) {
				CommonUtils.showToast(activity,
						Str.TOAST_NAME, 0);
				return false;
			}
		} else {
			// A hidden row's field is emptied here as a side effect; the CVV2 branch below does
			// the same.
			personNameText.setText("");
		}
		if (cvv2Layout.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isEmpty(cvv2)) {
				return false;
			}
			if (cvv2.length() != 3) {
				CommonUtils.showToast(activity,
						Str.TOAST_CVV2_LEN, 0);
				return false;
			}
		} else {
			cvv2Text.setText("");
		}
		// The card must have 14 to 19 digits; when the bank is known and its lookup did not fail,
		// the length must equal bankLength exactly, e.g. 16 digits against "19" fails.
		if ((bankCardLength >= 14 && bankCardLength <= 19)) {
			if (!bankQueryFailed && !CommonUtils.isEmpty(bankLength)) {
				if (bankCardLength != Integer.valueOf(bankLength)) {
					CommonUtils.showToast(activity,
							Str.TOAST_BANK_CARD_LENGTH, 0);

					return false;
				}

			}
			if (!IdCardUtils.isValidIdNo(user_id_number)) {

				CommonUtils.showToast(activity,
						Str.TOAST_ID_CARD, 0);

				return false;
			}
			if (!MoneyUtils.isValidMobile(mobile)) {

				CommonUtils.showToast(activity,
						Str.TOAST_MOBILE_PHONE, 0);

				return false;
			}
		} else {
			CommonUtils.showToast(activity,
					Str.TOAST_BANK_CARD_LENGTH, 0);
			return false;
		}
		return true;
	}

	/**
	 * Shows the goods name as the title and the order number followed by the Str.ORDER_ID suffix.
	 */
	private void showTitles() {
		title.setText(session.getOrder().goodsName);
		titleNo.setText(session.getOrder().orderNo + Str.ORDER_ID);
	}

	private void findViews() {
		qPayKeyboardView = (KeyboardStateLayout) findViewById2(Id.KEYBOARD_LAYOUT);

		//当前银行提示
		currentBankLayout = findViewById2(Id.BANK_INFO_LAYOUT);
		//不支持的银行提示
		bankNotSupportLayout = findViewById2(Id.BANK_UNSUPPORTED_LAYOUT);

		//持卡人信息布局
		personInfoLayout = (LinearLayout) findViewById2(Id.PERSON_INFO_LAYOUT);
		//底部验证码等其他整个布局
		layout5_3_7 = (LinearLayout) findViewById2(Id.PAY_ACTION_LAYOUT);

		//持卡人姓名，有效期，CVV2
		personNameLayout = findViewById2(Id.ACCT_NAME_LAYOUT);
		personIdLayout = findViewById2(Id.VALID_DATE_LAYOUT);
		cvv2Layout = findViewById2(Id.CVV2_LAYOUT);

		layout6 = findViewById2(Id.INFO_LAYOUT_6);
		layout7 = findViewById2(Id.INFO_LAYOUT_7);
		title = (TextView) findViewById2(Id.PAY_TITLE);
		titleNo = (TextView) findViewById2(Id.PAY_ORDER_NO);

		// 协议
		cardAgreement = (TextView) findViewById2(Id.CARD_AGREEMENT);
		validateMsg = (TextView) findViewById2(Id.VALIDATE_MSG);
		// The agreement text depends on payProduct, and characters from index 2 to the end are
		// coloured.
		SpannableString pmsText = new SpannableString(order.payProduct.equals(
				"1") ? Str.AUTHPAY_DETAIL_AGREEMENT_KJ
				: Str.AUTHPAY_DETAIL_AGREEMENT);
		pmsText.setSpan(new ForegroundColorSpan(CommonUtils.getColorByName(
				activity, "ll_stand_blue_color")), 2, pmsText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cardAgreement.setText(pmsText);

		// 有效期
		termOfValidity = (TextView) findViewById2(Id.VALID_DATE_TEXT);

		// The default expiry is the current month and year, with the month padded to two digits,
		// e.g. March gives "03".
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMouth = calendar.get(Calendar.MONTH) + 1;
		String cmText = "";
		if (currentMouth < 10) {
			cmText += "0" + currentMouth;
		} else {
			cmText += "" + currentMouth;
		}
		String cyText = "";
		cyText += currentYear;
		termOfValidity.setText(String.format(Locale.getDefault(),
				Str.EXPIRATION_DATE_FORMAT, cmText, cyText));

		bankNameAndTypeTxt = (TextView) findViewById2(Id.BANK_NAME_AND_TYPE);
		changeBankTxt = (TextView) findViewById2(Id.CHANGE_BANK);
		bankHelpIcon = (ImageView) findViewById2(Id.BANK_HELP_ICON);
		nameHelpIcon = (ImageView) findViewById2(Id.NAME_HELP_ICON);
		idHelpIcon = (ImageView) findViewById2(Id.ID_HELP_ICON);
		extraHelpIcon = (ImageView) findViewById2(Id.EXTRA_HELP_ICON);
		// 输入框
		bankCardText = (EditText) findViewById2(Id.BANK_CARD_INPUT);
		personNameText = (EditText) findViewById2(Id.ACCT_NAME_INPUT);
		personIdCardText = (EditText) findViewById2(Id.ID_NO_INPUT);
		cvv2Text = (EditText) findViewById2(Id.CVV2_INPUT);
		phoneNumberText = (EditText) findViewById2(Id.MOBILE_INPUT);
		smsCode = (InputSmsEditText) findViewById2(Id.SMS_CODE_INPUT);


		// 获取验证码
		sendSms = (Button) findViewById2(Id.SEND_SMS_BUTTON);
		// 支付
		payBtn = (Button) findViewById2(Id.PAY_BUTTON);
		bankSelectIcon = (ImageView) findViewById2(Id.BANK_SELECT_ICON);
		cardTypeText = (TextView) findViewById2(Id.CARD_TYPE_TEXT);
		// 支持银行
		supportBankText = (TextView) findViewById2(Id.SUPPORT_BANK_TEXT);
		supportBankText.setText(String.format(Locale.getDefault(),
				Str.SUPPORT_BANK_FORMAT,
				BankCardUtils.getSupportBankDesc(activity, order.partnerId)));
		moreHelpText = (TextView) findViewById2(Id.MORE_HELP_TEXT);
		// 证件类型点击box
		idTypeLayout = findViewById2(Id.ID_TYPE_LAYOUT);
		idTypeText = (TextView) findViewById2(Id.ID_TYPE_TEXT);
		idTypeDesc = (TextView) findViewById2(Id.ID_TYPE_DESC);

		// 有效期与CVV2相关提示
		validDateHelpIcon = (ImageView) findViewById2(Id.VALID_DATE_HELP_ICON);
		cvv2HelpIcon = (ImageView) findViewById2(Id.CVV2_HELP_ICON);
		// 设置 类型
		updateCardTypeText();
	}

	/**
	 * 设置银行卡借贷记显示信息、证件类型显示信息
	 */

	private void updateCardTypeText() {
		// Only payProduct "3" shows the ID type selector and widens its description by 20 in its
		// layout params.
		if (order.payProduct.equals("1")) {
			cardTypeText.setText(Str.COMMON_DEBIT);
			idTypeLayout.setVisibility(View.GONE);
		} else if (order.payProduct.equals("2")) {
			cardTypeText.setText(Str.COMMON_CREDIT);
			idTypeLayout.setVisibility(View.GONE);
		} else if (order.payProduct.equals("3")) {
			cardTypeText.setText(Str.COMMON_LOAN);
			idTypeLayout.setVisibility(View.VISIBLE);
			idTypeDesc.setText(Str.CARD_MESSAGE);
			idTypeDesc.getLayoutParams().width = idTypeDesc.getLayoutParams().width + 20;
		} else {
			cardTypeText.setText(Str.COMMON_DEFAULT);
			idTypeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建重新组装的银行卡对象
	 */
	public BankCard buildBankCard() {
		// Reads every field with spaces removed and uses the visibility of each row to decide
		// whether its value is sent or replaced by an empty string.
		BankCard bankCard = new BankCard();
		String bankCardNo = "";
		if (!CommonUtils.isEmpty(order.cardNo)) {
			bankCardNo = order.cardNo;
		} else {
			bankCardNo = bankCardText.getText().toString()
					.replace(" ", "");
		}
		String payerName = personNameText.getText().toString().replace(" ",
				"");
		String idCard = personIdCardText.getText().toString().replace(
				" ", "");
		String phoneNumber = phoneNumberText.getText().toString().replace(" ",
				"");
		String termOfValidityNo = termOfValidity.getText()
				.toString().replace(" ", "");
		String cvv2 = cvv2Text.getText().toString().replace(" ",
				"");

		if (personIdLayout.getVisibility() == View.VISIBLE) {
			// The expiry is rebuilt as the two characters before the last one (the end of the
			// year) followed by the first two (the month); e.g. month 08 with year 2027 gives
			// "2708".
			termOfValidityNo = termOfValidityNo.substring(termOfValidityNo
					.length() - 3, termOfValidityNo.length() - 1)
					+ termOfValidityNo.substring(0, 2);
			bankCard.validate = termOfValidityNo;
		} else {
			bankCard.validate = "";
		}
		if (cvv2Layout.getVisibility() == View.VISIBLE) {
			bankCard.cvv2 = cvv2;
		} else {
			bankCard.cvv2 = "";
		}
		if (personNameLayout.getVisibility() == View.VISIBLE) {
			// A name field that still equals the masked stored name sends the full stored name;
			// otherwise the typed text is sent.
			if (CommonUtils.maskName(user_name).equals(payerName)) {
				bankCard.acctname = user_name;
			} else {
				bankCard.acctname = payerName;
			}
		} else {
			// Both branches use order.accountName when the name row is hidden.
			if (order.payProduct.equals("1")) {
				bankCard.acctname = order.accountName;
			} else {
				bankCard.acctname = order.accountName;
			}
		}
		bankCard.bankname = bankItem.bankname;
		bankCard.bankcode = bankItem.bankcode;
		bankCard.cardtype = bankItem.cardtype;
		bankCard.cardno = bankCardNo;

		// Same mask rule as the name: an unchanged masked ID sends the full id_number.
		if (CommonUtils.maskIdNo(id_number).equalsIgnoreCase(idCard)) {
			bankCard.idCard = id_number;
		} else {
			bankCard.idCard = idCard;
		}
		bankCard.bind_mob = phoneNumber;
		// mCurrentIDType starts as "0" and changes only through the ID type dialog.
		bankCard.idtype = mCurrentIDType;

		return bankCard;
	}

	/**
	 * 查询银行支持列表
	 *
	 * @param bb 银行编号
	 */
	private void queryBankList(String bb) {

		// Runs without blocking; agreementList keeps its previous value, or null, until
		// onAgreementsLoaded stores the result, and showAgreementDialog uses whatever is there at
		// that moment.
		AgreementQueryTask support = new AgreementQueryTask(this.activity, null,
				session, bb) {

			@Override
			public void onAgreementsLoaded(List result) {
				agreementList = result;
			}
		};
		if (null != support) {
			support.execute(new String[0]);
		}
	}

	// 根据 binary_help 显示帮助图标
	private void showHelpHints(String binary_help) {
		// Reads positions 0, 1, 3 and 4 of binary_help, so a non-empty string needs at least five
		// characters; the more-help link is shown for any non-empty string.
		if (CommonUtils.isEmpty(binary_help)) {
			return;
		}

		Drawable drawable = CommonUtils.getDrawableByName(activity, "ll_help_hint");
		if (binary_help.charAt(0) == '1') {
			bankHelpIcon.setVisibility(View.VISIBLE);
			bankHelpIcon.setImageDrawable(drawable);
		}
		if (binary_help.charAt(1) == '1') {
			nameHelpIcon.setVisibility(View.VISIBLE);
			nameHelpIcon.setImageDrawable(drawable);
		}
		if (binary_help.charAt(3) == '1') {
			idHelpIcon.setVisibility(View.VISIBLE);
			idHelpIcon.setImageDrawable(drawable);
		}
		if (binary_help.charAt(4) == '1') {
			extraHelpIcon.setVisibility(View.VISIBLE);
			extraHelpIcon.setImageDrawable(drawable);
			extraHelpIcon.setOnClickListener(this);
		}
		moreHelpText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示协议列表
	 */
	private void showAgreementDialog() {
		AgreementSelectDialog support = new AgreementSelectDialog(activity,
				agreementList, session);
		support.show();
	}

	/**
	 * Compares the clicked view with each field by identity; the change-bank text and the bank
	 * select icon share one branch.
	 */
	@Override
	public void onClick(View view) {
		/** 银行信息和银行卡支持文本界面 */
		if (view == cardAgreement) {
			showAgreementDialog();
		} else if (view == sendSms) {
			// Nothing happens when validation fails; otherwise the countdown starts before the
			// task so the button cannot be pressed twice.
			if (validateInput()) {
				smsTimeCount.start();
				final BankCard bankCard = buildBankCard();
				smsCode.updateSmsInfo(CommonUtils.maskCardNo(bankCard.cardno),
						session.getOrder().orderNo);
				// riskData is built from the records saved so far; a field that still has focus
				// has not been saved yet.
				buildInputRecords();
				new CardPayTask(this.activity,
						session, bankCard, 0, riskData) {

					@Override
					public void onPayFailure(PayResult result,
												   String retCode, String retMsg) {
						// Any failure opens the failure screen through BaseActivity, with the
						// result, return code and message as extras.
						Intent intent = new Intent(BankCardPayActivityProxy.this.activity,
								BaseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("PAY_RESULT_FAILURE",
								result);
						intent.putExtra("PAY_RESULT_RETCODE", retCode);
						intent.putExtra("PAY_RESULT_RETMSG",
								result.getRetMsg());
						intent.putExtra("activity_proxy", "PayFailure");
						intent.putExtras(bundle);
						BankCardPayActivityProxy.this.startActivity(intent);
					}

					@Override
					public void onResponse(JSONObject obj, String retCode, String retMsg) {
						super.onResponse(obj, retCode, retMsg);
						// 返回码为 7003 时结束倒计时
						if (retCode.startsWith("7003") && !smsTimeCount.isFinish()) {
							smsTimeCount.finish();
						}
					}

					@Override
					public void onPaySuccess(PayResult result) {
					}

					@Override
					public void onNeedSmsVerify() {
					}

					@Override
					public void onMessage(String msg) {
					}

					@Override
					public void onNeedCompleteInfo(JSONObject obj) {
						// Turns completion mode on and stores the returned flag string under
						// bankcode + cardtype, where hasCardFlag reads it.
						add_pay_para = "1";

						if(config.mAddParams == null)
							config.mAddParams = new HashMap();
						config.mAddParams.put(bankItem.bankcode + bankItem.cardtype,
								obj.optString("add_pay_para", ""));

						// Reveals the rows the returned flag string asks for and gives focus to
						// the first one.
						restoreFields( true, obj.optString("add_pay_para", ""));
						validateMsg.setText(obj.optString("ret_msg", ""));
						validateMsg.setVisibility(View.VISIBLE);

						/* 需补全信息时结束倒计时 */
						if (!smsTimeCount.isFinish()) {
							smsTimeCount.finish();
						}
					}

					// The server's binary_help string decides which help icons appear.
					@Override
					public void onShowHelp(JSONObject obj) {
						/* 显示帮助提示  */
						showHelpHints(obj.optString("binary_help", ""));
					}

				}.execute(new String[] { session.getConfig().mod_passwd, "",
						"", add_pay_para });
			}
		} else if (view == payBtn) {
			// Spaces are removed from the code; unlike the send path, this path runs no
			// validateInput, because the button is enabled only after updateSubmitState has
			// passed.
			final String code = smsCode.getText().toString().replace(
					" ", "");
			/* 认证支付认证按钮  */
			final BankCard bankCard = buildBankCard();
			new CardPayTask(this.activity, session,
					bankCard, Str.TIP_AUTHING) {
				@Override
				public void onPayFailure(PayResult result,
												   String retCode, String retMsg) {
					Intent intent = new Intent(BankCardPayActivityProxy.this.activity,
							BaseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("PAY_RESULT_FAILURE",
							result);
					intent.putExtra("PAY_RESULT_RETCODE", retCode);
					intent.putExtra("PAY_RESULT_RETMSG",
							result.getRetMsg());
					intent.putExtra("activity_proxy", "PayFailure");
					intent.putExtras(bundle);
					BankCardPayActivityProxy.this.startActivity(intent);
				}

				@Override
				public void onPaySuccess(PayResult result) {
					// A successful payment only stores the result in the task's session.
					paySession.setPayResult(result);
				}

				@Override
				public void onNeedSmsVerify() {
					// Starts countdown 3, which is separate from this screen's countdown 4, before
					// showing the SMS dialog.
					SendSmsTimeCount timer = SendSmsTimeCount.getTimeCount(3);
					timer.start();
					smsDialog = new PaySmsDialog(
							BankCardPayActivityProxy.this.activity,
							paySession, bankCard, paySession.getConfig().mod_passwd, "");
					smsDialog.show();
				}

				@Override
				public void onMessage(String msg) {
				}

				@Override
				public void onNeedCompleteInfo(JSONObject obj) {
					/* 弹出补全支付信息框  */

					mSupperDialog = new CompletePayInfoDialog(context,
							paySession, bankCard, paySession.getConfig().mod_passwd, "",
							obj.optString("add_pay_para"));

					// setExitSDK and the listener are set right after show; onComplete opens the
					// SMS dialog and onCancel turns completion mode off.
					mSupperDialog.show();
					mSupperDialog.setExitSDK(true);
					mSupperDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

						@Override
						public void onComplete() {
							SendSmsTimeCount timercc = SendSmsTimeCount
									.getTimeCount(3);
							timercc.start();
							// Any SMS dialog left from an earlier completion is dismissed before a
							// new one replaces it.
							if (preCardDialog != null
									&& preCardDialog.isShowing()) {
								preCardDialog.dismiss();
							}
							// 补全信息成功的回调，刷新到补全短信界面
							preCardDialog = new PaySmsDialogPreCard(
									BankCardPayActivityProxy.this.activity, paySession,
									bankCard, paySession.getConfig().mod_passwd, "");
							preCardDialog.setCompleteStatus("1");
							preCardDialog.show();
							add_pay_para = "1";
						}

						// 监听取消按钮
						@Override
						public void onCancel() {
							// Cancelling the completion dialog turns completion mode off, so the
							// next task is sent with "0".
							add_pay_para = "0";
						}
					});
				}
			}.execute(new String[] { session.getConfig().mod_passwd, "", code,
					add_pay_para });
		} else if (view == changeBankTxt || view == bankSelectIcon) {
			/* 两处触发  */
			List shows = config.debits;
			// The config's credit list is passed as allShows and its debit list as shows.
			List allShows = config.credits;
			BankSelectDialog.show(activity, allShows, shows, bankItem,
					new BankSelectDialog.SelectListener() {
						@Override
						public void onSelect(BankItem bankItem) {
							// A bank picked here is shown with flag 2, so its name goes into the
							// change-bank text.
							showBank(bankItem, 2);
						}
					});
		} else if (view == bankHelpIcon) {
			// isPaused is set before the help screen starts, so the keyboard callback does not
			// start a lookup meanwhile; onResume clears it.
			isPaused = true;
			Intent i = new Intent(BankCardPayActivityProxy.this.activity,
					BaseActivity.class);
			i.putExtra("activity_proxy", "PayIntro");
			i.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
			startActivity(i);
		} else if (view == nameHelpIcon || view == idHelpIcon) {
			// Name and ID help show the same message with the config's service phone.
			CommonUtils.dismissDialog(umpDialog);
			String msg = String.format(Locale.getDefault(),
					Str.INFO_HELP_FORMAT, config.service_phone);
			umpDialog = MessageDialog.show(activity, msg, null,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CommonUtils.dismissDialog(umpDialog);
						}
					});
			umpDialog.title(Str.INFO_HELP_TITLE);
		} else if (view == termOfValidity) {
			showExpiryPicker();
		} else if (view == supportBankText) {
			isPaused = true;
			Intent intent = new Intent(BankCardPayActivityProxy.this.activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy", "BankSupport");
			startActivity(intent);
		} else if (view == moreHelpText) {
			isPaused = true;
			Intent intent = new Intent(BankCardPayActivityProxy.this.activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
			startActivity(intent);

		} else if (view == extraHelpIcon) {
			isPaused = true;
			Intent intent = new Intent(BankCardPayActivityProxy.this.activity,
					BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
			startActivity(intent);
		} else if (view == idTypeLayout) {
			// 选择证件类型
			new IDCardTypeSelectDialog().show(activity,
					new IDCardTypeSelectDialog.IDCardTypeSelectListener() {
						@Override
						public void onSelect(String[] COMMON_ID_CARD_TYPE) {

							// The dialog passes an array whose element 0 is the type code sent as
							// idtype and element 1 is the label shown.
							mCurrentIDType = COMMON_ID_CARD_TYPE[0];
							idTypeText.setText(COMMON_ID_CARD_TYPE[1]);
						}
					});
		} else if (view == validDateHelpIcon) {
			// The expiry and CVV2 help dialogs also show a named drawable with the message.
			CommonUtils.dismissDialog(umpDialog);
			String msg = String.format(Locale.getDefault(), Str.VALID_DATE_HELP_FORMAT, config.service_phone);
			umpDialog = MessageDialog.show(activity, msg, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.dismissDialog(umpDialog);
						}
					}, CommonUtils.getDrawableByName(activity, "ll_credit_time"));
			umpDialog.title(Str.VALID_DATE_TAG_TITLE);
		} else if (view == cvv2HelpIcon) {
			CommonUtils.dismissDialog(umpDialog);
			String msg = String.format(Locale.getDefault(), Str.CVV2_HELP_FORMAT, config.service_phone);

			umpDialog = MessageDialog.show(activity, msg, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.dismissDialog(umpDialog);
						}
					}, CommonUtils.getDrawableByName(activity, "ll_credit_cvv2"));

			umpDialog.title(Str.CVV2_TAG_TITLE);
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses the dialogs this class keeps references to; the date picker and completion
		// dialog are not handled here.
		CommonUtils.dismissDialog(umpDialog);
		if (preCardDialog != null && preCardDialog.isShowing()) {
			preCardDialog.dismiss();
		}
		if (smsDialog != null && smsDialog.isShowing()) {
			smsDialog.dismiss();
		}
	}

	/**
	 * 银行查询
	 *
	 * @param bin
	 *            卡号前10位
	 */
	public void queryBankForBin(String bin) {
		// Starts a lookup only when neither the running task nor the last answered lookup is for
		// this bin; typing further digits with the same first ten therefore starts nothing new.
		if ((mBankQueryTask == null || !mBankQueryTask.cardNo.equals(bin))
				&& !mLastBankItemBin.equals(bin)) {
			// bankList is cleared so lookups by card number cannot match against the previous
			// bin's banks while the new lookup runs.
			bankList = null;
			if (mBankQueryTask != null) {
				mBankQueryTask.cancel(true);
				mBankQueryTask = null;
			}
			mBankQueryTask = new BankListTask(activity, session, 0) {
				@Override
				public void onBankListLoaded(List list, String queriedBin) {
					// A cancelled task's result is ignored; the same check is made in
					// onBankNotSupported.
					if (isCancelled()) {
						return;
					}

					mLastBankItemBin = queriedBin;
					// The result is applied only if the field still starts with the queried bin,
					// so a late answer for an older bin does not replace the current bank.
					if (queriedBin.equals(currentBin()) && null != list) {
						int size = list.size();
						// With exactly one item the bank is chosen by matching the typed card
						// length, e.g. a 16-digit number matches only an item whose length is 16.
						if (1 == size) {

							BankItem item = BankItemUtils.findByCardLength(
									list, bankCardText.getText()
											.toString()
											.replace(" ", "")
											.length());
							if (null != item) {

								queryBankList(item.bankcode);
								showBank(item, 1);

								bankNotSupportLayout.setVisibility(View.GONE);
								bankLength = item.cardlength;
							}
						}

						BankCardPayActivityProxy.this.bankList = list;
						// With a card number from the order, the full-number match runs at once;
						// otherwise showFirstBank shows a name only if the list is unambiguous.
						if (!CommonUtils.isEmpty(order.cardNo)) {
							queryBankByInput();
						} else {
							showFirstBank();
						}

					}
					// Any answered lookup, including a stale one, clears the failed flag.
					bankQueryFailed = false;
				}

				@Override
				public void onBankNotSupported() {

					if (isCancelled()) {
						return;
					}

					// For payProduct "2" only a toast is shown; the bin is not recorded and the
					// failed flag is not set.
					if (order.payProduct.equals("2")) {
						Toast.makeText(BankCardPayActivityProxy.this.activity, Str.ERROR_BANK_NOT_SUPPORT_FIRST_OPEN, Toast.LENGTH_LONG).show();
						return;
					}

					// The unsupported layout replaces the bank name only if the field still starts
					// with this bin.
					mLastBankItemBin = bin;
					if (bin.equals(currentBin())) {
						bankNotSupportLayout.setVisibility(View.VISIBLE);
						currentBankLayout.setVisibility(View.GONE);
					}
					bankQueryFailed = true;
				}

				@Override
				protected void onPostExecute(JSONObject object) {
					super.onPostExecute(object);
					// Clearing the reference lets the next bin start a new task without cancelling
					// a finished one.
					mBankQueryTask = null;
				}
			};
			mBankQueryTask.execute(new String[] { bin, "1" });
		}
	}

	/**
	 * 根据银行卡卡号 获取前10位
	 *
	 * @return
	 */
	private String currentBin() {
		// Returns the first ten digits, or the whole number if it is shorter, using the same
		// source as onCardNoChanged.
		String cardno = "";
		if (!CommonUtils.isEmpty(order.cardNo)) {
			cardno = order.cardNo;
		} else {
			cardno = bankCardText.getText().toString()
					.replace(" ", "");
		}
		if (cardno.length() >= 10) {
			return cardno.substring(0, 10);
		}
		return cardno;
	}

	/**
	 * 日期选择框
	 */
	public void showExpiryPicker() {
		// Takes the month from the first two characters and the year from the four characters
		// before the last one; the field always holds text written with EXPIRATION_DATE_FORMAT,
		// which is what this parsing depends on.
		String termValidity = termOfValidity.getText()
				.toString().trim();
		int year = Integer
				.parseInt(termValidity.substring(
						termValidity.length() - 5,
						termValidity.length() - 1));
		int month = Integer.parseInt(termValidity.substring(0, 2));
		if (timeDialog != null && timeDialog.isShowing()) {
			return;
		}
		timeDialog = DateSelectDialog.show(activity,
				year, month, new DateSelectDialog.SelectListener() {
					@Override
					public void onSelect(int year, int month) {
						String monthText = "";
						if (month < 10) {
							monthText += "0" + month;
						} else {
							monthText += "" + month;
						}
						String yearText = "";
						yearText += year;
						String currentMouth = "";
						// The current year and month are joined as an integer, e.g. March 2024
						// gives 202403.
						if (calendar.get(Calendar.MONTH) + 1 < 10) {
							currentMouth += "0"
									+ (calendar.get(Calendar.MONTH) + 1);
						} else {
							currentMouth += ""
									+ (calendar.get(Calendar.MONTH) + 1);
						}
						String currentYearMouth = calendar.get(Calendar.YEAR)
								+ currentMouth;
						// A date earlier than now is replaced by the current month and year, e.g.
						// picking 2023/5 in March 2024 gives 202305 < 202403, so the field shows
						// 03 and 2024.
						if (Integer.parseInt(yearText + monthText) < Integer
								.parseInt(currentYearMouth)) {

							termOfValidity
									.setText(String
											.format(Locale.getDefault(), 
													Str.EXPIRATION_DATE_FORMAT,
													currentMouth,
													calendar.get(Calendar.YEAR)));
						} else {

							termOfValidity.setText(String.format(Locale.getDefault(), 
									Str.EXPIRATION_DATE_FORMAT, monthText,
									yearText));
						}
					}
				});
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState2) {
		// A card number from the order is shown formatted and locked; setting the text fires the
		// card watcher, which starts the bin lookup.
		if (!CommonUtils.isEmpty(order.cardNo)) {

			bankCardText.setText(CommonUtils.formatCardNo(order.cardNo));
			bankCardText.setOnKeyListener(null);
			bankCardText.setFocusable(false);
		}
	}

	/**
	 * 在用户输入字符后，通过 inputTrace 记录相应字符的输入时间
	 * @param text
	 */
	private void recordInput(String text) {
		// Writes "text|gap" per change, with "&" between entries; e.g. focus, then "1" after 300
		// ms and "12" 150 ms later gives "1|300&12|150".
		if (firstInput) {
			firstInput = false;
		} else {
			inputTrace.append("&");
		}
		inputTrace.append(text);
		inputTrace.append("|");
		inputTrace.append(System.currentTimeMillis() - lastInputTime);
	}

	/**
	 * 存储用户输入记录
	 * @param clickName 输入框名称，如cardno、authcode
	 */
	private void saveRecord(String clickName) {
		// Each record holds the field name under "input" and its trace with spaces removed under
		// "fk_data"; the trace is then emptied for the next field.
		Map<String, String> record = new HashMap<>();
		record.put("input",clickName);
		record.put("fk_data", inputTrace.toString().replace(" ",""));
		inputRecords.add(record);
		inputTrace.setLength(0);
	}

	/**
	 * 构建json数组
	 */
	private void buildInputRecords() {
		if (null != inputRecords) {
			// inputRecords is never emptied, so each SMS request sends every record saved since
			// the screen opened, wrapped as {"records": [...]}.
			JSONArray arr = new JSONArray(inputRecords);
			riskData = new JSONObject();
			try {
				riskData.putOpt("records", arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据补全标志位显示需要补全的输入框，并移到信息面板末尾
	 * @param canFocus
	 * @param order
	 */
	private void restoreFields(boolean canFocus, String order) {
		// The flag string is read as a binary number, e.g. "0100110" gives 38: bit 0x40 is unset,
		// bit 4 shows the CVV2 row and bit 2 shows the personIdLayout row; text that is not binary
		// makes parseInt throw.
		if (CommonUtils.isEmpty(order))
			return;
		View focusView = null;
		int id = Integer.parseInt(order, 2);
		if ((id & 0x40) != 0) {
			// A hidden row is moved to the end of the panel and shown; rows already visible stay
			// where they are.
			if (personNameLayout.getVisibility() == View.GONE) {
				personInfoLayout.removeView(personNameLayout);
				personInfoLayout.addView(personNameLayout);
				personNameLayout.setVisibility(View.VISIBLE);
				if (focusView == null)
					focusView = personNameText;
			}

		}
		if ((id & 4) != 0) {
			if (cvv2Layout.getVisibility() == View.GONE) {
				personInfoLayout.removeView(cvv2Layout);
				personInfoLayout.addView(cvv2Layout);
				cvv2Layout.setVisibility(View.VISIBLE);
				// For CVV2 the focus target is the row layout itself, while for the name it is the
				// text field.
				if (focusView == null)
					focusView = cvv2Layout;
			}
		}
		// The personIdLayout row is shown but never chosen as the focus target.
		if ((id & 2) != 0) {
			if (personIdLayout.getVisibility() == View.GONE) {
				personInfoLayout.removeView(personIdLayout);
				personInfoLayout.addView(personIdLayout);
				personIdLayout.setVisibility(View.VISIBLE);
			}
		}
		if (focusView != null && canFocus)
			focusView.requestFocus();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		// Lets the keyboard callback start bank lookups again after a screen started from here
		// closes.
		isPaused = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key.
		return false;
	}

	// 所有输入框焦点变化时有该回调
	@Override
	public void onFocusChange(View v, boolean has) {
		// Gaining focus starts a fresh trace timing; losing it saves the trace under the field's
		// name. personIdCardText is not given this listener in addEventListener, so its branch
		// here does not run from those calls.
		if (has) {
			firstInput = true;
			lastInputTime = System.currentTimeMillis();
			if (bankCardText == v) {
				cardNoFocused = true;
			}
		} else {
			if (bankCardText == v) {
				cardNoFocused = false;
				saveRecord("cardno");
			} else if (personNameText == v) {
				saveRecord("acctname");
			} else if (personIdCardText == v) {
				saveRecord("idno");
			} else if (phoneNumberText == v) {
				saveRecord("mobile");
			} else if (smsCode == v) {
				saveRecord("authcode");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks the screen paused after the base class has run its pause handling.
		isPaused = true;
	}
}
