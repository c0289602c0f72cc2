/*
 * Builds a web page screen in code: a title bar above a WebView that fills all the space left
 * below it, with the WebView reached only through its WEB_VIEW id.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenbevio.secure.util.ResourceHelper;

/**
 * 网页界面
 * 
 */
public class WebViewLayout extends LinearLayout {
	public WebViewLayout(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(ResourceHelper.getColor(context,
				"ll_bg_activity"));

		TitleBar titlebar = new TitleBar(context);
		addView(titlebar);

		WebView webView = new WebView(context);
		// Added after the title bar, a MATCH_PARENT height gives the WebView the rest of the
		// column's height.
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		webView.setId(ResIds.WEB_VIEW);
		addView(webView);
	}
}
