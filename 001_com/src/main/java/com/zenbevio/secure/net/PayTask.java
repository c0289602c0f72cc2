/*
 * Adds payment state to DialogTask: it holds the PayInfo, refreshes its stored token from each
 * reply before dispatch, and for a timeout and two specific error codes records a PayResult
 * instead of showing a toast.
 */
package com.zenbevio.secure.net;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public abstract class PayTask extends DialogTask {

    /**
     * Stays null when built with the context-only constructor; the token update and timeout branch
     * check for that.
     */
    protected PayInfo payInfo = null;

    /**
     * 构造函数
     * @param context
     * @param payInfo
     */
    public PayTask(Context context, PayInfo payInfo, int message) {
        super(context, message);
        this.payInfo = payInfo;
    }

    /**
     * 构造函数
     * @param context
     * @param payInfo
     */
    public PayTask(Context context, PayInfo payInfo, String message) {
        super(context, message);
        this.payInfo = payInfo;
    }

    public PayTask(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject jsonData) {
        if (null != jsonData) {
            // Runs before super.handleResponse so onSuccess, onError and later requests use the
            // new token; an empty token keeps the old one.
            String token = jsonData.optString("token", "");
            if (!TextUtils.isEmpty(token) && payInfo != null && payInfo.getBasicInfo() != null) {
                payInfo.getBasicInfo().token = token;
            }
        }
        super.handleResponse(jsonData);
    }

    @Override
    public void onError(JSONObject jsonData, String ret_code, String ret_msg) {
        if (ErrorCode.PAY_TIMEOUT.code.equals(ret_code)) {
            if (payInfo != null) {
                payInfo.setPayResult(new PayResult(PayResult.PAY_TIMEOUT));
            }
        } else if ("700312".equals(ret_code) ||"700314".equals(ret_code)){
            // For 700312 and 700314 the whole reply becomes the pay result and no toast is shown.
            payInfo.setPayResult(new PayResult(jsonData.toString()));
        } else {
            super.onError(jsonData, ret_code, ret_msg);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        JSONObject jsonData = (JSONObject) result;
        // Dispatch goes to the handleResponse override above, so the token is refreshed first.
        handleResponse(jsonData);
    }
}
