/*
 * Requests a change of the mobile number bound to a card. doRequest names the card by its
 * agreement number. If that is empty, it uses the account number, holder name and id instead. It
 * adds the user number, token and new mobile and sends TRANS_MODIFY_PHONE_NUM. Error replies pass
 * their code and message to onModifyPhoneResult.
 */
package com.zenbevio.secure.net;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public abstract class ModifyPhoneRequest extends PayTask {

    private BankCard bankCard;

    public ModifyPhoneRequest(Context context, PayInfo payInfo, BankCard bankCard) {
        super(context);
        this.payInfo = payInfo;
        this.bankCard = bankCard;
    }

    /**
     * Called from onError with the server's retCode and retMsg; success is left to the parent
     * class.
     */
    public abstract void onModifyPhoneResult(String retCode, String retMsg);

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        onModifyPhoneResult(retCode, retMsg);
    }

    protected JSONObject doRequest(String... args) {
        // Nothing is sent when payInfo, bankCard, the PayRequest, the BasicInfo or the device-info
        // JSON is missing.
        if (null == payInfo || null == bankCard) {
            return null;
        }
        PayRequest payRequest = payInfo.getPayRequest();
        BasicInfo basicInfo = payInfo.getBasicInfo();
        if (null == payRequest || null == basicInfo) {
            return null;
        }

        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        if (null == json) {
            return null;
        }
        // args[0] is the new mobile number.
        String mobile = args[0];
        try {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the card details.
            if (!TextUtils.isEmpty(bankCard.agreementno)) {
                json.put("no_agree", bankCard.agreementno);
            } else {
                json.put("bank_acct", bankCard.cardno);
                json.put("acct_name", bankCard.acctname);
                json.put("id_type", bankCard.idtype);
                json.put("id_no", bankCard.idCard);
            }
            json.put("oid_userno", basicInfo.oid_userno);
            json.put("token", basicInfo.token);
            json.put("bind_mob", mobile);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        return PayHttpRequester.sendRequest(context, json, payRequest,
                TransType.TRANS_MODIFY_PHONE_NUM);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
