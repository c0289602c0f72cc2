/*
 * Asks the server which pay channel a fund uses. doRequest sends the PayRequest's fund_no with the
 * device info as TRANS_GET_FUND_TYPE. onSuccess passes the reply's payChnl to onPayChannel.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary: Fund types
 */
public abstract class FundTypeRequest extends DialogTask {

    private PayInfo payInfo;

    /**
     * Receives payChnl, or an empty string when the reply lacks it; it is not called for a null
     * reply.
     */
    public abstract void onPayChannel(String payChannel);

    public FundTypeRequest(Context context, PayInfo payInfo) {
        super(context);
        this.payInfo = payInfo;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if(null != data) {
            onPayChannel(data.optString("payChnl", ""));
        }
    }

    /**
     * Returns null without sending when payInfo, its PayRequest or the device-info JSON is
     * missing; args are ignored.
     */
    protected JSONObject doRequest(String... args) {
        if(null == payInfo) {
            return null;
        }
        PayRequest payRequest = payInfo.getPayRequest();
        if (null == payRequest) {
            return null;
        }

        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        if (null == json) {
            return null;
        }

        try {
            json.put("fund_no", payRequest.fund_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PayHttpRequester.sendRequest(context, json, payRequest, TransType.TRANS_GET_FUND_TYPE);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
