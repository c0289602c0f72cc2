/*
 * Runs the payment SDK initialization. doRequest copies the cached bank-list version, every
 * non-empty field of the merchant order and the pay product onto the device-info JSON, then sends
 * TRANS_PAYSDK_INIT. onSuccess turns the reply into a BasicInfo. It holds user and merchant flags,
 * cards bound from resultList, the token, and an optional first-bind card. The supported banks, or
 * just a bank count, go to BankSupportCache. The result is handed to onBasicInfo.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.BankSupportCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary: Initialization request
 */
public class PayInitRequest extends DialogTask {

    /**
     * Package-private; holds the order and partner data the request is built from.
     */
    PayRequest payRequest;

    public PayInitRequest(Context context, PayRequest payRequest, String title) {
        super(context, title);
        this.payRequest = payRequest;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Expects a non-null reply, because data is read without a check.
        BasicInfo bi = new BasicInfo();
        List<BankCard> bankcards = new ArrayList<BankCard>();

        try {
            bi.oid_paybill = data.optString("oid_paybill", "");
            bi.user_login = data.optString("user_login", "");
            bi.oid_userno = data.optString("oid_userno", "");
            bi.amt_balance = data.optString("amt_balance", "");
            bi.name_user = data.optString("name_user", "");
            bi.flag_paypasswd = data.optString("flag_paypasswd", "");
            bi.flag_signcode = data.optString("flag_signcode", "");
            bi.flag_nopasswd = data.optString("flag_nopasswd", "");
            bi.need_signcode = data.optString("need_signcode", "");
            bi.need_paypasswd = data.optString("need_paypasswd", "");
            bi.oid_traderno = data.optString("oid_traderno", "");
            bi.name_trader = data.optString("name_trader", "");
            bi.mod_passwd = data.optString("mod_passwd", "");
            bi.no_idcard = data.optString("no_idcard", "");
            bi.mob_bind = data.optString("mob_bind", "");
            bi.service_phone = data.optString("service_phone", "");

            // 预绑卡
            bi.pre_card_agreeno = data.optString("pre_card_agreeno", "");
            // Defaults to "enable" when absent, unlike the other fields, which default to empty.
            bi.grid_input = data.optString("grid_input", "enable"); // 是否使用九宫格

            // bankcards
            JSONArray jsonArray = data.optJSONArray("resultList");
            // Each array element becomes one BankCard, with missing keys as empty strings.
            if (jsonArray != null) {
                JSONObject card = null;
                BankCard bankCard = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    bankCard = new BankCard();
                    // A non-object element throws here; the catch below drops it and all later
                    // cards, but keeps the cards parsed so far and every bi field set above.
                    card = jsonArray.getJSONObject(i);
                    bankCard.agreementno = card.optString("agreementno", "");
                    bankCard.bankcode = card.optString("bankcode", "");
                    bankCard.bankname = card.optString("bankname", "");
                    bankCard.bind_mob = card.optString("bind_mob", "");
                    bankCard.cardno = card.optString("cardno", "");
                    bankCard.cardtype = card.optString("cardtype", "");

                    bankCard.recently_used = card.optString("recently_used", "");
                    bankCard.flag_vdate = card.optString("flag_vdate", "");


                    bankcards.add(bankCard);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned after the try, so bindcards is a list even when parsing stopped early, and
        // empty when resultList is absent.
        bi.bindcards = bankcards;
        // token is read outside the try, so a card parse failure does not skip it.
        bi.token = data.optString("token", "");

        JSONObject bankList = data.optJSONObject("bank_list");
        // Exactly one of the two bank-cache updates runs for each reply.
        if (bankList != null) {
            // 支持的银行
            BankSupportCache.parseSupportBank(context, bi, bankList);
        } else {
            // 记录银行数量
            BankSupportCache.setBankCount(data.optString("bank_count"));
        }
        // 首次绑卡
        JSONObject bind = data.optJSONObject("firstcard_bind");
        // firstcard_bind stays unset when the reply lacks that object.
        if (bind != null) {
            BankCard bankCard = new BankCard();
            bankCard.agreementno = bind.optString("agreementno", "");
            bankCard.bankcode = bind.optString("bankcode", "");
            bankCard.bankname = bind.optString("bankname", "");
            bankCard.bind_mob = bind.optString("bind_mob", "");
            bankCard.cardno = bind.optString("cardno", "");
            bankCard.cardtype = bind.optString("cardtype", "");

            bankCard.recently_used = bind.optString("recently_used", "");
            bankCard.flag_vdate = bind.optString("flag_vdate", "");


            bi.firstcard_bind = bankCard;
        }
        // Runs after the bank cache has been updated.
        onBasicInfo(bi);
    }

    /**
     * Empty hook for the parsed result; subclasses override it.
     */
    public void onBasicInfo(BasicInfo bi) {
    }

    protected JSONObject doRequest(String... args) {
        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        try {
            // Added through putIfNotEmpty, like every other field in this method.
            String bankVersion = BankSupportCache.getCacheVersion2(context, payRequest.oid_partner);
            putIfNotEmpty(json, "bank_version", bankVersion);
            JSONObject jsonOrder = payRequest.mPayOrder;
            // For pay product "8", return_url is written into the order object itself, which
            // changes payRequest.mPayOrder. The loop below then copies it.
            if (jsonOrder != null && payRequest.getPay_product().equals("8")) {
                jsonOrder.put("return_url", payRequest.return_url);
            }
            if (jsonOrder != null) {
                // Every order key is copied as a string, since optString converts numbers and
                // nested values to text.
                Iterator<String> keys = jsonOrder.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    putIfNotEmpty(json, key, jsonOrder.optString(key, ""));
                }
            }
            // Put after the order fields, so a non-empty pay_product takes the place of any
            // flag_pay_product from the order.
            putIfNotEmpty(json, "flag_pay_product", payRequest.pay_product);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PayHttpRequester.sendRequest(context, json, payRequest,
                TransType.TRANS_PAYSDK_INIT);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
