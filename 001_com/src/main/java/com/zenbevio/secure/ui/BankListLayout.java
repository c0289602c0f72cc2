package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayIntroLayout;

/**
 * Supported-bank web page: 009 PayIntroLayout, web view id UiResources.Ids.bankListWebView.
 */
public class BankListLayout extends PayIntroLayout {

    public BankListLayout(Context context) {
        super(context);
    }
}
