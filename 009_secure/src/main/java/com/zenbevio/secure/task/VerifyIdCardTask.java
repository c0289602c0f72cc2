/*
 * Verifies a short ID card value. doInBackground adds it, plus the user number and token from
 * BasicInfo, to the basic request fields from HttpRequest.getBasicRequestInfo and posts the
 * request as TRANS_VERIFY_IDCARD. onSuccess ignores the response body.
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

public class VerifyIdCardTask extends BasePayInfoTask {
    private static final String TAG = "VerifyIdCardTask";

    public VerifyIdCardTask(Context context, PayInfo payInfo, String msg) {
        super(context, payInfo, msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // Only params[0] is used, so at least one value must be passed.
        String short_idcard = params[0];

        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();

        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);

        // A JSONException is swallowed, so the request is sent with the fields put before it.
        try {
            requestBean.put("short_idcard", short_idcard);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("token", basicInfo.token);
        } catch (JSONException e) {
        }
        LogUtils.i(TAG, "验证身份证号请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_VERIFY_IDCARD);
        LogUtils.i(TAG, "验证身份证号返回报文:" + result.toString());
        return result;
    }

}
