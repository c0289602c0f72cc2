/*
 * Shows a help or supported-bank web page, hosted by BaseActivity when the title-bar close button
 * is pressed. The page URL is built from the session's token, partner id, product flag and a
 * timestamp, then loaded in a WebView. Links inside the same domain stay in the WebView, tel:
 * links go to the dialer, and anything else opens externally. Page scripts can call forward
 * through the "mobileclient" object to open card management. Back first walks the web history and
 * then finishes.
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
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.c.ProxyView;
import com.zenbevio.secure.c.ResourceIds.ResId;
import com.zenbevio.secure.d.CommonUtils;
import com.zenbevio.secure.d.ModelProvider;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PaySession;

public class PayIntro extends ActivityProxy {

    private WebView webView;
    /**
     * Set from an intent extra; when present, buildPayUrl picks the bank-list page and adds a
     * hashcode parameter.
     */
    private BankItem bankItem = null;

    public void onCreate(Bundle savedInstanceState) {
        ProxyView proxyView = new ProxyView(activity);
        setContentView(proxyView);
        bankItem = activity.getIntent().getParcelableExtra("EXTRA_SUPPORT_BANKITEM");

        webView = (WebView) findViewById2(ResId.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        setTitleBarMode(0);
        setTitle("");
        setProgressVisible(false);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // Registered before loadUrl, so scripts on the first page can already reach it.
        webView.addJavascriptInterface(new LLJavascriptInterface(), "mobileclient"); //得到js里可以直接用的方法
        String url = buildPayUrl();
        webView.loadUrl(url);
    }

    /**
     * If the config or order is missing, the token and partner id default to empty and testMode to
     * true. The path is chosen in this order: a bank item gives the bank-list page, a missing
     * order or a product other than "1" gives more.html, and product "1" gives a fixed about page.
     */
    private String buildPayUrl() {
        String token = "", oidPartner = "";
        boolean testMode = true;
        PaySession session = ModelProvider.getSession(activity.callingPid);
        PayConfig config = session.getPayConfig();
        PayOrder order = session.getPayOrder();
        if (config != null) {
            token = config.token;
        }
        if (order != null) {
            oidPartner = order.oidPartner;
            testMode = order.testMode;
        }

        // The current time in milliseconds, so each build yields a different query string.
        String t = System.currentTimeMillis() + "";
        String url = "";
        String param = "?token=" + token + "&pro_id=10&oid_partener=" + oidPartner
                + "&flag_pay_product=" + (order != null ? order.payProduct : "") + "&t=" + t;
        String hashcode = "";
        if (bankItem != null) {

            // Prefix and suffix are joined with no separator.
            hashcode = "&hashcode=" + bankItem.hashPrefix + bankItem.hashSuffix;
            url = testMode ? "https://test.paysdk.example" : "https://paysdk.example";
            url += "/h5/bank_list_notitle.html";

        } else if (order == null || !order.payProduct.equals("1")) {
            url = testMode ? "https://test.paysdk.example" : "https://paysdk.example";
            url += "/h5/more.html";
        } else {
            // This branch ignores testMode and always uses the same host.
            url = "https://m.paysdk.example/about.html";
        }

        // The query goes after whichever path was chosen; hashcode is empty unless a bank item was
        // given.
        url += param + hashcode;

        return url;
    }


    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            if (!TextUtils.isEmpty(message)) {
                CommonUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            }
            return super.onJsAlert(webView, url, message, jsResult);
        }
    }

    class PageClient extends WebViewClient {

        /**
         * Returns true in every branch, so the WebView never loads a URL by itself. A null host
         * also counts as out of domain and goes to an external viewer.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("tel:")) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(i);
                return true;
            }
            String host = Uri.parse(url).getHost();
            if (host == null || !(host.equals("paysdk.example") || host.endsWith(".paysdk.example"))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // An in-domain URL is loaded explicitly into the same WebView.
            PayIntro.this.webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Reads the page title in a posted task rather than right away. An empty title keeps
            // the current one.
            webView.post(new Runnable() {
                public void run() {
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            });

        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view,
                                       android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            // Certificate errors cancel the load.
            handler.cancel();
        }
    }

    /**
     * 供页面脚本调用的接口
     */
    class LLJavascriptInterface {
        /**
         * 页面请求跳转
         *
         * @param content 跳转目标
         */
        @JavascriptInterface
        public void forward(String content) {
            // Only "cardmanager" is acted on, opening the card-list screen in a new BaseActivity;
            // any other value is ignored.
            if (content.equals("cardmanager")) {
                Intent it = new Intent(activity, BaseActivity.class);
                it.putExtra("activity_proxy", "BankCardManager");
                startActivity(it);
            }
        }

    }

    /**
     * Title-bar back: it steps back in history unless the current URL contains "more.html", in
     * which case the screen closes even if history exists.
     */
    public void cleanUp() {
        if (webView != null && webView.canGoBack()
                && !webView.getUrl().contains("more.html")) {
            webView.goBack();
        } else {
            finishActivity();
        }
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
        // Hardware Back steps back whenever history exists, with no "more.html" exception. Without
        // history it returns false, so BaseActivity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
