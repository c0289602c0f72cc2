/*
 * Click handler that opens PayIntro from a PayException screen for a result under request code 18,
 * the same code PatternLock uses for that screen.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PayExceptionIntroListener implements OnClickListener {

      final PayException activity ; 
      PayExceptionIntroListener (final PayException activity)
      {
    	  this.activity =activity ; 
      }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PayIntro.class);
		activity. startActivityForResult(intent, 18);
	}

}
