/*
 * Checks an SMS code. onCreate takes the bound bank card from the session's PayInfo, builds the
 * views with a masked phone hint and attaches the countdown listener. If the timer is not running
 * and a card exists, a code is requested at once. The send button requests a new code, and the
 * submit button checks the typed code through SmsVerifyTask. Both requests send the card's mobile
 * and the last four digits of its card number.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.request.SmsRequestTask;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.SmsCodeLayout;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;

import java.util.List;
import java.util.Locale;

// 验证短信验证码代理
public class SmsVerifyProxy extends ActivityProxy implements OnClickListener {
	Button submitButton;
	private InputSmsEditText smsCodeInput; //验证码输入框
	private PayRequest paySession;
	private BankCard smsInfo; // 用户绑定银行卡信息
	private TextView hintText; //验证码框下面的文字提示
	Button sendCodeButton; //发送验证码按钮
	private List smsList;
	private SendSmsTimeCount timeCounter;
	private OnTimeTick tickListener = new SmsTickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SmsCodeLayout root = new SmsCodeLayout(activity);
		setContentView(root);

		paySession = SessionManager.getPayRequest(activity.sessionKey);

		PayInfo info = paySession.getPayInfo();
		if (info != null)
			smsInfo = info.bankCard;
		if (smsInfo == null && "0".endsWith("1")) {
			smsList = paySession.getPayInfo().bankCards;
			smsInfo = (BankCard) smsList.get(smsList.size() - 1);
		}

		// initViews has to follow the card lookup, because the phone hint it builds reads smsInfo.
		initViews();
		bindListeners();

		// 短信验证码计数器
		timeCounter = SendSmsTimeCount.getTimeCount(2);
		timeCounter.setTimeTickListener(tickListener);
		// 计时未在进行时，先发送一次短信
		if (timeCounter.isFinish() && smsInfo != null) {
			requestSmsCode();
		}
	}

	private void requestSmsCode() {
		// The countdown is started before the request so that SmsTickListener locks the send
		// button for its duration.
		timeCounter.start();

		// 调用短信接口
		String last4num = smsInfo.cardNo;
		// Card numbers of four characters or fewer are sent whole.
		if (last4num.length() > 4) {
			last4num = last4num.substring(last4num.length() - 4);
		}

		SmsRequestTask bindSmsTask = new SmsRequestTask(activity, paySession, 0);
		bindSmsTask.execute(smsInfo.mobile, last4num, "find_signs");
	}

	private void verifySmsCode() {
		// Spaces are stripped, so input such as "123 456" is sent as "123456".
		String smsCode = smsCodeInput.getText().toString().replaceAll(" ", "");
		String last4num = smsInfo.cardNo;

		if (last4num.length() > 4) {
			last4num = last4num.substring(last4num.length() - 4);
		}

		SmsVerifyTask bindSmsTask = new SmsVerifyTask(this, activity, paySession, Strings.smsVerifyMessage);
		bindSmsTask.execute(smsInfo.mobile, last4num, smsCode);
	}

	private void initViews() {
		submitButton = (Button) findViewById(ResIds.smsSubmit);
		smsCodeInput = (InputSmsEditText) findViewById(ResIds.smsInput);
		sendCodeButton = (Button) findViewById(ResIds.smsSend);
		hintText = (TextView) findViewById(ResIds.smsHint);
		hintText.setText(Html.fromHtml(maskedPhone()));
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		smsCodeInput.addTextChangedListener(new SmsInputWatcher(this));
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResIds.smsSubmit) {
			verifySmsCode();
		} else if (id == ResIds.smsSend) {
			requestSmsCode();
		}
	}

	private String maskedPhone() {
		if (smsInfo != null) {
			String phone = smsInfo.mobile;
			// Numbers of 11 or more characters keep the first three characters and everything from
			// index 7, so "12345678901" becomes "123****8901". Shorter numbers are shown unmasked.
			// The result fills Strings.smsHintFormat, which initViews renders as HTML.
			if (phone.length() >= 11) {
				phone = phone.substring(0, 3) + "****" + phone.substring(7);
			}
			return String.format(Locale.getDefault(), Strings.smsHintFormat, phone);
		}
		// Without a bound card, the hint stays empty.
		return "";
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This returns false, so no key is reported as handled.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
