/*
 * Sends the card-authentication binding request. doRequest reads five positional string arguments.
 * It adds them, the sign-card token and, when a BankItem was given, the card and holder fields to
 * the device-info JSON, then sends it as TRANS_CARDAUTHSIGN. Error replies are routed by code:
 * codes ending in 888888 go only to onSpecialCode. Other codes may call onBinaryHelp and then
 * always reach the base error handling.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.SignCardMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡认证绑卡
 */
public abstract class CardAuthSignRequest extends DialogTask {

    private PayRequest payRequest;
    /**
     * Context kept here and used for both building and sending the request.
     */
    private Context context2;
    protected PayInfo payInfo = null;
    private BankItem bankItem;

    public CardAuthSignRequest(Context context, PayInfo payInfo, String title) {
        super(context, title);
        this.context2 = context;
        this.payInfo = payInfo;
        // payInfo must be non-null, since its PayRequest is read at construction.
        payRequest = payInfo.getPayRequest();
    }

    public CardAuthSignRequest(Context context, PayInfo payInfo, String title,
                               BankItem bankItem) {
        super(context, title);
        this.context2 = context;
        this.payInfo = payInfo;
        payRequest = payInfo.getPayRequest();
        // A null bankItem leaves the field null, so no card fields are sent.
        if (null != bankItem) {
            this.bankItem = bankItem;
        }
    }

    @Override
    public void onSuccess(JSONObject data) {

    }

    /**
     * Empty hook called when binary_help contains a 1; subclasses override it.
     */
    public void onBinaryHelp(JSONObject data) {
    }

    public abstract void onSpecialCode();

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        // This branch skips super.onError entirely.
        if (retCode.endsWith("888888")) {
            onSpecialCode();
        } else {
            // A missing binary_help defaults to empty and never triggers the hook; a 1 anywhere
            // counts, so "0100" triggers it.
            String str = data.optString("binary_help", "");
            if (str.indexOf("1") >= 0) {
                onBinaryHelp(data);
            }
            // Runs after onBinaryHelp, so base handling still happens for these codes.
            super.onError(data, retCode, retMsg);
        }
    }

    /**
     * args must hold at least five values in this order: verify code, bound mobile, validate,
     * cvv2, user number. Fewer values throw ArrayIndexOutOfBoundsException.
     */
    protected JSONObject doRequest(String... args) {
        String verifyCode = args[0];
        String bindMob = args[1];
        String validate = args[2];
        String cvv2 = args[3];
        String oid_userno = args[4];
        // The sign-card mode supplies the token and must be set on payInfo before this runs.
        SignCardMode scm = payInfo.getmSignCardMode();

        JSONObject json = PayHttpRequester.buildDeviceInfo(context2, payRequest);
        try {
            json.put("oid_userno", oid_userno);
            json.put("verify_code", verifyCode);
            json.put("bind_mob", bindMob);
            json.put("validate", validate);
            json.put("cvv2", cvv2);
            json.put("token", scm.token);
            if (bankItem != null) {
                json.put("card_no", bankItem.card_no);
                json.put("cardtype", bankItem.cardtype);
                json.put("id_type", bankItem.id_type);
                json.put("id_no", bankItem.id_no);
                json.put("acct_name", bankItem.acct_name);
                json.put("bankcode", bankItem.bankcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PayHttpRequester.sendRequest(context2, json, payRequest,
                TransType.TRANS_CARDAUTHSIGN);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // Bridges the untyped task entry to the String overload; params must be a String[].
        return doRequest((String[]) params);
    }
}
