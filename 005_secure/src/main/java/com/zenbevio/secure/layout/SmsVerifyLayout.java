package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * The SMS check page under the name part 005 uses: 009 PayAuthSmsLayout (ids in
 * ResourceIds.ResId).
 */
public class SmsVerifyLayout extends PayAuthSmsLayout {
	public SmsVerifyLayout(Context context) {
		super(context);
	}
}
