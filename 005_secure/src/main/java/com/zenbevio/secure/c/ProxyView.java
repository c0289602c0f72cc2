package com.zenbevio.secure.c;

import android.content.Context;

import com.zenbevio.secure.layout.PayIntroLayout;

/**
 * A web page's view under the name part 005 uses: 009 PayIntroLayout (a WebView with id
 * ResourceIds.ResId.webView).
 */
public class ProxyView extends PayIntroLayout {
	public ProxyView(Context context) {
		super(context);
	}
}
