/*
 * Click handler that only dismisses the dialog held by its PatternLock screen and leaves the
 * screen itself open.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PatternLockDismissListener implements OnClickListener {
        
	final PatternLock activity ;
	
	PatternLockDismissListener(final PatternLock activity )
	{
		this.activity = activity ;
	}
	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		
	}

}
