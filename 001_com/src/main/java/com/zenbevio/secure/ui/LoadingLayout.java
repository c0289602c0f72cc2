package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayFailureLayout;

/**
 * Pay failure page: 009 PayFailureLayout (failure hint and reason, pay-again, back and call-service buttons).
 */
public class LoadingLayout extends PayFailureLayout {

    public LoadingLayout(Context context) {
        super(context);
    }
}
