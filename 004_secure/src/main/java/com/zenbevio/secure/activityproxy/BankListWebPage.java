/*
 * Shows a web page of supported banks in a WebView with JavaScript enabled. The URL comes from the
 * calling process's session: the order's partnerId fills oid_partener, and its testMode flag
 * chooses the test host over the production host. The built URL passes through ServerSetting.at
 * before loading. Without a session or order, partnerId is empty and the production URL is used.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.ui.WebViewLayout;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.util.SessionManager;

/**
 * 此界面为支持清单界面
 */
public class BankListWebPage extends ActivityProxy {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new WebViewLayout(activity));

        //显示返回按钮
        setBackButtonType(0);
        //设置标题
        setTitle(Strings.SUPPORT_BANK_TITLE);
        
        // 初始化WebView
        webView = (WebView) findViewById(ResIds.WEB_VIEW);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before loadUrl so it applies to the page being loaded.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(ServerSetting.at(buildBankListUrl()));
    }

    private String buildBankListUrl() {
        StringBuilder sb = new StringBuilder("");
        String tradeNo = "";
        // 未取得订单信息时按正式环境处理
        boolean testMode = false;
        PayInfo sessionInfo = SessionManager.getPayRequest(activity.callingPid);
        if (sessionInfo != null) {
            OrderInfo order = sessionInfo.getOrderInfo();
            if (order != null) {
                tradeNo = order.partnerId;
                testMode = order.testMode;
            }
        }
        // The test URL is the default and is replaced unless testMode is true.
        String url = "http://test.pay.example/h5/bank_list.html";
        if (!testMode)
            url = "https://pay.example/h5/bank_list.html";
        
        sb.append(url).append("?");
        sb.append("pro_id=").append("10").append("&");
        sb.append("oid_partener=").append(tradeNo).append("&");
        sb.append("flag_pay_product=").append("0");
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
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
    public void onDestroy() {
    }
}
