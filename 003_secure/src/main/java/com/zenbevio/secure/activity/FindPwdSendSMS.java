/*
 * Screen where the user enters the SMS code sent to the card's bound phone. It reads the BankCard
 * from the "PAY_CARD_REQ" extra and puts the masked phone into the title. It then starts a
 * 60-second countdown with the resend button disabled. Both buttons share a SendSmsClickListener
 * that gets this activity. sendSmsCode and confirmSmsCode build requests for startRequest, and
 * replies come back to onSuccess or onFailure, which branch on the reply's transcode. A confirmed
 * code returns the card with auth_state "true". Back, or ret_code 999998, returns auth_state
 * "false".
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayUtils;

import org.json.JSONObject;

public class FindPwdSendSMS extends BaseActivity {

	EditText smsCodeInput;
	Button resendButton, nextButton;
	BankCard bankCard;
	FindPwdSmsTimer countDownTimer;// 倒计时
	private OnClickListener clickListener;
	private TextView placeSmsTitle;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_findpwd_send_sms);

		// 获取bankCard
		bankCard = (BankCard) getIntent().getSerializableExtra("PAY_CARD_REQ");

		// 初始化控件
		findViews();

		// 监听事件
		bindListeners();

		// The masked bound phone fills the placeholder in the title format via String.format.
		String fmt_str = getResources().getString(
				R.string.ll_stand_place_sms_title);
		
		String bindPhoneStr = PayUtils.maskMiddle(bankCard.getBind_phone());
		
		String phoneText = String.format(fmt_str, bindPhoneStr);
		
		placeSmsTitle.setText(phoneText);
		
		// The timer runs 60000 ms with a 1000 ms interval, which gives 60 ticks. It gets this
		// activity and starts in startCountdown.
		countDownTimer = new FindPwdSmsTimer(FindPwdSendSMS.this, 1000 * 60, 1000);

		// 重发倒计时
		startCountdown();

	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		resendButton = (Button) findViewById(R.id.ll_stand_findpwdsendsms_resend_sms_btn);
		smsCodeInput = (EditText) findViewById(R.id.ll_stand_findpwd_sms_code);
		placeSmsTitle = (TextView)findViewById(R.id.ll_stand_findpwdsend_place_sms_title);
		nextButton = (Button) findViewById(R.id.ll_stand_findpwd_sendsms_next_btn);
	}

	/**
	 * 监听事件
	 */
	private void bindListeners() {
		// One listener instance serves both the resend and next buttons.
		clickListener = new SendSmsClickListener(FindPwdSendSMS.this);
		resendButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	/**
	 * Only length is checked. Null, empty or fewer than 6 characters fails, so "12345" fails while
	 * "123456" and "abcdefg" pass.
	 */
	boolean isValidCode(String code) {
		if (PayUtils.isNullOrEmpty(code) || code.length() < 6) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发验证短信
	 * 
	 * @param trade_no
	 * @param shortBankCard
	 */
	void sendSmsCode(String trade_no, String shortBankCard) {

		// Send request: the user number taken from getUserInfo(), the SMS trade number, the short
		// card number and the send transcode, started with a sending label.
		JSONObject jsonObj = new JSONObject();
		JsonUtils.putString(jsonObj, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(jsonObj, "tno_smscd", trade_no);
		JsonUtils.putString(jsonObj, "short_bankcard", shortBankCard);
		JsonUtils.putString(jsonObj, "transcode",
				TransCode.TRANS_VERIFYCODE_SEND.code);
		String progressLable = getResources().getString(
				R.string.ll_stand_sendsms_processing);
		startRequest(jsonObj, progressLable);
	}

	/**
	 * 验证验证码
	 * 
	 * @param trade_no
	 * @param checkSmsCode
	 */
	void confirmSmsCode(String trade_no, String checkSmsCode) {

		// Same shape as sendSmsCode, but it carries the entered code as cd_smscd and the confirm
		// transcode. The reply's transcode tells the two apart later.
		JSONObject jsonObj = new JSONObject();
		JsonUtils.putString(jsonObj, "oid_userno",
				JsonUtils.getString(getUserInfo(), "oid_userno"));
		JsonUtils.putString(jsonObj, "tno_smscd", trade_no);
		JsonUtils.putString(jsonObj, "cd_smscd", checkSmsCode);
		JsonUtils.putString(jsonObj, "transcode",
				TransCode.TRANS_VERIFYCODE_CONFIRM.code);
		String progressLable = getResources().getString(
				R.string.ll_stand_authsendsms_processing);
		startRequest(jsonObj, progressLable);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(JSONObject jo) {
		// A successful send needs no action here. Only a successful confirm closes the screen.
		String transCode = JsonUtils.getString(jo, "transcode");

		if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(transCode)) {// 发送短信验证码

		} else if (TransCode.TRANS_VERIFYCODE_CONFIRM.code.equals(transCode)) {// 确认短信验证码

			// setResult delivers this Intent to the caller only as data, so its target class
			// starts nothing. The card and auth_state "true" go back under RESULT_OK.
			Intent resultData = new Intent(FindPwdSendSMS.this, PatternLock.class);
			resultData.putExtra("PAY_CARD_REQ", bankCard);
			resultData.putExtra("auth_state", "true");

			setResult(Activity.RESULT_OK, resultData);
			finish();
			overridePendingTransition(R.anim.ll_stand_slide_in_up,
					R.anim.ll_stand_slide_out_down);

		}
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(JSONObject jo) {
		// The base-class failure handling runs first, for every transcode, before the branches
		// below.
		super.onFailure(jo);
		String transCode = JsonUtils.getString(jo, "transcode");
		// 短信确认验证
		if (TransCode.TRANS_VERIFYCODE_CONFIRM.code.equals(transCode)) {

			String ret_code = JsonUtils.getString(jo, "ret_code");

			// Code 999998 ends the screen with auth_state "false" and the whole reply string as
			// ret_msg. Any other code only shows ret_msg in a long toast and leaves the screen
			// open to retry.
			if ("999998".equals(ret_code)) {
				Intent resultData = new Intent(FindPwdSendSMS.this, PayMain.class);
				resultData.putExtra("auth_state", "false");
				resultData.putExtra("ret_msg", jo.toString());
				setResult(Activity.RESULT_OK, resultData);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up,
						R.anim.ll_stand_slide_out_down);
			} else {
				Toast.makeText(FindPwdSendSMS.this,
						JsonUtils.getString(jo, "ret_msg"), Toast.LENGTH_LONG)
						.show();
			}

		} else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(transCode)) {// 重发短信验证码，

			String ret_code = JsonUtils.getString(jo, "ret_code");

			// The send transcode gets the same handling as confirm. A reply with any other
			// transcode gets only the base-class handling.
			if ("999998".equals(ret_code)) {
				Intent resultData = new Intent(FindPwdSendSMS.this, PayMain.class);
				resultData.putExtra("auth_state", "false");
				resultData.putExtra("ret_msg", jo.toString());
				setResult(Activity.RESULT_OK, resultData);
				finish();
				overridePendingTransition(R.anim.ll_stand_slide_in_up,
						R.anim.ll_stand_slide_out_down);
			} else {
				Toast.makeText(FindPwdSendSMS.this,
						JsonUtils.getString(jo, "ret_msg"), Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * 解析json
	 */
	@Override
	public JSONObject parseJson(String jsonStr) {
		// After the base call, null or empty input yields null. Other input is parsed by
		// JsonUtils.
		super.parseJson(jsonStr);
		if (PayUtils.isNullOrEmpty(jsonStr))
			return null;
		return JsonUtils.parseJson(jsonStr);
	}

	/**
	 * 开启重发倒计时
	 */
	final void startCountdown() {
		// The button is recoloured and disabled before the timer starts. Nothing in this method
		// re-enables it.
		resendButton.setTextColor(getResources().getColor(
				R.color.ll_stand_text_color));
		resendButton.setEnabled(false);
		this.countDownTimer.start();
	}

	/**
	 * 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Any back press, repeats included, returns RESULT_OK with auth_state "false" and the
			// card, and super is skipped. Other keys go to super.
			Intent resultData = new Intent(FindPwdSendSMS.this, PatternLock.class);
			resultData.putExtra("auth_state", "false");
			resultData.putExtra("PAY_CARD_REQ", bankCard);
			setResult(Activity.RESULT_OK, resultData);
			finish();
			overridePendingTransition(R.anim.ll_stand_slide_in_up,
					R.anim.ll_stand_slide_out_down);
			return false;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the countdown so that it does not keep running after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

}
