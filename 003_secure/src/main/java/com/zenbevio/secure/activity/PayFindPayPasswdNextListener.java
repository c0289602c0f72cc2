/*
 * Click handler that submits the password reset only when validateInputs() on PayFindPayPasswd
 * returns true; otherwise this click sends nothing.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PayFindPayPasswdNextListener implements OnClickListener {

	final PayFindPayPasswd activity;

	PayFindPayPasswdNextListener(final PayFindPayPasswd act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
          if(activity.validateInputs()){
           activity.submitResetPassword();
          }
	}

}
