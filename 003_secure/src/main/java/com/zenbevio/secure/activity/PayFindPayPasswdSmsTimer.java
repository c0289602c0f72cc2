/*
 * Countdown for the resend SMS button on PayFindPayPasswd. Each tick fills the resend-title format
 * with the whole seconds left and sets it as the label. On finish the button is enabled again,
 * drawn black and given a fixed resend prompt.
 */
package com.zenbevio.secure.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.zenbevio.secure.R;

class PayFindPayPasswdSmsTimer extends CountDownTimer {

	final PayFindPayPasswd activity;

	public PayFindPayPasswdSmsTimer(final PayFindPayPasswd activity,
			long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {

		this.activity.resendSmsButton.setEnabled(true);
		this.activity.resendSmsButton.setTextColor(Color.BLACK);
		this.activity.resendSmsButton.setText("点击重获验证码");

	}

	@Override
	public void onTick(long millisUntilFinished) {

		final String resourceFormat = this.activity.getResources().getString(
				R.string.ll_stand_resend_sms_title);
		// Truncating division, so 1500 ms left is shown as 1 second.
		final long leftTime = millisUntilFinished / 1000;
		String smsVerifyTitle = String.format(resourceFormat, leftTime);
		this.activity.resendSmsButton.setText(smsVerifyTitle);

	}

}
