package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * The failure page under the name part 005 uses: 009 PayFailureLayout (ids in
 * ResourceIds.ResId).
 */
public class PayResultLayout extends PayFailureLayout {
	public PayResultLayout(Context context) {
		super(context);
	}
}
