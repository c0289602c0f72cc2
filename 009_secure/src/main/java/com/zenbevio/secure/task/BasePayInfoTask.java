/*
 * Adds PayInfo handling to BaseTask. Each reply's non-empty token is saved into the PayInfo's
 * BasicInfo before the base class dispatches the reply. Certain failure codes are stored as the
 * PayInfo's PayResult instead of being shown as a toast.
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public abstract class BasePayInfoTask extends BaseTask {

    /**
     * Stays null when the task is built with the context-only or context-and-resource
     * constructors, which is why every use checks it.
     */
    protected PayInfo mPayInfo = null;

    public BasePayInfoTask(Context context) {
        super(context);
    }

    public BasePayInfoTask(Context context, int res) {
        super(context,res);
    }

    public BasePayInfoTask(Context context, PayInfo mPayInfo, int res) {
        super(context,res);
        this.mPayInfo = mPayInfo;
    }

    public BasePayInfoTask(Context context, PayInfo mPayInfo, String res) {
        super(context,res);
        this.mPayInfo = mPayInfo;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // The token is updated before super.onPostExecute, so onSuccess and onFail already see the
        // new token.
        if (result != null) {
            String token = result.optString("token", "");
            if (!TextUtils.isEmpty(token)) {
                if (mPayInfo != null && mPayInfo.getBasicInfo() != null) {
                    mPayInfo.getBasicInfo().token = token;
                }
            }
        }
        super.onPostExecute(result);
    }

    @Override
    public void onFail(JSONObject result, String ret_code, String ret_msg) {

        if (HttpTransRetCode.PAY_TIMEOUT.code.equals(ret_code)) {
            if (mPayInfo != null) {
                mPayInfo.setPayResult(new PayResult(
                        "{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
            }
        } else if (HttpTransRetCode.CARDNO_QUERY_OVER_AMTLIMIT.code.equals(ret_code) ||
                HttpTransRetCode.NEW_SIGNPAY_RISK_DENY.code.equals(ret_code) ||
                HttpTransRetCode.NEW_SIGNPAY_OVER_AMTLIMIT.code.equals(ret_code)) {
            // The whole server reply becomes the PayResult, so its own ret_code and ret_msg are
            // kept.
            if (mPayInfo != null) {
                mPayInfo.setPayResult(new PayResult(result.toString()));
            }
        } else {
            super.onFail(result, ret_code, ret_msg);
        }
    }

}
