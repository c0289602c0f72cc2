/*
 * Click handler that closes PayException with RESULT_OK and a PaySendSMS-targeted Intent whose
 * click_btn extra is return_btn, a value the receiving side can branch on.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PayExceptionReturnListener implements OnClickListener {

	final  PayException activity ;
	
	PayExceptionReturnListener(final  PayException activity)
	{
		this.activity = activity ;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PaySendSMS.class);
        intent.putExtra("click_btn", "return_btn");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}

}
