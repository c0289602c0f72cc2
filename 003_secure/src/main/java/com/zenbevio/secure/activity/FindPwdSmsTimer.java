/*
 * Drives the resend button of a FindPwdSendSMS screen during an SMS countdown. Each tick rewrites
 * the button label from a format string with the seconds left. On finish the button is enabled
 * again, turned black and given a fixed resend prompt.
 */
package com.zenbevio.secure.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.zenbevio.secure.R;

class FindPwdSmsTimer extends CountDownTimer {

	final  FindPwdSendSMS activity ;
	public FindPwdSmsTimer(final  FindPwdSendSMS activity, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		this.activity.resendButton.setEnabled(true);
		this.activity.resendButton.setTextColor(Color.BLACK);
		this.activity.resendButton.setText("点击重获验证码");
		
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		final String resourceFormat = this.activity.getResources()
				.getString(R.string.ll_stand_resend_sms_title);
        
		
		// Integer division truncates, so 59999 ms left shows as 59 seconds.
		final long leftTime = millisUntilFinished / 1000;
		
		String smsVerifyTitle = String.format(resourceFormat, leftTime);
		
		this.activity.resendButton.setText(smsVerifyTitle);
	}

	
}
