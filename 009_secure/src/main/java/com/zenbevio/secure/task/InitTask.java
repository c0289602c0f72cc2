/*
 * Runs payment initialisation and turns the reply into a BasicInfo for the caller. doInBackground
 * sends the cached bank-list version and the merchant order fields through TRANS_PAYSDK_INIT. On a
 * success code, onSuccess(JSONObject) fills the user and trader fields, builds the list of bound
 * cards, lets SupportBank read the supported-bank list and records a first-bind card. It then
 * calls onSuccess(BasicInfo), which is empty here, so a caller overrides it to use the result.
 * Part of the parsing depends on whether the request's pay_product is "3".
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.LogUtils;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.util.BankSupportCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付初始化
 */
public class InitTask extends BaseTask {

    private static final String TAG = "InitTask";
    PayRequest mPayrequest;

    public InitTask(Context contex, PayRequest payrequest, String res) {
        super(contex, res);
        mPayrequest = payrequest;
    }

    public void onSuccess(BasicInfo basic) {

    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, mPayrequest);

        try {
            // 银行版本号
            addBean(requestBean, "bank_version", SupportBank.getCacheVersion(
                    mContext, mPayrequest.oid_partner));
            JSONObject order = mPayrequest.mPayOrder;
            if (order != null) {
                Iterator<String> keys = order.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Order fields are put after the basic fields and replace any of the same
                    // name; empty values are skipped.
                    addBean(requestBean, key, order.optString(key, ""));
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the copying, and the request goes out with the fields already
            // added.
            e.printStackTrace();
        }
        LogUtils.i(TAG, "支付初始化请求报文:" + requestBean.toString());

        JSONObject result = HttpRequest.request(mContext, requestBean, mPayrequest,
                HttpTransConf.TRANS_PAYSDK_INIT);

        LogUtils.i(TAG, "支付初始化返回报文:" + result.toString());
        return result;
    }

    @Override
    public void onSuccess(JSONObject result) {
        BasicInfo info = new BasicInfo();
        List<BankCard> banks = new ArrayList<BankCard>();
        try {
            info.oid_paybill = result.optString("oid_paybill", "");
            info.user_login = result.optString("user_login", "");
            info.oid_userno = result.optString("oid_userno", "");
            info.amt_balance = result.optString("amt_balance", "");
            info.name_user = result.optString("name_user", "");
            info.flag_paypasswd = result.optString("flag_paypasswd", "");
            info.flag_signcode = result.optString("flag_signcode", "");
            info.flag_nopasswd = result.optString("flag_nopasswd", "");
            info.need_signcode = result.optString("need_signcode", "");
            info.need_paypasswd = result.optString("need_paypasswd", "");
            info.oid_traderno = result.optString("oid_traderno", "");
            info.name_trader = result.optString("name_trader", "");

            // For pay product "3", the password mode is fixed at "4" and the server's bank_count
            // is stored in BankSupportCache. Other products take mod_passwd from the reply.
            if ("3".equals(mPayrequest.pay_product)) {
                info.mod_passwd = "4";
                BankSupportCache.setBankCount(result.optString("bank_count", ""));
            } else {
                info.mod_passwd = result.optString("mod_passwd", "");
            }

            info.no_idcard = result.optString("no_idcard", "");
            info.mob_bind = result.optString("mob_bind", "");
            info.service_phone = result.optString("service_phone", "");
            info.pre_card_agreeno = result.optString("pre_card_agreeno", "");
            // grid_input defaults to "enable" when the reply omits it, unlike the other fields,
            // which default to empty.
            info.grid_input = result.optString("grid_input", "enable");

            JSONArray bankArray = result.optJSONArray("resultList");
            if (bankArray != null) {
                BankCard bankCard = null;
                JSONObject bankJson = null;


                for (int i = 0; i < bankArray.length(); i++) {
                    bankCard = new BankCard();
                    // getJSONObject throws when an element is not an object. The catch below then
                    // skips the remaining cards and the agree_no card. Cards already added are
                    // kept, because banks is assigned after the try.
                    bankJson = bankArray.getJSONObject(i);
                    bankCard.agreementno = bankJson.optString("agreementno", "");
                    bankCard.bankcode = bankJson.optString("bankcode", "");
                    bankCard.bankname = bankJson.optString("bankname", "");
                    bankCard.bind_mob = bankJson.optString("bind_mob", "");
                    bankCard.cardno = bankJson.optString("cardno", "");
                    bankCard.cardtype = bankJson.optString("cardtype", "");
                    bankCard.recently_used = bankJson.optString(
                            "recently_used", "");
                    bankCard.flag_vdate = bankJson.optString(
                            "flag_vdate", "");
                    banks.add(bankCard);
                }
            }

            // When a pay-product "3" request carries an agreement number, the reply's top-level
            // card fields are added as one more bound card after the resultList cards. These
            // fields use the names no_agree, bank_name and card_no instead of the list's names.
            if (!FuncUtils.isNull(mPayrequest.agree_no)
                    && "3".equals(mPayrequest.pay_product)) {
                BankCard bankCard = new BankCard();
                bankCard.agreementno = result.optString("no_agree", "");
                bankCard.bankcode = result.optString("bankcode", "");
                bankCard.bankname = result.optString("bank_name", "");
                bankCard.bind_mob = result.optString("bind_mob", "");
                bankCard.cardno = result.optString("card_no", "");
                bankCard.cardtype = result.optString("cardtype", "");
                bankCard.recently_used = result.optString("recently_used", "");
                bankCard.flag_vdate = result.optString("flag_vdate", "");
                banks.add(bankCard);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These steps run outside the try, so the token, supported banks and first-bind card are
        // still filled in after a JSON error above.
        info.bindcards = banks;
        info.token = result.optString("token", "");
        JSONObject bank_list = result.optJSONObject("bank_list");
        // SupportBank.parseSuppotBank receives the BasicInfo along with the bank_list object,
        // which is null when the reply has none.
        SupportBank.parseSuppotBank(mContext, info, bank_list);

        // firstcard_bind is kept separate from bindcards; when it is absent, info.firstcard_bind
        // is not set.
        JSONObject firstcard = result.optJSONObject("firstcard_bind");
        if (firstcard != null) {
            BankCard bankCard = new BankCard();
            bankCard.agreementno = firstcard.optString("agreementno", "");
            bankCard.bankcode = firstcard.optString("bankcode", "");
            bankCard.bankname = firstcard.optString("bankname", "");
            bankCard.bind_mob = firstcard.optString("bind_mob", "");
            bankCard.cardno = firstcard.optString("cardno", "");
            bankCard.cardtype = firstcard.optString("cardtype", "");
            bankCard.recently_used = firstcard.optString("recently_used", "");
            bankCard.flag_vdate = firstcard.optString("flag_vdate", "");
            info.firstcard_bind = bankCard;
        }
        onSuccess(info);
    }

    private void addBean(JSONObject bean, String key, String value)
            throws JSONException {
        // Empty or missing values are never sent as fields.
        if (!TextUtils.isEmpty(value)) {
            bean.put(key, value);
        }
    }

}
