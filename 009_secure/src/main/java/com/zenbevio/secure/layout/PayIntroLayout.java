/*
 * Builds a full-size vertical screen on the activity background color, with a TitleView on top and
 * a WebView below it.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenbevio.secure.support.FuncUtils;

public class PayIntroLayout extends LinearLayout
{
    public PayIntroLayout(Context context){

        super(context);

        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));

        TitleView title_layout = new TitleView(context);
        addView(title_layout);

        WebView mWebView = new WebView(context);
        android.widget.LinearLayout.LayoutParams mWebView_layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(mWebView_layoutParams);
        // The id is the only handle on the WebView, which is created here with no URL or settings.
        // The vertical LinearLayout gives it the height left under the title.
        mWebView.setId(R.id.ll_webview);

        addView(mWebView);
    }
}
