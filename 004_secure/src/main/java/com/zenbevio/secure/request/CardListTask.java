/*
 * Builds the payment-init request from the stored OrderInfo and turns its JSON reply into a
 * BasicInfo that carries the bound cards. doInBackground hands off to buildRequest, which starts
 * from RequestBuilder.build, adds the saved bank version, copies the non-empty raw order
 * parameters, sets flag_pay_product and wraps the result under TRANS_PAYSDK_INIT. parseResult
 * copies string fields, with "" for any that are missing, then reads the card list. It passes the
 * bank_list table and the partially filled BasicInfo to BankUtils.save, attaches the optional
 * first-bind card, and delivers the result through onParsed.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.net.RequestBuilder;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.util.BankUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListTask extends RequestTask {

	OrderInfo params;

	public CardListTask(Context context, OrderInfo params, String desc) {
		super(context, desc);
		this.params = params;
	}

	@Override
	public void parseResult(JSONObject json) {
		BasicInfo resp = new BasicInfo();

		resp.oid_paybill = json.optString("oid_paybill", "");
		resp.user_login = json.optString("user_login", "");
		resp.oid_userno = json.optString("oid_userno", "");
		resp.amt_balance = json.optString("amt_balance", "");
		resp.name_user = json.optString("name_user", "");
		resp.flag_paypasswd = json.optString("flag_paypasswd", "");
		resp.flag_signcode = json.optString("flag_signcode", "");
		resp.flag_nopasswd = json.optString("flag_nopasswd", "");
		resp.need_signcode = json.optString("need_signcode", "");
		resp.need_paypasswd = json.optString("need_paypasswd", "");
		resp.oid_traderno = json.optString("oid_traderno", "");
		resp.name_trader = json.optString("name_trader", "");
		resp.mod_passwd = json.optString("mod_passwd", "");
		resp.no_idcard = json.optString("no_idcard", "");
		resp.mob_bind = json.optString("mob_bind", "");
		resp.service_phone = json.optString("service_phone", "");		
		resp.pre_card_agreeno = json.optString("pre_card_agreeno", "");
		

		List<BankCard> cardList = new ArrayList<BankCard>();
		JSONArray jsonArr = json.optJSONArray("resultList");
		// A JSONException here comes from a resultList element that is not an object; it ends the
		// loop, but cards already added stay in the list.
		try {
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					BankCard card = new BankCard();
					JSONObject jo = jsonArr.getJSONObject(i);
					card.agreementno = jo.optString("agreementno", "");
					card.bankcode = jo.optString("bankcode", "");
					card.bankname = jo.optString("bankname", "");
					card.bind_mob = jo.optString("bind_mob", "");
					card.cardno = jo.optString("cardno", "");
					card.cardtype = jo.optString("cardtype", "");
					card.recently_used = jo.optString("recently_used", "");
					card.flag_vdate = jo.optString("flag_vdate", "");
					cardList.add(card);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resp.bindcards = cardList;
		resp.token = json.optString("token", "");
		// 支持编码表
		JSONObject bankList = json.optJSONObject("bank_list");
		// The save happens before firstcard_bind is set, so resp does not yet hold that card when
		// BankUtils receives it.
		BankUtils.save(context, resp.oid_traderno, resp, bankList);


		JSONObject fbJson = json.optJSONObject("firstcard_bind");
		if (fbJson != null) {
			BankCard card = new BankCard();
			card.agreementno = fbJson.optString("agreementno", "");
			card.bankcode = fbJson.optString("bankcode", "");
			card.bankname = fbJson.optString("bankname", "");
			card.bind_mob = fbJson.optString("bind_mob", "");
			card.cardno = fbJson.optString("cardno", "");
			card.cardtype = fbJson.optString("cardtype", "");
			card.recently_used = fbJson.optString("recently_used", "");
			card.flag_vdate = fbJson.optString("flag_vdate", "");
			resp.firstcard_bind = card;
		}
		onParsed(resp);
	}
	
	/**
	 * This does nothing by default, so a subclass must override it to receive the parsed result.
	 */
	public void onParsed(BasicInfo info){}

	@Override
	protected JSONObject buildRequest(String... requests) {
		JSONObject json = RequestBuilder.build(context, params);
		
		try {
			String bankVersion = BankUtils.getVersion(context, params.partnerId);
			putIfNotEmpty(json, "bank_version", bankVersion);
			
			// Invalid rawJson throws here and jumps to the catch, so neither the raw keys nor
			// flag_pay_product are added, but the request is still wrapped and returned.
			JSONObject objParams = new JSONObject(params.rawJson);
			if (objParams != null) {
				Iterator<String> iterator = objParams.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// optString turns non-string values into text, so a number 5 is sent as "5".
					String value = objParams.optString(key, "");
					// Raw keys are put after bank_version, so a raw key with the same name
					// replaces it.
					putIfNotEmpty(json, key, value);
				}
			}

			// This is put last, so it overwrites any flag_pay_product that came from the raw
			// parameters.
			putIfNotEmpty(json, "flag_pay_product", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject wrapper = RequestBuilder.wrap(json, params, TransCode.TRANS_PAYSDK_INIT);
		return wrapper;
	}

	protected void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
		// Null and "" are both skipped, so keys with no value are left out rather than sent empty.
		if (!TextUtils.isEmpty(value)) {
			json.put(key, value);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The arguments are passed along, but buildRequest ignores them and builds only from the
		// stored OrderInfo.
		return buildRequest((String[]) params);
	}

}
