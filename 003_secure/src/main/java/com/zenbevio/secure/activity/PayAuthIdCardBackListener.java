/*
 * Click handler that ends a PayAuthIdCard screen with RESULT_OK and an Intent aimed at PayMain,
 * then plays the slide transition. The Intent carries no extras, so the caller receives only the
 * OK code.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.R;

class PayAuthIdCardBackListener implements OnClickListener {
       final PayAuthIdCard activity ;
       PayAuthIdCardBackListener(final PayAuthIdCard activity)
       {
    	   this.activity = activity ;
       }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PayMain.class);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

}
