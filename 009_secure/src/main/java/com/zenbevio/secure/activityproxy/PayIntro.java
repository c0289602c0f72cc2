/*
 * Hosts a WebView that shows the supported-bank page, the "more" page or the about page; getUrl
 * picks one from the optional BankItem extra and the PayInfo for the caller's process id.
 * JavaScript is on, and the page can call forward on the "mobileclient" object to open the card
 * manager proxy. Taps on links are routed by scheme and host: tel links go to the dialer, https
 * links to the listed service hosts stay in the WebView, and everything else goes to an outside
 * app. The back key and the title back button step back through the web history before leaving.
 * Each finished page's title becomes the screen title.
 */
package com.zenbevio.secure.activityproxy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PayIntroLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayTypeEnum;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.util.ServerSetting;

/**
 * 说明：<br>
 * 简介界面<br>
 */
public class PayIntro extends BaseProxy {

    private WebView mWebview;
    /**
     * When the intent carries a BankItem, getUrl loads the supported-bank page with that card's
     * hashcode instead of the more or about page.
     */
    private BankItem mSupportBankItem = null;
    /**
     * 银行支付简介项
     */
    public static final String EXTRA_SUPPORT_BANKITEM = "EXTRA_SUPPORT_BANKITEM";
    /**
     * The hosts of these three bases are the only hosts isServiceUrl accepts; the test and
     * production bases are also the prefixes for MORE_URL and SUPPORT_BANK_URL.
     */
    private static final String SERVER_URL_TEST = ServerSetting.at("https://test.payment.example");
    private static final String SERVER_URL = ServerSetting.at("https://wap.payment.example");
    private static final String MORE_URL = "/more.html";
    private static final String SUPPORT_BANK_URL = "/bank_list_notitle.html";
    /**
     * The about page is a full address, so it has no separate test variant.
     */
    private static final String ABOUT_URL = ServerSetting.at("https://m.payment.example/about.html");

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new PayIntroLayout(mActivity));
        mSupportBankItem = (BankItem) mActivity.getIntent().getParcelableExtra(EXTRA_SUPPORT_BANKITEM);
        mWebview = (WebView) findViewById(R.id.ll_webview);
        // JavaScript must be on for the page scripts and the mobileclient bridge to run.
        mWebview.getSettings().setJavaScriptEnabled(true);// JS支持
        setTitleIcon(0);
        setTitle("");
        showMenu(false);
        // Both clients are set before loadUrl, so the first page's finish callback already updates
        // the title.
        mWebview.setWebViewClient(new LLWebViewClient());
        mWebview.setWebChromeClient(new LLWebChromeClient());
        // Only the @JavascriptInterface method forward is callable from page script through this
        // name.
        mWebview.addJavascriptInterface(new LLJavascriptInterface(), "mobileclient");
        String url = this.getUrl();
        mWebview.loadUrl(url);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#doFinish()
     */
    @Override
    public void doFinish() {
        // 网页可后退且不在更多页面时先后退
        if (mWebview != null && mWebview.canGoBack() && !mWebview.getUrl().contains("more.html")) {
            // Needs a non-null current URL; on a page whose URL contains "more.html", the screen
            // finishes even when there is history to go back to.
            mWebview.goBack();
            return;
        }
        // With no history, or on the more page, the proxy finishes.
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onDestroy()
     */
    @Override
    public void onDestroy() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onError()
     */
    @Override
    public void onError() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onKeyDown(int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike doFinish, the back key goes back whenever there is history, even on the more
        // page; otherwise it returns false and leaves the key unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPause()
     */
    @Override
    public void onPause() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostCreate(android.os.
     * Bundle)
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The title back button goes through doFinish, so it steps back through the history before
        // finishing.
        View back = findViewById(R.id.ll_title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFinish();
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostResume()
     */
    @Override
    public void onPostResume() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onResume()
     */
    @Override
    public void onResume() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStart()
     */
    @Override
    public void onStart() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStop()
     */
    @Override
    public void onStop() {

    }

    /**
     * 说明：<br>
     * javascript接口<br>
     */
    class LLJavascriptInterface {
        @JavascriptInterface
        public void forward(String target) {
            // Only the "cardmanager" target does anything; it opens BaseActivity with the
            // BankCardManager proxy and keeps this screen open. Other targets are ignored.
            if (target.equals("cardmanager")) {
                Intent intent = new Intent(mActivity, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManager");
                startActivity(intent);
            }
        }
    }

    /**
     * 说明：<br>
     * WebChromeClient<br>
     */
    class LLWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A non-empty alert message is also shown as a centered toast; super's result is
            // returned, so the WebView's default alert handling still applies.
            if (!TextUtils.isEmpty(message)) {
                FuncUtils.showToastCenter(mActivity, message, Toast.LENGTH_SHORT);
            }
            return super.onJsAlert(view, url, message, result);
        };
    }

    /**
     * 说明：<br>
     * WebViewClient<br>
     */
    class LLWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs with the "tel:" scheme go to the dialer.
            if (url.startsWith("tel:")) {
                // The dialer opens with the number filled in, and true stops the WebView from
                // loading the tel link itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (isServiceUrl(url)) {
                // Allowed service pages load inside this WebView, so back navigation keeps working
                // for them.
                mWebview.loadUrl(url);
                return true;
            } else {
                try {
                    // Any other link goes to an outside app through ACTION_VIEW. If no app can
                    // take it, the link is dropped, and true is returned either way, so the
                    // WebView never opens non-service pages itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 无可处理该链接的应用
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read in a Runnable posted to the view, so it runs after this callback
            // returns; an empty title leaves the current screen title as it is.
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

    /**
     * Accepts only https links whose whole host matches, ignoring case, one of the three base
     * hosts; the path is ignored. An http link to a listed host, or a subdomain of one, is
     * rejected.
     */
    private static boolean isServiceUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        for (String base : new String[] { SERVER_URL_TEST, SERVER_URL, ABOUT_URL }) {
            if (host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    private String getUrl() {
        String url = "";
        String token = "";
        // pro_id stays "10" unless the request's product_type is exactly "cheyifu", which gives
        // "32".
        String pro_id = "10"; // 行业类型
        String oid_partener = "";
        String flag_pay_product = "3";
        boolean isTest = true;
        PayInfo mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        PayRequest payrequest = null;
        BasicInfo basicinfo = mPayInfo.getBasicInfo();
        payrequest = mPayInfo.getPayRequest();
        flag_pay_product = "4".equals(flag_pay_product) ? "3" : flag_pay_product;
        if (basicinfo != null) {
            token = basicinfo.token;
        }
        if (payrequest != null) {
            String product_type = payrequest.product_type;
            if (product_type != null && product_type.compareTo("cheyifu") == 0) {
                pro_id = "32";
            }
            oid_partener = payrequest.oid_partner;
            // Without a PayRequest, isTest stays true and the test base is used.
            isTest = payrequest.isTestMode;
            // Gives "2" only when pay_product is "3" and pay_type equals the PREAUTH_CREDIT_PAY
            // code; every other combination gives "3".
            flag_pay_product = "3".equals(payrequest.pay_product)
                    ? (PayTypeEnum.PREAUTH_CREDIT_PAY.getCode().equals(payrequest.pay_type)
                            ? "2"
                            : flag_pay_product)
                    : "3";
        }

        // The current time in milliseconds is sent as t with every request.
        long t = System.currentTimeMillis();

        // 请求参数
        String params = "?token=" + token + "&pro_id=" + pro_id + "&oid_partener=" + oid_partener + "&flag_pay_product=" + flag_pay_product + "&t=" + t;
        String hashcode = "";

        // The page is chosen in order: with a BankItem, the supported-bank page with hashcode set
        // to cardtype followed by bankcode; otherwise the more page, unless the request has
        // pay_product "1", which gives the about page.
        if (mSupportBankItem != null) {
            hashcode = "&hashcode=" + mSupportBankItem.cardtype + mSupportBankItem.bankcode;
            url = (isTest ? SERVER_URL_TEST : SERVER_URL) + SUPPORT_BANK_URL;
        } else if (payrequest == null || !payrequest.pay_product.equals("1")) {
            url = (isTest ? SERVER_URL_TEST : SERVER_URL) + MORE_URL;
        } else {
            url = ABOUT_URL;
        }

        // The same query string is added to all three pages, the about page included; hashcode is
        // empty unless a BankItem was passed.
        return url + params + hashcode;
    }
}
