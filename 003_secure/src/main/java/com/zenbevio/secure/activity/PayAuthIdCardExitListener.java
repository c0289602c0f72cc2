/*
 * Exit click handler for PayAuthIdCard. Its body matches the back handler: it returns RESULT_OK
 * with a PayMain-targeted Intent and no extras, then finishes with the slide-in-up /
 * slide-out-down transition.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.R;

class PayAuthIdCardExitListener implements OnClickListener {
       final PayAuthIdCard activity ;
       PayAuthIdCardExitListener(final  PayAuthIdCard activity)
       {
    	   this.activity =activity ; 
       }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PayMain.class);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

}
