/*
 * Collects and checks the bank card details a user enters to sign a card, then sends the signing
 * request and stores its result. Each change to the card number is reformatted, and its first 10
 * digits are queried through CardNoCheckTask. The matched BankItem and its bank_para flags decide
 * which sections are shown: account name, ID type, CVV2 and validity date. Every field change
 * posts a message to uiHandler, which re-evaluates whether the send-SMS and submit buttons are
 * enabled. Send SMS calls requestSign with an empty code, and submit calls it with the code. The
 * state shared across callbacks is selectedBank, bankItems, queryPending, lastBinQueried and the
 * shared countdown smsTimer. onCreate must run first, because it loads payInfo and finds every
 * view that later calls use.
 */
package com.zenbevio.secure.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.KeyboardAwareLayout;
import com.zenbevio.secure.ui.ResourceIds.DimenRes;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.net.CardAuthSignRequest;
import com.zenbevio.secure.net.CardNoCheckTask;
import com.zenbevio.secure.util.BankListUtils;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.BankNoParser.FormattedText;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.ValidTimeTextView;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.IDCardTypeSelectDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BasePage that is also the single click listener for all its buttons and icons; onClick tells
 * them apart by comparing view identity.
 */
public class BankCardFragment extends BasePage implements OnClickListener {

	// 重复验证短信计时器
	private SendSmsTimeCount smsTimer = null;

	/**
	 * 控件声明
	 */
	private final Calendar calendar = Calendar.getInstance();
	private View bankInfoLayout; // 银行信息
	private View accountNameLayout; // 账户户名
	private View validTimeLayout; // 有效期
	public View cvv2Layout; // 银行效验码
	private View bankRowLayout;
	private View tipLayout; // 提示布局
	private View idTypeLayout; // 证件类型布局
	private LinearLayout bankContainer; // 银行信息容器
	private LinearLayout infoContainer; // 信息容器

	private KeyboardAwareLayout kbdLayout; // 软键盘监听
	private TextView agreementLink; // 协议
	private TextView cardTypeLabel;
	private ValidTimeTextView validTimeText; // 信用卡有效期
	private TextView bankNameText;
	private TextView idTypeText;
	private TextView idLabel;
	private HelpTextView helpText;
	public EditText cardNoInput;
	public EditText nameInput;
	public EditText idNoInput;
	public EditText cvv2Input;
	public EditText phoneInput; // 手机号码
	public InputSmsEditText smsCodeInput;
	public Button sendSmsButton;
	private Button submitButton;
	private ImageView bankIntroIcon; // 支付机构说明按钮
	private ImageView limitHintIcon;
	private ImageView phoneHintIcon;
	private ImageView bankIntroIconAlt; // 支付机构说明按钮
	private ImageView creditTimeIcon; // 信用卡有效期提示
	private ImageView cvv2HintIcon; // 银行效验码提示


	/**
	 * The caller's request. A non-empty bank_no, id_no or acct_name takes precedence over typed
	 * input, and the matching field is shown masked and locked.
	 */
	private PayRequest payRequest;
	/**
	 * Holds the one hint dialog currently shown; each hint click dismisses the previous dialog
	 * before replacing this reference.
	 */
	public BaseDialog dialog;
	// 签约卡信息
	private SignCardMode signCardMode;
	/**
	 * A raw list of BankItem from the latest applied query; it stays null until the first result
	 * for the current prefix arrives.
	 */
	private List bankItems = null;// 银行卡查询返回的银行列表

	/**
	 * The bank matched to the card number. While it is null, isFlagSet returns false and the ID
	 * type picker does nothing. requestSign writes the entered data into it.
	 */
	private BankItem selectedBank;

	// 用于保存状态
	private String accountName = "";
	/**
	 * The unmasked ID number from payRequest, kept for the same masked-display comparison in
	 * validateInput.
	 */
	private String idNo = "";
	/**
	 * When this is "1", showBankInfo first rebuilds the layout, and refreshBankInfo also shows the
	 * bank from signCardMode. Both hide methods and showBankInfo reset it to "0".
	 */
	private String signCardFlag = "0";
	/**
	 * The card length required by the selected bank. validateInput parses it with Integer.valueOf,
	 * so a non-empty value must be numeric.
	 */
	private String cardLength;
	/**
	 * The query in flight. handleResponse clears it, and a new BIN cancels it before starting
	 * another.
	 */
	private CardNoCheckTask bankQueryTask = null;
	/**
	 * Kept from being queried again while the prefix is unchanged; refreshBankInfo clears it once
	 * fewer than 10 digits remain.
	 */
	private String lastBinQueried = ""; // 上次查询BIN
	/**
	 * Only code "0" makes validateInput run IdCardUtils; the ID type dialog overwrites it.
	 */
	private String idTypeCode = "0"; // 证件类型代码

	/**
	 * Taken from PayInfoCache by the calling process id in onCreate; basicInfo, payRequest and
	 * signCardMode are all read from it.
	 */
	private PayInfo payInfo;
	private BasicInfo basicInfo;

	/**
	 * 为true时不提示银行查询失败，也不校验卡号长度
	 */
	boolean queryPending = false;

	/**
	 * 刷新UI 发送验证码按钮和提交按钮有效性
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				updateSmsState();
				break;
			case 2:
				updateSubmitState();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 监听计时器
	 */
	SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick() {
		@Override
		public void onTick(long timeToGo) {
			sendSmsButton.setEnabled(false);
			sendSmsButton.setText(String.format(Locale.getDefault(),
					StringRes.SMS_COUNTDOWN, timeToGo / 1000));
		}

		@Override
		public void onFinish() {
			// Runs before the label reset; since the timer has finished, the button is enabled or
			// disabled purely from field contents.
			updateSmsState();
			sendSmsButton.setText(StringRes.SEND_SMS_TEXT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		payInfo = PayInfoCache.get(mActivity.callingPid);
		basicInfo = payInfo.getBasicInfo();
		payRequest = payInfo.getPayRequest();
		signCardMode = payInfo.getmSignCardMode();
		setContentView(new KeyboardAwareLayout(mActivity));
		initViews();
		bindListeners();

		// Gets the shared timer and attaches this page's tick listener; onDestroy detaches it
		// again.
		smsTimer = SendSmsTimeCount.getTimeCount(4);
		smsTimer.setTimeTickListener(timeTickListener);
	}

	private void initViews() {
		kbdLayout = (KeyboardAwareLayout) findViewById2(IdRes.KEYBOARD_LAYOUT);
		bankInfoLayout = findViewById2(IdRes.BANK_INFO_LAYOUT);
		bankContainer = (LinearLayout) findViewById2(IdRes.BANK_CONTAINER);
		infoContainer = (LinearLayout) findViewById2(IdRes.INFO_CONTAINER);
		accountNameLayout = findViewById2(IdRes.ACCOUNT_NAME_LAYOUT);
		validTimeLayout = findViewById2(IdRes.VALID_TIME_LAYOUT);
		cvv2Layout = findViewById2(IdRes.CVV2_LAYOUT);
		bankRowLayout = findViewById2(IdRes.BANK_ROW_LAYOUT);
		tipLayout = findViewById2(IdRes.TIP_LAYOUT);
		agreementLink = (TextView) findViewById2(IdRes.AGREEMENT_TEXT);
		cardTypeLabel = (TextView) findViewById2(IdRes.CARD_TYPE_LABEL);
		// Request products "1", "6" and "7" get the product-specific agreement text; every other
		// value gets the default text.
		SpannableString spanwhat = new SpannableString(payRequest.pay_product.equals("1") ||
				payRequest.pay_product.equals("6") ||
				payRequest.pay_product.equals("7") ?
				StringRes.AGREEMENT_FOR_PRODUCT : StringRes.AGREEMENT_DEFAULT);// 文字
		// Colours from index 2 to the end, so the first two characters keep the default colour;
		// with an inclusive end, text appended later would take the colour too.
		spanwhat.setSpan(new ForegroundColorSpan(UiHelper.getColor(mActivity, "ll_stand_blue_color")), 2,
				spanwhat.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		agreementLink.setText(spanwhat);
		validTimeText = (ValidTimeTextView) findViewById2(IdRes.VALID_TIME_TEXT);
		validTimeText.setProxy(this);
		validTimeText.setValidTime(2000, 1); // 初始为2000年1月
		bankNameText = (TextView) findViewById2(IdRes.BANK_NAME_TEXT);
		bankIntroIcon = (ImageView) findViewById2(IdRes.BANK_INTRO_ICON);
		limitHintIcon = (ImageView) findViewById2(IdRes.LIMIT_HINT_ICON);
		phoneHintIcon = (ImageView) findViewById2(IdRes.PHONE_HINT_ICON);
		bankIntroIconAlt = (ImageView) findViewById2(IdRes.BANK_INTRO_ICON_ALT);
		cardNoInput = (EditText) findViewById2(IdRes.CARD_NO_INPUT);
		nameInput = (EditText) findViewById2(IdRes.NAME_INPUT);
		idNoInput = (EditText) findViewById2(IdRes.ID_NO_INPUT);
		cvv2Input = (EditText) findViewById2(IdRes.CVV2_INPUT);
		phoneInput = (EditText) findViewById2(IdRes.PHONE_INPUT);
		smsCodeInput = (InputSmsEditText) findViewById2(IdRes.SMS_CODE_INPUT);
		sendSmsButton = (Button) findViewById2(IdRes.SEND_SMS_BUTTON);
		submitButton = (Button) findViewById2(IdRes.SUBMIT_BUTTON);
		helpText = (HelpTextView) findViewById2(IdRes.HELP_TEXT);
		helpText.setProxy(this);
		helpText.setBasicInfo(basicInfo);
		helpText.setBaseDialog(dialog);
		idTypeLayout = findViewById2(IdRes.ID_TYPE_LAYOUT);
		idTypeText = (TextView) findViewById2(IdRes.ID_TYPE_TEXT);
		idLabel = (TextView) findViewById2(IdRes.ID_LABEL);
		creditTimeIcon = (ImageView) findViewById2(IdRes.CREDIT_TIME_ICON);
		cvv2HintIcon = (ImageView) findViewById2(IdRes.CVV2_HINT_ICON);
	}

	private void bindListeners() {
		// 软键盘状态为3时根据卡号选中银行
		kbdLayout.setOnkbdStateListener(new KeyboardAwareLayout.OnKeyboardStateListener() {
			@Override
			public void onStateChanged(int state) {
				switch (state) {
				case 3:
					selectBankFromInput();
					break;
				default:
					break;
				}
			}
		});
		cardNoInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Detaching the watcher before setText stops the formatted text from re-entering
				// this callback recursively; it is attached again once the caret is placed.
				cardNoInput.removeTextChangedListener(this);
				FormattedText ft = new FormattedText(s.toString(),
						cardNoInput.getSelectionStart());
				// format rewrites ft.text and ft.selection in place; both are read back on the
				// next two lines.
				BankNoParser.format(ft);
				cardNoInput.setText(ft.text);
				cardNoInput.setSelection(ft.selection);
				cardNoInput.addTextChangedListener(this);
				// Runs after every edit, so each keystroke may start a BIN query and also stops
				// the SMS countdown.
				refreshBankInfo();
			}
		});

		// 初次输入银行卡号支持“下一步”输入
		cardNoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Action 6 is EditorInfo.IME_ACTION_DONE and is consumed by returning true. Action
				// 5 (IME_ACTION_NEXT) returns false, so the framework still moves focus after the
				// check.
				if (6 == actionId) {
					selectBankFromInput();
					return true;
				} else if (5 == actionId) {
					// 点击下一步进行校验
					selectBankFromInput();
					return false;
				} else {
					return false;
				}
			}
		});

		nameInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});

		// 输入证件号码
		idNoInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// This watcher stays attached, so each setText below re-enters this method with
				// the corrected text before the focus and button logic finish.
				FormattedText ft = new FormattedText(s.toString(),
						idNoInput.getSelectionStart());

				// 只允许最后一位是x
				if (!UiHelper.isEmpty(ft.text) && ft.text.contains("x")
						&& ft.text.length() < 18) {
					idNoInput.setText(ft.text.replaceAll("x", ""));
					idNoInput.setSelection(idNoInput.getText().length());
				}
				// At 18 characters an uppercase X is lowercased, keeping the caret where it was
				// before the edit.
				if (!UiHelper.isEmpty(ft.text) && ft.text.contains("X")
						&& ft.text.length() == 18) {
					idNoInput.setText(ft.text.replace("X", "x"));
					idNoInput.setSelection(ft.selection);
				}

				// 输入证件号码一旦完成，自动跳转到下一项
				if (idNoInput.isFocused() && !UiHelper.isEmpty(ft.text) &&
						ft.text.length() == 18) {
					if (validTimeLayout.getVisibility() == View.VISIBLE
							&& !isFlagSet(6)) {
						FocusHelper.requestFocus(validTimeText);
					} else if (cvv2Layout.getVisibility() == View.VISIBLE
							&& !isFlagSet(6)) {
						FocusHelper.requestFocus(cvv2Input);
					} else {
						FocusHelper.requestFocus(phoneInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});

		// 输入银行效验码 "CVV2"
		cvv2Input.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String cvv2 = s.toString();

				// 输入的银行效验码为3位时跳转到下一项
				if (!UiHelper.isEmpty(cvv2) && cvv2.length() == 3) {
					// With flag 6 set, a complete CVV2 opens the validity date picker instead of
					// moving to the phone field.
					if (isFlagSet(6)) {
						validTimeText.selectDate();
					} else {
						FocusHelper.requestFocus(phoneInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});

		//手机号码
		phoneInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Uses the same detach, format and reattach pattern as the card number watcher, to
				// avoid recursion.
				phoneInput.removeTextChangedListener(this);
				FormattedText ft = new FormattedText(s.toString(),
						phoneInput.getSelectionStart());
				BankNoParser.formatPhone(ft);
				phoneInput.setText(ft.text);
				phoneInput.setSelection(ft.selection);
				phoneInput.addTextChangedListener(this);

				// 手机号码输入满13位（含空格）时跳转到下一项
				String text=s.toString();
				if (!UiHelper.isEmpty(text)&& text.length() == 13) {

					// Flag 5 sends focus to CVV2 and flag 1 to the name field; with neither set,
					// focus goes to the SMS code.
					if (isFlagSet(5)) {
						FocusHelper.requestFocus(cvv2Input);
					} else if (isFlagSet(1)) {
						FocusHelper.requestFocus(nameInput);
					} else {
						FocusHelper.requestFocus(smsCodeInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});

		// 短信验证码
		smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (smsCodeInput.length() > 0) {
					// The submit check runs only while a code is present; it is deferred through
					// the handler like the other checks.
					uiHandler.obtainMessage(2).sendToTarget();
				}
			}
		});
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		agreementLink.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		bankIntroIcon.setOnClickListener(this);
		limitHintIcon.setOnClickListener(this);
		phoneHintIcon.setOnClickListener(this);
		bankIntroIconAlt.setOnClickListener(this);
		idTypeLayout.setOnClickListener(this);
		creditTimeIcon.setOnClickListener(this);
		cvv2HintIcon.setOnClickListener(this);
	}

	/**
	 * 判断basicInfo的AddParams中当前银行卡对应配置的指定标志位是否为'1'
	 *
	 * @param flag
	 *            标志位下标
	 */
	protected boolean isFlagSet(int flag) {
		// Looks up the entry keyed by bankcode followed by cardtype and tests one character by
		// index. For example, "0100011" gives true for flag 6 and false for flag 2. A missing
		// basicInfo, selectedBank, map or entry, or an entry shorter than 7 characters, gives
		// false.
		boolean isFlagSet = false;
		if (null == basicInfo) {
			return isFlagSet;
		}

		if (null == selectedBank) {
			return isFlagSet;
		}

		Map addParams = basicInfo.mAddParams;
		if (null == addParams) {
			return isFlagSet;
		}

		String bankInfo = (String) addParams.get(selectedBank.bankcode
				+ selectedBank.cardtype);
		if (bankInfo != null && bankInfo.length() >= 7
				&& bankInfo.charAt(flag) == '1') {
			return true;
		}
		return false;
	}

	/**
	 * 根据卡号刷新银行信息
	 */
	protected void refreshBankInfo() {
		// 1，首先获取卡号
		String accNo = "";
		// A card number supplied in the request wins over the typed one; spaces inserted by the
		// formatter are stripped.
		if (!UiHelper.isEmpty(payRequest.bank_no)) {
			accNo = payRequest.bank_no;
		} else {
			accNo = cardNoInput.getText().toString().replace(" ", "");
		}

		// 2，通过银行卡号查询相关银行
		if (accNo.length() >= 10) {
			queryBank(accNo.substring(0, 10));
			// Shows the signed card's bank at once when the sign flag is set and signCardMode
			// lists ID types.
			if (signCardFlag.equals("1") && signCardMode != null
					&& signCardMode.idtype_list != null) {
				showBankInfo(signCardMode.cardtype, signCardMode.bank_para,
						signCardMode.bankname, signCardMode.idtype_list);
			}
		} else {
			// Clearing the remembered BIN lets the same prefix be queried again once it is
			// retyped.
			lastBinQueried = "";
			hideBankInfo();
		}
		// Any change to the card number ends a running countdown, so a code can be requested for
		// the new card.
		if (!smsTimer.isFinish()) {
			smsTimer.finish();
		}
	}

	/**
	 * 根据卡号从银行列表中选中银行，软键盘状态变化、输入法动作及银行查询完成时调用
	 */
	private void selectBankFromInput() {
		String accNo = "";
		if (!UiHelper.isEmpty(payRequest.bank_no)) {
			accNo = payRequest.bank_no;
		} else {
			accNo = cardNoInput.getText().toString().replace(" ", "");
		}

		if (null == accNo || accNo.length() <= 0) {
			return;
		}
		selectedBank = BankListUtils.findBank(bankItems, accNo);
		if (null != selectedBank) {
			showBankInfo(selectedBank.cardtype, selectedBank.bank_para,
					selectedBank.bankname, selectedBank.idtype_list);
			cardLength = selectedBank.cardlength;
		} else if (!queryPending) {
			Toast.makeText(mActivity, StringRes.BANK_CHECK_FAILED, Toast.LENGTH_LONG)
					.show();

			if (accNo.length() >= 10) {
				showBankCandidates();
				hideBankInfoKeepId();
			} else {
				hideBankInfo();
			}
		}
	}

	/**
	 * Hides every bank-dependent section, including the bank name row, clears CVV2 and the card
	 * type label, and drops the sign flag.
	 */
	private void hideBankInfo() {
		bankInfoLayout.setVisibility(View.GONE);
		accountNameLayout.setVisibility(View.GONE);
		bankContainer.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);
		cvv2Input.setText("");
		cardTypeLabel.setText("");
		cardTypeLabel.setVisibility(View.GONE);
		// 清除签约标志
		signCardFlag = "0";
	}

	/**
	 * Like hideBankInfo, but leaves bankInfoLayout visible so the name written by
	 * showBankCandidates stays on screen.
	 */
	private void hideBankInfoKeepId() {
		accountNameLayout.setVisibility(View.GONE);
		bankContainer.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);
		cvv2Input.setText("");
		cardTypeLabel.setText("");
		cardTypeLabel.setVisibility(View.GONE);
		// 清除签约标志
		signCardFlag = "0";
	}

	/**
	 * Lays out the form for one bank. Card type "1" reads as debit and anything else as credit.
	 * Characters 1, 5 and 6 of signType switch on name, CVV2 and validity. For example, "0100011"
	 * shows all three, while a null or short signType hides them unless the request carries a
	 * name.
	 */
	private void showBankInfo(String cardType, String signType, String bankName,
			HashMap idTypeList) {
		// 签约标志为1时先重置布局
		if (signCardFlag.equals("1")) {
			resetBankLayout();
			signCardFlag = "0";
		}
		// The SMS code is cleared whenever bank info is shown.
		smsCodeInput.setText("");

		bankInfoLayout.setVisibility(View.VISIBLE);
		// 显示银行名称及卡类型
		String cardTypeStr = cardType.equals("1") ? StringRes.CARD_TYPE_DEBIT
				: StringRes.CARD_TYPE_CREDIT;
		bankNameText.setText(bankName + "  " + cardTypeStr);

		// 显示银行容器
		bankContainer.setVisibility(View.VISIBLE);
		infoContainer.setVisibility(View.VISIBLE);

		//显示证件类型
		if ((idTypeList == null || idTypeList.size() > 1)
				&& UiHelper.isEmpty(payRequest.id_no)) {
			idTypeLayout.setVisibility(View.VISIBLE);
			idLabel.setText(StringRes.ID_TYPE_LABEL);
			ViewGroup.LayoutParams layoutParams = idLabel.getLayoutParams();
			layoutParams.width = UiHelper.getDimenDpById(mActivity, DimenRes.ID_LABEL_WIDTH) + 20;
			idLabel.setLayoutParams(layoutParams);
		} else {
			idTypeLayout.setVisibility(View.GONE);
			idLabel.setText(StringRes.ID_NO_LABEL);
		}
		//显示账户户名
		if ((signType != null && (signType.length() >= 2 && signType.charAt(1) == '1'))
				|| !UiHelper.isEmpty(payRequest.acct_name)) {
			accountNameLayout.setVisibility(View.VISIBLE);
		} else {
			accountNameLayout.setVisibility(View.GONE);
		}

		//显示CVV2
		if ((signType != null && (signType.length() >= 6 && signType.charAt(5) == '1'))) {
			cvv2Layout.setVisibility(View.VISIBLE);
		} else {
			cvv2Layout.setVisibility(View.GONE);
		}

		//显示有效期
		if (signType != null
				&& (signType.length() >= 7 && signType.charAt(6) == '1')) {
			validTimeLayout.setVisibility(View.VISIBLE);
		} else {
			validTimeLayout.setVisibility(View.GONE);
		}

		if (payRequest != null) {
			// 1，户名添加掩码并禁止编辑
			if (accountNameLayout.getVisibility() == View.VISIBLE) {
				// A name from the request is shown masked, and both the field and its row are made
				// unfocusable so it cannot be edited.
				accountName = payRequest.acct_name;
				if (!UiHelper.isEmpty(accountName)) {
					nameInput.setText(UiHelper.maskLeadingChar(accountName));
					accountNameLayout.setOnKeyListener(null);
					accountNameLayout.setFocusable(false);
					nameInput.setOnKeyListener(null);
					nameInput.setFocusable(false);
				}
			}

			// 2,用于显示的证件号码
			idNo = payRequest.id_no;
			if (!UiHelper.isEmpty(idNo)) {
				idNoInput.setText(UiHelper.maskName(idNo));
				idNoInput.setOnKeyListener(null);
				idNoInput.setFocusable(false);

			}
		}
		// Re-evaluated here because updateSmsState's rules depend on which sections were just made
		// visible.
		uiHandler.obtainMessage(1).sendToTarget();
	}

	/**
	 * 显示单独银行信息
	 */
	private void showSingleBank(BankItem bankItem) {
		bankInfoLayout.setVisibility(View.VISIBLE);
		String cardType = bankItem.getCardTypeString();
		bankNameText.setText(bankItem.bankname + "  " + cardType);
	}

	/**
	 * 显示备选银行名称
	 */
	private void showBankCandidates() {
		if (null == bankItems) {
			return;
		}
		int bankCnt = bankItems.size();

		if (bankCnt > 0) {
			BankItem item = (BankItem) bankItems.get(0);
			if (1 == bankCnt) {
				showSingleBank(item);
			} else if (BankListUtils.isUniformBank(bankItems)) {
				if (BankListUtils.isUniformCardType(bankItems)) {
					showSingleBank(item);
				} else {
					bankInfoLayout.setVisibility(View.VISIBLE);
					bankNameText.setText(item.bankname);
				}
			}
		}
	}

	/**
	 * 重置布局
	 */
	private void resetBankLayout() {
		// removeAllViews comes first so re-adding a view does not hit one that still has this
		// parent; the children are put back in a fixed order.
		if (bankContainer != null) {
			bankContainer.removeAllViews();
			bankContainer.addView(accountNameLayout);
			bankContainer.addView(bankRowLayout);
			bankContainer.addView(validTimeLayout);
			bankContainer.addView(cvv2Layout);
			bankContainer.addView(tipLayout);
			bankContainer.addView(cardTypeLabel);
		}
		// 隐藏
		accountNameLayout.setVisibility(View.GONE);
		validTimeLayout.setVisibility(View.GONE);
		cvv2Layout.setVisibility(View.GONE);
		cardTypeLabel.setVisibility(View.GONE);
	}


	/**
	 * 查询银行卡信息
	 * @param bin 卡号前10位
	 */
	public void queryBank(final String bin) {
		if ((bankQueryTask == null || !bankQueryTask.cardNo.equals(bin))
				&& !lastBinQueried.equals(bin)) {
			if (bankQueryTask != null) {
				bankQueryTask.cancel(true);
				bankQueryTask = null;
			}
			queryPending = true;
			bankQueryTask = new CardNoCheckTask(mActivity, payInfo, 0) {
				@Override
				public void onCardListLoaded(List bankcards, boolean cached, String bin) {
					// Cancelled tasks may still deliver; their results are dropped here.
					if (isCancelled()) {
						return;
					}
					// lastBinQueried records the BIN, and results are applied, only if the BIN still
					// matches the current prefix, so a late reply for an old prefix leaves the views
					// alone and that prefix is queried again when retyped.
					if (bin.equals(currentBinPrefix()) && null != bankcards) {
						lastBinQueried = bin;
						// A single result is taken as the bank only if findBankByLength accepts
						// the current digit count.
						if (1 == bankcards.size()) {
							String accNo = cardNoInput.getText().toString()
									.replace(" ", "");
							selectedBank = BankListUtils.findBankByLength(bankcards, accNo.length());
							if (null != selectedBank) {
								showBankInfo(selectedBank.cardtype,
										selectedBank.bank_para,
										selectedBank.bankname,
										selectedBank.idtype_list);
								cardLength = selectedBank.cardlength;
							}
						}
						bankItems = bankcards;
						// With a card number from the request, the bank is selected directly;
						// otherwise only candidate names are shown.
						if (!UiHelper.isEmpty(payRequest.bank_no)) {
							selectBankFromInput();
						} else {
							showBankCandidates();
						}
					}
					// Cleared whether or not the result matched the current prefix.
					queryPending = false;
				}

				@Override
				public void onCheckFailed() {
					if (isCancelled()) {
						return;
					}
					Toast.makeText(mActivity, StringRes.BANK_CHECK_FAILED,
							Toast.LENGTH_LONG).show();

				}

				@Override
				protected void handleResponse(JSONObject response) {
					super.handleResponse(response);
					bankQueryTask = null;
					queryPending = false;
				}
			};
			bankQueryTask.execute(new String[] { bin, "1" });
		}
	}

	/**
	 * Uses the same source rule as refreshBankInfo. A number under 10 digits is returned whole, so
	 * it never equals a queried 10-digit BIN.
	 */
	private String currentBinPrefix() {
		String accNo = "";
		if (!UiHelper.isEmpty(payRequest.bank_no)) {
			accNo = payRequest.bank_no;
		} else {
			accNo = cardNoInput.getText().toString().replace(" ", "");
		}
		if (accNo.length() >= 10) {
			return accNo.substring(0, 10);
		} else {
			return accNo;
		}
	}

	/**
	 * 校验输入，不合法时提示并返回false
	 */
	private boolean validateInput() {
		String accNo = cardNoInput.getText().toString().replace(" ", "");
		int lenAcctNo = accNo.length();
		String accountName = "";
		// If the field still equals the masked stored name, the real stored name is validated
		// instead of the mask.
		if (UiHelper.maskLeadingChar(this.accountName).equals(nameInput
				.getText().toString().replace(" ", ""))) {
			accountName = this.accountName;
		} else {
			accountName = nameInput.getText().toString().replace(" ", "");
		}

		String id_no = "";
		if (UiHelper.maskName(idNo).equalsIgnoreCase(
				idNoInput.getText().toString().replace(" ", ""))) {
			id_no = idNo;
		} else {
			id_no = idNoInput.getText().toString().replace(" ", "");
		}
		String phone = phoneInput.getText().toString().replace(" ", "");
		String cvv2 = cvv2Input.getText().toString().replace(" ", "");
		String toWarn = StringRes.INVALID_CVV2;
		if (accountNameLayout.getVisibility() == View.VISIBLE) {
			if (!InputValidator.isChineseName(accountName)) {
				toWarn = StringRes.INVALID_NAME;
				UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			nameInput.setText("");
		}

		/**
		 * 接下来校验CVV
		 */
		if (cvv2Layout.getVisibility() == View.VISIBLE) {

			if (UiHelper.isEmpty(cvv2)) {
				return false;
			}
			if (cvv2.length() != 3) {
				toWarn = StringRes.INVALID_CVV2;
				UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
				return false;
			}

		} else {
			cvv2Input.setText("");
		}

		// Checks the typed field only; for example, 13 or 20 digits fail.
		if (lenAcctNo < 14 || lenAcctNo > 19) {
			toWarn = StringRes.INVALID_CARD_NO;
			UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
			return false;
		}

		// For example, with cardLength "19" and 16 digits entered, this fails, but only once no
		// query is pending.
		if (!queryPending && !UiHelper.isEmpty(cardLength)
				&& lenAcctNo != Integer.valueOf(cardLength)) {
			toWarn = StringRes.INVALID_CARD_NO;
			UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
			return false;
		}

		// 验证证件号码 IdCardUtils
		if (idTypeCode.equals("0") && !IdCardUtils.isValid(id_no)) {
			toWarn = StringRes.INVALID_ID_NO;
			UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
			return false;
		}
		//需要校验用户的手机号码
		if (!InputValidator.isMobileNumber(phone)) {
			toWarn = StringRes.INVALID_PHONE;
			UiHelper.showToast(mActivity, toWarn, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 更新提交按钮状态
	 */
	private void updateSubmitState() {
		// validateInput runs on every code change that reaches here, so its toasts can appear
		// while the code is typed.
		String code = smsCodeInput.getText().toString().replace(" ", "");
		if (validateInput() && !UiHelper.isEmpty(code)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	/**
	 * 更新短信按钮状态
	 */
	protected void updateSmsState() {
		// Always needs ID and phone; it also needs the name when its row is visible and CVV2 when
		// its row is visible. A running countdown disables the button regardless of input.
		String accountName = nameInput.getText().toString().replace(" ", "");
		String id_no = idNoInput.getText().toString().replace(" ", "");
		String phone = phoneInput.getText().toString().replace(" ", "");
		String cvv2 = cvv2Input.getText().toString().replace(" ", "");
		if (!smsTimer.isFinish()) {
			sendSmsButton.setEnabled(false);
		} else if (accountNameLayout.getVisibility() == View.VISIBLE
				&& cvv2Layout.getVisibility() == View.VISIBLE) {
			if (UiHelper.isEmpty(accountName) || UiHelper.isEmpty(id_no)
					|| UiHelper.isEmpty(phone) || UiHelper.isEmpty(cvv2)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		} else if (accountNameLayout.getVisibility() == View.VISIBLE
				&& cvv2Layout.getVisibility() == View.GONE) {
			if (UiHelper.isEmpty(accountName) || UiHelper.isEmpty(id_no)
					|| UiHelper.isEmpty(phone)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		} else if (accountNameLayout.getVisibility() == View.GONE
				&& cvv2Layout.getVisibility() == View.VISIBLE) {
			if (UiHelper.isEmpty(id_no) || UiHelper.isEmpty(phone)
					|| UiHelper.isEmpty(cvv2)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		} else if (accountNameLayout.getVisibility() == View.GONE
				&& cvv2Layout.getVisibility() == View.GONE) {
			if (UiHelper.isEmpty(id_no) || UiHelper.isEmpty(phone)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onSaveState(Bundle outState) {
		// 已传入卡号时显示掩码并禁止编辑
		if (!UiHelper.isEmpty(payRequest.bank_no)) {
			cardNoInput.setText(UiHelper.maskCardNumber(payRequest.bank_no));
			cardNoInput.setOnKeyListener(null);
			cardNoInput.setFocusable(false);

		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		smsTimer.setTimeTickListener(null);
		UiHelper.dismissSafely(dialog);
		UiHelper.dismissSafely(resultDialog);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key to default handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == agreementLink) {
			Intent intent = new Intent(mActivity, BaseActivity.class);
			intent.putExtra("activity_proxy", "Agreement");
			startActivity(intent);
		} else if (v == sendSmsButton) {
			// 发送验证码
			if (validateInput()) {
				requestSign("", "");
			}
		} else if (v == submitButton) {
			String code = smsCodeInput.getText().toString().replace(" ", "");
			if (code.length() > 0) {
				requestSign(code, StringRes.SIGN_SUBMIT);
			}
		} else if (v == bankIntroIcon) {
			// 支付机构说明
			Intent info = new Intent(mActivity, BaseActivity.class);
			info.putExtra("activity_proxy", "PayIntro");
			info.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
			startActivity(info);
		} else if (v == limitHintIcon || v == phoneHintIcon) {
			UiHelper.dismissSafely(dialog);
			dialog = MessageDialog.show(mActivity, String.format(
					Locale.getDefault(),StringRes.SERVICE_PHONE_HINT,signCardMode.service_phone),
					null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							UiHelper.dismissSafely(dialog);
						}
					});
			dialog.title(StringRes.SERVICE_PHONE_HINT_TITLE);

		} else if (v == bankIntroIconAlt) {
			// 支付机构说明
			Intent info = new Intent(mActivity, BaseActivity.class);
			info.putExtra("activity_proxy", "PayIntro");
			info.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
			startActivity(info);
		} else if (v == idTypeLayout) {
			// 证件类型选择
			if (null == selectedBank) {
				return;
			}
			HashMap idTypes = selectedBank.idtype_list;
			if (null != idTypes) {
				String[][] idtypeArray;
				Iterator idit = idTypes.keySet().iterator();
				// Builds one [code, label] row per entry in HashMap iteration order, which is
				// unspecified, so the list order can vary.
				idtypeArray = new String[idTypes.size()][2];
				for (int i = 0; i < idTypes.size(); i++) {
					idtypeArray[i][0] = (String) idit.next();
					idtypeArray[i][1] = (String) idTypes.get(idtypeArray[i][0]);
				}
				// This local variable shadows the dialog field, so the field keeps its earlier
				// value.
				IDCardTypeSelectDialog dialog = new IDCardTypeSelectDialog();
				dialog.setIdtypeArray(idtypeArray);
				dialog.show(mActivity, new IDCardTypeSelectDialog.IDCardTypeSelectListener() {
					@Override
					public void onSelect(String[] idTypeInfo) {
						// The chosen code replaces idTypeCode, which decides whether validateInput
						// checks the ID number.
						idTypeCode = idTypeInfo[0];
						idTypeText.setText(idTypeInfo[1]);
					}
				});
			}
		} else if (v == creditTimeIcon) {
			UiHelper.dismissSafely(dialog);
			dialog = MessageDialog.show(mActivity,
					String.format(Locale.getDefault(), StringRes.CREDIT_TIME_HINT,
							signCardMode.service_phone), null,
					new OnClickListener() {
						public void onClick(View v) {
							UiHelper.dismissSafely(dialog);
						}
					},UiHelper.loadDrawable(mActivity, "ll_credit_time"));
			dialog.title(StringRes.CREDIT_TIME_HINT_TITLE);
		} else if (v == cvv2HintIcon) {
			UiHelper.dismissSafely(dialog);
			dialog = MessageDialog.show(mActivity,
					String.format(Locale.getDefault(), StringRes.CVV2_HINT,
							signCardMode.service_phone), null,
					new OnClickListener() {
						public void onClick(View v) {
							UiHelper.dismissSafely(dialog);
						}
					},UiHelper.loadDrawable(mActivity, "ll_credit_cvv2"));
			dialog.title(StringRes.CVV2_HINT_TITLE);
		}
	}

	/**
	 * 根据binary_help中各位的值显示帮助图标
	 */
	protected void showHelpIcons(String binaryHelp) {
		if (UiHelper.isEmpty(binaryHelp)) {
			return;
		}
		Drawable drawable = UiHelper.loadDrawable(mActivity, "ll_help_hint");
		if (binaryHelp.charAt(0) == '1') {
			bankIntroIcon.setVisibility(View.VISIBLE);
			bankIntroIcon.setImageDrawable(drawable);
		}
		if (binaryHelp.length() > 1 && binaryHelp.charAt(1) == '1') {
			limitHintIcon.setVisibility(View.VISIBLE);
			limitHintIcon.setImageDrawable(drawable);
		}
		if (binaryHelp.length() > 3 && binaryHelp.charAt(3) == '1') {
			phoneHintIcon.setVisibility(View.VISIBLE);
			phoneHintIcon.setImageDrawable(drawable);
		}
		if (binaryHelp.length() > 4 && binaryHelp.charAt(4) == '1') {
			bankIntroIconAlt.setVisibility(View.VISIBLE);
			bankIntroIconAlt.setImageDrawable(drawable);
			bankIntroIconAlt.setOnClickListener(this);
		}
		helpText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		// 将焦点移到下一输入项
		if (cvv2Layout.getVisibility() == View.VISIBLE && isFlagSet(6)) {
			FocusHelper.requestFocus(smsCodeInput);
		} else if (cvv2Layout.getVisibility() == View.VISIBLE) {
			FocusHelper.requestFocus(cvv2Input);
		} else {
			FocusHelper.requestFocus(phoneInput);
		}
	}

	/**
	 * 发起签约请求，短信验证码为空时获取验证码
	 */
	private void requestSign(final String smsCode, String signMode) {
		smsTimer.start();

		final String options = validTimeText.getValidString();

		// 保存输入数据
		if (selectedBank != null) {
			selectedBank.acct_name = UiHelper.isEmpty(payRequest.acct_name) ? nameInput
					.getText().toString().trim() : payRequest.acct_name;

			selectedBank.id_no = UiHelper.isEmpty(payRequest.id_no) ? idNoInput
					.getText().toString().trim() : payRequest.id_no;

			selectedBank.card_no = UiHelper.isEmpty(payRequest.bank_no) ? cardNoInput
					.getText().toString().replace(" ", "").trim()
					: payRequest.bank_no;

			// Carries the ID type chosen in the picker, or the default "0".
			selectedBank.id_type = idTypeCode;
		}

		CardAuthSignRequest task = new CardAuthSignRequest(mActivity, payInfo,
				signMode, selectedBank) {
			@Override
			public void onSuccess(JSONObject result) {
				// Only a submit (non-empty code) stores a result; a successful SMS request changes
				// nothing here.
				if (smsCode.length() > 0) {
					JSONObject ret = new JSONObject();
					try {
						// Copies the selected fields, with partner_sign_type renamed to sign_type
						// and partner_sign to sign; a missing field becomes "".
						ret.put("ret_code",
								result.optString("ret_code", ""));
						ret.put("ret_msg", result.optString("ret_msg", ""));
						ret.put("sign_type",
								result.optString(
										"partner_sign_type", ""));
						ret.put("sign",
								result.optString("partner_sign", ""));
						ret.put("oid_partner",
								result.optString("oid_partner", ""));
						ret.put("user_id",
								result.optString("user_id", ""));
						ret.put("result_sign",
								result.optString("result_sign", ""));
						ret.put("no_agree",
								result.optString("no_agree", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					payInfo.setPayResult(new PayResult(ret.toString()));
				}
			}

			@Override
			public void onError(JSONObject result, String retCode,
								String retMsg) {
				// 以888888结尾的返回码单独处理
				if (retCode.endsWith("888888")) {
					onSpecialCode();
				} else {
					// Any '1' in binary_help shows help icons instead of the message dialog.
					if (result.optString("binary_help", "").indexOf("1") >= 0) {
						onBinaryHelp(result);
					} else {
						showResultDialog(result);
					}
				}
			}

			@Override
			public void onSpecialCode() {

			}

			@Override
			public void onBinaryHelp(JSONObject result) {
				showHelpIcons(result.optString("binary_help", ""));
			}
		};
		// Arguments are passed in this order: code, phone without spaces, validity string, CVV2
		// and the request's oid_userno.
		task.execute(new String[] { smsCode,
				phoneInput.getText().toString().replace(" ", ""), options,
				cvv2Input.getText().toString().replace(" ", ""),
				payRequest.oid_userno });
	}

	/**
	 * 处理返回结果
	 */
	public Dialog resultDialog = null;

	/**
	 * The first button stores the whole response as the pay result before finishing the timer; the
	 * second only dismisses the dialog and finishes the timer.
	 */
	protected void showResultDialog(final JSONObject result) {
		UiHelper.dismissSafely(resultDialog);
		String msg = result.optString("ret_msg", "");
		resultDialog = MessageDialog.show(mActivity, msg,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(resultDialog);
						if (payInfo != null) {
							payInfo.setPayResult(new PayResult(result.toString()));
						}
						smsTimer.finish();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(resultDialog);
						smsTimer.finish();
					}
				});
	}

}
