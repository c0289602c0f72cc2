/*
 * Looks up which bank and card type match a card number and hands the parsed list to
 * onCardListLoaded. buildCardCheckRequest either reuses a reply cached for the same card number or
 * posts a new check request; either way the reply goes through PayTask.handleResponse to onSuccess
 * or onError. onSuccess turns the cardList array into BankItem objects, stores the whole reply in
 * the cache under cardNo, and reports the result. cardNo is set in the background step and read
 * later in onSuccess, so both must run on the same instance in that order.
 */
package com.zenbevio.secure.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardNoCheckTask extends PayTask {

    /**
     * Card number of the latest request; set in buildCardCheckRequest and used as the cache key
     * and callback argument in onSuccess.
     */
    public String cardNo = "";
    
    /**
     * 构造函数
     *
     * @param payInfo
     */
    public CardNoCheckTask(Context context, PayInfo payInfo, int message) {
        super(context, payInfo, message);
    }

    /**
     * 构造函数
     *
     * @param payInfo
     */
    public CardNoCheckTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
    }

    public abstract void onCardListLoaded(List<BankItem> bankCardList, boolean flag_cert_vali,
            String cardNo);

    public abstract void onCheckFailed();

    @Override
    public void onSuccess(JSONObject jsonObject) {
    	// A null reply is ignored and no callback fires.
    	if(jsonObject == null)
    		return;
        String oflag_cert_vali = jsonObject.optString("flag_cert_vali", "");
        boolean flag_cert_vali = false;
        // Only the value 1, compared ignoring case, sets the certificate validity flag; a missing
        // or other value leaves it false.
        if (UiHelper.isNotEmpty(oflag_cert_vali) && oflag_cert_vali.equalsIgnoreCase("1"))
            flag_cert_vali = true;
        List<BankItem> bankCardList = new ArrayList<BankItem>();
        if (null != bankCardList) {
            // A missing cardList leaves the list empty, and onCardListLoaded still runs.
            JSONArray jsonArray = jsonObject.optJSONArray("cardList");
            if (null != jsonArray) {
                int length = jsonArray.length();
                JSONObject json = null;
                for (int i = 0; i < length; i++) {
                    try {
                        json = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BankItem item = new BankItem();
                    if (null != item) {
                        item.bankcode = json.optString("bankcode", "");
                        item.cardtype = json.optString("cardtype", "");
                        item.bankname = json.optString("bankname", "");
                        item.bank_para = json.optString("bank_para", "");
                        item.cardlength = json.optString("cardlength", "");
                        item.card_no = json.optString("cardno", "");
                        String temp = "";
                        JSONObject json2 = null;
                        // idtype_list arrives as a JSON string rather than an object, so it is
                        // parsed again; an empty or unparsable string leaves item.idtype_list
                        // unset.
                        temp = json.optString("idtype_list", "");
                        if (!UiHelper.isEmpty(temp)) {
                            try {
                                json2 = new JSONObject(temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (null != json2) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            Iterator<String> iterator = json2.keys();
                            String key = "";
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                // Each value is stored through optString, so non-string values are
                                // kept as their string form.
                                hashMap.put(key, json2.optString(key, ""));
                            }
                            item.idtype_list = hashMap;
                        }
                    }
                    bankCardList.add(item);
                }
            }
        }

        // The full reply text is cached, so a later check of the same number on this task can
        // return it without a request.
        putCache(cardNo, jsonObject.toString());
        onCardListLoaded(bankCardList, flag_cert_vali, cardNo);
    }

    // Responses already received, keyed by card number
    private Map cache = new HashMap();
    
    private void putCache(String key, String cardlist) {
        cache.put(key, cardlist);
    }

    /**
     * Returns an empty string when nothing is cached, which buildCardCheckRequest reads as a miss.
     */
    private String getCache(String key) {
        if (cache.get(key) != null)
            return (String) cache.get(key);
        return "";
    }
    
    @Override
    public void onError(JSONObject jsonObject, String ret_code, String ret_msg) {
    	// Only the unsupported-card code shows a toast; every other non-timeout code goes to
    	// onCheckFailed with no message, and a timeout stores a PAY_TIMEOUT result and calls
    	// neither.
    	if (ErrorCode.PAY_TIMEOUT.code.equals(ret_code)) {
            if (payInfo != null) {
                payInfo.setPayResult(new PayResult(PayResult.PAY_TIMEOUT));
            }
        }else if(ErrorCode.NOT_SUPPORT_BANKCARD.code.equals(ret_code)){
            UiHelper.showToast(context, ret_msg,Toast.LENGTH_SHORT);
        }else {
    	    onCheckFailed();
    	}
    }

    protected JSONObject buildCardCheckRequest(String... params) {
        // params[0] is the card number and params[1] the query flag; the flag is only read on a
        // cache miss.
        cardNo = params[0];
        JSONObject postData  = null;
        String cache = getCache(cardNo);
        if(!TextUtils.isEmpty(cache)){
            try {
                postData = new JSONObject(cache);
                // The cached reply's token is blanked so PayTask.handleResponse, which only copies
                // non-empty tokens, keeps the current token instead of the one saved with the old
                // reply.
                postData.put("token", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the cached text fails to parse, postData stays null and a fresh request is made.
            if(postData != null){
                return postData;
            }
        }

        String flag_query = params[1];

        BasicInfo basicInfo = payInfo.getBasicInfo();
        PayRequest payRequest = payInfo.getPayRequest();

        postData = PayHttpRequester.buildDeviceInfo(context, payRequest);
        try {
            postData.put("user_id", payRequest.user_id);
            postData.put("oid_userno", basicInfo.oid_userno);
            postData.put("user_login", basicInfo.user_login);
            postData.put("token", basicInfo.token);
            postData.put("cardno", cardNo);
            postData.put("flag_query", flag_query);
            // For product 3 the order's pay_type is also sent; optString gives an empty string if
            // the order lacks it.
            if(payRequest.pay_product.equals("3")){
                postData.put("pay_type", payInfo.getPayRequest().mPayOrder.optString("pay_type"));
            }
        } catch (JSONException e) {
        }

        return PayHttpRequester.sendRequest(context, postData, payRequest,
                TransType.TRANS_CARDNO_CHECK);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildCardCheckRequest((String[]) params);
    }
}
