/*
 * Runs the gesture-password screen in one of two modes chosen by the launching intent: setting a
 * new pattern or verifying an existing one. In setting mode the user draws a pattern twice, the
 * matching string is sent to the server, and success triggers a wallet-init request whose reply is
 * saved before the result goes back to the caller. In verifying mode each drawn pattern is checked
 * by the server; success sends an SMS code and then returns the card with the pattern as its pay
 * password. Forgotten patterns go through SMS and ID-card screens via onActivityResult. Fields
 * such as mode, password, verifyResult and authFlag carry state between a request and its
 * asynchronous onSuccess or onFailure reply.
 */
package com.zenbevio.secure.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.LockPatternView.DisplayMode;
import com.zenbevio.secure.widget.LockPatternView.OnPatternListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 手势密码主页面.设置手势解锁方式。
 * 
 */
public class PatternLock extends BaseActivity implements OnPatternListener {

	private static String TAG = "PatternLock";

	/**
	 * 步骤标记
	 */
	int setupStep = 0;
	/**
	 * 密码指示器
	 */
	LockIndicator lockIndicator;
	/**
	 * 密码显示区域
	 */
	LockPatternView lockView;
	/**
	 * 顶部的提示信息显示区域
	 */
	TextView topDescription;
	/**
	 * 底部提示信息显示区域
	 */
	TextView bottomDescription;
	/**
	 * 保存第一次输入的密码
	 */
	private String firstPattern;
	/**
	 * 绑定卡信息
	 */
	BankCard bankCard;

	/**
	 * 状态 设置手势密码 |验证手势密码
	 */
	private String mode = "";
	/**
	 * 剩余可尝试的次数
	 */
	private int remainingTries = 1;
	/**
	 * 设置手势密码布局
	 */
	private ViewStub settingStub;
	/**
	 * 验证手势密码布局
	 */
	private ViewStub checkStub;
	/**
	 * 找回手势密码提示Dialog
	 */
	Dialog dialog;
	/**
	 * 布局
	 */
	LayoutInflater layoutInflater;
	/**
	 * Holds the pattern string between the set or verify request and its reply, where it becomes
	 * the card's pay password before being cleared.
	 */
	private String password = "";
	/**
	 * 支付请求信息
	 */
	PayRequest payRequest;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 说明按钮
	 */
	private Button introButton;

	/**
	 * 授权支付跳转标记
	 */
	private String authFlag = "";

	/**
	 * 短信验证结果
	 */
	private String verifyResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_zenbevio_pattern);
		layoutInflater = getLayoutInflater();
		// 获取传入的卡信息
		bankCard = (BankCard) getIntent().getSerializableExtra("PAY_CARD_REQ");
		// Only the value setPwd selects the setting layout; any other value, null included,
		// selects verification.
		mode = getIntent().getStringExtra("");
		if ("setPwd".equals(mode)) {
			settingStub = (ViewStub) findViewById(R.id.ll_stand_patternSetting);
			// Both layouts are ViewStubs, so only the chosen one is inflated, and the view lookups
			// below must come after inflate.
			settingStub.inflate();
			initSettingViews();
			showSetPatternPrompt();
		} else {
			checkStub = (ViewStub) findViewById(R.id.ll_stand_patternCheck);
			checkStub.inflate();
			backButton = (Button) findViewById(R.id.ll_stand_check_pattern_backbtn);
			introButton = (Button) findViewById(R.id.ll_stand_check_pattern_introbtn);
			topDescription = (TextView) findViewById(R.id.ll_stand_patternTopDescription);
			bottomDescription = (TextView) findViewById(R.id.ll_stand_patternBottomDescription);
			lockView = (LockPatternView) findViewById(R.id.ll_stand_lockView);
			// The listener must be registered here because the lock view only reports patterns to
			// this activity after showSetPatternPrompt runs.
			topDescription.setText(R.string.ll_stand_pattern_authPattern);
			showSetPatternPrompt();
			bottomDescription.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new PatternLockCloseListener(this));
			topDescription.setText("");
			introButton.setOnClickListener(new PatternLockIntroListener(this));
		}

	}

	/**
	 * 初始化设置手势密码页面
	 */
	private void initSettingViews() {
		topDescription = (TextView) findViewById(R.id.ll_stand_patternTopDescription);
		topDescription.setTextColor(getResources().getColor(R.color.ll_stand_white));
		bottomDescription = (TextView) findViewById(R.id.ll_stand_patternBottomDescription);
		lockIndicator = (LockIndicator) findViewById(R.id.ll_stand_lockIndicator);
		lockView = (LockPatternView) findViewById(R.id.ll_stand_lockView);
	}

	/**
	 * 显示设置手势密码的提示
	 */
	private void showSetPatternPrompt() {
		bottomDescription.setVisibility(View.GONE);
		topDescription.setText(R.string.ll_stand_pattern_setPattern);
		// The bottom text becomes the reset link only after confirmPattern shows it on a mismatch.
		bottomDescription.setOnClickListener(new PatternLockResetListener(this));
		lockView.setOnPatternListener(this);
	}

	/**
	 * 请求设置手势密码.
	 * 
	 * @param pass
	 *            客户端本地校验密码后生成的密码明文
	 */
	private void requestSetPassword(String pass) {
		// Kept so that, after the set request succeeds and the wallet-init reply arrives, the card
		// can carry it as its pay password.
		password = pass;

		JSONObject object = new JSONObject();
		JsonUtils.putString(object, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(object, "signs", pass);
		JsonUtils.putString(object, "short_idcard", bankCard.getId_card());
		// The transcode travels back in the reply and is how onSuccess and onFailure tell which
		// request finished.
		JsonUtils.putString(object, "transcode", TransCode.TRANS_SIGNSPASSWD_SET.code);
		startRequest(object, getResources().getString(R.string.ll_stand_savepwd_processing));
	}

	/**
	 * 请求校验手势密码.
	 * 
	 * @param pass
	 *            客户端本地校验密码后生成的密码明文
	 */
	private void requestVerifyPassword(String pass) {
		password = pass;
		JSONObject object = new JSONObject();
		JsonUtils.putString(object, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(object, "signs", pass);
		JsonUtils.putString(object, "transcode", TransCode.TRANS_SIGNSPASSWD_VERIFY.code);
		startRequest(object, getResources().getString(R.string.ll_stand_authpwd_processing));
	}

	@Override
	public void onSuccess(JSONObject jobject) {
		// Dispatches on the transcode echoed in the reply. A successful set starts the wallet init
		// via getToken. A successful verify sends an SMS code. A successful wallet init returns
		// the result to the caller. A successful SMS send either finishes verification or opens
		// the SMS recovery screen.
		if (TransCode.TRANS_SIGNSPASSWD_SET.getCode()
				.equals(JsonUtils.getString(jobject, "transcode"))) {
			// 设置成功
			getToken();
		}
		/**
		 * 验证手势密码
		 */
		else if (TransCode.TRANS_SIGNSPASSWD_VERIFY.getCode().equals(
				JsonUtils.getString(jobject, "transcode"))) {
			// Marks the verify as passed for the SMS-send reply handled further down in this
			// method.
			verifyResult = "verify_success";
			// 发送短信验证码
			requestVerifyCode(bankCard.getBind_phone(), PayUtils.getLastFour(bankCard.getCard_no()
					.replaceAll(" ", "")), "nocard_pay");
		} else if (TransCode.TRANS_LLWALLET_INIT.getCode().equals(
				JsonUtils.getString(jobject, "transcode"))) {
			Toast.makeText(this, R.string.ll_stand_pattern_set_success, Toast.LENGTH_LONG).show();
			// The init reply is merged with the goods name and order amount from the stored user
			// info before it replaces that info.
			JsonUtils.putString(jobject, "name_goods",
					JsonUtils.getString(getUserInfo(), "name_goods"));
			JsonUtils.putString(jobject, "money_order",
					JsonUtils.getString(getUserInfo(), "money_order"));
			saveUserInfo(jobject);
			if (authFlag != "1") {
				Intent intent = new Intent(PatternLock.this, PayMain.class);
				// The confirmed pattern string goes back to the caller as the card's pay password.
				bankCard.setPay_passwd(password);
				intent.putExtra("PAY_CARD_REQ", bankCard);
				intent.putExtra("auth_state", "true");
				intent.putExtra("2", authFlag);
				authFlag = "1";
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
			} else {
				Intent intent = new Intent(PatternLock.this, PayMain.class);
				intent.putExtra("auth_state", "true");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
			}
			// Cleared so the pattern string does not outlive this flow.
			password = "";
			authFlag = "";
		} else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(JsonUtils.getString(jobject,
				"transcode"))) {
			// verify_success means this SMS followed a passed pattern check. Otherwise the SMS was
			// sent for recovery (id_msg find_signs) and the SMS screen opens with request code 19.
			if ("verify_success".equals(verifyResult)) {
				Intent intent = new Intent(PatternLock.this, PayMain.class);
				bankCard.setPay_passwd(password);
				intent.putExtra("PAY_CARD_REQ", bankCard);
				intent.putExtra("auth_state", "true");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				password = "";
			} else {
				Intent intent = new Intent(PatternLock.this, FindPwdSendSMS.class);
				intent.putExtra("PAY_CARD_REQ", bankCard);
				startActivityForResult(intent, 19);
			}
			// Reset so a later SMS reply is not mistaken for one that follows a verify.
			verifyResult = "";
		}
	}

	@Override
	public void onFailure(JSONObject jobject) {
		super.onFailure(jobject);

		if (TransCode.TRANS_SIGNSPASSWD_SET.getCode()
				.equals(JsonUtils.getString(jobject, "transcode"))) {
			// 设置失败
			if ("999998".equals(JsonUtils.getString(jobject, "ret_code"))) {
				Intent intentVerify = new Intent(PatternLock.this, PayMain.class);
				intentVerify.putExtra("auth_state", "false");
				setResult(RESULT_OK, intentVerify);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				return;
			}
		}

		/**
		 * 验证手势密码失败
		 */
		else if (TransCode.TRANS_SIGNSPASSWD_VERIFY.getCode().equals(
				JsonUtils.getString(jobject, "transcode"))) {
			if ("999998".equals(JsonUtils.getString(jobject, "ret_code"))) {
				Intent intent = new Intent(PatternLock.this, PayMain.class);
				intent.putExtra("auth_state", "false");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				return;
			}
			if (!PayUtils.isNullOrEmpty(JsonUtils.getString(jobject, "error_count"))) {
				// The server counts wrong attempts out of 3. For example, error_count 1 gives 2
				// tries left, and error_count 3 gives 0, which skips the toast and opens the
				// recovery dialog.
				remainingTries = 3 - Integer.parseInt(JsonUtils.getString(jobject, "error_count"));
			}
			String msg = String.format(
					getResources().getString(R.string.ll_stand_pattern_authPattern_incorrect),
					remainingTries);
			if (remainingTries != 0) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			topDescription.setTextColor(getResources().getColor(R.color.ll_stand_red));
			topDescription.setText(msg);
			lockView.setDisplayMode(DisplayMode.Wrong);
			if (remainingTries == 0) {
				dialog = createResetDialog(this);
				dialog.show();
			}
		} else if (TransCode.TRANS_LLWALLET_INIT.getCode().equals(
				JsonUtils.getString(jobject, "transcode"))) {
			// A failed wallet init ends the flow with a system-exception pay result instead of
			// returning to the pattern screen.
			sendResult(new PayResult(PayResultCode.SYSTEM_EXCEPTION));
			finish();
		} else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(JsonUtils.getString(jobject,
				"transcode"))) {
			if ("999998".equals(JsonUtils.getString(jobject, "ret_code"))) {
				Intent intentVerify = new Intent(PatternLock.this, PayMain.class);
				intentVerify.putExtra("auth_state", "false");
				intentVerify.putExtra("ret_msg", jobject.toString());
				setResult(RESULT_OK, intentVerify);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				return;
			}
			Toast.makeText(this, JsonUtils.getString(jobject, "ret_msg"), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public JSONObject parseJson(String result) {
		super.parseJson(result);
		// Empty or null responses yield null; anything else is parsed by JsonUtils after the
		// superclass has seen the raw text.
		if (PayUtils.isNullOrEmpty(result)) {
			return null;
		} else {
			return JsonUtils.parseJson(result);
		}
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param bind_phone
	 *            用户银行绑定的手机号
	 * @param last_four
	 *            银行卡号后四位
	 * @param id_msg
	 *            验证码校验标记
	 */
	private void requestVerifyCode(String bind_phone, String last_four, String id_msg) {
		JSONObject object = new JSONObject();
		JsonUtils.putString(object, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		// Targets the card's bound phone, with the last four card digits (spaces removed by the
		// callers) sent alongside.
		JsonUtils.putString(object, "tno_smscd", bind_phone);
		JsonUtils.putString(object, "short_bankcard", last_four);
		JsonUtils.putString(object, "transcode", TransCode.TRANS_VERIFYCODE_SEND.code);
		// Callers pass nocard_pay after a passed verify and find_signs during recovery.
		JsonUtils.putString(object, "id_msg", id_msg);
		startRequest(object, getResources().getString(R.string.ll_stand_sendsms_processing));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes without setResult, and returning false means the superclass key handling is
			// skipped.
			finish();
			overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPatternStart() {
		// do nothing at the moment
	}

	@Override
	public void onPatternCleared() {
		// do nothing at the moment
	}

	@Override
	public void onPatternCellAdded(List pattern) {
		// do nothing at the moment
	}

	@Override
	public void onPatternDetected(List pattern) {

		if ("setPwd".equals(mode)) {
			if (setupStep == 0) {
				// First patterns under 4 cells are rejected and setupStep stays 0. For example, a
				// 3-cell stroke shows the short-pattern text and waits for a new first pattern.
				if (pattern.size() < 4) {
					topDescription.setText(R.string.ll_stand_patternlock_short_desc);
					lockView.setDisplayMode(DisplayMode.Wrong);
					return;
				}
				applyFirstPattern(pattern);
				setupStep++;
			} else {
				confirmPattern(pattern);
			}
		} else {
			verifyPattern(pattern);
		}
	}

	/**
	 * 保存第一次的手势密码,设置密码提示的显示切换.
	 * 
	 * @param pattern
	 *            监听LockPatternView所返回的手势点列表
	 */
	private void applyFirstPattern(List pattern) {
		// Converts to a string and back so the indicator displays exactly what will later be
		// compared.
		firstPattern = LockPatternUtils.patternToString(pattern);
		lockIndicator.setPattern(LockPatternUtils.stringToPattern(firstPattern));
		lockIndicator.setDisplayMode(DisplayMode.Animate);
		topDescription.setText(R.string.ll_stand_pattern_confirmPattern);
		lockView.setDisplayMode(DisplayMode.Correct);
		lockView.clearPattern();
	}

	/**
	 * 识别第二次输入的手势密码.正确,执行设置密码逻辑.错误,执行切换到重置界面事件
	 * 
	 * @param pattern
	 *            监听LockPatternView所返回的手势点列表
	 */
	private void confirmPattern(List pattern) {
		// The comparison uses the string form, so both strokes must visit the same cells in the
		// same order. On a mismatch setupStep stays at 1, and the next stroke is compared against
		// the same first pattern again.
		if (firstPattern.equals(LockPatternUtils.patternToString(pattern))) {
			lockView.setDisplayMode(DisplayMode.Correct);
			requestSetPassword(LockPatternUtils.patternToString(pattern));
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.ll_stand_pattern_confirmPattern_incorrect),
					Toast.LENGTH_LONG).show();
			topDescription.setText(R.string.ll_stand_pattern_confirmPattern_incorrect);
			bottomDescription.setVisibility(View.VISIBLE);
			bottomDescription.setText(R.string.ll_stand_pattern_resetPattern);
			lockView.setDisplayMode(DisplayMode.Wrong);

		}
	}

	/**
	 * 校验输入的手势密码.尚有尝试次数时发起校验请求,否则弹出找回手势密码提示
	 * 
	 * @param pattern
	 *            监听LockPatternView所返回的手势点列表
	 */
	private void verifyPattern(List pattern) {
		// When no tries remain, no request is sent and the recovery dialog opens directly.
		if (remainingTries > 0) {
			requestVerifyPassword(LockPatternUtils.patternToString(pattern));
		} else {
			String msg = String.format(
					getResources().getString(R.string.ll_stand_pattern_authPattern_incorrect), 0);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			topDescription.setTextColor(getResources().getColor(R.color.ll_stand_red));
			topDescription.setText(msg);
			dialog = createResetDialog(this);
			dialog.show();
		}
	}

	/**
	 * 初始化提示弹出框
	 * 
	 * @param context
	 * @return Dialog
	 */
	private Dialog createResetDialog(Context context) {
		// 加载Dialog布局
		View alertDialog = layoutInflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));
		Button leftButton = (Button) alertDialog.findViewById(R.id.ll_stand_button1);
		Button rightButton = (Button) alertDialog.findViewById(R.id.ll_stand_button2);
		TextView mMessage = (TextView) alertDialog.findViewById(R.id.ll_stand_message);
		mMessage.setText(getResources().getString(R.string.ll_stand_findpwd_dialog_title));

		rightButton.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		leftButton.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);
		leftButton.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));
		leftButton.setText(R.string.ll_stand_btn_cancel);
		rightButton.setText(R.string.ll_stand_btn_find_gesture_pwd);
		rightButton.setTextColor(getResources().getColor(R.color.ll_stand_white));
		dialog = new Dialog(context, R.style.accredit_popupwindow_Dialog);
		dialog.setContentView(alertDialog);
		leftButton.setOnClickListener(new PatternLockDismissListener(this));
		rightButton.setOnClickListener(new PatternLockForgetListener(this));
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 19 returns from the SMS recovery screen and request 3 from the ID-card screen. A
		// failed SMS check leads to the ID card. A passed ID card sends another SMS with
		// find_signs, whose reply reopens the SMS screen.
		switch (requestCode) {
		case 19:
			if (resultCode == RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					// A passed SMS recovery switches this screen into setting mode. The check
					// layout is hidden, the setting stub is inflated and three tries are restored,
					// so the user then draws a new pattern twice.
					authFlag = "1";
					bankCard = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					remainingTries = 3;
					mode = "setPwd";
					checkStub.setVisibility(View.GONE);
					settingStub = (ViewStub) findViewById(R.id.ll_stand_patternSetting);
					settingStub.inflate();
					initSettingViews();
					showSetPatternPrompt();
					lockView.clearPattern();
				} else {
					// 短信验证未通过,转到身份证校验找回手势密码
					Intent intent = new Intent(PatternLock.this, PayAuthIdCard.class);
					intent.putExtra("auth_idcard_title", "找回手势密码");
					// The ID-card screen gets the last bound card instead of the current one. Its
					// title is not the one that would show the skip button.
					intent.putExtra("PAY_CARD_REQ", getLastBankCard());
					startActivityForResult(intent, 3);
					overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				if ("true".equals(data.getStringExtra("auth_state"))) {
					bankCard = (BankCard) data.getSerializableExtra("PAY_CARD_REQ");
					requestVerifyCode(bankCard.getBind_phone(), PayUtils.getLastFour(bankCard
							.getCard_no().replaceAll(" ", "")), "find_signs");
				} else {
					// back from id_card
					topDescription.setText("");
					lockView.clearPattern();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取最后一个绑定的卡信息
	 * 
	 * @return 最后一个绑定的卡信息
	 */
	final BankCard getLastBankCard() {
		if (getBindCardInfo() == null) {
			return null;
		} else {
			// Reads getBindCardInfo three times and returns the element at size minus one.
			return (BankCard) getBindCardInfo().get(getBindCardInfo().size() - 1);
		}
	}

	/**
	 * 发起钱包初始化请求
	 */
	protected void getToken() {
		// Without a stored pay request for the calling process, the screen finishes and a
		// connection-exception result is sent instead of starting the init.
		payRequest = getPayRequest(callingPid);
		if (payRequest == null) {
			finish();
			sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
			return;
		}
		try {
			JSONObject object = new JSONObject();
			// The pay request's fields become the init body, with channel 10 and the wallet-init
			// transcode added. Its reply comes back through the TRANS_LLWALLET_INIT branches of
			// onSuccess and onFailure.
			object = JsonUtils.toJsonObject(payRequest);
			object.put("pay_chnl", "10");
			object.put("transcode", TransCode.TRANS_LLWALLET_INIT.code);
			startRequest(object, getResources().getString(R.string.ll_stand_savepwd_processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
