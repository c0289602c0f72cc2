/*
 * Click handler that first starts the resend countdown and then calls getToken() on
 * PayFindPayPasswd, in that order.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PayFindPayPasswdResetListener implements OnClickListener {

	final PayFindPayPasswd activity;

	PayFindPayPasswdResetListener(final PayFindPayPasswd act) {
		this.activity = act;
	}

	
	@Override
	public void onClick(View v) {
		this.activity.startCountdown();
		this.activity.getToken();
	}

}
