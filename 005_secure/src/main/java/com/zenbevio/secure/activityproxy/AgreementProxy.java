/*
 * Shows an agreement page in a WebView inside the shared ProxyView layout. The URL comes from the
 * "server_api_url" extra when it is non-empty. Otherwise it is chosen from the session's order:
 * payProduct "1" and "2" each have their own page, and any other value, or a missing session or
 * order, gets the default page, passed through ServerSetting.at. The remaining lifecycle hooks do
 * nothing.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.c.ProxyView;
import com.zenbevio.secure.c.ResourceIds.ResId;
import com.zenbevio.secure.c.ResourceIds.ResString;
import com.zenbevio.secure.d.ModelProvider;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.util.ServerSetting;

public class AgreementProxy extends ActivityProxy {

	private WebView webView;
	private PayOrder merchantInfo;
	private String serverApiUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ProxyView proxyView = new ProxyView(activity);
		setContentView(proxyView);
		setTitleBarMode(0);
		setTitle(ResString.agreementTitle);

		webView = (WebView) findViewById2(ResId.webView);
		// JavaScript is enabled before any page is loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		
		serverApiUrl = activity.getIntent().getStringExtra("server_api_url");
		// An empty extra is treated the same as a missing one.
		if(null == serverApiUrl || 0 == serverApiUrl.length()){
			PaySession paySession = ModelProvider.getSession(activity.callingPid);
			merchantInfo = null != paySession ? paySession.getPayOrder() : null;

			if(null != merchantInfo && merchantInfo.payProduct.equals("1"))
				webView.loadUrl(ServerSetting.at("http://m.paysdk.example/agreement_vp.html"));
			else if(null != merchantInfo && merchantInfo.payProduct.equals("2")){
				webView.loadUrl(ServerSetting.at("http://www.paygateway.example/ysqxy.html"));
			}
			else
				webView.loadUrl(ServerSetting.at("http://m.paysdk.example/agreement.html"));
		}else
	          webView.loadUrl(serverApiUrl);
			

		// On a certificate error the load is cancelled instead of continued.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(android.webkit.WebView view,
					android.webkit.SslErrorHandler handler,
					android.net.http.SslError error) {
				handler.cancel();
			}
		});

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
	public void onDestroy() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves Back to BaseActivity, which shows the cancel dialog or finishes.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
