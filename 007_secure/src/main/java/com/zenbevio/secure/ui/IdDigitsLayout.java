package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayAuthIdCardLayout;

/**
 * The id last-4 page view part 007 names: 009 PayAuthIdCardLayout.
 */
public class IdDigitsLayout extends PayAuthIdCardLayout {

    public IdDigitsLayout(Context context) {
        super(context);
    }
}
