/*
 * Shows an information page for the payment in a web view. With a BankItem extra it is a
 * support-bank list; otherwise it is a "more" page or an about page, depending on the product.
 * buildUrl assembles the address from the token, partner id and product of the stored order. Links
 * stay inside the same web view except tel: links, page titles replace the toolbar title, alerts
 * also appear as toasts, and the page can open card management through the "mobileclient"
 * JavaScript object. Back and the title button step back through web history before closing.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.CardSettings;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.ui.WebPageLayout;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;

public class PayIntro extends ActivityProxy {

    private BankItem bankItem = null;


    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set content view
        setContentView(new WebPageLayout(activity));

        bankItem = activity.getIntent().getParcelableExtra("EXTRA_SUPPORT_BANKITEM");

        // 获取view
        webView = (WebView) findViewById(Res.ViewIds.webView);

        // 初始化webview
        webView.getSettings().setJavaScriptEnabled(true);

        setStyle(0);
        setTitle("");
        setNavigable(false);
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        // Script on the loaded page can call mobileclient.forward("cardmanager") to open the card
        // management proxy page.
        webView.addJavascriptInterface(new LLJavascriptInterface(), "mobileclient");
        String url = buildUrl();
        webView.loadUrl(url);
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the web view has history; otherwise this returns false and
        // leaves the key to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void hideProgress() {
        if (webView != null) {
            // The "more" page is treated as the root, so from it the page closes even if history
            // remains.
            if (webView.canGoBack() && !webView.getUrl().contains("more.html")) {
                webView.goBack();
                return;
            }
        }
        finish();
    }

    private String buildUrl() {
        String bankId = "";
        String partnerId = "";
        String payProduct = "";
        String timeStamp = "";
        String hashCode = "";
        // When no order is available, the test host is used.
        boolean testVersion = true;
        String proId = "10";

        // The order is looked up by activity.payKey, and the token from its card settings becomes
        // the token parameter.
        PayInfo payInfo = PayStore.getPayInfo(activity.payKey);
        CardSettings cardSettings = payInfo.getCardSettings();
        PayOrder payOrder = payInfo.getPayOrder();


        if (cardSettings != null) {
            bankId = cardSettings.token;
        }

        if (payOrder != null) {
            partnerId = payOrder.partnerId;
            testVersion = payOrder.testMode;
        }

        timeStamp = System.currentTimeMillis() + "";

        if (null != payOrder) {
            payProduct = payOrder.payProduct;
            // Product "6" is sent as "1" with pro_id "45". For example, an order with product "6"
            // and no BankItem gets the about page with flag_pay_product=1 and pro_id=45.
            if (payOrder.payProduct.equals("6")) {
                payProduct = "1";
                proId = "45";
            }
        }

        // t carries the current time in milliseconds, so the query differs on every load.
        String params = "?token=" + bankId + "&pro_id=" + proId
                + "&oid_partener=" + partnerId
                + "&flag_pay_product=" + payProduct
                + "&t=" + timeStamp + "&show_item_flag=" + 0;
        String page = "";

        // The hashcode parameter joins the bank code and card type with no separator.
        if (bankItem != null) {
            //支持银行
            hashCode = "&hashcode=" + bankItem.bankCode + bankItem.cardType;
            page = testVersion ? "https://test.mobilepay.example" : "https://wap.payservice.example";
            page += "/bank_list_notitle.html";
        } else if (!("1".equals(payProduct) || "6".equals(payProduct))) {
            // Products other than "1" and "6", including the empty one from a missing order, get
            // the "more" page on the test or live host.
            page = testVersion ? "https://test.mobilepay.example" : "https://wap.payservice.example";
            page += "/more.html";
        } else {
            page = "http://m.mobilepay.example/about.html";
        }

        return page + params + hashCode;
    }

    class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                webView.loadUrl(url);
            }
            // Returning true for every URL means the web view never navigates on its own: tel:
            // links go to the dialer, and everything else is loaded here explicitly.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read in a posted runnable, which runs after this callback returns.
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

    class LLJavascriptInterface {

        @JavascriptInterface
        public void forward(String url) {
            // Any other value is ignored.
            if (url.equals("cardmanager")) {
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManage");
                startActivity(intent);
            }
        }

    }


    class PayWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            // Empty messages are skipped, and the super call still lets the web view handle the
            // alert in its default way.
            if (!TextUtils.isEmpty(message)) {
                CommonUtils.showToast(activity, message, 0);
            }
            return super.onJsAlert(view, url, message, result);
        }
    }

}
