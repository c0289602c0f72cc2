/*
 * Shows an agreement document in a WebView as one step of the payment flow. It reads the payment
 * data cached for the calling process and the URL passed in the intent. If that URL is the
 * installment agreement, it adds the repayment plan as a query parameter. Otherwise it picks a
 * default agreement page based on the payment product. The remaining lifecycle and key hooks do
 * nothing.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.ui.AgreementView;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.ServerSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementPage extends BasePage {
    private WebView webView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new AgreementView(this.activity));
        this.setStep(0);
        this.setTitle(StringRes.agreement_title);
        this.webView = (WebView)this.findViewById2(IdRes.wv_agreement);
        // Either part may be missing, so payRequest and basicInfo stay null and later branches
        // check them before use.
        PayInfo payInfo = PayInfoCache.get(this.activity.callingPid);
        PayRequest payRequest = null;
        BasicInfo basicInfo = null;
        if(null != payInfo) {
            payRequest = payInfo.getPayRequest();
            basicInfo = payInfo.getBasicInfo();
        }

        this.url = this.activity.getIntent().getStringExtra("server_api_url");
        // Only the installment agreement gets parameters: the repayment_plan JSON is extended with
        // the partner name, repayment number and order amount, then passed as one encoded param
        // value.
        if(ServerSetting.at("https://static.paysdk.example/agreement/installment_agreement.html").equals(this.url) && null != payRequest && null != basicInfo) {
            try {
                JSONObject planJson = new JSONObject(payRequest.repayment_plan);
                planJson.put("partner_name", basicInfo.name_trader);
                planJson.put("repayment_no", payRequest.repayment_no);
                planJson.put("money_order", payRequest.money_order);
                String str = planJson.toString();

                // If repayment_plan is not valid JSON, the exception skips this line and the bare
                // URL is loaded unchanged.
                this.url = this.url + "?param=" + Uri.encode(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty intent URL always wins. Otherwise pay_product "1", "6" or "7" picks one
        // agreement page and "2" another. Any other product, or no cached request, falls back to
        // the general page.
        if(null != this.url && 0 != this.url.length()) {
            this.webView.loadUrl(this.url);
        } else if(null != payRequest && (payRequest.pay_product.equals("1") || payRequest.pay_product.equals("6") || payRequest.pay_product.equals("7"))) {
            this.webView.loadUrl(ServerSetting.at("https://static.paysdk.example/agreement/agreement_vp.html"));
        } else if(null != payRequest && payRequest.pay_product.equals("2")) {
            this.webView.loadUrl(ServerSetting.at("https://static.paysdk.example/agreement.html"));
        } else {
            this.webView.loadUrl(ServerSetting.at("https://static.paysdk.example/agreement/agreement.html"));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key, including Back, to the hosting activity's own
        // handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }
}
