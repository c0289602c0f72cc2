/*
 * Sets a "signs" value on the server together with a short ID card value. doInBackground adds
 * both, plus the user number and token from BasicInfo, to the basic request fields and posts the
 * request as TRANS_SIGNSPASSWD_SET. onSuccess ignores the response.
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

public class SignCodeSetTask extends BasePayInfoTask {
    private static final String TAG = "SignCodeSetTask";

    public SignCodeSetTask(Context context, PayInfo payInfo, String msg) {
        super(context, payInfo, msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold two values in order: the signs value, then the short ID card value.
        String signs = params[0];
        String short_idcard = params[1];

        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);

        // A JSONException is ignored, so the request is still sent with the fields added before
        // the failure.
        try {
            requestBean.put("signs", signs);
            requestBean.put("short_idcard", short_idcard);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("token", basicInfo.token);
        } catch (JSONException e) {
        }

        LogUtils.i(TAG, "设置手势码请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_SIGNSPASSWD_SET);
        LogUtils.i(TAG, "设置手势码返回报文:" + result.toString());
        return result;
    }
}
