package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * The id number page under the name part 005 uses: 009 PayAuthIdCardLayout (ids in
 * ResourceIds.ResId).
 */
public class CardNumberLayout extends PayAuthIdCardLayout {
	public CardNumberLayout(Context context) {
		super(context);
	}
}
