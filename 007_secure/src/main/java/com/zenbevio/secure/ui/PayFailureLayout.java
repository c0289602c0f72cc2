package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The failure page view part 007 names: 009 PayFailureLayout.
 */
public class PayFailureLayout extends com.zenbevio.secure.layout.PayFailureLayout {

    public PayFailureLayout(Context context) {
        super(context);
    }
}
