/*
 * Looks up a card number on the server and turns a successful reply into a BankItem for a
 * subclass. doInBackground reads the card number and a query flag. It returns an earlier reply
 * from a per-instance map when one exists, and otherwise posts TRANS_CARDNO_CHECK with fields from
 * the PayInfo. BaseTask.onPostExecute then sends a success code to onSuccess(JSONObject), which
 * parses the reply, caches it and calls the abstract onSuccess; other codes go to onFail.
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡号查询（查询卡号对应的银行卡信息及支持状态）
 */
public abstract class BankCardnoQueryTask<V, K> extends BasePayInfoTask {
    private static final String TAG = "BankCardnoQueryTask";

    public BankCardnoQueryTask(Context context, PayInfo mPayInfo, int msg) {
        super(context, mPayInfo, msg);
    }

    public BankCardnoQueryTask(Context context, PayInfo mPayInfo, String msg) {
        super(context, mPayInfo, msg);
    }

    public BankCardnoQueryTask(Context context, int res) {
        super(context, res);
    }

    public BankCardnoQueryTask(Context context) {
        super(context);
    }

    /**
     * Receives the card number queried in doInBackground and the reply's cardlength, which is
     * empty when absent.
     */
    public abstract void onSuccess(BankItem bankInfo, String cardno, String cardlength);

    /**
     * Called for every failure code that onFail does not handle itself.
     */
    public abstract void onNoExist();

    /**
     * Set in doInBackground and read later by onSuccess, both as the cache key and as the card
     * number passed on.
     */
    public String key = "";
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    public void onSuccess(JSONObject result) {
        BankItem bankcard = new BankItem();
        if (result != null) {
            bankcard.bankcode = result.optString("bankcode", "");
            bankcard.cardtype = result.optString("cardtype", "");
            bankcard.bankname = result.optString("bankname", "");
            bankcard.bank_para = result.optString("bank_para", "");
            // idtype_list is a JSON string nested inside the reply. A missing one comes back as
            // the empty string, which fails to parse, so bankcard.idtype_list stays unset.
            String idtype_list_str = result.optString("idtype_list", "");

            JSONObject idtype_list = null;
            try {
                idtype_list = new JSONObject(idtype_list_str);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (idtype_list != null) {
                HashMap<String, String> idtype_map = new HashMap<String, String>();
                Iterator<String> keys = idtype_list.keys();
                String key = "";
                while (keys.hasNext()) {
                    key = keys.next();
                    idtype_map.put(key, idtype_list.optString(key, ""));
                }

                bankcard.idtype_list = idtype_map;
            }

            String cardlength = result.optString("cardlength", "");
            // Only successful replies are cached, so a later cache hit passes BaseTask's success
            // check again.
            putCache(this.key, result.toString());
            onSuccess(bankcard, this.key, cardlength);
        }

    }

    private void putCache(String key, String value) {
        map.put(key, value);
    }

    private String fromCache(String key) {
        if (map.get(key) != null) {
            return map.get(key);
        }
        return "";
    }

    @Override
    public void onFail(JSONObject result, String ret_code, String ret_msg) {
        if (HttpTransRetCode.PAY_TIMEOUT.code.equals(ret_code)) {
            if (mPayInfo != null) {
                mPayInfo.setPayResult(new PayResult(
                        "{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
            }
        } else if (HttpTransRetCode.NOT_SUPPORT_BANKCARD.code.equals(ret_code)) {
            FuncUtils.showToastCenter(mContext, ret_msg, Toast.LENGTH_SHORT);
        } else if (HttpTransRetCode.SIGN_CARD_UNSUPPORT.code.equals(ret_code)) {
            FuncUtils.showToastCenter(mContext, ret_msg, Toast.LENGTH_SHORT);
        } else {
            onNoExist();
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        key = params[0];
        // A miss returns the empty string, so one TextUtils.isEmpty test covers it.
        String cache = fromCache(key);
        if (!TextUtils.isEmpty(cache)) {//返回缓存的结果
            JSONObject cacheObject = null;
            try {
                cacheObject = new JSONObject(cache);
                // A blank token keeps BasePayInfoTask.onPostExecute from writing the stale cached
                // token back into BasicInfo.
                cacheObject.put("token", "");//token置空
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cacheObject != null) {
                return cacheObject;
            }
        }
        // On a cache miss, at least two params are needed and mPayInfo must be set.
        String flag_query = params[1];
        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);
        try {
            // pay_type is sent only for pay product "3".
            if ("3".equals(mPayInfo.getPayRequest().pay_product)) {
                requestBean.put("pay_type", request.pay_type);
            }
            requestBean.put("user_id", request.user_id);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("user_login", basicInfo.user_login);
            requestBean.put("token", basicInfo.token);
            requestBean.put("cardno", key);
            requestBean.put("flag_query", flag_query);
        } catch (JSONException e) {
        }
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_CARDNO_CHECK);
        return result;
    }
}
