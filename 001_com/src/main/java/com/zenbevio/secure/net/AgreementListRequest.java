/*
 * Fetches the agreements (title and link) that apply to a bank and the current pay product, and
 * hands them to the subclass. doRequest builds a request with transcode 8003. Its prod_id and
 * flag_pay_product depend on the PayRequest's pay_product, and it sends the request through
 * PayHttpRequester. onSuccess reads agreement_list from the reply into AgreementInfo objects and
 * passes them to onAgreementList. Error replies are ignored.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.AgreementInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.constant.PayChannel;
import com.zenbevio.secure.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary: Request Agreement
 */
public abstract class AgreementListRequest extends DialogTask {

    private PayInfo payInfo;
    private String bankCode;
    /**
     * Read only when pay_product is "6": true sends flag_pay_product "A", false sends "B".
     */
    private boolean flagValue = true;

    /**
     * Receives the parsed list once per non-null reply, or an empty list when agreement_list is
     * absent.
     */
    public abstract void onAgreementList(List agreementList);

    public AgreementListRequest(Context context, String dialogMsg, PayInfo payInfo, String bankCode, boolean flagValue) {
        super(context, dialogMsg);
        this.payInfo = payInfo;
        this.bankCode = bankCode;
        this.flagValue = flagValue;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null reply returns here without calling onAgreementList.
        if(null == data) {
            return;
        }
        List<AgreementInfo> list = new ArrayList<AgreementInfo>();
        if(null == list) {
            return;
        }
        // optJSONArray yields null when the key is missing or is not an array, and the list then
        // stays empty.
        JSONArray jsonArr = data.optJSONArray("agreement_list");
        JSONObject agreement = null;
        AgreementInfo agreementInfo = null;
        if(null != jsonArr) {
            int len = jsonArr.length();
            for(int i = 0; i < len; i++) {
                try {
                    agreement = jsonArr.getJSONObject(i);
                } catch (JSONException e) {
                    agreement = null;
                    e.printStackTrace();
                }
                agreementInfo = new AgreementInfo();
                if(null != agreement) {
                    // Missing keys become empty strings, not null.
                    agreementInfo.title = agreement.optString("agreement_title", "");
                    agreementInfo.url = agreement.optString("agreement_url", "");
                }
                list.add(agreementInfo);
            }
        }
        onAgreementList(list);
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
    }

    /**
     * Returns null without sending when payInfo or its PayRequest is missing; args are never read.
     */
    protected JSONObject doRequest(String... args) {
        if(null == payInfo) {
            return null;
        }
        PayRequest payRequest = payInfo.getPayRequest();
        if (null == payRequest) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("api_version", "1.0");
            json.put("bank_code", bankCode);
            // Products "6" and "7" get their own channel ids; any other product uses the phone
            // channel and echoes pay_product as the flag.
            if(payRequest.pay_product.equals("6")) {  // 还款协议
                json.put("prod_id", PayChannel.PAY_CHNL_REPAYMENT.getValue());
                json.put("flag_pay_product", flagValue ? "A" : "B");
            } else if(payRequest.pay_product.equals("7")) {  // 基金协议
                json.put("prod_id", PayChannel.PAY_CHNL_FUND.getValue());
                json.put("flag_pay_product", payRequest.pay_product);
            } else {
                // 支付通道
                json.put("flag_pay_product", payRequest.pay_product);
                json.put("prod_id", PayChannel.PHONE_CHNL.getValue());
            }
            json.put("ver_sdk", "3.2.1");
            // The device UUID is sent with every hyphen stripped.
            json.put("machine_id", DeviceInfo.getInstance(context).getDeviceUuid().replaceAll("-", ""));
            json.put("transcode", "8003");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null is passed as the transaction type; the body names the transaction through
        // transcode.
        return PayHttpRequester.sendRequest(context, json, payRequest, null);
    }

    @Override
    protected Object doRequest(Object[] params) {
        return doRequest((String[]) params);
    }
}
