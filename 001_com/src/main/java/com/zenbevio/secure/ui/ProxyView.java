package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayAuthIdCardLayout;

/**
 * ID check page (last digits of the ID number): 009 PayAuthIdCardLayout.
 */
public class ProxyView extends PayAuthIdCardLayout {

    public ProxyView(Context context) {
        super(context);
    }
}
