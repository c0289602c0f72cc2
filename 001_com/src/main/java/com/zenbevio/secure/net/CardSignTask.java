/*
 * Starts bank-card signing: it posts each non-empty field of the pay request's order plus
 * flag_pay_product, then maps the reply into a SignCardMode passed to onSignCardResult. It extends
 * DialogTask directly, so unlike the PayTask subclasses the reply's token is not copied into a
 * PayInfo, and errors get the default toast.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.util.UiHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约银行卡
 */
public class CardSignTask extends DialogTask {

    /**
     * Source of the order fields and product sent; must be non-null when the task runs.
     */
    private PayRequest payRequest;

    /**
     * 构造函数
     *
     * @param context
     * @param message
     *            请求过程提示的文本
     */
    public CardSignTask(Context context, PayRequest payRequest, String message) {
        super(context, message);
        this.context = context;
        this.payRequest = payRequest;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Every field defaults to an empty string when absent from the reply.
        SignCardMode signCardMode = new SignCardMode();
        signCardMode.ret_code = jsonObject.optString("ret_code", "");
        signCardMode.ret_msg = jsonObject.optString("ret_msg", "");
        signCardMode.transcode = jsonObject.optString("transcode", "");
        signCardMode.token = jsonObject.optString("token", "");
        signCardMode.oid_userno = jsonObject.optString("oid_userno", "");
        signCardMode.name_trader = jsonObject.optString("name_trader", "");
        signCardMode.bank_para = jsonObject.optString("bank_para", "");
        signCardMode.bankcode = jsonObject.optString("bankcode", "");
        signCardMode.bankname = jsonObject.optString("bankname", "");
        signCardMode.cardtype = jsonObject.optString("cardtype", "");
        signCardMode.cardlength = jsonObject.optString("cardlength", "");
        signCardMode.bankmemo = jsonObject.optString("bankmemo", "");
        signCardMode.service_phone = jsonObject.optString("service_phone", "");
        JSONObject json = null;
        // idtype_list is a JSON string parsed into a map of each key to its string value; empty or
        // invalid text leaves the map unset.
        String temp = jsonObject.optString("idtype_list", "");
        try {
            if (!UiHelper.isEmpty(temp))
                json = new JSONObject(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != json) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            Iterator<String> iterator = json.keys();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                hashMap.put(key, json.optString(key, ""));
            }
            signCardMode.idtype_list = hashMap;
        }

        onSignCardResult(signCardMode);
    }

    protected JSONObject buildSignInitRequest(String... params) {
        JSONObject postData = PayHttpRequester.buildDeviceInfo(context, payRequest);

        try {
        	// Each order entry is read with optString and only non-empty values are sent, the same
        	// rule copyFields uses.
        	JSONObject mPayorder = payRequest.mPayOrder;
            if(mPayorder!=null){
            	
            	String temp;
                Iterator<String> iterator = mPayorder.keys();
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                        temp = mPayorder.optString(key , "");
                        putIfNotEmpty(postData, key, temp);
                }
            }
            // Put after the order fields, so it replaces any flag_pay_product the order carried,
            // unless the product is empty.
            putIfNotEmpty(postData, "flag_pay_product", payRequest.pay_product);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PayHttpRequester.sendRequest(context, postData, payRequest,
                TransType.TRANS_CARDAUTHSIGN_INIT);
    }
    
    /**
     * Empty by default; subclasses override it to receive the parsed result.
     */
    public void onSignCardResult(SignCardMode signCardMode){
    	
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The string arguments are not read; only payRequest shapes the request.
        return buildSignInitRequest((String[]) params);
    }
}
