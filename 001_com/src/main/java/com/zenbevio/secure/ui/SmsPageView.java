package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayAuthSmsLayout;

/**
 * SMS check page of the forgotten gesture: 009 PayAuthSmsLayout.
 */
public class SmsPageView extends PayAuthSmsLayout {

    public SmsPageView(Context context) {
        super(context);
    }
}
