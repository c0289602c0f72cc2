package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The ID check page (last four characters of the ID number) under part 002's name: 001 ui.ProxyView
 * (009 PayAuthIdCardLayout).
 */
public class BankCardInfoLayout extends ProxyView {
    public BankCardInfoLayout(Context context) {
        super(context);
    }
}
