/*
 * Shows an agreement page in a JavaScript-enabled web view. onCreate picks the URL from the
 * "server_api_url" intent extra or, when that is empty, from the order's product code. For the
 * installment agreement URL, data from the order and card settings stored under the calling
 * process id is merged into a JSON query parameter so the page can render the plan. The other
 * lifecycle and key callbacks do nothing, and no key is ever consumed.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.ui.WebPageLayout;
import com.zenbevio.secure.util.ApiConfig;
import com.zenbevio.secure.util.PayStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementPage extends ActivityProxy {

    private WebView webView;

    private String agreementUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new WebPageLayout(activity));

        setStyle(0);
        setTitle(Res.StringRes.agreementTitle);

        webView = (WebView) findViewById(Res.ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // payInfo may be absent, so payOrder and cardSettings stay null and both later branches
        // that need them fall through to their defaults.
        PayInfo payInfo = PayStore.getPayInfo(activity.callingPid);
        PayOrder payOrder = null;
        BasicInfo cardSettings = null;

        if (null != payInfo) {
            payOrder = payInfo.getPayOrder();
            cardSettings = payInfo.getCardSettings();
        }

        agreementUrl = activity.getIntent().getStringExtra("server_api_url");
        if ("https://static.payservice.example/agreement/installment_agreement.html".equals(agreementUrl)) {
            if (null != payOrder && null != cardSettings) {
                JSONObject jParams = null;
                try {

                    // repaymentPlan must be a JSON object string. If parsing or any put fails, the
                    // exception is only logged and agreementUrl keeps its bare value, because the
                    // append comes last.
                    jParams = new JSONObject(payOrder.repaymentPlan);
                    jParams.put("partner_name", cardSettings.name_trader);
                    jParams.put("repayment_no", payOrder.repaymentNo);
                    jParams.put("money_order", payOrder.orderAmount);
                    String param = jParams.toString();
                    // Uri.encode escapes the JSON so braces, quotes and commas survive as one
                    // query value, e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
                    agreementUrl += "?param=" + Uri.encode(param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any non-empty extra wins; the product-based defaults below apply only when the extra is
        // missing or empty.
        if (null != agreementUrl && agreementUrl.length() != 0) {
            webView.loadUrl(agreementUrl);
        } else {
            // Products "1" and "6" share a page and "2" has its own. Everything else, including a
            // missing order, gets the general agreement.
            if (null != payOrder && (payOrder.payProduct.equals("1")
                    || payOrder.payProduct.equals("6"))) {
                webView.loadUrl(ApiConfig.web("http://m.mobilepay.example/agreement_vp.html"));
            } else if (null != payOrder && payOrder.payProduct.equals("2")) {
                webView.loadUrl(ApiConfig.web("http://www.payservice.example/ysqxy.html"));
            } else {
                webView.loadUrl(ApiConfig.web("http://m.mobilepay.example/agreement.html"));
            }
        }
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
        return false;
    }

}
