package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PayIntroLayout;

/**
 * The web page view part 007 names: 009 PayIntroLayout (one WebView, id ll_webview).
 */
public class WebPageLayout extends PayIntroLayout {

    public WebPageLayout(Context context) {
        super(context);
    }
}
