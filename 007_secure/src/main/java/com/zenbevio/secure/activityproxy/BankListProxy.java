/*
 * Shows the bank list page in a WebView. onCreate builds the layout and sets the title, then
 * enables JavaScript and loads a URL that buildBankListUrl builds from the pay order stored for
 * the calling process. The other lifecycle hooks do nothing, and onKeyDown returns false.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.ui.BankListLayout;
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.ui.Res.ViewIds;
import com.zenbevio.secure.util.ApiConfig;
import com.zenbevio.secure.util.PayStore;

/**
 * 银行列表页面
 */
public class BankListProxy extends ActivityProxy {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BankListLayout view = new BankListLayout(activity);
        setContentView(view);
        setStyle(0);

        setTitle(StringRes.bankListTitle);
        // The cast depends on BankListLayout holding a WebView under this id, which findViewById2
        // looks up in the activity's window.
        webView = (WebView) findViewById2(ViewIds.bankListWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(buildBankListUrl());
    }

    /**
     * When no PayInfo or PayOrder is stored, the defaults stay: proId "10", an empty partner and
     * product flag, and test mode on. For payProduct "6" the flag is sent as "1" and proId becomes
     * "45". For example, product "6", partner "P1" and test mode false give pro_id=45,
     * oid_partener=P1 and flag_pay_product=1 on the non-test base.
     */
    private String buildBankListUrl() {
        String url = "";

        String flagPayProduct = "";
        String proId = "10";
        String partner = "";

        String sysprefix = "";
        boolean testMode = true;
        PayInfo payProduct = PayStore.get(activity.callingPid);
        if (null != payProduct) {
            PayOrder order = payProduct.getPayOrder();
            if (null != order) {
                flagPayProduct = order.payProduct;
                if (order.payProduct.equals("6")) {
                    flagPayProduct = "1";
                    proId = "45";
                }

                partner = order.partnerId;
                testMode = order.testMode;
            }
        }

        // testMode picks one of the two base addresses, and each is passed through ApiConfig.web
        // before use.
        if (testMode) {
            sysprefix = ApiConfig.web("http://test.paygateway.example/payh5/bank_list_notitle.html");
        } else {
            sysprefix = ApiConfig.web("https://wap.paygateway.example/bank_list_notitle.html");
        }

        // appendQueryParameter encodes each value, so an empty partner still adds an empty
        // oid_partener parameter.
        url = Uri.parse(sysprefix).buildUpon()
                .appendQueryParameter("pro_id", proId)
                .appendQueryParameter("oid_partener", partner)
                .appendQueryParameter("flag_pay_product", flagPayProduct)
                .build()
                .toString();

        return url;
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
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
