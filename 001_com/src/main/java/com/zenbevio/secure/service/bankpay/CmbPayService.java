/*
 * Builds its own screen at construction, a title bar above the shared WebView, and keeps it hidden
 * until the web path needs it. When the bank app package is installed, onGatewayLoaded opens a URL
 * built from the gateway address and request fields with a VIEW intent and sets waitingForResult.
 * Otherwise it shows the screen and POSTs jsonRequestData to the gateway. getPayResult then
 * reports only that the app finished the transaction, not the app's own outcome. getRequestExtra
 * supplies the return scheme from PayReturnCMBActivity's CMBINFO meta-data.
 */
package com.zenbevio.secure.service.bankpay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zenbevio.secure.activity.PayReturnCMBActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.BasePayHandler;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.TitleView;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * @Description : 招商银行网银支付处理类
 */
public class CmbPayService extends BasePayHandler {
    static String LOG_TAG = "MobileCMBPayService";
    private LinearLayout layout;

    public CmbPayService(Context acontext, String msUrl) {
        super(acontext, msUrl);
        initLayout();
    }

    /**
     * The layout becomes the activity's content here in the constructor and is hidden at once;
     * only the web branch of onGatewayLoaded makes it visible.
     */
    private void initLayout() {
        layout = new LinearLayout(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(UiHelper.getColor(activity, "ll_bg_activity"));
        View view = new TitleView(activity, "招商银行");
        layout.addView(view);
        webView.setLayoutParams(layoutParams);
        layout.addView(webView);
        activity.setContentView(layout);
        layout.setVisibility(View.GONE);
    }

    @Override
    public boolean isAppPay() {
        PackageInfo lpPackageInfo;
        // The app counts as installed when its package info can be found; NameNotFoundException
        // means it is absent.
        try {
            lpPackageInfo = activity.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e1) {
            lpPackageInfo = null;
        }

        return lpPackageInfo != null;
    }

    @Override
    public String getRequestExtra() {

        String lsValue = null;
        try {
            String lsPackageName = activity.getPackageName();
            ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(lsPackageName,
                    "com.zenbevio.secure.activity.PayReturnCMBActivity"), PackageManager.GET_META_DATA);
            lsValue = info.metaData.getString("CMBINFO");
            if (!lsValue.contains("://")) {
                lsValue = lsValue + "://";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lsValue;
    }

    @Override
    public void onGatewayLoaded(JSONObject retJson, String asURL, JSONObject extra) {
        super.onGatewayLoaded(retJson, asURL, extra);
        if (isAppPay()) {
            String lsHtml = BankNoParser.buildUrl(asURL, extra, null);
            openCmbApp(lsHtml);
            waitingForResult = true;
        } else {
            layout.setVisibility(View.VISIBLE);
            // The form body carries one field. optString gives an empty value when extra has no
            // jsonRequestData.
            String datas = "jsonRequestData=" + extra.optString("jsonRequestData");
            try {
                webView.postUrl(asURL, datas.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void openCmbApp(String dataStr) {
        // Exceptions from starting the activity are logged and swallowed, and onGatewayLoaded sets
        // waitingForResult either way.
        try {
            Intent intent = new Intent();
            Uri data = Uri.parse(dataStr);
            intent.setData(data);
            intent.setAction("android.intent.action.VIEW");
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception", e);
        }
    }

    @Override
    public PayResult getPayResult() {
        // After an app launch the fixed LE0003 result is returned whatever the return activity
        // received. The web path gets null.
        if (waitingForResult) {
            Uri uri = Uri.parse(PayReturnCMBActivity.dataString);
            return new PayResult("{'ret_code':'LE0003','ret_msg':'交易在APP中处理完成'}");
        } else {
            return null;
        }
    }
}
