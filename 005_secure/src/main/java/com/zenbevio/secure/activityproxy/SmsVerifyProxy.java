/*
 * Runs the SMS verification step. It picks a card, which is firstcard_bind or, for product "1",
 * the last bound card. It shows the card's phone number masked and sends a code through
 * SendSmsTask while a countdown locks the send button. When the user has typed six digits,
 * ConfirmSmsTask checks the code, and on success the screen finishes with RESULT_OK. A code is
 * sent automatically on open only when the counter reports it has finished and a card was found.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.layout.SmsVerifyLayout;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.task.ConfirmSmsTask;
import com.zenbevio.secure.task.SendSmsTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SmsVerifyProxy extends ActivityProxy implements View.OnClickListener {

	private TextView phoneHint;

	private InputSmsEditText smsInput;

	private PaySession session;

	private Button sendButton;

	private SendSmsTimeCount timeCounter;

	private Button confirmButton;

	private BankCard card;

	private List cards;

	/**
	 * While counting, the button stays disabled and shows whole seconds left. For example, 45300
	 * ms becomes 45. When the count finishes, the button is re-enabled with its send label.
	 */
	private SendSmsTimeCount.OnTimeTick tickListener = new SendSmsTimeCount.OnTimeTick() {

		@Override
		public void onTick(long millisUntilFinished) {
			sendButton.setEnabled(false);
			sendButton.setText(String.format(Locale.getDefault(),
					ResourceIds.ResString.SMS_COUNTDOWN_FORMAT, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			sendButton.setEnabled(true);
			sendButton.setText("获取");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SmsVerifyLayout layout = new SmsVerifyLayout(activity);
		setContentView(layout);

		// 初始化session和配置信息
		session = ModelProvider.getSession(activity.callingPid);
		PayConfig cfg = session.getConfig();

		if (cfg != null) {
			card = cfg.firstcard_bind;
		}

		// The fallback applies only when there is no first bound card and the product is "1". The
		// emptiness check guards against size() - 1.
		if (card == null && cfg != null && session.getOrder().payProduct.equals("1")) {
			cards = session.getConfig().bindcards;
			if (!cards.isEmpty()) {
				card = (BankCard) cards.get(cards.size() - 1);
			}
		}
		initViews();
		setupListeners();
		// The counter is obtained from SendSmsTimeCount.getTimeCount(2) and drives tickListener
		// for this screen.
		timeCounter = SendSmsTimeCount.getTimeCount(2);
		timeCounter.setTimeTickListener(tickListener);
		if (timeCounter.isFinish() && card != null) {
			sendSms();
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendSms() {
		// The counter starts before the request so the send button locks at once. Only the last
		// four card digits are sent, so "6222020012345678" becomes "5678", while numbers of four
		// digits or fewer are sent whole. The third argument tags the request as "find_signs".
		timeCounter.start();
		String cardNo = card.cardno;
		if (cardNo.length() > 4) {
			cardNo = cardNo.substring(cardNo.length() - 4);
		}
		SendSmsTask sendSmsTask = new SendSmsTask(activity, session, 0);
		sendSmsTask.execute(new String[] { card.bind_mob, cardNo, "find_signs" });
	}

	/**
	 * 校验验证码
	 */
	private void confirmSms() {
		// Spaces are stripped, so a code typed as "123 456" is sent as "123456".
		final String smsCode = smsInput.getText().toString().replaceAll(" ", "");
		String cardNo = card.cardno;
		if (cardNo.length() > 4) {
			cardNo = cardNo.substring(cardNo.length() - 4);
		}
		// Only success is overridden. On failure, the task's own handling runs and the screen
		// stays open.
		new ConfirmSmsTask(activity, session,ResourceIds.ResString.VERIFY_PROGRESS) {
			@Override
			public void onSuccess(JSONObject obj) {
				super.onSuccess(obj);
				activity.setResult(Activity.RESULT_OK);
				finishActivity();
			}
		}.execute(new String[] { card.bind_mob, cardNo, smsCode });
	}

	private void initViews() {
		confirmButton = (Button) findViewById(ResourceIds.ResId.CONFIRM_BUTTON);
		smsInput = (InputSmsEditText) findViewById(ResourceIds.ResId.SMS_INPUT);
		sendButton = (Button) findViewById(ResourceIds.ResId.SEND_SMS_BUTTON);
		phoneHint = (TextView) findViewById(ResourceIds.ResId.SMS_HINT);
		phoneHint.setText(Html.fromHtml(buildPhoneHint()));
	}

	private void setupListeners() {
		confirmButton.setOnClickListener(this);
		smsInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				String smsText = s.toString();
				// The button is enabled only at exactly six non-space characters. Seven or more
				// disable it again.
				if (!CommonUtils.isEmpty(smsText)
						&& smsText.replaceAll(" ", "").length() == 6) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		});
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		if (resid == ResourceIds.ResId.CONFIRM_BUTTON) {
			// confirm sms
			this.confirmSms();
		} else if (resid == ResourceIds.ResId.SEND_SMS_BUTTON) {
			// send sms
			this.sendSms();
		}
	}

	/**
	 * 生成短信验证码提示信息
	 */
	private String buildPhoneHint() {
		// Returns "" when no card was chosen. A number of eleven or more digits keeps its first
		// three digits and everything from the eighth, so "13812345678" becomes "138****5678".
		// Shorter numbers are shown unmasked.
		if (card != null) {
			String phone = card.bind_mob;
			if (!CommonUtils.isEmpty(phone) && phone.length() >= 11) {
				phone = phone.substring(0, 3) + "****"
						+ phone.substring(7);
			}
			return String.format(Locale.getDefault(),
					ResourceIds.ResString.SMS_HINT_FORMAT, phone);
		}
		return "";
	}

	@Override
	public void onDestroy() {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are left to the default handling.
		return false;
	}
}
