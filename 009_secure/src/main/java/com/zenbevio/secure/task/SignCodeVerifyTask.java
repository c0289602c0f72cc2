/*
 * Verifies a "signs" value against the server. doInBackground adds it, plus the user number and
 * token from BasicInfo, to the basic request fields and posts the request as
 * TRANS_SIGNSPASSWD_VERIFY. onSuccess ignores the response body.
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

public class SignCodeVerifyTask extends BasePayInfoTask {
    private static final String TAG = "SignCodeVerifyTask";

    public SignCodeVerifyTask(Context context, PayInfo payInfo, String msg) {
        super(context, payInfo, msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // Only the first param is read; any further values are ignored.
        String signs = params[0];

        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();

        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);
        // A JSONException is swallowed, so the request goes out with the fields put before it.
        try {
            requestBean.put("signs", signs);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("token", basicInfo.token);
        } catch (JSONException e) {
        }

        LogUtils.i(TAG, "验证手势码请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_SIGNSPASSWD_VERIFY);
        LogUtils.i(TAG, "验证手势码返回报文:" + result.toString());
        return result;
    }
}
