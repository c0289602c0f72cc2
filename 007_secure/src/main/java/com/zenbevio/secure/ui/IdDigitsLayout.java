package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The id last-4 page view part 007 names: 009 PayAuthIdCardLayout.
 */
public class IdDigitsLayout extends com.zenbevio.secure.layout.PayAuthIdCardLayout {

    public IdDigitsLayout(Context context) {
        super(context);
    }
}
