package com.zenbevio.secure.c;

import android.content.Context;

import com.zenbevio.secure.layout.KeyboardLayout;

/**
 * The new-card pay page under the name part 005 uses: 001 layout.KeyboardLayout (009 PayMainLayout
 * with a keyboard listener; ids in ResourceIds.Id).
 */
public class KeyboardStateLayout extends KeyboardLayout {
	public KeyboardStateLayout(Context context) {
		super(context);
	}
}
