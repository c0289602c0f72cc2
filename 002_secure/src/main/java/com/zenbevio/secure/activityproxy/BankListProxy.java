/*
 * Shows the supported-bank list in a WebView. onCreate sets the layout, shows the back control,
 * sets the title, enables JavaScript and loads a page URL built from the current order. The other
 * lifecycle hooks are empty, and key presses are not consumed.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.BankListLayout;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.SdkCleaner;

public class BankListProxy extends BaseActivityProxy
{
    private WebView webView;

    private String buildBankListUrl()
    {
        // i starts at 1, which selects the test page. It drops to 0, the HTTPS production page,
        // only when an order exists and its testMode is false. A missing pay context or order
        // therefore loads the test page.
        int i = 1;
        String orderId = "";
        PayContext payContext = SdkCleaner.getPayContext(this.activity.sessionKey);
        if (payContext != null)
        {
            OrderInfo orderInfo = payContext.getOrderInfo();
            if (orderInfo != null)
            {
                orderId = orderInfo.oidPartner;
                if (!orderInfo.testMode)
                    i = 0;
            }

            // The query carries a fixed pro_id of 10, the partner order id and the order's
            // flagPayProduct. The flag is left empty when the context has no order.
            return new StringBuilder(String.valueOf(i >= 1 ? "http://test.payment.example/h5/bank_list.html" : "https://payment.example/h5/bank_list.html")).append("?pro_id=10").append("&oid_partener=").append(orderId).append("&flag_pay_product=").append(orderInfo != null ? orderInfo.flagPayProduct : "").toString();
        }

        // Without a pay context, the order id stays empty and the flag is sent as "0".
        return new StringBuilder(String.valueOf(i >= 1 ? "http://test.payment.example/h5/bank_list.html" : "https://payment.example/h5/bank_list.html")).append("?pro_id=10").append("&oid_partener=").append(orderId).append("&flag_pay_product=").append("0").toString();
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        setContentLayout(new BankListLayout(this.activity));
        // 0 equals View.VISIBLE, so the back control is shown.
        setBackVisibility(0);
        setTitle(Strings.bankListTitle);
        webView = ((WebView)findViewById(ResIds.bankListWebView));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(buildBankListUrl());
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        return false;
    }

}
