/*
 * Queries the agreement documents for one bank. doInBackground builds a request from the bank
 * code, the pay product flag of the PayRequest, fixed version and product fields and the device
 * machine id, then posts it through HttpRequest.request. A non-null response reaches
 * onSuccess(JSONObject), which turns its "agreement_list" array into AgreementInfo items. It hands
 * that list to the abstract onSuccess(List) that subclasses implement, and onFail ignores
 * failures.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.AgreementInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QueryBankAgreementTask extends BaseTask {
    private PayInfo mPayInfo;
    // 银行代码
    private String mBankCode;
    // 是否是初次签约
    private boolean mIsInitialPayment = true;

    public QueryBankAgreementTask(Context context, String msg, PayInfo info, String bankCode, boolean IsInitialPayment) {
        super(context, msg);
        mPayInfo = info;
        mBankCode = bankCode;
        mIsInitialPayment = IsInitialPayment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null) {
            List<AgreementInfo> agiList = new ArrayList<AgreementInfo>();
            if (agiList != null) {
                JSONArray jsonArray = result.optJSONArray("agreement_list");
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    JSONObject agreement = null;
                    AgreementInfo agi = null;
                    // Each array slot yields exactly one AgreementInfo, even a slot that is not an
                    // object, so the list keeps the array's length and order. For example, three
                    // entries with a string in the middle give three items, and the middle one
                    // keeps AgreementInfo's own defaults.
                    for (int i = 0; i < length; i++) {
                        try {
                            agreement = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            agreement = null;
                            e.printStackTrace();
                        }
                        agi = new AgreementInfo();
                        // A missing title or url key becomes an empty string rather than null.
                        if (agreement != null) {
                            // 标题
                            agi.title = agreement.optString("agreement_title", "");
                            // 链接
                            agi.url = agreement.optString("agreement_url", "");
                        }
                        agiList.add(agi);
                    }

                }
            }
            // A response without "agreement_list" still delivers an empty list; only a null
            // response skips this callback.
            onSuccess(agiList);
        }

    }

    /**
     * The body is empty, so no failure handling from the base class runs for this query.
     */
    @Override
    public void onFail(JSONObject result, String retcode, String ret_msg) {

    }

    public abstract void onSuccess(List<AgreementInfo> agreements);

    @Override
    protected JSONObject doInBackground(String... params) {
        // Without a PayInfo or a PayRequest, nothing is sent and null is returned.
        if (mPayInfo == null)
            return null;

        PayRequest request = mPayInfo.getPayRequest();
        if (request == null)
            return null;

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("api_version", "1.0");
            requestJson.put("bank_code", mBankCode);
            requestJson.put("flag_pay_product", request.pay_product);
            requestJson.put("prod_id", "10");
            requestJson.put("ver_sdk", "2.5.0");
            // Hyphens are stripped before sending, so an id like "ab-12-cd" goes out as "ab12cd".
            String machine_id = PhoneInfo.getInstance(mContext).getDeviceMachineId()
                    .replaceAll("-", "");
            requestJson.put("machine_id", machine_id);
            requestJson.put("transcode", "8003");
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields added before it.
            e.printStackTrace();
        }

        JSONObject result = HttpRequest.request(mContext, requestJson, request, null);

        return result;
    }
}
