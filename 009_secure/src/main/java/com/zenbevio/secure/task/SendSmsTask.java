/*
 * Asks the server to send an SMS verification code. doInBackground adds the phone number, a short
 * bank card value and a message id from params, plus the user number and token from BasicInfo, to
 * the basic fields from HttpRequest.getBasicRequestInfo. It posts the request as
 * TRANS_VERIFYCODE_SEND, and onSuccess ignores the response body.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsTask extends BasePayInfoTask {
    private static final String TAG = "SendSmsTask";

    public SendSmsTask(Context context, PayInfo payInfo, int msg) {
        super(context, payInfo, msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold at least three values in this order: phone number, short bank card,
        // message id.
        String phone_no = params[0];
        String short_bankcard = params[1];
        String id_msg = params[2];
        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);
        // A JSONException from any put is dropped silently, so the request goes out with the
        // fields added before the failure.
        try {
            requestBean.put("tno_smscd", phone_no);
            requestBean.put("short_bankcard", short_bankcard);
            requestBean.put("id_msg", id_msg);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("token", basicInfo.token);
        } catch (JSONException e) {
        }

        LogUtils.i(TAG, "发送短信请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_VERIFYCODE_SEND);
        LogUtils.i(TAG, "发送短信返回报文:" + result.toString());
        return result;
    }
}
