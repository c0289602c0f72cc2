/*
 * Loads a payment web page inside a WebView and keeps navigation within it. The page address is
 * built from the PayInfo cached for the calling process. onCreate sets the layout, reads an
 * optional BankItem from the launching intent, installs the two client classes and then calls
 * buildUrl. The BankItem decides between a bank-list page and a "more" page. PayWebViewClient
 * sends tel: links to the dialer and copies each page's title into the header, while goBack and
 * onKeyDown step back through the WebView history before closing.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenbevio.secure.ui.AgreementView;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.util.LogHelper;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.constant.PayChannel;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

/**
 * "更多"WebView代理
 */
public class BankListWebProxy extends BasePage {
	//　控件
	private WebView webView;
	/**
	 * Read from the "EXTRA_SUPPORT_BANKITEM" intent extra in onCreate; null makes buildUrl choose
	 * the "more" page, and a value adds a hashcode parameter.
	 */
	private BankItem bankItem = null;

	@Override
	public void onCreate(Bundle bundle) {
		AgreementView myWebView = new AgreementView(activity);
		setContentView(myWebView);
		bankItem = activity.getIntent().getParcelableExtra("EXTRA_SUPPORT_BANKITEM");
		// Must run after setContentView, since the WebView is looked up inside the layout just
		// set.
		webView = (WebView) findViewById2(IdRes.webView);
		setStep(0);
		setTitle("");
		setProgressVisible(false);
		webView.setWebViewClient(new PayWebViewClient());
		webView.setWebChromeClient(new PayWebChromeClient());
		String url = buildUrl();
		// 只记录地址部分，不记录含token的参数
		LogHelper.logInfo("HttpRequest","\"更多\"请求URL:" + url.split("\\?")[0]);
		webView.loadUrl(url);
	}

	private String buildUrl() {
		// Defaults hold when parts are missing: without BasicInfo the token stays empty, and
		// without a PayRequest the partner id is empty, pro_id keeps the phone channel value and
		// test mode stays on, so the test base address is chosen.
		String token = "";
		String oidPartener = "";
		boolean isTestMode = true;
		PayInfo payInfo = PayInfoCache.get(activity.callingPid);
		BasicInfo basicInfo = payInfo.getBasicInfo();
		PayRequest payRequest = payInfo.getPayRequest();
		if (basicInfo != null) {
			token = basicInfo.token;
		}
		if (payRequest != null) {
			oidPartener = payRequest.oid_partner;
			isTestMode = payRequest.isTestMode;
		}
		String timestamp = System.currentTimeMillis() + "";
		String cardHashcode = "";
		String payProduct = "";
		String showItemFlag = "0";
		String proId = PayChannel.PHONE_CHNL.getValue();
		if (null != payRequest) {
			proId = payRequest.pay_chnl;
			payProduct = payRequest.pay_product;
			// Products "6" and "7" are sent as "1"; e.g. pay_product "7" gives flag_pay_product=1,
			// while "2" passes through unchanged.
			if(payRequest.pay_product.equals("6")
					|| payRequest.pay_product.equals("7")){
				payProduct = "1";
			}
		}
		String query = "?token=" + token + "&pro_id=" + proId + "&oid_partener="
				+ oidPartener + "&flag_pay_product=" + payProduct + "&t="
				+ timestamp + "&show_item_flag=" + showItemFlag;
		String baseUrl = "";
		if (bankItem != null) {
			// The card type and bank code are joined with no separator and appended after the
			// shared query, so hashcode is always the last parameter.
			cardHashcode = "&hashcode=" + bankItem.cardtype + bankItem.bankcode;
			baseUrl = ServerSetting.at(isTestMode ? "https://test.paygate.example/h5" : "https://wap.paygate.example");
			baseUrl += "/bank_list_notitle.html";
		} else {
			baseUrl = ServerSetting.at(isTestMode ? "https://test.paygate.example/h5" : "https://wap.paygate.example");
			baseUrl += "/more.html";
		}
		return baseUrl + query + cardHashcode;
	}

	@Override
	public void goBack() {
		// Closes the page when the history is empty or the current address contains "more.html",
		// so back from the more page exits instead of revisiting earlier pages.
		if (webView != null && webView.canGoBack() && !webView.getUrl().contains("more.html")) {
			webView.goBack();
		} else {
			finish();
		}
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
	public void onSaveState(Bundle bundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only when the WebView can step back; otherwise false leaves the
		// key to the caller.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			return true;
		}
		return false;
	}
	
	class PayWebViewClient extends WebViewClient {
		
		public PayWebViewClient(){
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Dial links open the system dialer with the number instead of loading in the view;
			// every other URL is loaded into this same WebView, and returning true skips the
			// default handling.
			if (url.startsWith("tel:")) {
				Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent1);
				return true;
			}
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);
			// The title is read on the view's message queue after the load; an empty title keeps
			// the one already shown, which starts as "".
			view.post(new Runnable() {
				@Override
				public void run() {
					String title = view.getTitle();
					if (!TextUtils.isEmpty(title)) {
						setTitle(title);
					}
				}
			});
		}
	}

	class PayWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Non-empty alert text is shown as a short toast before the default alert handling
			// runs.
			if (!TextUtils.isEmpty(message)) {
				UiHelper.showToast(activity, message, Toast.LENGTH_SHORT);
			}
			return super.onJsAlert(view, url, message, result);
		}
	}
}
