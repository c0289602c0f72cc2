/*
 * Shows an about page in a WebView with JavaScript enabled, loading the address returned by
 * ServerSetting.at. A first back-key press calls getToken, which closes the screen with RESULT_OK,
 * an empty intent and a slide-out animation. The back button gets a listener built with this
 * activity.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.util.ServerSetting;

public class PayIntro extends BaseActivity {
    private WebView webView;
    private Button   backButton;
    private TextView titleView;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_webview);
        backButton = (Button) findViewById(R.id.ll_stand_btn_back);
        titleView = (TextView) findViewById(R.id.ll_stand_title_text);
        titleView.setText(R.string.ll_stand_about_title);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(ServerSetting.at("https://m.paysdk.example/about.html"));

        backButton.setOnClickListener(new PayIntroClickListener(this));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats and other keys go to the superclass,
        // and false is returned after getToken.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            getToken();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    /**
     * 关闭页面并返回上一页面
     */
    final void getToken() {

        // An empty intent with RESULT_OK gives the caller a result but no extras before finish.
        setResult( Activity.RESULT_OK ,  new Intent() );
        finish();

        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

}
