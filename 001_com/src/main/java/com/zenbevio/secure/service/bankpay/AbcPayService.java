/*
 * Runs a payment through the bank's client app when BankABCCaller reports it available, otherwise
 * by loading the gateway URL in the shared WebView. On the app path onGatewayLoaded sets
 * waitingForResult, and getPayResult later turns the status left in PayReturnActivity.bankAbcParam
 * into a PayResult. On the web path the flag stays false, so getPayResult returns null. canHandle
 * lets callers check that the caller library is on the classpath before using this handler.
 */
package com.zenbevio.secure.service.bankpay;

import android.content.Context;
import android.util.Log;

import com.example.caller.BankABCCaller;
import com.zenbevio.secure.activity.PayReturnActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.BasePayHandler;
import com.zenbevio.secure.util.BankNoParser;

import org.json.JSONObject;

/**
 * @Description : 农业银行网银支付处理类
 */
public class AbcPayService extends BasePayHandler {

    public AbcPayService(Context acontext, String msUrl) {
        super(acontext, msUrl);
    }

    @Override
    public boolean isAppPay() {
        return BankABCCaller.isBankABCAvaiable(activity);
    }

    @Override
    public void onGatewayLoaded(final JSONObject retJson, String asURL, JSONObject extra) {
        super.onGatewayLoaded(retJson, asURL, extra);

        String lsPackageName = activity.getPackageName();
        String lsActivityString = "com.zenbevio.secure.activity.PayReturnActivity";

        // The query is split on '&', and the text after '=' in the last pair containing TOKEN is
        // passed to the bank app. For example, "...?A=1&TOKEN=xy" yields "xy". With no '?',
        // indexOf gives -1 and the whole URL is split.
        if (isAppPay()) {
            // 从URL参数中取出TOKEN
            int indexs = asURL.indexOf("?");
            String param = asURL.substring(indexs + 1);
            String[] params = param.split("&");
            String lsToken = "";
            for (String pair : params) {
                if (pair.contains("TOKEN")) {
                    lsToken = (pair.split("="))[1];
                }
            }
            BankABCCaller.startBankABC(activity, lsPackageName, lsActivityString, "pay", lsToken);

            waitingForResult = true;
        } else {
            activity.setContentView(webView);
            webView.loadUrl(asURL);
        }
    }

    @Override
    public PayResult getPayResult() {
        // Parsed data with no STT gives null. "0000" maps to success, "9999" to user cancel, and
        // any other status to failure. No return data at all also counts as a user cancel.
        if (waitingForResult) {
            String lsBankAbcParam = PayReturnActivity.bankAbcParam;
            if (lsBankAbcParam != null) {
                JSONObject json = BankNoParser.parseJson(lsBankAbcParam);
                String lsStatus = json.optString("STT", "");

                if (lsStatus.equals("")) {
                    return null;
                } else if (lsStatus.equals("0000")) {
                    return new PayResult("{'ret_code':'LE0000','ret_msg':'交易成功!'}");
                } else if (lsStatus.equals("9999")) {
                    return new PayResult("{'ret_code':'LE0001','ret_msg':'用户中途取消支付操作'}");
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
    public boolean canHandle() {
        boolean flag = true;
        try {
            // This is a reflection probe only: a missing class is logged and makes the handler
            // report that it cannot handle the payment.
            Class.forName("com.example.caller.BankABCCaller");
        } catch (ClassNotFoundException e) {
            Log.d("MobileABC", "checkEnv: AbcJar Not Found");
            flag = false;
        }
        return flag;
    }
}
