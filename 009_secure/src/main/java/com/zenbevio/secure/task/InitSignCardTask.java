/*
 * Starts a standalone card-signing flow. doInBackground copies the merchant order fields and the
 * pay product into the basic request and posts TRANS_CARDAUTHSIGN_INIT. On a success code,
 * onSuccess(JSONObject) unpacks the reply into a SignCardMode and passes it to
 * onSuccess(SignCardMode). That second hook is empty here, so a caller overrides it to act on the
 * result.
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单独签约初始化
 */
public class InitSignCardTask extends BaseTask {

    private static final String TAG = "InitSignCardTask";
    private PayRequest mPayrequest;
    private InitSignCardTask(Context contex) {
        super(contex);
    }

    /**
     * Passing a non-empty res makes BaseTask show a progress dialog while the request runs.
     */
    public InitSignCardTask(Context contex, PayRequest payrequest, String res) {
        super(contex, res);
        mContext = contex;
        mPayrequest = payrequest;
    }

    public void onSuccess(SignCardMode sign) {

    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, mPayrequest);

        try {
            JSONObject order = mPayrequest.mPayOrder;
            if (order != null) {
                Iterator<String> keys = order.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Order fields are put after the basic request fields, so an order key with
                    // the same name replaces the basic value; addBean skips empty values.
                    addBean(requestBean, key, order.optString(key, ""));
                }
            }
            // Added last, so it replaces an order field named flag_pay_product; an empty pay
            // product is left out.
            addBean(requestBean, "flag_pay_product", mPayrequest.pay_product);
        } catch (JSONException e) {
            // A JSON error stops the copying at that point, and the request is still sent with the
            // fields added so far.
            e.printStackTrace();
        }
        LogUtils.i(TAG, "单独签约初始化请求报文:" + requestBean.toString());

        JSONObject result = HttpRequest.request(mContext, requestBean, mPayrequest,
                HttpTransConf.TRANS_CARDAUTHSIGN_INIT);

        LogUtils.i(TAG, "单独签约初始化返回报文:" + result.toString());
        return result;
    }

    @Override
    public void onSuccess(JSONObject result) {
        SignCardMode info = new SignCardMode();
        info.ret_code = result.optString("ret_code", "");
        info.ret_msg = result.optString("ret_msg", "");
        info.transcode = result.optString("transcode", "");
        info.token = result.optString("token", "");
        info.oid_userno = result.optString("oid_userno", "");
        info.name_trader = result.optString("name_trader", "");

        //银行卡信息
        info.bank_para = result.optString("bank_para", "");
        info.bankcode = result.optString("bankcode", "");
        info.bankname = result.optString("bankname", "");
        info.cardtype = result.optString("cardtype", "");
        info.cardlength = result.optString("cardlength", "");
        info.bankmemo = result.optString("bankmemo", "");
        info.service_phone = result.optString("service_phone", "");

        String idtype_list_str = result.optString("idtype_list", "");
        JSONObject idtype_list = null;
        try {
            // The nested list is parsed only when FuncUtils.isNull does not flag the string;
            // otherwise info.idtype_list stays unset.
            if (!FuncUtils.isNull(idtype_list_str))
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
            info.idtype_list = idtype_map;
        }
        onSuccess(info);
    }

    private void addBean(JSONObject bean, String key, String value)
            throws JSONException {
        // Absent or empty values never become request fields, so the server sees the key missing
        // rather than blank.
        if (!TextUtils.isEmpty(value)) {
            bean.put(key, value);
        }
    }

}
