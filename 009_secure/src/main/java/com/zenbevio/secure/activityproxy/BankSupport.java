/*
 * Shows the supported-bank page in a WebView with JavaScript enabled, and keeps every followed
 * link inside that view. getUrl builds the address from the PayRequest in this flow's PayInfo: it
 * picks the test or production base URL and appends the query parameters pro_id, oid_partener and
 * flag_pay_product. Without PayInfo, the defaults apply: the test base, pro_id "10", an empty
 * partner and flag "3". All other hooks do nothing, and back handling is left to BaseActivity.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.layout.PayIntroLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayTypeEnum;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.util.ServerSetting;

public class BankSupport extends BaseProxy {
	
	private WebView mWebview;
	private static final String SERVER_URL_TEST = ServerSetting.at("http://test.payment.example/llpayh5/bank_list_notitle.html");//测试环境
	private static final String SERVER_URL = ServerSetting.at("https://wap.payment.example/bank_list_notitle.html");//生产环境

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(new PayIntroLayout(mActivity));
		
		setTitleIcon(0);
		setTitle(R.string.ll_support_bank);
		
		mWebview = (WebView)findViewById(R.id.ll_webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Loading each clicked URL in the same view and returning true keeps navigation inside
		// this WebView instead of handing it to another app.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
		
		mWebview.loadUrl(getUrl());
	
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState){}

	@Override
	public void onStart() {}
	
	@Override
	public void onError(){}

	private String getUrl() {

        String oid_partener = "";
        // Defaults used whenever PayInfo or PayRequest is missing: an empty partner and the test
        // base URL.
        boolean isTest = true;

        PayInfo mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        String flag_pay_product = "3";
        if ("4".equals(flag_pay_product)) {
            flag_pay_product = "3";
        }
        if (mPayInfo != null) {
            String payChnl = "10";

            PayRequest payrequest = mPayInfo.getPayRequest();

            if (payrequest != null) {

                String product_type = payrequest.product_type;
                // Only a product_type exactly equal to "cheyifu" switches pro_id from "10" to
                // "32".
                if (product_type != null && product_type.compareTo("cheyifu") == 0) {
                    payChnl = "32";
                }
                oid_partener = payrequest.oid_partner;
                isTest = payrequest.isTestMode;

                // Flag "2" requires both pay_product "3" and a pay_type equal to the
                // PREAUTH_CREDIT_PAY code; any other request gets "3".
                if ("3".equals(payrequest.pay_product) && PayTypeEnum.PREAUTH_CREDIT_PAY.getCode().equals(payrequest.pay_type)) {
                    flag_pay_product = "2";
                } else {
                    flag_pay_product = "3";
                }

            }

            // Example: production mode, product_type "cheyifu", oid_partner "P1" and pay_product
            // "1" yield SERVER_URL + "?pro_id=32&oid_partener=P1&flag_pay_product=3".
            return new StringBuilder()
                    .append(isTest ? SERVER_URL_TEST:SERVER_URL).append("?pro_id=")
                    .append(payChnl).append("&oid_partener=")
                    .append(oid_partener).append("&flag_pay_product=")
                    .append(flag_pay_product).toString();
        } else {
            // Without PayInfo, the URL is the test base +
            // "?pro_id=10&oid_partener=&flag_pay_product=3".
            return new StringBuilder()
                    .append(isTest ? SERVER_URL_TEST:SERVER_URL).append("?pro_id=")
                    .append("10").append("&oid_partener=")
                    .append(oid_partener).append("&flag_pay_product=")
                    .append(flag_pay_product).toString();
        }
    }
	
	@Override
	public void onResume(){}
	
	@Override
	public void onPostResume(){}
	
	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves back-key handling to BaseActivity.
		return false;
	}
	
}
