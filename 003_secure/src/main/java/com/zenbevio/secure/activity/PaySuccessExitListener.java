/*
 * Exit click handler for PaySuccess with the same effect as its other click handler: RESULT_OK, an
 * Intent to PayMain with no extras, then finish.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PaySuccessExitListener implements android.view.View.OnClickListener {

	final PaySuccess activity;
	PaySuccessExitListener(PaySuccess activity)
	    {
		   this.activity =activity ; 
	    }
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, PayMain.class );
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}

}
