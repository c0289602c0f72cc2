/*
 * Shows the agreement page in a WebView with JavaScript enabled, after clearing the title icon and
 * setting the title. Its other lifecycle hooks do nothing, and onKeyDown returns false, so
 * BaseActivity's back handling applies.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.ui.WebViewLayout;

public class AgreementProxy extends ActivityProxy {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WebViewLayout layout = new WebViewLayout(activity);
        this.setContentView(layout);
        setTitleIcon(0);
        setTitle(Strings.AGREEMENT_TITLE);

        // The web view can be found only after setContentView has installed the layout built in
        // code.
        webView = (WebView) findViewById(ResIds.WEB_VIEW);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = "https://m.paysdk.example/agreement.html";
        String verify = "0";
        if (verify.equals("1")) {
            url = "https://m.paysdk.example/agreement_vp.html";
        }
        webView.loadUrl(url);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets BaseActivity turn a back press into the cancel dialog.
        return false;
    }

}
