package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenbevio.secure.util.UiHelper;

/**
 * Body of the repayment plan dialog: a web view (ResourceIds.IdRes.webView) of fixed height on a
 * white background. No 009 layout builds this dialog.
 */
public class RepaymentDetailView extends FrameLayout {

    public RepaymentDetailView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);

        WebView webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                UiHelper.dpToPx(context, 320)));
        webView.setId(ResourceIds.IdRes.webView);
        addView(webView);
    }
}
