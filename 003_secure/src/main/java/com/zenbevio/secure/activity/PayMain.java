/*
 * Runs a payment screen: it shows order details from the trader info and lets the user either fill
 * in a card-binding form or pay with an already bound card, passing through gesture, pay-password
 * and SMS-code checks before a card payment request is sent. The two modes live in ViewStubs
 * inside an inflated pager, and each is inflated the first time it is shown. Server calls go out
 * through startRequest and come back to onSuccess or onFailure, which switch on the echoed
 * transcode. Child screens report back through onActivityResult, keyed by request code. Fields
 * such as pendingAction, pendingCard, selectedCard, sendSmsPending and repayPwd carry state from a
 * request to its callback, so they must be set before the call that triggers that callback.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.banklist.BankCardAdapter;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PasswordValidator;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.BankSpinner;
import com.zenbevio.secure.widget.LLCustomerDatePickerDialog;
import com.zenbevio.secure.widget.LLDatePickerDialog;
import com.zenbevio.secure.widget.ResizeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Order data, server requests, the cached bound-card list and the final result all go through
 * inherited helpers: getTraderInfo, getUserInfo, getBindCardInfo, startRequest, sendResult and
 * getPrefs.
 */
public class PayMain extends BaseActivity {
	private static String TAG = "PayMain";

	TelephonyManager telephonyManager;
	LayoutInflater inflater;
	ImageView arrowDownButton;
	ImageView arrowUpButton;

	private TextView proNameText;
	private TextView amountText;
	private TextView bankCardText;
	private TextView balancePayText;
	private TextView traderNameText;

	/**
	 * The text may contain spaces, and both buildCardFromForm and validateForm strip them before
	 * use.
	 */
	EditText bankCardNoEdit;// 支付卡卡号
	EditText idCardEdit;// 证件号码
	EditText bindPhoneEdit;// 绑定手机号码
	/**
	 * Read through PayUtils.extractMonthYear. It and the CVV field are hidden by loadDebitBanks
	 * and shown by loadCreditBanks.
	 */
	EditText creditEndDateEdit;// 信用卡有效期
	EditText creditBackNoEdit;// 信用卡背后三位数字

	private ResizeLayout resizeLayout;
	RelativeLayout traderInfoLayout;
	LinearLayout productInfoLayout;
	Button noBindPayButton;
	Button addCardButton;
	Button noBindCancelButton;
	private Button setGestureButton;
	Button refreshButton;
	private Button setPayPwdButton;
	private CheckBox backupCheckBox;

	private ViewStub pagerStub;
	private List<BankCard> cardList = new ArrayList<BankCard>();
	private View pagerView;

	/**
	 * Both stubs sit inside pagerView and are looked up in initViews, but they are inflated only
	 * when their mode is first shown.
	 */
	ViewStub notBindingStub;// 未绑卡布局 ViewStub
	ViewStub bindingStub;// 绑卡布局 ViewStub

	private List<BankCard> bankCardList;// 卡列表
	BankCardAdapter cardAdapter;// 卡数据Adapter
	private ListView cardListView;// 绑卡列表listivew

	/**
	 * Replaced with a fresh list each time the debit or credit banks are loaded, then handed to
	 * bankSpinner.
	 */
	ArrayList bankItems;// 银行控件数据
	BankSpinner bankSpinner;// 银行Spinne
	private RadioGroup cardTypeGroup;// 卡类型:借记卡／信用卡

	private ScrollView notBindingScroll;// 未绑卡布局与管理界面切换
	String msg_dialog = "";

	/**
	 * Set at the end of initNotBindingCard. Callers check it so the stub is never inflated twice,
	 * since a ViewStub that has already been inflated has left its parent and cannot inflate
	 * again.
	 */
	private boolean notBindingInited = false;
	private boolean bindingInited = false;
	/**
	 * createGestureDialog assigns this field, so checkAuthRequired and the request-7 result can
	 * dismiss the dialog that is currently showing.
	 */
	Dialog dialog;// 九宫格手势解锁dialog
	Dialog payPwdDialog;// 支付密码设置dialog
	Dialog payPwdAuthDialog;// 支付密码实现认证dialog
	/**
	 * When an unbind request succeeds, onSuccess removes the card at this index from the cached
	 * list.
	 */
	int removeIndex;// 待删除卡默认索引
	/**
	 * Used when the SMS screen is opened for a bound card, both in handleCardAction code 4 and in
	 * the SMS-sent branch of onSuccess. The request-6 result copies the verified pay password into
	 * it.
	 */
	BankCard pendingCard;
	/**
	 * Read in the SMS-sent branch of onSuccess: "bindcardpay" builds the card from the form,
	 * "repay" reuses selectedCard with repayPwd, and anything else uses pendingCard. It is reset
	 * to empty after each use.
	 */
	String pendingAction = "";// 待执行动作分类
	private PayResult payResult;
	private PayRequest payRequest;
	PayMainHandler responseHandler = new PayMainHandler(PayMain.this);
	RotateAnimation rotateAnimation;
	/**
	 * Both values are captured in payWithCard and forwarded to the PayFailure screen if the
	 * payment fails.
	 */
	private String bankCode = "";// 选择的银行卡类型
	private String agreementNo = "";// 绑卡协议号
	EditText authPwdEdit;// 支付密码认证编辑

	/**
	 * Set by a successful request-5 result so that the next checkAuthRequired skips the
	 * pay-password prompt once. checkAuthRequired then clears it each time its pay-password branch
	 * runs.
	 */
	boolean pwdAuthed = false;
	/**
	 * Set only by the request-6 result, just before handleCardAction(4), and cleared by code 4
	 * after it acts.
	 */
	private boolean sendSmsPending = false;
	/**
	 * The card of the latest payWithCard call. It is reused when the server answers 100000 and
	 * asks for a fresh SMS code.
	 */
	private BankCard selectedCard = null;
	/**
	 * The type_passwd from a 100000 failure, passed to the SMS screen when pendingAction is
	 * "repay".
	 */
	private String repayPwd = "";

	/**************************** 日期控件 **************************/
	LLCustomerDatePickerDialog datePicker;
	Calendar calendar = Calendar.getInstance();
	LLDatePickerDialog.OnDateSetListener dateSetListener = new PayMainDateSetListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_pay_main);
		telephonyManager = (TelephonyManager) PayMain.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		inflater = getLayoutInflater();
		// Zeroing the SMS timestamp makes handleCardAction code 4 treat the first code on this
		// screen as never sent, so the 60-second throttle does not carry over from an earlier
		// visit.
		getPrefs().edit().putLong("send_sms_by_minitus", 0).commit();
		initViews();
		setupContent();
	}

	/**
	 * Only the outer pager stub is inflated here. The bind-form and card-list stubs are just
	 * found, to be inflated lazily.
	 */
	private void initViews() {
		resizeLayout = (ResizeLayout) this.findViewById(R.id.ll_stand_paymain_layout);
		refreshButton = (Button) findViewById(R.id.ll_stand_refresh_btn);
		this.proNameText = (TextView) this.findViewById(R.id.ll_stand_pro_name);
		this.amountText = (TextView) findViewById(R.id.ll_stand_amt_paybill);
		this.traderNameText = (TextView) findViewById(R.id.ll_stand_trader_name_text);
		this.bankCardText = (TextView) this.findViewById(R.id.ll_stand_bankcard);
		this.balancePayText = (TextView) this.findViewById(R.id.ll_stand_balancepay);
		traderInfoLayout = (RelativeLayout) findViewById(R.id.ll_stand_trader_info);
		productInfoLayout = (LinearLayout) findViewById(R.id.ll_stand_product_info_layout);
		arrowDownButton = (ImageView) findViewById(R.id.ll_stand_arrowdown_btn);
		arrowUpButton = (ImageView) findViewById(R.id.ll_stand_arrowup_btn);

		pagerStub = (ViewStub) findViewById(R.id.ll_stand_vPager);
		pagerView = pagerStub.inflate();

		notBindingStub = (ViewStub) pagerView.findViewById(R.id.ll_stand_not_binding_card);
		bindingStub = (ViewStub) pagerView.findViewById(R.id.ll_stand_binding_card);
	}

	/**
	 * Must run only once per activity, which callers ensure by checking notBindingInited. Views
	 * are found through pagerView because the stub's layout is inflated inside it.
	 */
	private void initNotBindingCard() {
		notBindingStub.inflate();
		cardTypeGroup = (RadioGroup) pagerView.findViewById(R.id.ll_stand_bankcard_type);
		bankSpinner = (BankSpinner) pagerView.findViewById(R.id.ll_stand_select_bank_spinner);
		bankCardNoEdit = (EditText) pagerView.findViewById(R.id.ll_stand_et_bankcard_no);
		idCardEdit = (EditText) pagerView.findViewById(R.id.ll_stand_et_id_card);
		bindPhoneEdit = (EditText) pagerView.findViewById(R.id.ll_stand_et_bind_phone);
		creditEndDateEdit = (EditText) pagerView.findViewById(R.id.ll_stand_credit_enddate);
		creditBackNoEdit = (EditText) pagerView.findViewById(R.id.ll_stand_et_credit_back_no);
		noBindPayButton = (Button) pagerView.findViewById(R.id.ll_stand_nobind_pay_btn);
		backupCheckBox = (CheckBox) pagerView.findViewById(R.id.ll_stand_backup_cb);
		noBindCancelButton = (Button) pagerView.findViewById(R.id.ll_stand_nobind_cancle_btn);
		notBindingScroll = (ScrollView) pagerView
				.findViewById(R.id.ll_stand_not_binding_card_scroll);
		// Only the two key listeners are attached here. Callers attach the other form listeners
		// separately through bindNotBindingListeners.
		bindNotBindingKeyListeners();
		notBindingInited = true;
	}

	private void bindNotBindingKeyListeners() {
		this.bindPhoneEdit.setOnKeyListener(new EnterKeyDownListener(this));
		this.creditBackNoEdit.setOnKeyListener(new EnterKeyPressListener(this));
	}

	/**
	 * Called only while bindingInited is false. Callers follow it with bindBindingListeners.
	 */
	private void initBindingCard() {
		bindingStub.inflate();
		cardListView = (ListView) pagerView.findViewById(R.id.ll_stand_card_item);
		addCardButton = (Button) pagerView.findViewById(R.id.ll_stand_bcb_add_btn);
		setGestureButton = (Button) pagerView.findViewById(R.id.ll_stand_set_gesture_btn);
		setPayPwdButton = (Button) pagerView.findViewById(R.id.ll_stand_set_paypwd_btn);
		bindingInited = true;
	}

	/**
	 * 是否需要密码支付认证
	 */
	private void checkAuthRequired() {
		if ("true".equals(JsonUtils.getString(getTraderInfo(), "need_paypasswd"))) {
			long pwdTime = getPrefs().getLong("pay_pwd", 0);
			if ((pwdTime == 0
					|| SystemClock.elapsedRealtime() - pwdTime > 24 * 60 * 60 * 1000) && !pwdAuthed) {
				// An old dialog still on screen is dismissed before it is replaced, so only one
				// copy is ever shown.
				if (payPwdDialog != null && payPwdDialog.isShowing()) {
					payPwdDialog.dismiss();
				}
				payPwdDialog = createPayPwdDialog(getLastBankCard(), "4");
				payPwdDialog.show();
			}
			// The one-time skip granted by pwdAuthed is used up here whether or not a prompt was
			// shown.
			pwdAuthed = false;
		} else if ("true".equals(JsonUtils.getString(getTraderInfo(), "need_signcode"))) {
			long pwdTime = getPrefs().getLong("gesture_pwd", 0);
			if (pwdTime == 0 || (SystemClock.elapsedRealtime() - pwdTime > 24 * 60 * 60 * 1000)) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = createGestureDialog(getLastBankCard(), "4");
				dialog.show();
			}
		}
	}

	/**
	 * 根据商户配置显示手势密码或支付密码设置按钮
	 */
	private void updateAuthButtons() {
		this.setGestureButton.setVisibility(View.GONE);
		this.setPayPwdButton.setVisibility(View.GONE);
		if ("true".equals(JsonUtils.getString(getTraderInfo(), "need_signcode"))) {
			setGestureButton.setVisibility(View.VISIBLE);
		} else if ("true".equals(JsonUtils.getString(getTraderInfo(), "need_paypasswd"))) {
			setPayPwdButton.setVisibility(View.VISIBLE);
		}
	}

	private void setupContent() {
		this.balancePayText.setText("");
		String traderName = JsonUtils.getString(getTraderInfo(), "name_trader");
		// Names longer than 10 characters are cut. A 12-character name keeps its first 10
		// characters plus "...", giving 13 in all. Null or empty names skip the cut.
		if (!PayUtils.isNullOrEmpty(traderName) && traderName.length() > 10) {
			traderName = traderName.substring(0, 10) + "...";
		}
		this.proNameText.setText(JsonUtils.getString(getTraderInfo(), "name_goods"));// 商品名称
		this.amountText.setText(JsonUtils.getString(getTraderInfo(), "money_order"));// 订单金额
		traderNameText.setText(traderName);

		this.bankCardText.setOnClickListener(new EmptyClickListener(this));
		this.balancePayText.setOnClickListener(new EmptyClickListener2(this));
		resizeLayout.setOnResizeListener(new ResizeListener(this));
		this.productInfoLayout.setOnClickListener(new ToggleViewClickListener(this));
		refreshButton.setOnClickListener(new RefreshAnimationClickListener(this));
	}

	/**
	 * Runs once per form inflation, right after initNotBindingCard, because listeners attached to
	 * the inflated views persist across later visibility changes.
	 */
	private void bindNotBindingListeners() {
		this.cardTypeGroup.setOnCheckedChangeListener(new CardTypeCheckedListener(this));// 借记卡：信息卡类型切换
		this.noBindPayButton.setOnClickListener(new PayMainBindCardListener(this));
		this.creditEndDateEdit.setOnFocusChangeListener(new PayMainDatePickerFocusListener(this));
		this.creditEndDateEdit.setOnClickListener(new DatePickerClickListener(this));
		this.bankCardNoEdit.addTextChangedListener(new CardNumberTextWatcher(this));
		this.noBindCancelButton.setOnClickListener(new ShowCardListClickListener(this));
	}

	private void bindBindingListeners() {
		this.addCardButton.setOnClickListener(new AuthIdCardClickListener(this));
		this.cardListView.setOnItemClickListener(new BankCardItemClickListener(this));
		this.cardListView.setOnItemLongClickListener(new BankCardItemLongClickListener(this));

		this.setGestureButton.setOnClickListener(new ShowDialogClickListener(this));
		this.setPayPwdButton.setOnClickListener(new ShowPasswordDialogClickListener(this));
	}

	/**
	 * On later calls setVisibility on an inflated stub applies to its inflated layout. The first
	 * call instead inflates the form and loads the debit banks, so debit is the default card type.
	 */
	private void showNotBindingCard() {
		this.bindingStub.setVisibility(View.GONE);
		if (notBindingInited) {
			this.notBindingStub.setVisibility(View.VISIBLE);
		} else {
			initNotBindingCard();
			bindNotBindingListeners();
			loadDebitBanks();
		}
	}

	/**
	 * Like showNotBindingCard, but also shows the cancel button. onKeyDown treats that visible
	 * button as the sign that back should return to the card list.
	 */
	final void showNotBindingCardWithCancel() {
		this.bindingStub.setVisibility(View.GONE);
		if (notBindingInited) {
			this.notBindingStub.setVisibility(View.VISIBLE);
		} else {
			initNotBindingCard();
			bindNotBindingListeners();
			loadDebitBanks();
		}
		this.noBindCancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding the cancel button here makes the next back press show the exit dialog instead of
	 * returning to the list.
	 */
	private void showBindingCard() {
		this.notBindingStub.setVisibility(View.GONE);
		this.noBindCancelButton.setVisibility(View.GONE);
		if (bindingInited) {
			this.bindingStub.setVisibility(View.VISIBLE);
		} else {
			initBindingCard();
			bindBindingListeners();
		}
	}

	/**
	 * Bank code and name stay unset when the spinner has no selection. The card number loses its
	 * spaces, so "6222 0000 1234" becomes "622200001234". Card type is "0" for the debit radio
	 * button and "1" for any other choice.
	 */
	final BankCard buildCardFromForm() {
		BankCard card = new BankCard();
		BankCardItem selectedItem = bankSpinner.getSelectedItem();
		if (selectedItem != null) {
			card.setBank_code(selectedItem.getCode());// 银行编码
			card.setBank_name(selectedItem.getName());
		}
		card.setCard_no(bankCardNoEdit.getText().toString().replaceAll(" ", ""));// 卡号
		card.setCard_type(cardTypeGroup.getCheckedRadioButtonId() == R.id.ll_stand_debit_card_rbtn ? "0"
				: "1");// 卡类型

		card.setBind_phone(this.bindPhoneEdit.getText().toString());// 绑定手机号
		card.setCredit_cv2_code(this.creditBackNoEdit.getText().toString());
		card.setCredit_valid(PayUtils.extractMonthYear(this.creditEndDateEdit.getText().toString()));
		card.setId_card(this.idCardEdit.getText().toString());
		card.setIs_backup(this.backupCheckBox.isChecked());
		return card;
	}

	/**
	 * 启动手势解锁界面，认证银行卡
	 * 
	 * @param card
	 */
	private void openPatternLock(BankCard card) {
		Intent intent = new Intent(PayMain.this, PatternLock.class);
		intent.putExtra("PAY_CARD_REQ", card);
		intent.putExtra("", "AuthPwd");
		startActivityForResult(intent, 8);
		overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

	/**
	 * Callers pass the card's bound phone as the first argument and the last four card digits as
	 * the second. A successful reply records the send time and opens the SMS screen chosen by
	 * pendingAction.
	 */
	void sendVerifyCode(String smsCode, String shortCardNo) {
		JSONObject sendObject = new JSONObject();
		JsonUtils.putString(sendObject, "oid_userno", JsonUtils.getString(getUserInfo(), "oid_userno"));// 用户userId
		JsonUtils.putString(sendObject, "tno_smscd", smsCode);// 绑定手机号
		JsonUtils.putString(sendObject, "short_bankcard", shortCardNo);// 用户银行卡号后4位
		JsonUtils.putString(sendObject, "transcode", TransCode.TRANS_VERIFYCODE_SEND.code);// 短信验证码发送
		startRequest(sendObject, getResources().getString(R.string.ll_stand_sendsms_processing));

	}

	/**
	 * 支付发送短信验证码
	 * 
	 * @param card
	 */
	void openSendSmsDefault(BankCard card) {
		openSendSms(card, "");
	}

	/**
	 * 启动发送短信验证码界面
	 * 
	 * @param card
	 */
	private void openSendSms(BankCard card, String passwdType) {
		Intent intent = new Intent(PayMain.this, PaySendSMS.class);
		intent.putExtra("PAY_CARD_REQ", card);
		intent.putExtra("EXTRA_TYPE_PASSWD", passwdType);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

	/**
	 * 手势验证
	 * 
	 * @param card
	 */
	private void openGestureVerify(BankCard card) {
		Intent intent = new Intent(PayMain.this, PatternLock.class);
		intent.putExtra("PAY_CARD_REQ", card);
		intent.putExtra("", "AuthPwd");
		startActivityForResult(intent, 6);
		overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

	/**
	 * Any auth dialog still showing is dismissed first, and a new one is built each time so the
	 * fresh authPwdEdit belongs to the dialog on screen.
	 */
	private void showPayPwdAuth(BankCard card) {
		if (payPwdAuthDialog != null && payPwdAuthDialog.isShowing()) {
			payPwdAuthDialog.dismiss();
		}
		payPwdAuthDialog = createPayPwdAuthDialog(card);
		payPwdAuthDialog.show();
	}

	private void onCardVerified(BankCard card) {

	}

	/**
	 * Reloads the wallet data. If there is no PayRequest for callingPid, the screen finishes with
	 * CONN_EXCPTION. Otherwise the request is tagged with channel 10 and the init transcode. Its
	 * success reply is saved as user info and triggers refreshCardState.
	 */
	protected void getToken() {
		payRequest = getPayRequest(callingPid);
		if (payRequest == null) {
			finish();
			sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject = JsonUtils.toJsonObject(payRequest);
			jsonObject.put("pay_chnl", "10");
			jsonObject.put("transcode", TransCode.TRANS_LLWALLET_INIT.code);
			startRequest(jsonObject,
					getResources().getString(R.string.ll_stand_load_processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载借记行卡列表数据
	 */
	protected void loadDebitBanks() {
		this.creditEndDateEdit.setVisibility(View.GONE);
		this.creditBackNoEdit.setVisibility(View.GONE);

		bankItems = new ArrayList();
		List<BankCardItem> banks = BankCardCacheManager.get(getApplicationContext()).getDebitList();
		for (int i = 0; i < banks.size(); i++) {
			bankItems.add(banks.get(i));
		}
		bankSpinner.setBankList(bankItems);
	}

	/**
	 * 加载信用卡银行列表数据
	 */
	protected void loadCreditBanks() {
		this.creditEndDateEdit.setVisibility(View.VISIBLE);
		this.creditBackNoEdit.setVisibility(View.VISIBLE);

		bankItems = new ArrayList();
		List<BankCardItem> banks = BankCardCacheManager.get(getApplicationContext())
				.getCreditList();
		for (int i = 0; i < banks.size(); i++) {
			bankItems.add(banks.get(i));
		}
		bankSpinner.setBankList(bankItems);
	}

	/**
	 * 验证所有输入项
	 * 
	 * @return
	 */
	final boolean validateForm() {
		String validDate = PayUtils.extractMonthYear(this.creditEndDateEdit.getText().toString()
				.trim());
		String creditBack = this.creditBackNoEdit.getText().toString().trim();
		String idCardNo = this.idCardEdit.getText().toString().trim();
		// 银行卡账号
		String bankCardNo = this.bankCardNoEdit.getText().toString().replaceAll(" ", "").trim();
		String bindPhone = this.bindPhoneEdit.getText().toString().trim();

		if (this.bankSpinner.getSelectedItem() == null) {
			createAlertDialog(this, "请选择支付银行!").show();
			return false;

		}

		// The count is taken after spaces are removed. "6222 0000 1234 56" has 14 digits, so it is
		// rejected, while 15 digits or more pass.
		if (PayUtils.isNullOrEmpty(bankCardNo) || bankCardNo.length() < 15) {
			createAlertDialog(this, "请输入有效银行卡号!").show();
			return false;
		}

		if (!IdCardValidator.getInstance().validate(idCardNo)) {
			createAlertDialog(this, "请输入有效身份证号!").show();
			return false;
		}

		if (!PasswordValidator.isMobileNo(bindPhone)) {
			createAlertDialog(this, "请输入有效的手机号!").show();
			return false;
		}

		// Only the credit radio button triggers these checks. The CVV must be non-empty and at
		// least 3 characters after trimming.
		if (this.cardTypeGroup.getCheckedRadioButtonId() == R.id.ll_stand_credit_card_rbtn) {
			if (validDate.toString().equals("")) {
				createAlertDialog(this, "请输入有效的信用卡到期日期！").show();
				return false;
			}

			if (creditBack.toString().equals("") || creditBack.length() < 3) {
				createAlertDialog(this, "请输入有效的银行卡背面三位数字！").show();
				return false;
			}
		}
		return true;
	}

	/**
	 * 刷新卡绑定状态变更，重新加载
	 */
	private void refreshCardState() {
		// A null or empty list shows the bind form. Its listeners are set once, when the form is
		// first inflated.
		bankCardList = getBindCardInfo();
		if (bankCardList == null || bankCardList.size() <= 0) {
			if (notBindingInited) {
				this.notBindingStub.setVisibility(View.VISIBLE);
			} else {
				this.initNotBindingCard();
				loadDebitBanks();
				bindNotBindingListeners();
			}
		} else {
			if (bindingInited) {
				this.bindingStub.setVisibility(View.VISIBLE);
			} else {
				this.initBindingCard();
				bindBindingListeners();
			}
			// The old adapter's logo loader is stopped before the adapter is replaced, so the
			// discarded adapter stops loading logos.
			if(cardAdapter != null){
				cardAdapter.stopLogoLoader();
			}
			cardAdapter = new BankCardAdapter(PayMain.this, bankCardList);
			cardListView.setAdapter(cardAdapter);
			// The auth prompt and the buttons depend on the trader flags, so they are refreshed
			// every time the card list is rebuilt, including on each onResume.
			checkAuthRequired();
			updateAuthButtons();
		}
	}

	/**
	 * 单击一笔：支付方法调用
	 * 
	 * @param card
	 */
	final void payWithCard(BankCard card) {
		selectedCard = card;
		bankCode = card.getBank_code();
		agreementNo = card.getAgreementno();
		JSONObject sendObject = new JSONObject();
		JsonUtils.putString(sendObject, "oid_userno", JsonUtils.getString(getUserInfo(), "oid_userno"));// 用户userId
		JsonUtils.putString(sendObject, "user_login", JsonUtils.getString(getUserInfo(), "user_login"));// 用户登录名
		JsonUtils.putString(sendObject, "pay_chnl", "10");
		// Card type "0" sends pay_type "2", and any other type sends "3". flag_wcard is "1" when
		// the backup box was checked.
		JsonUtils.putString(sendObject, "pay_type", "0".equals(card.getCard_type()) ? "2" : "3");// 支付方式
		JsonUtils.putString(sendObject, "cardno", card.getCard_no());// 支付卡号
		JsonUtils.putString(sendObject, "bankcode", card.getBank_code());// 银行编码
		JsonUtils.putString(sendObject, "cust_name", "");
		JsonUtils.putString(sendObject, "acctname", "");
		JsonUtils.putString(sendObject, "bind_mob", card.getBind_phone());// 绑定手机号码
		JsonUtils.putString(sendObject, "validate", card.getCredit_valid());// 信用卡有效期
		JsonUtils.putString(sendObject, "cvv2", card.getCredit_cv2_code());// 信用卡背后的三个数字码
		JsonUtils.putString(sendObject, "idtype", "0");// 证件类型
		JsonUtils.putString(sendObject, "idno", card.getId_card());// 证件号码
		JsonUtils.putString(sendObject, "agreementno", card.getAgreementno());// 签约协议号
		JsonUtils.putString(sendObject, "flag_wcard", card.isIs_backup() ? "1" : "0");
		JsonUtils.putString(sendObject, "type_passwd",
				JsonUtils.getString(getTraderInfo(), "mod_passwd"));// 密码类型
		JsonUtils.putString(sendObject, "pay_passwd", card.getPay_passwd());// 支付密码
		JsonUtils.putString(sendObject, "verify_code", card.getSms_code());// 短信验证码
		JsonUtils.putString(sendObject, "transcode",
				TransCode.TRANS_BANKCARD_PAY.code);// 银行卡支付
		startRequest(sendObject, getResources().getString(R.string.ll_stand_pay_processing));

	}

	/**
	 * 快捷支付解绑
	 * 
	 * @param agreementNo
	 *            银行卡协议号
	 */
	void unbindCard(String agreementNo) {
		JSONObject sendObject = new JSONObject();
		JsonUtils.putString(sendObject, "agreementno", agreementNo);// 银行卡协议号
		JsonUtils.putString(sendObject, "oid_userno", JsonUtils.getString(getUserInfo(), "oid_userno"));// 用户id
		JsonUtils.putString(sendObject, "transcode",
				TransCode.TRANS_BANKCARD_REMOVE.code);// 银行卡解绑
		startRequest(sendObject, getResources().getString(R.string.ll_stand_unbind_processing));

	}

	/**
	 * 处理绑定卡操作：支付／解锁／验密／等易操作
	 * 
	 * @param code
	 *            标识
	 * @param pendingRequest
	 */
	void handleCardAction(int code, BankCard pendingRequest) {
		switch (code) {// 1为支付，2为九宫格解锁，3为输入支付密码，4为验证短信，5为手势验证
		case 1:
			payWithCard(pendingRequest);
			break;
		case 2:
			openPatternLock(pendingRequest);
			break;
		case 3:
			showPayPwdAuth(pendingRequest);
			break;
		case 4:
			// Code 4 throttles SMS sends to one per 60*1000 ms. If the last send was at 100,000
			// and now is 130,000, only 30,000 ms have passed, so no new code is requested and the
			// SMS screen opens for the given card.
			long smsTime = getPrefs().getLong("send_sms_by_minitus", 0);
			if (smsTime == 0 || (SystemClock.elapsedRealtime() - smsTime) > 60 * 1000) {
				// When more than 60 s have passed, a new code is requested for the given card
				// unless sendSmsPending is set. In that case the SMS screen opens for pendingCard
				// instead.
				if (!sendSmsPending) {
					sendVerifyCode(pendingRequest.getBind_phone(),
							PayUtils.getLastFour(pendingRequest.getCard_no()));
				} else {
					openSendSmsDefault(pendingCard);
					pendingAction = "";
				}
			} else {
				openSendSmsDefault(pendingRequest);
			}
			// Cleared on every path so the flag affects only the call that follows a request-6
			// result.
			sendSmsPending = false;
			break;
		case 5:
			openGestureVerify(pendingRequest);
			break;
		case 6:
			onCardVerified(pendingRequest);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		if (TransCode.TRANS_BANKCARD_REMOVE.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			List<BankCard> cardList = getBindCardInfo();
			// A card is removed only when the list has entries. The changed list is written back
			// to infoCache so later calls to getBindCardInfo see it.
			if (cardList.size() > 0) {
				cardList.remove(removeIndex);
			}
			infoCache.put("bindcard_info", cardList);// 更新软缓存
			if (cardAdapter != null) {
				cardAdapter.stopLogoLoader();
			}
			cardAdapter = new BankCardAdapter(PayMain.this, cardList);
			cardListView.setAdapter(cardAdapter);
			cardAdapter.notifyDataSetChanged();
			if (cardList.size() == 0) {
				showNotBindingCard();
			}
			Toast.makeText(this, "解绑成功", Toast.LENGTH_LONG).show();

		} else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			// Records the send time that handleCardAction code 4 compares against its 60-second
			// window.
			getPrefs().edit().putLong("send_sms_by_minitus", SystemClock.elapsedRealtime())
					.commit();
			BankCard pRequest = new BankCard();
			if (pendingAction == "bindcardpay") {
				pRequest = buildCardFromForm();
				openSendSmsDefault(pRequest);
			} else if (pendingAction == "repay") {
				openSendSms(selectedCard, repayPwd);
			} else {
				openSendSmsDefault(pendingCard);
			}
			pendingAction = "";
			// The button is null until the bind form has been inflated.
			if (this.noBindPayButton != null) {
				noBindPayButton.setEnabled(true);
			}
		} else if (TransCode.TRANS_BANKCARD_PAY.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			if (payPwdAuthDialog != null && payPwdAuthDialog.isShowing()) {
				payPwdAuthDialog.dismiss();
			}
			// The PayResult is stored in the field and returned only when PaySuccess comes back as
			// request 17.
			PayResult payResult = new PayResult();
			payResult.setDt_order(JsonUtils.getString(jsonObject, "dt_order"));// 支付时间
			payResult.setInfo_order(JsonUtils.getString(jsonObject, "info_order"));// 支付详情
			payResult.setMoney_order(JsonUtils.getString(jsonObject, "money_order"));// 支付价格
			payResult.setNo_order(JsonUtils.getString(jsonObject, "no_order"));// 商户订单号
			payResult.setOid_partner(JsonUtils.getString(jsonObject, "oid_partner"));// 商户用户
			payResult.setResult_pay(JsonUtils.getString(jsonObject, "result_pay"));// 支付状态
			payResult.setSettle_date(JsonUtils.getString(jsonObject, "settle_date"));// 清算日期
			payResult.setSign(JsonUtils.getString(jsonObject, "partner_sign"));
			payResult.setSign_type(JsonUtils.getString(jsonObject, "partner_sign_type"));
			payResult.setInfo_order(JsonUtils.getString(jsonObject, "info_order"));
			payResult.setOid_paybill(JsonUtils.getString(jsonObject, "oid_paybill"));// 交易流水号
			payResult.setRet_code(PayResultCode.TRANS_SUCC.getCode());
			payResult.setRet_msg(PayResultCode.TRANS_SUCC.getMessage());
			this.payResult = payResult;
			Intent intent = new Intent(PayMain.this, PaySuccess.class);
			intent.putExtra("p_name", proNameText.getText().toString());// 商品名称
			intent.putExtra("p_money", amountText.getText().toString());// 商品金额
			intent.putExtra("t_name", traderNameText.getText().toString());// 商户名称
			startActivityForResult(intent, 17);

		} else if (TransCode.TRANS_LLWALLET_INIT.getCode().equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			// Setting the repeat count to 0 lets the refresh spin end after its current cycle.
			if (rotateAnimation != null) {
				rotateAnimation.setRepeatCount(0);
			}
			// Copies the goods name and amount from the current user info into the reply before
			// saving it, so they survive saveUserInfo.
			JsonUtils.putString(jsonObject, "name_goods",
					JsonUtils.getString(getUserInfo(), "name_goods"));// 订单名称
			JsonUtils.putString(jsonObject, "money_order",
					JsonUtils.getString(getUserInfo(), "money_order"));// 订单金额
			this.saveUserInfo(jsonObject);
			refreshCardState();
		}

	}

	@Override
	public void onFailure(JSONObject jsonObject) {
		super.onFailure(jsonObject);
		if (TransCode.TRANS_BANKCARD_REMOVE.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			if ("999998".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				// 支付超时，请重新操作
				finish();
				sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				return;
			}
		} else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			if (this.noBindPayButton != null) {
				noBindPayButton.setEnabled(true);
			}
			if ("999998".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				// 支付超时，请重新操作
				finish();
				sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				return;
			}
		} else if (TransCode.TRANS_BANKCARD_PAY.code.equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			// For a failed payment, ret codes are tried in order: timeout, risk control, the
			// PayException codes (request 16), a toast-only code, the find-password dialog, and
			// 100000. Anything else opens PayFailure under request 9.
			if ("999998".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				// 支付超时，请重新操作
				finish();
				sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				return;
			}
			if ("700103".equals(JsonUtils.getString(jsonObject, "ret_code"))) {// 风控
				sendResult(new PayResult(PayResultCode.RISK_PREVENT));
				finish();
				return;
			}
			if ("999997".equals(JsonUtils.getString(jsonObject, "ret_code"))
					|| "999996".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				startActivityForResult(new Intent(PayMain.this, PayException.class), 16);
				return;
			}
			if ("700108".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				Toast.makeText(this, JsonUtils.getString(jsonObject, "ret_msg"), Toast.LENGTH_LONG)
						.show();
				return;
			}
			if ("700128".equals(JsonUtils.getString(jsonObject, "ret_code"))) {// 提示找回支付密码
				createFindPwdDialog(PayMain.this, inflater).show();
				return;
			}
			// Asks for a new SMS code for the same card. pendingAction "repay" makes the SMS-sent
			// branch reopen the SMS screen with the server's password type.
			if ("100000".equals(JsonUtils.getString(jsonObject, "ret_code"))) {// 重新发送短信验证码后支付
				if (selectedCard != null) {
					repayPwd = JsonUtils.getString(jsonObject, "type_passwd");
					pendingAction = "repay";
					sendVerifyCode(selectedCard.getBind_phone(),
							PayUtils.getLastFour(selectedCard.getCard_no()));
				}
				return;
			}
			Intent intent = new Intent(PayMain.this, PayFailure.class);
			intent.putExtra("bankcode", bankCode);// 银行卡类型
			intent.putExtra("ret_msg", jsonObject.toString());
			intent.putExtra("sourceAct", "PayMain");// 发起Activity
			intent.putExtra("pay_signedstatus", agreementNo);
			startActivityForResult(intent, 9);
		} else if (TransCode.TRANS_LLWALLET_INIT.getCode().equals(
				JsonUtils.getString(jsonObject, "transcode"))) {
			if (rotateAnimation != null) {
				rotateAnimation.setRepeatCount(0);
			}
			if ("999998".equals(JsonUtils.getString(jsonObject, "ret_code"))) {
				// 支付超时，请重新操作
				finish();
				sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				return;
			}
			// Any other init failure ends the screen with SYSTEM_EXCEPTION.
			sendResult(new PayResult(PayResultCode.SYSTEM_EXCEPTION));
			finish();
		}
	}

	@Override
	public JSONObject parseJson(String result) {
		// Returns null for a null or empty body, before JsonUtils parses it.
		super.parseJson(result);
		if (PayUtils.isNullOrEmpty(result)) {
			return null;
		}
		return JsonUtils.parseJson(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode != Activity.RESULT_OK)
				break;
			if (this.noBindPayButton != null) {
				noBindPayButton.setEnabled(true);
			}
			// A true auth_state shows PaySuccess only when smsAuth_status is "pay_sucess". Other
			// true statuses do nothing.
			if ("true".equals(data.getStringExtra("auth_state"))) {
				if ("pay_sucess".equals(data.getStringExtra("smsAuth_status"))) {
					openPaySuccess(data);
					break;
				}
				break;
			}
			if ("false".equals(data.getStringExtra("auth_state"))) {
				if ("pay_interrupt".equals(data.getStringExtra("smsAuth_status"))) {// 用户中断交易
					sendResult(new PayResult(PayResultCode.USER_CANCEL));
					finish();
					break;
				}
				if ("pay_tokenmis".equals(data.getStringExtra("smsAuth_status"))) {// Token丢失按取消操作处理
					finish();
					sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
					break;
				}
				if ("pay_failure".equals(data.getStringExtra("smsAuth_status"))) {// 支付失败
					handlePayFailure(data);
					break;
				}
				if ("pay_exception".equals(data.getStringExtra("smsAuth_status"))) {// 支付异常，按取消操作处理
					finish();
					sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
					break;
				}
			}
			break;
		// On success the form opens with a cancel button, so back returns to the card list. A
		// "false" state ends the payment with PAY_TIMEOUT.
		case 2:
			if (resultCode != Activity.RESULT_OK)
				break;
			addCardButton.setEnabled(true);
			if ("true".equals(data.getStringExtra("auth_state"))) {
				showNotBindingCardWithCancel();
				break;
			}
			if ("false".equals(data.getStringExtra("auth_state"))) {
				finish();
				sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
			}
			break;
		// After authentication, the gesture lock reopens in its "setPwd" mode under request 7.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					BankCard pendingCard = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					Intent intent = new Intent(PayMain.this, PatternLock.class);
					intent.putExtra("PAY_CARD_REQ", pendingCard);
					intent.putExtra("", "setPwd");
					startActivityForResult(intent, 7);
					overridePendingTransition(R.anim.ll_stand_slide_in_up,
							R.anim.ll_stand_slide_out_down);
				} else if ("false".equals(data.getStringExtra("auth_state"))) {
					finish();
					this.sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				}
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					// Makes the next checkAuthRequired skip the pay-password prompt once, then
					// opens SetPayPwd under request 21.
					pwdAuthed = true;
					BankCard pendingCard = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					Intent intent = new Intent(PayMain.this, SetPayPwd.class);
					intent.putExtra("PAY_CARD_REQ", pendingCard);
					startActivityForResult(intent, 21);
				} else if ("false".equals(data.getStringExtra("auth_state"))) {
					finish();
					this.sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				}
			}
			break;
		// Gesture check passed: the returned card's pay password is copied to pendingCard, and
		// sendSmsPending routes code 4 to the SMS screen for pendingCard.
		case 6:
			if (resultCode == Activity.RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					BankCard pendingCard = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					if (pendingCard != null) {
						if (this.pendingCard != null) {
							this.pendingCard.setPay_passwd(pendingCard.getPay_passwd());
						}
						sendSmsPending = true;
						handleCardAction(4, pendingCard);
					}
				} else if ("false".equals(data.getStringExtra("auth_state"))) {
					finish();
					this.sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				}
			}
			break;
		// A gesture password that was set successfully closes the gesture prompt dialog.
		case 7:
			if (resultCode == Activity.RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
			break;
		case 8:
			if (resultCode == Activity.RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					BankCard card = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					payWithCard(card);
				} else if ("false".equals(data.getStringExtra("auth_state"))) {
					finish();
					this.sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
				}
			}
			break;
		// PayFailure's buttons: exit returns a TRANS_FAILURE result built from the ret_msg JSON,
		// other-card clears the form, and modify keeps the current input.
		case 9:
			if (resultCode == Activity.RESULT_OK) {
				if ("pay_failure_exit".equals(data.getStringExtra("click_btn"))) {// .失败退出
					PayResult resultBean = new PayResult();
					JSONObject retMsg = JsonUtils.parseJson(data.getStringExtra("ret_msg"));
					resultBean.setDt_order(JsonUtils.getString(retMsg, "dt_order"));// 支付时间
					resultBean.setInfo_order(JsonUtils.getString(retMsg, "info_order"));// 支付详情
					resultBean.setMoney_order(JsonUtils.getString(retMsg, "money_order"));// 支付价格
					resultBean.setNo_order(JsonUtils.getString(retMsg, "no_order"));// 商户订单号
					resultBean.setOid_partner(JsonUtils.getString(retMsg, "oid_partner"));// 商户用户
					resultBean.setResult_pay(JsonUtils.getString(retMsg, "result_pay"));// 支付状态
					resultBean.setSettle_date(JsonUtils.getString(retMsg, "settle_date"));// 清算日期
					resultBean.setSign(JsonUtils.getString(retMsg, "partner_sign"));
					resultBean.setSign_type(JsonUtils.getString(retMsg, "partner_sign_type"));
					resultBean.setRet_code(PayResultCode.TRANS_FAILURE.getCode());
					resultBean.setRet_msg(PayResultCode.TRANS_FAILURE.getMessage());
					sendResult(resultBean);
					finish();
					break;
				}
				if ("pay_failure_othercard".equals(data.getStringExtra("click_btn"))) {// .换卡支付，清空所有填写信息
					if (this.notBindingScroll != null) {
						this.notBindingScroll.scrollTo(0, 0);
					}
					if (this.idCardEdit != null) {
						idCardEdit.setText("");
					}
					if (this.bindPhoneEdit != null) {
						bindPhoneEdit.setText("");
					}
					if (this.creditEndDateEdit != null) {
						creditEndDateEdit.setText("");
					}
					if (this.creditBackNoEdit != null) {
						creditBackNoEdit.setText("");
					}
					if (this.bankCardNoEdit != null) {
						bankCardNoEdit.setText("");
						bankCardNoEdit.requestFocus();
					}
					break;
				}
				if ("pay_failure_modifycardinfo".equals(data.getStringExtra("click_btn"))) {
					// 点击按钮.修改原有卡信息
					break;
				}
			}
			break;
		// Any RESULT_OK from PayException ends the screen with PAY_TIMEOUT.
		case 16:
			if (resultCode == Activity.RESULT_OK) {

				finish();
				this.sendResult(new PayResult(PayResultCode.PAY_TIMEOUT));
			}
			break;
		// PaySuccess confirmed, so the PayResult stored by onSuccess or openPaySuccess is returned
		// to the caller.
		case 17:
			if (resultCode == RESULT_OK) {
				sendResult(payResult);
				finish();
			}
			break;
		// A pay password set successfully reloads the wallet data through getToken.
		case 21:
			if (resultCode == RESULT_OK) {
				getToken();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the "returnBean" extra's string form as JSON, builds a TRANS_SUCC PayResult, stores
	 * it, and shows PaySuccess under request 17.
	 */
	private void openPaySuccess(Intent data) {
		JSONObject jsonObject = JsonUtils.parseJson(data.getSerializableExtra("returnBean")
				.toString());
		PayResult payResult = new PayResult();
		payResult.setDt_order(JsonUtils.getString(jsonObject, "dt_order"));// 支付时间
		payResult.setMoney_order(JsonUtils.getString(jsonObject, "money_order"));// 支付价格
		payResult.setNo_order(JsonUtils.getString(jsonObject, "no_order"));// 商户订单号
		payResult.setOid_partner(JsonUtils.getString(jsonObject, "oid_partner"));// 商户用户
		payResult.setResult_pay(JsonUtils.getString(jsonObject, "result_pay"));// 支付状态
		payResult.setSettle_date(JsonUtils.getString(jsonObject, "settle_date"));// 清算日期
		payResult.setSign(JsonUtils.getString(jsonObject, "partner_sign"));
		payResult.setSign_type(JsonUtils.getString(jsonObject, "partner_sign_type"));
		payResult.setRet_code(PayResultCode.TRANS_SUCC.getCode());
		payResult.setRet_msg(PayResultCode.TRANS_SUCC.getMessage());
		payResult.setInfo_order(JsonUtils.getString(jsonObject, "info_order"));
		payResult.setOid_paybill(JsonUtils.getString(jsonObject, "oid_paybill"));// 交易流水号
		this.payResult = payResult;

		Intent intent = new Intent(PayMain.this, PaySuccess.class);
		intent.putExtra("p_name", proNameText.getText().toString());// 商品名称
		intent.putExtra("p_money", amountText.getText().toString());// 商品金额
		intent.putExtra("t_name", traderNameText.getText().toString());// 商户名称
		startActivityForResult(intent, 17);
	}

	/**
	 * Handles the PayFailure buttons returned through the SMS screen. The exit result here also
	 * carries oid_paybill.
	 */
	private void handlePayFailure(Intent data) {
		if ("pay_failure_exit".equals(data.getStringExtra("click_btn"))) {// .失败退出
			PayResult resultBean = new PayResult();
			JSONObject retMsg = JsonUtils.parseJson(data.getStringExtra("ret_msg"));
			resultBean.setDt_order(JsonUtils.getString(retMsg, "dt_order"));// 支付时间
			resultBean.setInfo_order(JsonUtils.getString(retMsg, "info_order"));// 支付详情
			resultBean.setMoney_order(JsonUtils.getString(retMsg, "money_order"));// 支付价格
			resultBean.setNo_order(JsonUtils.getString(retMsg, "no_order"));// 商户订单号
			resultBean.setOid_partner(JsonUtils.getString(retMsg, "oid_partner"));// 商户用户
			resultBean.setResult_pay(JsonUtils.getString(retMsg, "result_pay"));// 支付状态
			resultBean.setSettle_date(JsonUtils.getString(retMsg, "settle_date"));// 清算日期
			resultBean.setSign(JsonUtils.getString(retMsg, "partner_sign"));
			resultBean.setSign_type(JsonUtils.getString(retMsg, "partner_sign_type"));
			resultBean.setOid_paybill(JsonUtils.getString(retMsg, "oid_paybill"));
			resultBean.setRet_code(PayResultCode.TRANS_FAILURE.getCode());
			resultBean.setRet_msg(PayResultCode.TRANS_FAILURE.getMessage());
			sendResult(resultBean);
			finish();
			return;
		}
		if ("pay_failure_othercard".equals(data.getStringExtra("click_btn"))) {// .换卡支付，清空所有填写信息
			// Each field is null-checked because the bind form may never have been inflated.
			if (this.notBindingScroll != null) {
				this.notBindingScroll.scrollTo(0, 0);
			}
			if (this.idCardEdit != null) {
				idCardEdit.setText("");
			}
			if (this.bindPhoneEdit != null) {
				bindPhoneEdit.setText("");
			}
			if (this.creditEndDateEdit != null) {
				creditEndDateEdit.setText("");
			}
			if (this.creditBackNoEdit != null) {
				creditBackNoEdit.setText("");
			}
			if (this.bankCardNoEdit != null) {
				bankCardNoEdit.setText("");
				bankCardNoEdit.requestFocus();
			}
			return;
		}
		if ("pay_failure_modifycardinfo".equals(data.getStringExtra("click_btn"))) {
			// 点击按钮.修改原有卡信息
			return;
		}

	}

	/**
	 * Button1 cancels and button2 confirms the unbind, with the clicked view and list position
	 * handed to its listener.
	 */
	Dialog createUnbindDialog(View v, int position) {
		View dialogview = inflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));
		Button btn2 = (Button) dialogview.findViewById(R.id.ll_stand_button1);
		Button btn4 = (Button) dialogview.findViewById(R.id.ll_stand_button2);
		TextView tvTosecond = (TextView) dialogview.findViewById(R.id.ll_stand_message);
		tvTosecond.setText(getResources().getString(R.string.ll_stand_unbind_message));
		btn4.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		btn2.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);
		btn2.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));
		btn2.setText(R.string.ll_stand_btn_cancel);
		btn4.setText(R.string.ll_stand_btn_ok);
		btn4.setTextColor(getResources().getColor(R.color.ll_stand_white));
		Dialog dialog = new Dialog(this, R.style.accredit_popupwindow_Dialog);
		dialog.setContentView(dialogview);
		btn2.setOnClickListener(new DismissDialogClickListener(this, dialog));
		btn4.setOnClickListener(new UnbindCardClickListener(this, dialog, v, position));
		return dialog;
	}

	Dialog createGestureDialog(BankCard card, String pwdtype) {
		View dialogview = inflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));
		Button btn2 = (Button) dialogview.findViewById(R.id.ll_stand_button1);
		Button btn4 = (Button) dialogview.findViewById(R.id.ll_stand_button2);
		TextView tvTosecond = (TextView) dialogview.findViewById(R.id.ll_stand_message);
		tvTosecond.setText(getResources().getString(R.string.ll_stand_gesture_dialog_title));
		btn4.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		btn2.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);
		btn2.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));
		btn2.setText(R.string.ll_stand_btn_cancel);
		btn4.setText(R.string.ll_stand_btn_setting);
		btn4.setTextColor(getResources().getColor(R.color.ll_stand_white));
		// Assigned to the field as well as returned, so other code can later dismiss whichever
		// gesture dialog is showing.
		dialog = new Dialog(this, R.style.accredit_popupwindow_Dialog);
		dialog.setContentView(dialogview);
		btn2.setOnClickListener(new GesturePwdDismissListener(this, pwdtype));
		btn4.setOnClickListener(new SetGesturePwdClickListener(this, card));
		return dialog;
	}

	final Dialog createPayPwdDialog(BankCard card, String pwdType) {
		View dialogview = inflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));
		Button btn2 = (Button) dialogview.findViewById(R.id.ll_stand_button1);
		Button btn4 = (Button) dialogview.findViewById(R.id.ll_stand_button2);
		TextView tvTosecond = (TextView) dialogview.findViewById(R.id.ll_stand_message);
		tvTosecond.setText(getResources().getString(R.string.ll_stand_paypwd_dialog_title));
		btn4.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		btn2.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);
		btn2.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));
		btn2.setText(R.string.ll_stand_btn_cancel);
		btn4.setText(R.string.ll_stand_btn_setting);
		btn4.setTextColor(getResources().getColor(R.color.ll_stand_white));
		// Stored in payPwdDialog so checkAuthRequired can dismiss it before building a new one.
		payPwdDialog = new Dialog(this, R.style.accredit_popupwindow_Dialog);
		payPwdDialog.setContentView(dialogview);
		btn2.setOnClickListener(new PayPwdDismissListener(this, pwdType));
		btn4.setOnClickListener(new SetPayPwdClickListener(this, pwdType, card));
		return payPwdDialog;
	}

	private Dialog createPayPwdAuthDialog(BankCard card) {
		View dialogview = inflater.inflate(R.layout.ll_stand_pay_pwd_auth_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_pay_pwd_auth_dialog));
		// Replaces authPwdEdit on every call, so the field always refers to the latest auth
		// dialog's input.
		authPwdEdit = (EditText) dialogview.findViewById(R.id.ll_stand_auth_pay_pwd_et);

		Button dialogButton21 = (Button) dialogview.findViewById(R.id.ll_stand_auth_pay_pwd_btn);
		Button btnCancel = (Button) dialogview.findViewById(R.id.ll_stand_cancel_pay_btn);
		payPwdAuthDialog = new Dialog(this, R.style.accredit_popupwindow_Dialog);
		payPwdAuthDialog.setContentView(dialogview);

		dialogButton21.setOnClickListener(new PayPwdConfirmClickListener(this, card));
		btnCancel.setOnClickListener(new DismissPayDialogClickListener(this));
		return payPwdAuthDialog;
	}

	public Dialog createFindPwdDialog(Context context, LayoutInflater inflater) {
		View dialogview = inflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));
		Button btn2 = (Button) dialogview.findViewById(R.id.ll_stand_button1);
		Button btn4 = (Button) dialogview.findViewById(R.id.ll_stand_button2);
		TextView tvTosecond = (TextView) dialogview.findViewById(R.id.ll_stand_message);
		tvTosecond.setText("       "
				+ getResources().getString(R.string.ll_stand_findpaypwd_title) + "      ");
		btn2.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		btn4.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);
		btn2.setTextColor(getResources().getColor(R.color.ll_stand_white));
		btn2.setText(R.string.ll_stand_btn_cancel);
		btn4.setText(R.string.ll_stand_btn_sure);
		btn4.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));
		Dialog dialog = new Dialog(context, R.style.accredit_popupwindow_Dialog);
		dialog.setContentView(dialogview);
		btn2.setOnClickListener(new DismissDialogClickListener2(this, dialog));
		btn4.setOnClickListener(new FindPayPasswdClickListener(this, dialog));
		return dialog;
	}

	/**
	 * Returns null when there is no bound-card list at all, otherwise its last entry.
	 */
	final BankCard getLastBankCard() {
		if (getBindCardInfo() == null) {
			return null;
		}
		return (BankCard) getBindCardInfo().get(getBindCardInfo().size() - 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the form was opened from the card list (cancel visible), back returns to the
			// list. Otherwise it asks before exiting.
			if (this.noBindCancelButton != null && noBindCancelButton.getVisibility() == View.VISIBLE) {
				showBindingCard();
				return false;
			}
			Dialog createExitDialog = createExitDialog(PayMain.this, inflater);
			createExitDialog.show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The card list, adapter, auth prompt and buttons are rebuilt on every resume, including
		// after each child screen returns.
		refreshCardState();

	}

	@Override
	protected void onDestroy() {
		// Releases the spinner and stops the current adapter's logo loader. Either may be null if
		// its layout was never inflated.
		super.onDestroy();
		if (bankSpinner != null) {
			bankSpinner.destroy();
		}
		if (cardAdapter != null) {
			cardAdapter.stopLogoLoader();
		}

	}

	/**
	 * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	String twoDigits(int n) {
		return (n <= 9) ? ("0" + n) : String.valueOf(n);
	}

	// Names the listeners use: the card number as last formatted, the prefs, the bound cards.
	String lastFormatted = "";

	/**
	 * Static so code without an instance can reach the same local preferences.
	 */
	static SharedPreferences getPrefs(Context c) {
		return getLocalPrefs(c);
	}

	List<BankCard> getBankCards() {
		return getBindCardInfo();
	}
}
