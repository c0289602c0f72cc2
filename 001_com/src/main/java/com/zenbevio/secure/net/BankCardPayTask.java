/*
 * Sends a bank-card sign-and-pay request and turns the server's reply into callbacks for the
 * caller. doInBackground passes four strings to buildSignPayRequest, which merges device info,
 * user details from the PayInfo and the card's fields into one post. The reply comes back through
 * PayTask.handleResponse, which refreshes the stored token, and DialogTask then calls onSuccess or
 * onError. onSuccess rebuilds a result with code 0000 for onPayFinished, while onError picks among
 * the subclass hooks by the prefix or suffix of the error code.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BankCardPayTask extends PayTask {

    /**
     * Card whose number, bank, holder and ID details fill the request; if it is null,
     * buildSignPayRequest returns the system error reply instead of sending anything.
     */
    BankCard bankCard;
    /**
     * When true, codes starting with 7003 or 99999 skip the default error handling in onError and
     * fall through to the suffix checks.
     */
    private boolean forceHandle = false;
    /**
     * Optional keyboard data sent as keyboard_msg; only the constructor taking a JSONObject sets
     * it, so with the other constructors the field stays null and is not sent.
     */
    private JSONObject keyboardInfo = null;

    /**
     * 构造函数
     *
     * @param payInfo
     */
    public BankCardPayTask(Context context, PayInfo payInfo, BankCard bankCard, int message) {
        super(context, payInfo, message);
        this.bankCard = bankCard;
    }

    /**
     * 构造函数
     *
     * @param payInfo
     */
    public BankCardPayTask(Context context, PayInfo payInfo, BankCard bankCard, String message) {
        super(context, payInfo, message);
        this.bankCard = bankCard;
    }

    public BankCardPayTask(Context context, PayInfo payInfo, BankCard bankCard,
            int message, JSONObject jsonObject) {
        super(context, payInfo, message);
        this.bankCard = bankCard;
        this.keyboardInfo = jsonObject;
    }

    public BankCardPayTask(Context context, PayInfo payInfo, BankCard bankCard, String message, boolean forceHandle) {
        super(context, payInfo, message);
        this.bankCard = bankCard;
        this.forceHandle = forceHandle;
    }

    public abstract void onPayResult(PayResult payResult, String ret_code, String ret_msg);

    public abstract void onPayFinished(PayResult payResult);

    public abstract void onSmsRequired();

    public abstract void onPasswordRequired(JSONObject jsonObject);

    /**
     * Optional hook, empty by default; onError calls it before the default error handling when
     * binary_help contains a 1.
     */
    public void onBinaryHelp(JSONObject jsonObject){}

    /**
     * Called instead of onPayResult when the error code is exactly 100000, with the reply's
     * type_passwd, or an empty string if it is absent.
     */
    public abstract void onPasswordResult(String type_passwd);

    /**
     * Called after the default error handling for codes that start with 7003 or 99999 and end with
     * 700305.
     */
    public abstract void onCompleted();

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // Starts from a fixed success code 0000 and message so callers always get the same
            // result shape; any missing reply field becomes an empty string.
            JSONObject json = new JSONObject("{'ret_code':'0000','ret_msg':'交易成功!'}");
            json.put("dt_order", jsonObject.optString("dt_order", ""));
            json.put("info_order", jsonObject.optString("info_order", ""));
            json.put("money_order", jsonObject.optString("money_order", ""));
            json.put("no_order", jsonObject.optString("no_order", ""));
            json.put("oid_partner", jsonObject.optString("oid_partner", ""));
            json.put("result_pay", jsonObject.optString("result_pay", ""));
            json.put("settle_date", jsonObject.optString("settle_date", ""));
            // The partner signature fields are renamed to sign and sign_type in the result.
            json.put("sign", jsonObject.optString("partner_sign", ""));
            json.put("sign_type", jsonObject.optString("partner_sign_type", ""));
            json.put("oid_paybill", jsonObject.optString("oid_paybill", ""));
            json.put("agreementno", jsonObject.optString("agreementno", ""));
            // repayment_no is only copied when present, so results without it carry no empty key.
            if (jsonObject.has("repayment_no")) {
                json.put("repayment_no", jsonObject.optString("repayment_no", ""));
            }
            onPayFinished(new PayResult(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject jsonData, String ret_code, String ret_msg) {
        // Example: ret_code 700305 with forceHandle false takes this branch, runs PayTask.onError
        // (a toast unless it is a timeout or 700312/700314), then calls onCompleted. With
        // forceHandle true the same code falls through, ends in none of the checked suffixes,
        // reaches the 1005 branch and goes to onPayResult.
        if ((ret_code.startsWith("7003") || ret_code
                .startsWith("99999")) && !forceHandle) {
            // indexOf matches a 1 anywhere in the string, so a value such as 0010 also triggers
            // onBinaryHelp.
            if(jsonData.optString("binary_help", "").indexOf("1")  >= 0){
                onBinaryHelp(jsonData);
            }
            super.onError(jsonData, ret_code, ret_msg);
            if (ret_code.endsWith("700305")) {
                onCompleted();
            }
        }
        else if (ret_code.endsWith("888888")) {
            // Codes not taken above whose last six characters are 888888 mean an SMS code is
            // needed; no result is built.
            onSmsRequired();
        }
        else if (ret_code.endsWith("777777")) {
            onPasswordRequired(jsonData);
        }
        else if (!ret_code.endsWith("032008") && !ret_code.endsWith("012005")) {
            try {
                JSONObject json = new JSONObject("{'ret_code':'1005','ret_msg':'支付处理失败!'}");
                json.put("ret_msg", jsonData.optString("ret_msg", ""));
                json.put("dt_order", jsonData.optString("dt_order", ""));
                json.put("info_order", jsonData.optString("info_order", ""));
                json.put("money_order", jsonData.optString("money_order", ""));
                json.put("no_order", jsonData.optString("no_order", ""));
                json.put("oid_partner", jsonData.optString("oid_partner", ""));
                json.put("result_pay", jsonData.optString("result_pay", ""));
                json.put("settle_date", jsonData.optString("settle_date", ""));
                json.put("sign", jsonData.optString("partner_sign", ""));
                json.put("sign_type", jsonData.optString("partner_sign_type", ""));
                json.put("info_order", jsonData.optString("info_order", ""));
                json.put("oid_paybill", jsonData.optString("oid_paybill", ""));

                // Exact match: 100000 hands off to onPasswordResult and no PayResult is delivered.
                if(ret_code.equals("100000")){
                    onPasswordResult(jsonData.optString("type_passwd",""));
                }else{
                    // The raw ret_code and ret_msg are passed alongside the rebuilt result, whose
                    // own code is 1005.
                    onPayResult(new PayResult(json.toString()), jsonData.optString("ret_code", ""),
                        jsonData.optString("ret_msg", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // Codes ending 032008 or 012005 are reported as code 2008 with result_pay forced to
            // PROCESSING, so callers see the payment as pending rather than failed.
            try {
                JSONObject json = new JSONObject();
                json.put("ret_code", "2008");
                json.put("ret_msg", jsonData.optString("ret_msg", ""));
                json.put("dt_order", jsonData.optString("dt_order", ""));
                json.put("info_order", jsonData.optString("info_order", ""));
                json.put("money_order", jsonData.optString("money_order", ""));
                json.put("no_order", jsonData.optString("no_order", ""));
                json.put("oid_partner", jsonData.optString("oid_partner", ""));
                json.put("result_pay", "PROCESSING");
                json.put("settle_date", jsonData.optString("settle_date", ""));
                json.put("sign", jsonData.optString("partner_sign", ""));
                json.put("sign_type", jsonData.optString("partner_sign_type", ""));
                json.put("info_order", jsonData.optString("info_order", ""));
                json.put("oid_paybill", jsonData.optString("oid_paybill", ""));

                onPayResult(new PayResult(json.toString()), jsonData.optString("ret_code", ""),
                        jsonData.optString("ret_msg", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects params in the order type_passwd, pay_passwd, verify_code, flag_addinfo; fewer than
     * four throws ArrayIndexOutOfBoundsException. Returns the system error reply without a network
     * call when payInfo, bankCard, the basic info or the pay request is null.
     */
    protected JSONObject buildSignPayRequest(String... params) {
        String type_passwd = params[0];
        String pay_passwd = params[1];
        String verify_code = params[2];
        String flag_addinfo = params[3];

        if (null == payInfo || null == bankCard) {
            return buildSystemErrorJson();
        }

        BasicInfo basicInfo = payInfo.getBasicInfo();
        PayRequest payRequest = payInfo.getPayRequest();
        if (null == basicInfo || null == payRequest) {
            return buildSystemErrorJson();
        }

        JSONObject postData = PayHttpRequester.buildDeviceInfo(context, payRequest);

        try {
            postData.put("user_id", payRequest.user_id);
            postData.put("oid_userno", basicInfo.oid_userno);
            postData.put("user_login", basicInfo.user_login);
            postData.put("token", basicInfo.token);

            // pay_type depends on product and card type: product 0 gives 2 for cardtype 0 and 3
            // otherwise, products 1, 6 and 7 give D or E, 2 gives G or F, 3 gives M or N, and any
            // other product sends no pay_type. Example: product 2 with cardtype 1 sends F.
            if (payRequest.pay_product.equals("0")) {
                postData.put("pay_type", "" + (bankCard.cardtype.equals("0") ? "2" : "3"));
            }
            else if (payRequest.pay_product.equals("1")
                    || payRequest.pay_product.equals("6")
                    || payRequest.pay_product.equals("7")) {
                postData.put("pay_type", ""
                        + (bankCard.cardtype.equals("0") ? "D" : "E"));
            }
            else if (payRequest.pay_product.equals("2")) {
                postData.put("pay_type", ""
                        + (bankCard.cardtype.equals("0") ? "G" : "F"));
            }
            else if (payRequest.pay_product.equals("3")) {
                postData.put("pay_type", ""
                        + (bankCard.cardtype.equals("0") ? "M" : "N"));
            }

            postData.put("cardno", bankCard.cardno);
            postData.put("bankcode", bankCard.bankcode);
            postData.put("cust_name", "");
            postData.put("acctname", bankCard.acctname);
            postData.put("bind_mob", bankCard.bind_mob);
            postData.put("validate", bankCard.validate);
            postData.put("cvv2", bankCard.cvv2);
            postData.put("idtype", payRequest.id_type);
            postData.put("idno", bankCard.idCard);
            postData.put("agreementno", bankCard.agreementno);
            postData.put("flag_wcard", "1");

            postData.put("type_passwd", type_passwd);
            postData.put("pay_passwd", pay_passwd);
            postData.put("verify_code", verify_code);
            postData.put("flag_addinfo", flag_addinfo);
            // This second put replaces the idtype taken from the pay request, so the card's idtype
            // is what is sent.
            postData.put("idtype", bankCard.idtype);
            postData.put("certificate_validity", bankCard.certificate_validity);
            if(null != keyboardInfo){
                postData.put("keyboard_msg", keyboardInfo);
            }
        } catch (JSONException e) {
        }

        // A JSONException above is ignored, so the request is still sent with whatever fields were
        // set before it.
        return PayHttpRequester.sendRequest(context, postData, payRequest,
                TransType.TRANS_BANKCARD_SIGN_PAY);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs the arguments array itself to be a String[].
        return buildSignPayRequest((String[]) params);
    }
}
