/*
 * Runs a bank card payment form. Typing a card number formats it and, from ten digits on, looks up
 * the bank by its first ten digits through BankListTask. The chosen BankItem and the flag strings
 * it returns decide which rows show (name and ID, CVV2, expiry) and which field gets focus next.
 * Text watchers post to uiHandler to re-check whether the send-SMS and pay buttons are enabled,
 * and submitPayment sends either the SMS request or the payment through PaySmsTask. Values in
 * payOrder (card number, name, ID number) take precedence over typed input everywhere they are
 * read.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.KeyboardAwareLayout;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.BankItemUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.util.MoneyUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;
import com.zenbevio.secure.task.BankListTask;
import com.zenbevio.secure.task.PaySmsTask;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡支付页面
 */
public class BankCardPayPage extends ActivityProxy implements View.OnClickListener {
	/**
	 * Created in onCreate. While it is running, updateSendSmsButton disables the send button.
	 * submitPayment starts it; a card number change or closing the error dialog ends it.
	 */
	private SendSmsTimeCount smsCountdown = null; // 付款 - 获取短信验证码时间
	/**
	 * Read once when the page is built. It supplies the starting expiry text and the earliest
	 * month the date picker accepts.
	 */
	private final Calendar calendar = Calendar.getInstance(); // 当前日期
	
	// 公共层变量
	private PaySession paySession;
	/**
	 * Taken from the session in onCreate before any view work, because initViews already reads
	 * payOrder.payProduct.
	 */
	private PayConfig payConfig;
	private PayOrder payOrder;
	private CardInfo cardInfo;
	// 键盘布局
	private KeyboardAwareLayout keyboardLayout;
	// 银行卡输入布局
	private LinearLayout fieldContainer, infoContainer;
	// 年月布局
	private View expiryRow;
	// 安全码布局
	private View cvv2Row;
	// 银行名布局
	private View bankInfoLayout;
	// 提交按钮
	private Button sendSmsButton, payButton;
	// 支付协议
	private TextView agreementLink, introLink;
	/**
	 * Set by matchBankItem and by a single-item lookup result, and may become null. While it is
	 * null, isCardFlagSet returns false and submitPayment skips filling account fields into it.
	 */
	private BankItem selectedBank; // 选中的银行
	/**
	 * Raw list from the last lookup whose bin still matched. It stays null until the first such
	 * result arrives.
	 */
	private List bankItems = null; // 银行信息表
	private PaySmsDialog smsDialog = null; // 发送验证码后弹出对话框
	private PaySmsDialogPreCard smsDialogPreCard = null; //预授权
	
	/**
	 * Watchers post here so the button checks run later on the looper, not inside the text change.
	 * what 1 re-checks the send-SMS button, what 2 re-checks the pay button, and other codes are
	 * ignored.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int widget = msg.what;
			switch (widget) {
			case 1:
				updateSendSmsButton();
				return;
			case 2:
				updatePayEnabled();
				return;
			}
		}
	};
	
	// 输入信息
	private View idCardRow; //身份证
	/**
	 * Shows the label of the ID type picked in the IDCardTypeSelectDialog; idTypeCode holds the
	 * matching code.
	 */
	private TextView idTypeText; //身份证类型
	private EditText cardNumberInput, holderNameInput, idNumberInput, cvv2Input, phoneInput;
	private InputSmsEditText smsCodeInput;
	private TextView bankNameText, tipText, limitText;
	private TextView expiryDateText;
	
	// 输入提示
	private ImageView payIntroIcon, nameHintIcon, idHintIcon, bankIntroIcon;
	private ImageView creditTimeHelpIcon, creditCvv2HelpIcon;
	private View idTypeRow;
	
	// 弹出框页面
	private BaseDialog messageDialog;
	
	//姓名，身份证前一次的值  
	private String savedHolderName = "", savedIdNumber = "";
	// 日期
	private Dialog dateDialog;
	
	//   0-->展示全部，1-->部分展示
	private String cardMatchFlag = "0";
	// 卡bin信息查询
	private BankListTask bankQueryTask = null;
	// 最后匹配的bin号码
	private String lastQueriedBin = "";
	// 身份证类型编码
	private String idTypeCode = "0";
	
	// 错误弹出窗
	private Dialog errorDialog = null;
	// 卡号长度
	private String expectedCardLength;
	// 卡bin信息查询是否正在进行中
	boolean bankQueryPending = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 获取公共层ModelProvider对象句柄
		paySession = ModelProvider.getPaySession(activity.callingPid);
		payConfig = paySession.getPayConfig();
		payOrder = paySession.getPayOrder();
		cardInfo = paySession.getCardInfo();

		// 设置布局
		setContentView(new KeyboardAwareLayout(activity));
		// Views must be found before bindListeners attaches anything to them.
		initViews(); // 初始化查询和控件布局
		bindListeners(); // 对象监听器
		// 短信发送定时器
		smsCountdown = SendSmsTimeCount.getTimeCount(4);
		smsCountdown.setTimeTickListener(timeTickListener);
	}

	private void initViews() {
		// findViewById2 resolves the views inside the KeyboardAwareLayout set as content in
		// onCreate.
		keyboardLayout = (KeyboardAwareLayout) findViewById2(ResourceIds.ResId.keyboardLayout);

		bankInfoLayout = findViewById2(ResourceIds.ResId.bankInfoLayout);
		fieldContainer = (LinearLayout) findViewById2(ResourceIds.ResId.fieldContainer);
		infoContainer = (LinearLayout) findViewById2(ResourceIds.ResId.infoContainer);
		
		idCardRow = findViewById2(ResourceIds.ResId.idCardRow);
		
		expiryRow = findViewById2(ResourceIds.ResId.expiryRow);// 卡有效期
		cvv2Row = findViewById2(ResourceIds.ResId.cvv2Row);// 背面三位数
		bankSelectRow = findViewById2(ResourceIds.ResId.bankSelectRow); // 一卡多银行 select布局
		tipRow = findViewById2(ResourceIds.ResId.tipRow); //Tip布局
		
		agreementLink = (TextView) findViewById2(ResourceIds.ResId.agreementLink); // 协议
		tipText = (TextView) findViewById2(ResourceIds.ResId.tipText);
		
		// payProduct "1" selects the product agreement text. The span colors from index 2 to the
		// end, so the first two characters keep the default color.
		SpannableString agm = new SpannableString(
				payOrder.payProduct.equals("1") ? ResourceIds.ResString.productAgreementText : ResourceIds.ResString.agreementText);
		agm.setSpan(new ForegroundColorSpan(CommonUtils.getColor(activity, "ll_stand_blue_color")), 2, agm
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementLink.setText(agm);

		expiryDateText = (TextView)findViewById2(ResourceIds.ResId.expiryDateText);
		// Start the expiry at the current month and year, with the month zero-padded, for example
		// month 3 becomes "03".
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		String monthOfYearStr = "";
		if (monthOfYear < 10) {
			monthOfYearStr = "0" + monthOfYear;
		} else {
			monthOfYearStr = "" + monthOfYear;
		}
		String yearStr = "" + year;
		// showExpiryDatePicker and submitPayment parse this text back. The format must put the
		// two-digit month first and end with the four-digit year followed by exactly one
		// character.
		expiryDateText.setText(String.format(Locale.getDefault(),ResourceIds.ResString.expiryDateFormat, monthOfYearStr, yearStr));
		
		bankNameText = (TextView)findViewById2(ResourceIds.ResId.bankNameText);
		payIntroIcon = (ImageView)findViewById2(ResourceIds.ResId.payIntroIcon);
		nameHintIcon = (ImageView)findViewById2(ResourceIds.ResId.nameHintIcon);
		idHintIcon = (ImageView)findViewById2(ResourceIds.ResId.idHintIcon);
		bankIntroIcon = (ImageView)findViewById2(ResourceIds.ResId.bankIntroIcon);
		
		cardNumberInput = (EditText)findViewById2(ResourceIds.ResId.cardNumberInput);
		holderNameInput = (EditText)findViewById2(ResourceIds.ResId.holderNameInput);
		idNumberInput = (EditText)findViewById2(ResourceIds.ResId.idNumberInput);
		cvv2Input = (EditText)findViewById2(ResourceIds.ResId.cvv2Input);
		phoneInput = (EditText)findViewById2(ResourceIds.ResId.phoneInput);
		smsCodeInput = (InputSmsEditText)findViewById2(ResourceIds.ResId.smsCodeInput);
		sendSmsButton = (Button)findViewById2(ResourceIds.ResId.sendSmsButton);
		payButton =  (Button)findViewById2(ResourceIds.ResId.payButton);
		introLink = (TextView)findViewById2(ResourceIds.ResId.introLink);
		idTypeRow = findViewById2(ResourceIds.ResId.idTypeRow);
		idTypeText = (TextView)findViewById2(ResourceIds.ResId.idTypeText);
		limitText = (TextView)findViewById2(ResourceIds.ResId.limitText);
		
		creditTimeHelpIcon = (ImageView)findViewById2(ResourceIds.ResId.creditTimeHelpIcon);
		creditCvv2HelpIcon = (ImageView)findViewById2(ResourceIds.ResId.creditCvv2HelpIcon);
	}

	private void bindListeners() {
		// 键盘监听
		keyboardLayout.setOnkbdStateListener(new KeyboardAwareLayout.OnKeyboardStateListener() {
			@Override
			public void onStateChanged(int state) {
				switch (state) {
				case 3:
					matchBankItem();
					return;
				default:
					return;
				}
			}
		});

		// 卡号监听
		cardNumberInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher detaches itself before setText, because setText would call
				// afterTextChanged again and recurse. It re-attaches after the cursor is restored.
				cardNumberInput.removeTextChangedListener(this);
				TextFormatter.FormattedText ft = new TextFormatter.FormattedText(s.toString(),
						cardNumberInput.getSelectionStart());
				TextFormatter.formatCardNo(ft);
				cardNumberInput.setText(ft.text);
				cardNumberInput.setSelection(ft.cursor);
				cardNumberInput.addTextChangedListener(this);
				// 响应卡bin查询查询
				refreshBankInfo();
			}
		});
		
		cardNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// DONE and NEXT both match the bank. Only DONE reports the action as handled, so
				// NEXT still moves focus as usual.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					matchBankItem();
					return true;
				} else {
					if (EditorInfo.IME_ACTION_NEXT == actionId) {
						matchBankItem();
					}
					return false;
				}
			}
		});
		
		// 持卡人
		holderNameInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});
		
		// 身份证号码
		idNumberInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// ft.text is the text from before any setText below, so both checks look at the
				// same original input.
				TextFormatter.FormattedText ft = new TextFormatter.FormattedText(s.toString(),
						idNumberInput.getSelectionStart());

				// A lowercase x is allowed only as the 18th character. In a shorter entry it is
				// stripped, for example "12x" becomes "12".
				if (!CommonUtils.isEmpty(ft.text) && ft.text.contains("x") && ft.text.length() < 18) {
					idNumberInput.setText(ft.text.replaceAll("x", ""));
					idNumberInput.setSelection(idNumberInput.getText().length());
				}

				// An uppercase X in a full 18-character number is lowered to x, and the cursor is
				// kept where it was.
				if (!CommonUtils.isEmpty(ft.text) && ft.text.contains("X") && ft.text.length() == 18) {
					idNumberInput.setText(ft.text.replace("X", "x"));
					idNumberInput.setSelection(ft.cursor);
				}

				// Once a focused ID reaches 18 characters, focus moves to the expiry if it is
				// shown and flag 6 is off, else to the CVV2 on the same condition, else to the
				// phone.
				if (idNumberInput.isFocused()
					&& !CommonUtils.isEmpty(ft.text) && ft.text.length() == 18) {
					if (expiryRow.getVisibility() == View.VISIBLE 
							&& !isCardFlagSet(6)) {
						focusView(expiryDateText);
					} else if (cvv2Row.getVisibility() == View.VISIBLE
							&& !isCardFlagSet(6)) {
						focusView(cvv2Input);
					} else {
						focusView(phoneInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});

		// 开启卡有效日期选择
		expiryDateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Fires on both gaining and losing focus; only gaining focus opens the picker. The
			// isShowing check in showExpiryDatePicker keeps this to one dialog.
			public void onFocusChange(View view, boolean isFoucsed) {
				if (isFoucsed) {
					showExpiryDatePicker();
				}
			}
		});
		
		// 卡有效日期
		expiryDateText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// initViews sets the first expiry text before this watcher exists, so only later
				// picks move focus. With flag 6 the CVV2 was entered first, so focus goes on to
				// the SMS code.
				if (cvv2Row.getVisibility() == View.VISIBLE && isCardFlagSet(6)) {
					focusView(smsCodeInput);
				}else if (cvv2Row.getVisibility() == View.VISIBLE) {
					focusView(cvv2Input);
				} else {
					focusView(phoneInput);
				}
				InputMethodManager keyboard = 
						(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard after a date is picked, unless it was shown forcibly.
				keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		
		// 背面3位安全码
		cvv2Input.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// With flag 6 the order is CVV2 then expiry, so three digits open the picker;
				// otherwise focus goes to the phone.
				if (!CommonUtils.isEmpty(text) && text.length() == 3) {
					if (isCardFlagSet(6)) {
						showExpiryDatePicker();
					}else{
						focusView(phoneInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});
		
		// phone号码
		phoneInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Same detach, format and re-attach pattern as the card number watcher, to avoid
				// recursion.
				phoneInput.removeTextChangedListener(this);
				TextFormatter.FormattedText ft = new TextFormatter.FormattedText(s.toString(),
						phoneInput.getSelectionStart());
				TextFormatter.formatPhone(ft);
				phoneInput.setText(ft.text);
				phoneInput.setSelection(ft.cursor);
				phoneInput.addTextChangedListener(this);
				
				String text = s.toString();
				// Next field for a 13-character phone entry: CVV2 when flag 5 is set, holder name
				// when flag 1 is set, otherwise the SMS code.
				if (!CommonUtils.isEmpty(text) && text.length() == 13) {
					if (isCardFlagSet(5)) {
						focusView(cvv2Input);
					} else if (isCardFlagSet(1)) {
						focusView(holderNameInput);
					} else {
						focusView(smsCodeInput);
					}
				}
				uiHandler.obtainMessage(1).sendToTarget();
			}
		});
		
		smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty code posts an update. An emptied field disables the pay button
				// directly.
				if (smsCodeInput.length() > 0) {
					uiHandler.obtainMessage(2).sendToTarget();
				} else {
					payButton.setEnabled(false);
				}
			}
		});

		// 设置监听器
		agreementLink.setOnClickListener(this);
		// onClick tells these clicks apart by view identity.
		sendSmsButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		expiryDateText.setOnClickListener(this);
		payIntroIcon.setOnClickListener(this);
		nameHintIcon.setOnClickListener(this);
		idHintIcon.setOnClickListener(this);
		bankIntroIcon.setOnClickListener(this);  
		introLink.setOnClickListener(this);
		idTypeRow.setOnClickListener(this);
		
		creditTimeHelpIcon.setOnClickListener(this);
		creditCvv2HelpIcon.setOnClickListener(this);
	}
	
	/**
	 * 聚集view  
	 * @param view
	 */
	private void focusView(View view) {
		// Prefilled merchant fields are made non-focusable in showBankCard and onPostCreate.
		// Restoring focusability first lets requestFocus succeed on any target.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus(); 
	}
	
	/**
	 * 查询卡的默认校验规则是否设定为true
	 * @param controlType 规则所在位
	 * @return boolean
	 */
	private boolean isCardFlagSet(int controlType){
		
		// A missing parameter map or no selected bank means every flag reads as off.
		if( null == payConfig.mAddParams || null == selectedBank) {
			return false;
		}
		// The rule string is keyed by bank code plus card type. It must be at least 7 characters,
		// so indexes 0 to 6 are safe; for example "0000011" turns on flags 5 and 6.
		String controlValidate = (String) payConfig.mAddParams.get(selectedBank.bankcode + selectedBank.cardtype);
		if(null != controlValidate &&
				controlValidate.length() >= 7 && controlValidate.charAt(controlType) == '1') {
			return true;
		}
		return false;
	}
	
	protected void refreshBankInfo() {
		//获得卡号字符串
		String cardNo = "";
		// A merchant-supplied card number is used instead of the field, which only shows its
		// masked form.
		if(!CommonUtils.isEmpty(payOrder.cardNo)){
			cardNo = payOrder.cardNo;
		} else {
			cardNo = cardNumberInput.getText().toString().replace(" ", "");
		}
		// 当卡号长度达到10位时开始查询卡bin
		if (cardNo.length() >= 10) {
			// The bin is the first ten digits with spaces removed, for example "6222 0212 3456"
			// gives "6222021234".
			queryBankByBin(cardNo.substring(0, 10));
			if (cardMatchFlag.equals("1")) {
				if (cardInfo != null && cardInfo.idTypes != null) {
					showBankCard(cardInfo.cardType, cardInfo.helpFlag, cardInfo.bankName, cardInfo.idTypes);
				}
			}
		} else {
			// Dropping below ten digits forgets the last bin and hides all card-dependent views.
			lastQueriedBin = "";
			resetBankInfoViews();
		}

		// Any card number change ends a running SMS countdown, since a code sent for the old card
		// should not block the new one.
		if(!smsCountdown.isFinish()){
			smsCountdown.finish();
		}
	}
	
	/**
	 * 根据卡号（模糊）匹配具体银行
	 */
	private void matchBankItem(){
		// 获取输入卡号
		String cardNo = "";
		if(!CommonUtils.isEmpty(payOrder.cardNo)){
			cardNo = payOrder.cardNo;
		} else {
			cardNo = cardNumberInput.getText().toString().replace(" ", "");
		}
		
		if (null == cardNo || cardNo.length() <= 0) {
			return;
		}
		BankItem item = null;

		// 卡BIN列表匹配结果
		item = BankItemUtils.findByCardNo(bankItems, cardNo);
		selectedBank = item;
		if (null != item) {
			showBankCard(item.cardtype, item.bank_para, item.bankname, item.idtype_list);
			expectedCardLength = item.cardlength;
		} else {
			// While a lookup is in flight, a miss is expected, so no toast is shown and no views
			// are reset.
			if (!bankQueryPending) {
				// 提示输入的银行卡暂不支持
				Toast.makeText(activity, ResourceIds.ResString.cardNotSupported, Toast.LENGTH_LONG).show();
				// With at least ten digits, the bank from the list is still shown but the input
				// rows are hidden; shorter input hides everything.
				if (cardNo.length() >= 10) {
					showBankFromList();
					resetCardViews();
				} else {
					resetBankInfoViews();
				}
			}
		}
	}
	
	/**
	 * 清除bank名字，卡号，卡号前的银行logo,底层卡信息，匹配情况
	 */
	private void resetBankInfoViews() {
		// 隐藏bank名字，卡号，卡号前的logo(卡支持规则:默认缺省值)
		bankInfoLayout.setVisibility(View.GONE);
		// Unlike resetCardViews, this also hides the bank name row.
		idCardRow.setVisibility(View.GONE);

		fieldContainer.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);
		cvv2Input.setText("");

		tipText.setText("");
		tipText.setVisibility(View.GONE);
		
		cardMatchFlag = "0";
	}
	
	// 布局回复到初始默认大小
	private void resetCardViews() {
		// Keeps the bank name row visible, so showBankFromList's bank name stays on screen.
		idCardRow.setVisibility(View.GONE);

		fieldContainer.setVisibility(View.GONE);

		infoContainer.setVisibility(View.GONE);
		cvv2Input.setText("");
		tipText.setText("");
		tipText.setVisibility(View.GONE);
		
		cardMatchFlag = "0";
	}
	
	/**
	 * 展示底层通道返回的卡信息
	 * @param cardBinType 卡类型
	 * @param binaryhelpFlag 如有身份证提示，则添加该信息
	 * @param payCode 银行名称
	 * @param cardBin 证件类型集合
	 */
	private void showBankCard(String cardBinType, String binaryhelpFlag, String payCode, HashMap cardBin) {
		// A partial display is first rebuilt to the full row set before the new card is shown.
		if (cardMatchFlag.equals("1")) {
			resetFieldLayout();
			// 状态还原为一开始态 【0-->展示全部，1-->部分展示】
			cardMatchFlag = "0";
		}
		// Clears any SMS code entered for the previous card.
		smsCodeInput.setText("");
		// 展示底层通道返回的卡信息
		bankInfoLayout.setVisibility(View.VISIBLE);
		String cardType = "";
		
		// Card type "1" shows the debit label; any other value shows the credit label.
		if (cardBinType.equals("1")) {
			cardType = ResourceIds.ResString.cardTypeDebit;
		} else {
			cardType = ResourceIds.ResString.cardTypeCredit;
		}
		bankNameText.setText(payCode + "  " + cardType);
		fieldContainer.setVisibility(View.VISIBLE);
		infoContainer.setVisibility(View.VISIBLE);
		
		// 限额
		if ((cardBin != null && cardBin.size() <= 1) || !CommonUtils.isEmpty(payOrder.idNo)) {
			idTypeRow.setVisibility(View.GONE);
			limitText.setText(ResourceIds.ResString.limitTextDefault);
		} else {
			idTypeRow.setVisibility(View.VISIBLE);
			limitText.setText(ResourceIds.ResString.limitTextWithIdType);
			ViewGroup.LayoutParams params = limitText.getLayoutParams();
			params.width = CommonUtils.getDimension(activity, ResourceIds.ResDimen.limitTextWidth)  + 20;
			limitText.setLayoutParams(params);
		}

		// 检查若卡类型(借记/贷记)需要显示银行卡信息输入布局
		if ((binaryhelpFlag != null
				&& binaryhelpFlag.length() >= 2 && binaryhelpFlag.charAt(1) == '1')
				|| !CommonUtils.isEmpty(payOrder.accountName)) {
			idCardRow.setVisibility(View.VISIBLE);
		} else {
			idCardRow.setVisibility(View.GONE);
		}
		
		
		// 检查若卡类型(借记/贷记)需要显示银行卡信息输入布局
		if (binaryhelpFlag != null
				&& binaryhelpFlag.length() >= 6 && binaryhelpFlag.charAt(5) == '1') {
			cvv2Row.setVisibility(View.VISIBLE);
		} else {
			cvv2Row.setVisibility(View.GONE);
		}
		
		// 检查若卡类型(借记/贷记)需要显示银行卡信息输入布局
		if (binaryhelpFlag != null
				&& binaryhelpFlag.length() >= 7 && binaryhelpFlag.charAt(6) == '1') {
			expiryRow.setVisibility(View.VISIBLE);
		} else {
			expiryRow.setVisibility(View.GONE);
		}
		
		// 填充商家传入的姓名身份证号
		if (payOrder != null) {
			// The merchant name is filled only when its row shows. Both prefills are masked and
			// made non-focusable, so the user cannot edit them; focusView can undo that.
			if (idCardRow.getVisibility() == View.VISIBLE) {
				savedHolderName = payOrder.accountName;
				if (!CommonUtils.isEmpty(savedHolderName)) {
					holderNameInput.setText(CommonUtils.maskName(savedHolderName));
					idCardRow.setOnKeyListener(null);
					idCardRow.setFocusable(false);
					holderNameInput.setOnKeyListener(null);
					holderNameInput.setFocusable(false);
				}
			}
			savedIdNumber = payOrder.idNo;
			if (!CommonUtils.isEmpty(savedIdNumber)) {
				idNumberInput.setText(CommonUtils.maskIdNo(savedIdNumber));
				idNumberInput.setOnKeyListener(null);
				idNumberInput.setFocusable(false);
			}
		}
		// Row visibility has changed, so the send button check is run again.
		uiHandler.obtainMessage(1).sendToTarget();
	}
	
	/**
	 * 显示卡信息
	 * @param item
	 */
	private void showSingleBank(BankItem item) {
		//展示bin信息
		bankInfoLayout.setVisibility(View.VISIBLE);
		String cardType = "";
		if (item.cardtype.equals("1")) {
			cardType = ResourceIds.ResString.cardTypeDebit;
		} else {
			cardType = ResourceIds.ResString.cardTypeCredit;
		}
		bankNameText.setText(item.bankname + "  " + cardType);
	}
	
	/**
	 * One item shows its bank and type. Several items from one bank with one card type show the
	 * first item. One bank with mixed types shows only the bank name. Different banks show
	 * nothing.
	 */
	private void showBankFromList() {
		if (null == bankItems) {
			return;
		}
		int cnt = bankItems.size();
		if (cnt <= 0) {
			return;
		}
		BankItem item = (BankItem) bankItems.get(0);
		if (1 == cnt) {
			showSingleBank(item);
		} else if (BankItemUtils.isSameBank(bankItems)) {
			if (BankItemUtils.isSameCardType(bankItems)) {
				showSingleBank(item);
			} else {
				// 一卡多银行支持
				bankInfoLayout.setVisibility(View.VISIBLE);
				bankNameText.setText(item.bankname);
			}
		}
	}
	
	private void resetFieldLayout() {
		if (fieldContainer != null) {
			// Re-adds the rows in a fixed order: ID, bank select, expiry, CVV2, tip row, tip text.
			// All except the ID row are hidden afterwards.
			fieldContainer.removeAllViews();
			fieldContainer.addView(idCardRow);
			fieldContainer.addView(bankSelectRow);
			fieldContainer.addView(expiryRow);
			fieldContainer.addView(cvv2Row);
			fieldContainer.addView(tipRow);
			fieldContainer.addView(tipText);
		}
		idCardRow.setVisibility(View.GONE);
		expiryRow.setVisibility(View.GONE);
		cvv2Row.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}
	
	/**
	 * 当卡号输入框text内容发生改变后, 根据卡bin查询卡信息
	 * @param bin
	 */
	public void queryBankByBin(String bin) {
		// No new lookup starts when the same bin is already in flight or was the last one
		// answered.
		if ((bankQueryTask != null && bankQueryTask.cardNo.equals(bin))
				|| lastQueriedBin.equals(bin)) {
			return;
		}
		// A lookup for an older bin is cancelled so its answer cannot replace the current one.
		if (bankQueryTask != null) {
			bankQueryTask.cancelTask(true);
			bankQueryTask = null;
		}
		
		bankQueryTask = new BankListTask(activity, paySession, 0) {
			@Override
			public void onBankListResult(List items, String bin) {
				if (isStopped()) {
					return;
				}
				lastQueriedBin = bin;

				// A result is used only if the bin still matches the current input; stale answers
				// just update lastQueriedBin.
				String curBin = currentBin();
				if (bin.equals(curBin) && null != items) {
					// With exactly one item, the entry whose card length equals the typed digit
					// count is chosen, for example 16 digits choose a 16-length entry.
					if (1 == items.size()) {
						int cardNo_len = 
								cardNumberInput.getText().toString().replace(" ", "").length();
						BankItem item = BankItemUtils.findByCardLength(items, cardNo_len);
						selectedBank = item;
						if (item != null) {
							showBankCard(item.cardtype, item.bank_para, item.bankname, item.idtype_list);
							expectedCardLength = item.cardlength;
						}
					}
					bankItems = items;
					if (!CommonUtils.isEmpty(payOrder.cardNo)) {
						// bankQueryPending is still true during this call, so a miss here shows no
						// "not supported" toast.
						matchBankItem();
					} else {
						showBankFromList();
					}
				}
				// 卡信息查询是否进行中改变
				bankQueryPending = false;
			}
			
			@Override
			public void onQueryFailed() {
				// Pending is cleared before the stopped check, so a stopped task cannot leave it
				// stuck at true.
				bankQueryPending = false;
				if (isStopped()) {
					return;
				}
				// 提示输入的银行卡暂不支持
				Toast.makeText(activity, ResourceIds.ResString.cardNotSupported, Toast.LENGTH_LONG).show();
			}
			
			@Override
			protected void onTaskDone(JSONObject obj) {
				super.onTaskDone(obj);
				// Clearing the task leaves lastQueriedBin as the only guard against repeating the
				// same bin.
				bankQueryTask = null;
			}
			
		};
		// Set before starting, so checks made while the request runs see it as pending.
		bankQueryPending = true;
		bankQueryTask.startTask(new String[] { bin, "1" });
	}
	
	private String currentBin() {
		String cardNo = "";
		if(!CommonUtils.isEmpty(payOrder.cardNo)) {
			cardNo = payOrder.cardNo;
		} else {
			cardNo = cardNumberInput.getText().toString().replace(" ", "");
		}
		
		// Input shorter than ten digits is returned whole and therefore never equals a ten-digit
		// bin.
		if (cardNo.length() >= 10) {
			cardNo = cardNo.substring(0, 10);
		}
		return cardNo;
	}
	
	/**
	 * Only resetFieldLayout uses this view, re-adding it to the field container.
	 */
	private View bankSelectRow; // 一卡多银行

	private View tipRow;
	
	/**
	 * 检查输入是否合法, 不合法时给出提示, 同时返回合法性判断
	 */
	private boolean validateInputs() {
		
		// 卡号
		int cardNoLen = cardNumberInput.getText().toString().replace(" ", "").length();
		
		// 姓名
		String holderName = "";
		// If the field still shows the masked saved name, the real saved value is used.
		// equalsIgnoreCase on the ID covers the x/X rewriting done by its watcher.
		if(CommonUtils.maskName(savedHolderName).equals(holderNameInput.getText().toString().replace(" ", ""))){
			holderName = savedHolderName;
		}else{
			holderName = holderNameInput.getText().toString().replace(" ", "");
		}
		
		String holderId = "";
		if(CommonUtils.maskIdNo(savedIdNumber).equalsIgnoreCase(idNumberInput.getText().toString().replace(" ", ""))){
			holderId = savedIdNumber;
		}else{
			holderId = idNumberInput.getText().toString().replace(" ", "");
		}
		
		// 手机号
		String phone = phoneInput.getText().toString().replace(" ", "");
		
		// 背面三位数
		String cvv2 = cvv2Input.getText().toString().replace(" ", "");

		// A hidden name row has its field cleared, so stale text is not submitted.
		if (idCardRow.getVisibility() == View.VISIBLE) {
			if (!MoneyUtils.isValidName(holderName)) {
				// 请输入 可识别字符
				CommonUtils.showToast(activity, ResourceIds.ResString.invalidHolderName, 0);
				return false;
			}
		} else {
			holderNameInput.setText("");
		}
		
		// 安全码布局
		if (cvv2Row.getVisibility() == View.VISIBLE) {
			// An empty CVV2 fails without a toast; a wrong length shows one.
			if (CommonUtils.isEmpty(cvv2))
				return false;
			if (cvv2.length() != 3) {
				CommonUtils.showToast(activity, ResourceIds.ResString.invalidCvv2, 0);
				return false;
			}
		} else {
			cvv2Input.setText("");
		}

		// 卡号及长度检查
		if (cardNoLen < 14 || cardNoLen > 19) {
			CommonUtils.showToast(activity, ResourceIds.ResString.invalidCardNo, 0);
			return false;
		}
		
		// 卡号长度
		if (!bankQueryPending
				&& !CommonUtils.isEmpty(expectedCardLength)
				&& cardNoLen != Integer.valueOf(expectedCardLength)) {
			CommonUtils.showToast(activity, ResourceIds.ResString.invalidCardNo, 0);
			return false;
		}
		
		// 身份证
		if(idTypeCode.equals("0") && !IdCardUtils.isValidIdNo(holderId)){
			CommonUtils.showToast(activity, ResourceIds.ResString.invalidIdNo, 0);
			return false;
		}

		// 手机号
		if(!MoneyUtils.isValidPhone(phone)){
			CommonUtils.showToast(activity, ResourceIds.ResString.invalidPhone, 0);
			return false;
		}
		
		return true;
	}
	
	/**
	 * 根据验证短信返回的字符串长度,检查输入合法性,控制支付按钮可点性
	 */
	private void updatePayEnabled() {
		String smsCode = smsCodeInput.getText().toString().replace(" ", "");	
		// Called on every SMS code change, so validation toasts can appear while the code is being
		// typed.
		if (validateInputs() && !CommonUtils.isEmpty(smsCode)) {
			payButton.setEnabled(true);
		} else {
			payButton.setEnabled(false);
		}
	}
	
	/**
	 * 根据输入情况控制发送验证码按钮是否可用
	 */
	private void updateSendSmsButton() {
		// 获得输入信息
		
		// 姓名
		String holderName = holderNameInput.getText().toString().replace(" ", "");
		// 身份证
		String holderId = idNumberInput.getText().toString().replace(" ", "");
		// 手机号
		String phone = phoneInput.getText().toString().replace(" ", "");
		// 背面三位数字
		String cvv2 = cvv2Input.getText().toString().replace(" ", "");

		// A running countdown always disables the button. Otherwise, the ID number and phone are
		// required in all four row combinations, the name only when its row shows, and the CVV2
		// only when its row shows. These checks test only for non-empty values.
		if (!smsCountdown.isFinish()){
			
			sendSmsButton.setEnabled(false);
			
		} else if (idCardRow.getVisibility() == View.VISIBLE
				&& cvv2Row.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isEmpty(holderName) || CommonUtils.isEmpty(holderId)
					|| CommonUtils.isEmpty(phone) || CommonUtils.isEmpty(cvv2)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		} else if (idCardRow.getVisibility() == View.VISIBLE
				&& cvv2Row.getVisibility() == View.GONE) {
			if (CommonUtils.isEmpty(holderName) || CommonUtils.isEmpty(holderId)
					|| CommonUtils.isEmpty(phone)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		} else if (idCardRow.getVisibility() == View.GONE
				&& cvv2Row.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isEmpty(holderId) || CommonUtils.isEmpty(phone)
					|| CommonUtils.isEmpty(cvv2)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}

		} else if (idCardRow.getVisibility() == View.GONE && cvv2Row.getVisibility() == View.GONE) {
			if (CommonUtils.isEmpty(holderId) || CommonUtils.isEmpty(phone)) {
				sendSmsButton.setEnabled(false);
			} else {
				sendSmsButton.setEnabled(true);
			}
		}
	}

	public void showExpiryDatePicker(){
		// The year is read from the four characters before the final one and the month from the
		// first two, which relies on the expiry format described in initViews.
		String text = expiryDateText.getText().toString().trim();
		String realText = text.substring(text.length() - 5,
				text.length() - 1);
		int year = Integer.parseInt(realText);
		int monthOfYear = Integer.parseInt(text.substring(0, 2));

		// Parsing happens before this guard, so the text must be parseable even when a dialog is
		// already open.
		if (dateDialog != null && dateDialog.isShowing()) {
			return;
		}
		
		dateDialog = DateSelectDialog.show(activity, year, monthOfYear,
				new DateSelectDialog.SelectListener() {
					public void onSelect(int year, int monthOfYear) {
						String monthOfYearStr = "";
						if (monthOfYear < 10) {
							monthOfYearStr = "0" + monthOfYear;
						} else {
							monthOfYearStr = "" + monthOfYear;
						}
						String yearStr = "" + year;
						String currentMonth = BankCardPayPage.this.calendar
								.get(Calendar.MONTH) + 1 < 10 ?
								("0" + (BankCardPayPage.this.calendar
								.get(Calendar.MONTH) + 1))
								: ("" + (BankCardPayPage.this.calendar
								.get(Calendar.MONTH) + 1));
						String currentDate = BankCardPayPage.this.calendar
								.get(Calendar.YEAR) + currentMonth;
						// Both dates are compared as yyyymm integers. For example, picking month 5
						// while the current month is 7 of the same year gives a smaller number, so
						// the current month is shown instead.
						String selectDate = "" + year + monthOfYearStr;
						// 选择的日期早于当前月份时使用当前月份
						if (Integer.parseInt(selectDate) 
								< Integer.parseInt(currentDate)) {
							expiryDateText.setText(String.format(Locale.getDefault(),ResourceIds.ResString.expiryDateFormat, currentMonth
									, BankCardPayPage.this.calendar.get(Calendar.YEAR)));
						} else {
							expiryDateText.setText(String.format(Locale.getDefault(),ResourceIds.ResString.expiryDateFormat, monthOfYearStr, yearStr));
						}
						
					}
				});
	}
	
	// 发送验证码按钮时间显示
	SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick() {
		@Override
		public void onTick(long ms) {
			// Each tick shows the remaining whole seconds, for example 59000 ms shows 59.
			sendSmsButton.setEnabled(false);
			sendSmsButton.setText(String.format(Locale.getDefault(), ResourceIds.ResString.smsCountdownFormat,
					ms / 1000));
		}
		@Override
		public void onFinish() {
			// Enabled state is worked out again before the label returns to its send text.
			updateSendSmsButton();
			sendSmsButton.setText(ResourceIds.ResString.sendSmsText);
		}
	};
	

	// ================================重载基类ActivityProxy函数=======================

	@Override
	public void onResume() {
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) { 
		// The masked number triggers the card watcher, whose refreshBankInfo reads payOrder.cardNo
		// rather than the masked text. The field is then locked.
		if (!CommonUtils.isEmpty(payOrder.cardNo)) {
			cardNumberInput.setText(CommonUtils.maskCardNo(payOrder.cardNo));
			cardNumberInput.setOnKeyListener(null);
			cardNumberInput.setFocusable(false);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
		// 关闭messageDialog
		CommonUtils.dismissDialog(messageDialog);
		CommonUtils.dismissDialog(errorDialog);
		CommonUtils.dismissDialog(dateDialog);
		// Detaching the tick listener stops countdown callbacks from touching this page's views
		// after it is destroyed.
		smsCountdown.setTimeTickListener(null);
		if (bankQueryTask != null) {
			bankQueryTask.cancelTask(true);
			bankQueryTask = null;
		}
		// 关闭短信验证对话框
		if (smsDialogPreCard != null && smsDialogPreCard.isShowing()) {
			smsDialogPreCard.dismiss();
		}
		if (smsDialog != null && smsDialog.isShowing()) {
			smsDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false, so key events are not consumed here.
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == agreementLink) {  
			// 显示支付协议
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "Agreement");
			startActivity(intent);
		} else if (view == sendSmsButton) {
			// 发送验证码
			if (validateInputs()) {
				// An empty code and empty progress text make submitPayment send the request for an
				// SMS code.
				submitPayment("", "");
			}
		} else if (view == payButton) {
			// 直接支付
			String smsCode = smsCodeInput.getText().toString().replace(" ", "");
			if (smsCode.length() > 0) {
				// A non-empty code turns the same submission into the payment itself.
				submitPayment(smsCode, ResourceIds.ResString.payingText);
			}
		} else if (view == payIntroIcon) {
			// 银行信息
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			// selectedBank is passed as is, so it can be null.
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
			startActivity(intent);
		} else if (view == nameHintIcon || view == idHintIcon) {
			// 显示手填身份证姓名信息提示
			CommonUtils.dismissDialog(messageDialog);
			messageDialog = MessageDialog.show(activity,
					String.format(Locale.getDefault(),
							ResourceIds.ResString.nameIdHintFormat, cardInfo.hintArg),
							null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.dismissDialog(messageDialog);
						}
					});
			messageDialog.title(ResourceIds.ResString.nameIdHintTitle);
		} else if (view == expiryDateText) {
			showExpiryDatePicker();
		} else if (view == introLink) {
			// 银行信息
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
			startActivity(intent);
		} else if (view == bankIntroIcon) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
			startActivity(intent);
		} else if (view == idTypeRow) {
			// 身份证类型
			HashMap idTypeMap = selectedBank.idtype_list;
			Iterator iterator = idTypeMap.keySet().iterator(); 
			String [][]idTypeArray = new String[idTypeMap.size()][2];
			for (int i = 0; i < idTypeMap.size(); i++) {
				idTypeArray[i][0] = (String) iterator.next();
				idTypeArray[i][1] = (String) idTypeMap.get(idTypeArray[i][0]);
			}
			IDCardTypeSelectDialog idCardTypeSelectDialog = new IDCardTypeSelectDialog();
			idCardTypeSelectDialog.setIdtypeArray(idTypeArray);
			idCardTypeSelectDialog.show(activity, new IDCardTypeSelectDialog.IDCardTypeSelectListener() {
				@Override
				public void onSelect(String[] idType) {
					// The picked code changes whether validateInputs runs the ID card check.
					idTypeCode = idType[0];
					idTypeText.setText(idType[1]);
				}
			});
		} else if (view == creditTimeHelpIcon){
			CommonUtils.dismissDialog(messageDialog);
			String messageStr = String.format(Locale.getDefault(), ResourceIds.ResString.creditTimeHintFormat, cardInfo.hintArg);
			messageDialog = MessageDialog.show(activity, messageStr, null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.dismissDialog(messageDialog);
						}
					}, CommonUtils.getDrawable(activity, "ll_credit_time"));
			messageDialog.title(ResourceIds.ResString.creditTimeHintTitle);
		} else if (view == creditCvv2HelpIcon) {
			CommonUtils.dismissDialog(messageDialog);
			String messageStr = String.format(Locale.getDefault(), ResourceIds.ResString.creditCvv2HintFormat, cardInfo.hintArg);
			messageDialog = MessageDialog.show(activity, 
					messageStr, null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.dismissDialog(messageDialog);
						}
					}, CommonUtils.getDrawable(activity, "ll_credit_cvv2"));
			messageDialog.title(ResourceIds.ResString.creditCvv2HintTitle);
		}
	}

	/**
	 * 显示卡bin的提示内容
	 * @param binaryhelpFlag
	 */
	private void showCardHelpIcons(String binaryhelpFlag) {	
		// Indexes 0, 1, 3 and 4 are read; a position the flag is too short for is skipped. Icons
		// are only ever made visible here, never hidden.
		if (CommonUtils.isEmpty(binaryhelpFlag))
			return;
		// One shared help drawable is used for each icon this method turns on.
		Drawable drawable = CommonUtils.getDrawable(activity, "ll_help_hint");
		if (binaryhelpFlag.charAt(0) == '1') {
			payIntroIcon.setVisibility(View.VISIBLE);
			payIntroIcon.setImageDrawable(drawable);
		}
		if (binaryhelpFlag.length() > 1 && binaryhelpFlag.charAt(1) == '1') {
			nameHintIcon.setVisibility(View.VISIBLE);
			nameHintIcon.setImageDrawable(drawable);
		}
		if (binaryhelpFlag.length() > 3 && binaryhelpFlag.charAt(3) == '1') {
			idHintIcon.setVisibility(View.VISIBLE);
			idHintIcon.setImageDrawable(drawable);
		}
		
		if (binaryhelpFlag.length() > 4 && binaryhelpFlag.charAt(4) == '1') {
			bankIntroIcon.setVisibility(View.VISIBLE);
			bankIntroIcon.setImageDrawable(drawable);
			bankIntroIcon.setOnClickListener(this);
		}
		// The intro link is shown whenever the flag string is non-empty, even if every checked
		// position is '0'.
		introLink.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 发送验证码，或提交支付请求
	 * @param smsCode 短信验证码
	 * @param pay 支付信息
	 */
	private void submitPayment(final String smsCode, final String pay) {

		// The countdown starts before the request, on both the SMS request and the payment.
		smsCountdown.start();
		String cardValid = expiryDateText.getText().toString().replace(" ", "");
		// Using the expiry format, this picks the last two year digits and then appends the two
		// month digits, giving yymm, for example year ending "27" and month "03" give "2703".
		cardValid = cardValid.substring(cardValid.length() - 3, cardValid.length() - 1);
		cardValid = cardValid + expiryDateText.getText().toString().replace(" ", "").substring(0, 2);
		
		// 填充提交的银行卡信息
		if(selectedBank!= null){
			// Merchant values take precedence over typed ones, and the chosen ID type code goes
			// along with them.
			selectedBank.acct_name = CommonUtils.isEmpty(payOrder.accountName) ? 
					holderNameInput.getText().toString().trim() : payOrder.accountName;
			selectedBank.id_no = CommonUtils.isEmpty(payOrder.idNo) ? 
					idNumberInput.getText().toString().trim() : payOrder.idNo;
			selectedBank.card_no = CommonUtils.isEmpty(payOrder.cardNo) ? 
					cardNumberInput.getText().toString().replace(" ", "").trim() : payOrder.cardNo;
			selectedBank.id_type = idTypeCode;
		}
		
		// 提交卡信息
		PaySmsTask paySmsTask = new PaySmsTask(activity, paySession, pay, selectedBank) {
			
			@Override
			public void onSuccess(JSONObject result) {
				// Only a payment (non-empty code) produces a result here, copying selected fields
				// into a JSON string stored on the session. A successful SMS request does nothing
				// further.
				if (smsCode.length() > 0) {
					// 支付验证结果消息返回
					JSONObject payRet = new JSONObject();
					try {
						payRet.put("ret_code", result.optString("ret_code", ""));
						payRet.put("ret_msg", result.optString("ret_msg", ""));
						payRet.put("sign_type", result.optString("partner_sign_type", ""));
						payRet.put("sign", result.optString("partner_sign", ""));
						payRet.put("oid_partner", result.optString("oid_partner", ""));
						payRet.put("user_id", result.optString("user_id", ""));
						payRet.put("result_sign", result.optString("result_sign", ""));
						payRet.put("no_agree", result.optString("no_agree", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 返回支付结果
					session.setPayResult(new PayResult(payRet.toString()));
				}
			}
			
			@Override
			public void onFailure(JSONObject result, String messageCode, String messageInfo) {

				// A message code ending in "888888" routes to onSmsCodeReset, which is empty here,
				// and no dialog is shown.
				if (messageCode.endsWith("888888")) {
					onSmsCodeReset();
					return;
				} else {
					// 是否开启卡特征规则
					String cardRuleFlag = result.optString("binary_help", "");
					// 开启卡特征规则
					if (cardRuleFlag.indexOf("1") >= 0) {
						onBinaryHelp(result);
					} else {
						showPayError(result);
					}
				}
			}

			@Override
			public void onSmsCodeReset() {
			}
			
			/**
			 * 展示底层返回的卡信息控制（展示/隐藏）
			 */
			@Override
			public void onBinaryHelp(JSONObject result) {
				showCardHelpIcons(result.optString("binary_help", ""));
			}
		};
		
		// Argument order: SMS code, phone without spaces, yymm expiry, CVV2 without spaces,
		// merchant user number.
		paySmsTask.startTask(new String[] { smsCode,
				phoneInput.getText().toString().replace(" ", ""), cardValid,
				cvv2Input.getText().toString().replace(" ", ""), payOrder.userNo });
	}
	
	/**
	 * 支付失败时弹出提示
	 * 
	 * @param result
	 */
	private void showPayError(final JSONObject result) {

		CommonUtils.dismissDialog(errorDialog);
		String retMsg = result.optString("ret_msg", "");
		// Both handlers close the dialog and end the countdown. Only the first also stores the
		// full failure JSON as the session's pay result.
		errorDialog = MessageDialog.show(activity, retMsg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 不为空关闭
					CommonUtils.dismissDialog(errorDialog);
					if (null != paySession) {
						paySession.setPayResult(new PayResult(result.toString()));
					}
					smsCountdown.finish();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 不为空关闭
					CommonUtils.dismissDialog(errorDialog);
					smsCountdown.finish();
				}
		});
		
	}

}
