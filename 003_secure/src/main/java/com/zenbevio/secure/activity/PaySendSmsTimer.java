/*
 * Countdown attached to PaySendSMS's resend button. Every tick shows the formatted seconds
 * remaining. When time runs out, the button is enabled again, set to black text and labelled with
 * a fixed resend prompt.
 */
package com.zenbevio.secure.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.zenbevio.secure.R;

class PaySendSmsTimer extends CountDownTimer {
	
	final PaySendSMS activity;
	
	public PaySendSmsTimer(PaySendSMS activity,long millisInFuture, long countDownInterval) {


		super(millisInFuture, countDownInterval);
		this.activity=activity;
	}

	@Override
	public void onFinish() {
		this.activity.resendButton.setEnabled(true);
		this.activity.resendButton.setTextColor(Color.BLACK);
		this.activity.resendButton.setText("点击重获验证码");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		final String resourceFormat = activity
				.getResources()
				.getString(
						R.string.ll_stand_resend_sms_title);
        
		
		// Whole seconds by truncation: 9999 ms remaining is shown as 9.
		final long leftTime = millisUntilFinished / 1000;
		
		String smsVerifyTitle = String.format(resourceFormat, leftTime);
		
		this.activity.resendButton.setText(smsVerifyTitle);
	}


	
	
}
