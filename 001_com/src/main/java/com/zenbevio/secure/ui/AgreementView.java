package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayIntroLayout;

/**
 * Web page with a title bar (agreement and bank-info pages): 009 PayIntroLayout, web view id ResourceIds.IdRes.webView.
 */
public class AgreementView extends PayIntroLayout {

    public AgreementView(Context context) {
        super(context);
    }
}
