/*
 * Shows the list of supported banks by loading a web page into a WebView that fills this page's
 * layout. onCreate builds the layout, marks step 0, sets the title and then loads the address
 * built from the pay request cached for the calling process. The other lifecycle callbacks do
 * nothing, and key presses are never consumed.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.ui.BankListLayout;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.ServerSetting;

public class BankListPage extends BasePage {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new BankListLayout(activity));
        setStep(0);
        setTitle(UiResources.Strings.bankListTitle);
        webView = (WebView) findViewById2(UiResources.Ids.bankListWebView);
        webView.loadUrl(buildBankListUrl());
    }

    /**
     * Builds the page address from one of two hosts plus three query parameters taken from the
     * cached pay request. For example, pay_chnl "3", pay_product "6", oid_partner "P1" and
     * isTestMode false give the production host followed by
     * bank_list_notitle.html?pro_id=3&oid_partener=P1&flag_pay_product=1.
     */
    private String buildBankListUrl() {
        // without a pay request the test page with channel 10 is used
        boolean testMode = true;
        String testHost = ServerSetting.at("http://test.pay.example/h5/");
        String prodHost = ServerSetting.at("https://wap.pay.example/");
        String page = "bank_list_notitle.html";
        String proId = "10";
        String oidPartner = "";
        String flagPayProduct = "";

        PayInfo payInfo = PayInfoCache.get(activity.callingPid);
        if (payInfo != null) {
            PayRequest payRequest = payInfo.getPayRequest();
            if (payRequest != null) {
                proId = payRequest.pay_chnl;
                flagPayProduct = payRequest.pay_product;
                // Products 6 and 7 are sent as product 1, and any other code passes through
                // unchanged. pay_product must be non-null here because equals is called on it.
                if (payRequest.pay_product.equals("6") || payRequest.pay_product.equals("7")) {
                    flagPayProduct = "1";
                }
                oidPartner = payRequest.oid_partner;
                testMode = payRequest.isTestMode;
            }
        }
        // Once a pay request exists, its own test flag replaces the default and picks the host.
        String host = testMode ? testHost : prodHost;
        return host + page + "?pro_id=" + proId + "&oid_partener=" + oidPartner
                + "&flag_pay_product=" + flagPayProduct;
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
        return false;
    }

}
