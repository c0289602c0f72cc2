/*
 * Shows an agreement page in a WebView with JavaScript enabled. The page is the "server_api_url"
 * extra when that extra is a non-empty http or https URL, and the default URL otherwise. The
 * remaining lifecycle hooks do nothing, and onKeyDown returns false so that BaseActivity handles
 * the back key.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.layout.PayIntroLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.ServerSetting;

public class Agreement extends BaseProxy {
	
	private WebView mWebview;
	private static final String URL = ServerSetting.at("https://static.payment.example/agreement/agreement.html");
	private static final String URL_VP = ServerSetting.at("https://static.payment.example/agreement/agreement_vp.html");
	private static final String URL_PREAUTH = ServerSetting.at("https://static.payment.example/agreement.html");
	
	private PayRequest mPayRequest;
	private String mURL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(new PayIntroLayout(mActivity));
		
		setTitleIcon(0);
		setTitle(R.string.ll_title_agreement);
		
		mWebview = (WebView)findViewById(R.id.ll_webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		
		Intent intent = mActivity.getIntent();
		
        mURL = intent.getStringExtra("server_api_url");
        if(mURL == null || mURL.length() == 0 || !isWebUrl(mURL))
		    mWebview.loadUrl(URL);
        else
            mWebview.loadUrl(mURL);
	
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState){}

	@Override
	public void onStart() {}
	
	@Override
	public void onResume(){}

	@Override
	public void onPostResume(){}
	
	@Override
	public void onError(){}
	
	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning false leaves back-key handling to BaseActivity.
		return false;
	}

}
