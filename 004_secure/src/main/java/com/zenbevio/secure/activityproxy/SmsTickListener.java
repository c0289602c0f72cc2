/*
 * Runs the countdown for SmsVerifyProxy's send-code button. While the SMS timer runs, the button
 * is disabled and shows the whole seconds left; when the timer ends, the button is enabled again.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;

import java.util.Locale;

class SmsTickListener implements OnTimeTick {
	final SmsVerifyProxy owner;

	SmsTickListener(SmsVerifyProxy smsverifyproxy) {
		owner = smsverifyproxy;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.sendCodeButton.setEnabled(false);
		// Integer division drops the remainder, so 59500 ms shows as 59.
		long hint = millisUntilFinished / 1000;
		owner.sendCodeButton.setText(String.format(Locale.getDefault(), Strings.countdownFormat, hint));
	}

	@Override
	public void onFinish() {
		owner.sendCodeButton.setEnabled(true);
		owner.sendCodeButton.setText("获取");
	}
}
