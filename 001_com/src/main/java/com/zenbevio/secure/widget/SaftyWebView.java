package com.zenbevio.secure.widget;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the bank's payment pages. Scripts run, as those pages need them, but no local file
 * can be read and the system's own script bridges are removed so a page cannot reach them.
 */
public class SaftyWebView extends WebView {

	public SaftyWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		removeJavascriptInterface("searchBoxJavaBridge_");
		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
	}

}
