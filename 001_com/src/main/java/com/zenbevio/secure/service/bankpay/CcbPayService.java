/*
 * Routes a payment either to the bank's client app through the CcbNetPay SDK or to a signed URL in
 * the shared WebView. The app route is used when one of two known app packages has a launch
 * intent. On the web route, handleUrl intercepts "mbspay:" links and opens them with a VIEW
 * intent. Both app routes set waitingForResult, after which getPayResult reads the SUCCESS flag
 * from PayReturnActivity.ccbParam. Messages from the SDK arrive through receivedMessage and go
 * straight to the activity as a failure. getRequestExtra supplies the CCBINFO meta-data that must
 * be declared on PayReturnActivity.
 */
package com.zenbevio.secure.service.bankpay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ccb.ccbnetpay.CcbNetPay;
import com.ccb.ccbnetpay.util.SyncMessageReminder;
import com.zenbevio.secure.activity.PayReturnActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.BasePayHandler;
import com.zenbevio.secure.util.BankNoParser;

import org.json.JSONObject;

/**
 * @Description : 建行网银支付处理类
 * @Notice :
 *          1.在AndroidManifest.xml中需要配置好CCBINFO信息.
 */
public class CcbPayService extends BasePayHandler implements SyncMessageReminder.OnSyncMessageReceivedListener {

    public CcbPayService(Context acontext, String msUrl) {
        super(acontext, msUrl);
    }

    @Override
    public boolean isAppPay() {
        PackageManager lpPackageManager = activity.getPackageManager();
        Intent lpIntent = lpPackageManager.getLaunchIntentForPackage("com.chinamworld.main");

        Intent apIntent = lpPackageManager.getLaunchIntentForPackage("com.chinaworld.main");
        // Either app variant being installed counts as app pay; both are checked in the same way
        // again in launchMbsPay.
        if ((lpIntent == null) && (apIntent == null)) {
            return false;
        }
        return true;
    }

    @Override
    public String getRequestExtra() {
        // Returns null when PayReturnActivity cannot be found in this package, so the request then
        // carries no extra value.
        String lsValue = null;
        try {
            String lsPackageName = activity.getPackageName();
            ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(lsPackageName,
                    "com.zenbevio.secure.activity.PayReturnActivity"), PackageManager.GET_META_DATA);
            lsValue = info.metaData.getString("CCBINFO");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lsValue;
    }

    @Override
    public void onGatewayLoaded(JSONObject retJson, String asURL, JSONObject extra) {
        super.onGatewayLoaded(retJson, asURL, extra);
        if (!isAppPay()) {
            activity.setContentView(webView);
            loadSignedUrl(asURL, extra);
        } else {
            // The request fields are joined onto an empty base, UTF-8 encoded, because the SDK
            // takes only the parameter string.
            final String url = BankNoParser.buildUrl("", extra, "UTF-8");
            Runnable runnable= new Runnable(){

                @Override
                public void run() {
                    CcbNetPay lsCcbNetPay = new CcbNetPay(activity, CcbPayService.this, null);
                    lsCcbNetPay.doStartAppOrH5(url);
                    // The SDK call runs on a new thread. The app check is repeated after it
                    // returns, so the flag is set there only when an app is installed.
                    if (isAppPay()) {
                        waitingForResult = true;
                    }

                }};
            new Thread(runnable).start();

        }
    }

    @Override
    protected boolean handleUrl(@NonNull String url) {
        // Only the mbspay scheme is diverted; every other URL falls through to the base handling.
        if (url.startsWith("mbspay:")) {
            launchMbsPay(url);
            return true;
        }
        return super.handleUrl(url);
    }

    /**
     * 根据请求参数拼出URL并在WebView中加载
     */
    private void loadSignedUrl(String baseUrl, JSONObject retJson) {
        String lsHtml = BankNoParser.buildUrl(baseUrl, retJson, null);
        webView.loadUrl(lsHtml);
    }

    private void launchMbsPay(String aurl) {
        PackageManager lpPackageManager = activity.getPackageManager();
        Intent lpIntent = lpPackageManager.getLaunchIntentForPackage("com.chinamworld.main");
        Intent apIntent = lpPackageManager.getLaunchIntentForPackage("com.chinaworld.main");
        // With neither package installed the link is ignored and waitingForResult keeps its
        // current value.
        if ((lpIntent != null) || (apIntent != null)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aurl));
            activity.startActivity(intent);
            waitingForResult = true;
        }
    }

    @Override
    public PayResult getPayResult() {
        if (waitingForResult) {
            String lsCcbParam = PayReturnActivity.ccbParam;
            // An empty or missing return means cancel. A SUCCESS value other than "Y", including
            // an absent one that defaults to "N", means failure.
            if (!TextUtils.isEmpty(lsCcbParam)) {
                JSONObject dict = BankNoParser.parseJson(lsCcbParam);
                String lsSuccess = dict.optString("SUCCESS", "N");
                if (lsSuccess.equals("Y")) {
                    return new PayResult("{'ret_code':'LE0000','ret_msg':'交易成功!'}");
                } else {
                    return new PayResult("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
                }
            } else {
                return new PayResult("{'ret_code':'LE0001','ret_msg':'用户中途取消支付操作'}");
            }
        } else {
            return null;
        }
    }

    @Override
    public void receivedMessage(int msgId, String response) {
        // Every SDK message is reported as failure, whatever its id or response text.
        activity.onPayResult(new PayResult("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}"));
    }
}
