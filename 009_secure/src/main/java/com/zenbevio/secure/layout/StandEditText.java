package com.zenbevio.secure.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the input fields: 001 widget.StandEditText under this package.
 */
public class StandEditText extends com.zenbevio.secure.widget.StandEditText {

	public StandEditText(Context context) {
		super(context);
	}

	public StandEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StandEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
