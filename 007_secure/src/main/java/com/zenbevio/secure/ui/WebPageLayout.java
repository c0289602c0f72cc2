package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The web page view part 007 names: 009 PayIntroLayout (one WebView, id ll_webview).
 */
public class WebPageLayout extends com.zenbevio.secure.layout.PayIntroLayout {

    public WebPageLayout(Context context) {
        super(context);
    }
}
