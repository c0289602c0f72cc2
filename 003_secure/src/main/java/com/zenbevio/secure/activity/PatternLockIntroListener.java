/*
 * Click handler that opens PayIntro from a PatternLock screen for a result under request code 18,
 * so the outcome returns to PatternLock's onActivityResult.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PatternLockIntroListener implements OnClickListener {

	final PatternLock activity ;
	
	PatternLockIntroListener(final PatternLock activity )
	{
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity,PayIntro.class);
		activity.startActivityForResult(intent, 18);
	}

}
