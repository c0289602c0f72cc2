package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The phone-change page view part 007 names: 001 BindCardLayout (bank name, card info, phone,
 * SMS code, send and confirm buttons).
 */
public class SmsBindLayout extends BindCardLayout {

    public SmsBindLayout(Context context) {
        super(context);
    }
}
