package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.ButtonBright;

/** The dialogs' highlighted button under the name part 004 uses: 009 layout.ButtonBright (its gray one is GrayButton). */
public class NegativeButtonView extends ButtonBright {
	public NegativeButtonView(Context context) {
		super(context);
	}
}
