/*
 * Click handler that runs checkIdCard() on PayFindPayPasswd and, only if it passes, sends the
 * idCardEdit text to verifyIdCard().
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PayFindPayPasswdSubmitListener implements OnClickListener {
	
	final PayFindPayPasswd activity;
	PayFindPayPasswdSubmitListener(final PayFindPayPasswd act){
		this.activity=act;
		}

	@Override
	public void onClick(View v) {
		if(this.activity.checkIdCard()){
	    this.activity.verifyIdCard(activity.idCardEdit.getText().toString());
		}
	}


}
