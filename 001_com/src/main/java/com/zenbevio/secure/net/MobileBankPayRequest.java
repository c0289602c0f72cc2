/*
 * Starts a mobile-bank payment, using the PayInfo that PayInfoCache holds for the calling
 * activity's callingPid. doRequest joins the user, login and token from BasicInfo with the bank
 * code, application type and optional app-information arguments, then sends them as
 * TRANS_MOBILE_BANK_PAY. On error the raw reply becomes the PayInfo's PayResult; success does
 * nothing here.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.res.ResourceIds;
import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.PayInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary: Mobile Bank Pay Interaction Module
 **/
public class MobileBankPayRequest extends PayTask {

    public MobileBankPayRequest(Context context) {
        super(context, null, ResourceIds.StringRes.mobile_bank_pay_title);
        // context must be a BaseActivity or the cast throws; if the cache gives null, onError and
        // doRequest return early.
        payInfo = PayInfoCache.get(((BaseActivity) context).callingPid);
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        if(null == payInfo) {
            return;
        }
        // The whole reply is stored as JSON text, so data must be non-null here.
        payInfo.setPayResult(new PayResult(data.toString()));
    }

    protected JSONObject doRequest(String... args) {
        if(null == payInfo) {
            return null;
        }
        PayRequest payRequest = payInfo.getPayRequest();
        BasicInfo basicInfo = payInfo.getBasicInfo();
        if(null == payRequest || null == basicInfo) {
            return null;
        }
        // args must hold bank code, application type and app information, in that order.
        String bankCode = args[0];
        String applicationType = args[1];
        String appInformation = args[2];
        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        if(null == json) {
            return null;
        }
        try {
            json.put("user_id", payRequest.user_id);
            json.put("oid_userno", basicInfo.oid_userno);
            json.put("user_login", basicInfo.user_login);
            json.put("token", basicInfo.token);
            json.put("return_url", payRequest.return_url);
            json.put("bank_code", bankCode);
            json.put("applicationType", applicationType);
            // Sent only when non-empty; null or "" leaves the key out.
            if(appInformation != null && appInformation.length() > 0) {
                json.put("appInformation", appInformation);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return PayHttpRequester.sendRequest(context, json, payRequest, TransType.TRANS_MOBILE_BANK_PAY);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
