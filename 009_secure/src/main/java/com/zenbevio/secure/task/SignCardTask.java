/*
 * Sends a card signing request. doInBackground joins the basic request fields with the verify
 * code, bound mobile, validity, CVV2, user number and the SignCardMode token, plus the card and
 * identity fields of a BankItem when one was given, and posts the result as TRANS_CARDAUTHSIGN.
 * onFail sorts failures: one return code calls the subclass's onSendSms. Other failures may raise
 * a help hint before the base failure handling runs.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignCardTask extends BaseTask {
    private static final String TAG = "SignCardTask";
    protected PayInfo mPayInfo = null;
    private PayRequest mPayrequest;
    private BankItem mBankItem;
    private Context mContext;

    public SignCardTask(Context context, PayInfo mPayInfo, String msg) {
        super(context, msg);
        this.mContext = context;
        this.mPayInfo = mPayInfo;
        // PayInfo must be non-null; its PayRequest is read once here and reused for the request.
        mPayrequest = mPayInfo.getPayRequest();
    }

    public SignCardTask(Context context, PayInfo mPayInfo, String msg, BankItem bi) {
        super(context, msg);
        this.mContext = context;
        this.mPayInfo = mPayInfo;
        mPayrequest = mPayInfo.getPayRequest();
        // Without a BankItem, mBankItem stays null and no card fields are sent.
        if (bi != null) {
            mBankItem = bi;
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    /**
     * Empty by default; a subclass overrides it to react to the help flag in a failure response.
     */
    public void onHelpHint(JSONObject result) {

    }

    /**
     * Send Msg
     */
    public abstract void onSendSms();

    @Override
    public void onFail(JSONObject result, String retcode, String ret_msg) {
        // A return code whose last six characters are "888888" calls onSendSms and returns, so
        // neither the help hint nor the base failure handling follows.
        if (retcode.endsWith("888888")) {
            onSendSms();
            return;
        }

        // The hint fires when "binary_help" contains a "1" anywhere, as in "010"; a missing key
        // reads as "" and does not fire it.
        if (result.optString("binary_help", "").indexOf("1") >= 0) {
            onHelpHint(result);
        }

        super.onFail(result, retcode, ret_msg);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold five values in this order: verify code, bound mobile, validity, CVV2,
        // user number.
        String verify_code = params[0];
        String bind_mob = params[1];
        String validate = params[2];
        String cvv2 = params[3];
        String oid_userno = params[4];
        SignCardMode mSignCardMode = mPayInfo.getmSignCardMode();
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, mPayrequest);

        try {
            requestBean.put("oid_userno", oid_userno);
            requestBean.put("verify_code", verify_code);
            requestBean.put("bind_mob", bind_mob);
            requestBean.put("validate", validate);
            requestBean.put("cvv2", cvv2);
            // The token here comes from SignCardMode, not from BasicInfo as in the other request
            // tasks.
            requestBean.put("token", mSignCardMode.token);

            if (mBankItem != null) {
                requestBean.put("card_no", mBankItem.card_no);
                requestBean.put("cardtype", mBankItem.cardtype);
                requestBean.put("id_type", mBankItem.id_type);
                requestBean.put("id_no", mBankItem.id_no);
                requestBean.put("acct_name", mBankItem.acct_name);
                requestBean.put("bankcode", mBankItem.bankcode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.i(TAG, "签约请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, mPayrequest,
                HttpTransConf.TRANS_CARDAUTHSIGN);
        LogUtils.i(TAG, "签约返回报文:" + result.toString());
        return result;
    }
}
