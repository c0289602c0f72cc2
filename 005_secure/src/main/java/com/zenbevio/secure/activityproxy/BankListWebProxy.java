/*
 * Shows the supported bank list as a web page. onCreate installs a ProxyView and loads the URL
 * built from the session's pay order into its WebView with JavaScript on. It also installs a
 * client that cancels loading on any SSL certificate error.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.c.ProxyView;
import com.zenbevio.secure.ui.ResourceIds.ResId;
import com.zenbevio.secure.ui.ResourceIds.ResString;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.util.ServerSetting;

public class BankListWebProxy extends ActivityProxy {
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ProxyView mProxyView = new ProxyView(activity);
		setContentView(mProxyView);
		setTitleBarMode(0);
		setTitle(ResString.BANK_LIST_TITLE);
		webView = (WebView) findViewById2(ResId.WEB_VIEW);
        webView.getSettings().setJavaScriptEnabled(true);

        String strUrl = buildBankListUrl();
        webView.loadUrl(strUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
	}


    private String buildBankListUrl(){
		// Defaults used without a session or order: an empty partner id and the test base address.
		String oidPartner = "";
		boolean isTest = true;

        // The session is looked up by the host's callingPid, the same key the other proxies use.
        PaySession paySession = ModelProvider.getSession(activity.callingPid);
        if (paySession != null) {
			PayOrder payOrder = paySession.getPayOrder();
			if ( payOrder != null){
				oidPartner = payOrder.partnerId;
				isTest = payOrder.testMode;
			}
			// A session with no order still reaches here, giving an empty flag_pay_product. For
			// example, partnerId "P1", testMode false and payProduct "1" give the production base
			// followed by ?pro_id=10&oid_partener=P1&flag_pay_product=1.
			return new StringBuilder().append(ServerSetting.at(isTest ? "http://test.payment.example/h5/bank_list_notitle.html" : "https://payment.example/h5/bank_list_notitle.html"))
					.append("?pro_id=10")
					.append("&oid_partener=").append(oidPartner)
					.append("&flag_pay_product=").append(payOrder != null ? payOrder.payProduct : "")
					.toString();
		}
        // With no session at all, the result is the test base with an empty oid_partener and
        // flag_pay_product fixed at 0.
        return new StringBuilder().append(ServerSetting.at(isTest ? "http://test.payment.example/h5/bank_list_notitle.html" : "https://payment.example/h5/bank_list_notitle.html"))
                .append("?pro_id=10")
                .append("&oid_partener=").append(oidPartner)
                .append("&flag_pay_product=").append("0")
                .toString();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
