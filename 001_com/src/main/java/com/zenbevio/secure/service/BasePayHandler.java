/*
 * Base for bank payment handlers that show a bank gateway page inside an embedded WebView.
 * startPay asks the server for the gateway, sending the partner code, APP or WAP mode and any
 * extra from the subclass. It then hands the gateway URL and metadata to onGatewayLoaded for the
 * subclass to use. Every navigation in the WebView goes through handleUrl, which reports the
 * result once the page reaches returnUrl.
 */
package com.zenbevio.secure.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.MobileBankPayRequest;
import com.zenbevio.secure.widget.SaftyWebView;

import org.json.JSONObject;

public abstract class BasePayHandler implements PayHandler {
	protected BaseActivity activity;
	protected WebView webView;
	protected ResultListener resultListener = null;

	protected String oidPartner;
	protected boolean waitingForResult = false;
    public String returnUrl = null;

    public abstract boolean isAppPay();

    public String getRequestExtra() {
        return "";
    }

	/**
	 * The Context must be a BaseActivity, since the cast throws ClassCastException otherwise.
	 */
	public BasePayHandler(Context activity, String oidPartner) {
		this.activity = (BaseActivity) activity;
		this.oidPartner = oidPartner;

		webView = new SaftyWebView(this.activity);
		webView.setWebViewClient(new UrlClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	protected boolean handleUrl(@NonNull String url) {

		// Any URL with returnUrl as prefix ends the flow with code LE0002. setResultListener must
		// have been called first, because resultListener is used without a null check. With
		// returnUrl null, every URL just loads in the view.
		if (returnUrl!=null && url.startsWith(returnUrl)){
			resultListener.onResult(new PayResult(PayResult.PAY_EBANK_ALLREDAY_WAPPAYED));
			return true;
		}
		webView.loadUrl(url);
		return true;
	}

    public void onGatewayLoaded(JSONObject responseJson, String url, JSONObject data) {

    }

	@Override
	public PayResult getPayResult() {
		return null;
	}

	@Override
	public void startPay() {
        String p = isAppPay() ? "APP" : "WAP";
		new MobileBankPayRequest(activity) {
			@Override
			public void onSuccess(JSONObject responseJson) {
				super.onSuccess(responseJson);

				JSONObject payload = responseJson.optJSONObject("payload");
				String url = payload.optString("gateway_url");
				JSONObject data = payload.optJSONObject("metadata");

				BasePayHandler.this.waitingForResult = false;
                BasePayHandler.this.onGatewayLoaded(responseJson, url, data);
			}

			@Override
			public void onError(JSONObject responseJson, String status, String message) {
				super.onError(responseJson, status, message);
				if(null == payInfo) {
					return;
				}
				payInfo.setPayResult(new PayResult(responseJson));
			}

		}.execute(new String[]{oidPartner, p, getRequestExtra()});
	}

	@Override
	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void release() {
	}

	public boolean canHandle() {
		return true;
	}

	private class UrlClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(@NonNull WebView view,
				@NonNull String url) {
			// Returning true stops the WebView from navigating on its own, leaving handleUrl as
			// the one place that loads pages.
			handleUrl(url);
			return true;
		}
	}
}
