package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.net.RequestBuilder;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayInfo;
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
		PayInfo resp = new PayInfo();

		resp.oidPaybill = json.optString("oid_paybill", "");
		resp.userLogin = json.optString("user_login", "");
		resp.oidUserno = json.optString("oid_userno", "");
		resp.amtBalance = json.optString("amt_balance", "");
		resp.nameUser = json.optString("name_user", "");
		resp.flagPaypasswd = json.optString("flag_paypasswd", "");
		resp.flagSigncode = json.optString("flag_signcode", "");
		resp.flagNopasswd = json.optString("flag_nopasswd", "");
		resp.needSigncode = json.optString("need_signcode", "");
		resp.needPaypasswd = json.optString("need_paypasswd", "");
		resp.oidTraderno = json.optString("oid_traderno", "");
		resp.nameTrader = json.optString("name_trader", "");
		resp.modPasswd = json.optString("mod_passwd", "");
		resp.noIdcard = json.optString("no_idcard", "");
		resp.mobBind = json.optString("mob_bind", "");
		resp.servicePhone = json.optString("service_phone", "");		
		resp.preCardAgreeno = json.optString("pre_card_agreeno", "");
		

		List<BankCard> cardList = new ArrayList<BankCard>();
		JSONArray jsonArr = json.optJSONArray("resultList");
		try {
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					BankCard card = new BankCard();
					JSONObject jo = jsonArr.getJSONObject(i);
					card.agreementNo = jo.optString("agreementno", "");
					card.bankCode = jo.optString("bankcode", "");
					card.bankName = jo.optString("bankname", "");
					card.bindMob = jo.optString("bind_mob", "");
					card.cardNo = jo.optString("cardno", "");
					card.cardType = jo.optString("cardtype", "");
					card.recentlyUsed = jo.optString("recently_used", "");
					card.flagVdate = jo.optString("flag_vdate", "");
					cardList.add(card);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resp.cardList = cardList;
		resp.token = json.optString("token", "");
		// 支持编码表
		JSONObject bankList = json.optJSONObject("bank_list");
		BankUtils.save(context, resp.oidTraderno, resp, bankList);


		JSONObject fbJson = json.optJSONObject("firstcard_bind");
		if (fbJson != null) {
			BankCard card = new BankCard();
			card.agreementNo = fbJson.optString("agreementno", "");
			card.bankCode = fbJson.optString("bankcode", "");
			card.bankName = fbJson.optString("bankname", "");
			card.bindMob = fbJson.optString("bind_mob", "");
			card.cardNo = fbJson.optString("cardno", "");
			card.cardType = fbJson.optString("cardtype", "");
			card.recentlyUsed = fbJson.optString("recently_used", "");
			card.flagVdate = fbJson.optString("flag_vdate", "");
			resp.firstCard = card;
		}
		onParsed(resp);
	}
	
	public void onParsed(PayInfo info){}

	@Override
	protected JSONObject buildRequest(String... requests) {
		JSONObject json = RequestBuilder.build(context, params);
		
		try {
			String bankVersion = BankUtils.getVersion(context, params.oidPartner);
			putIfNotEmpty(json, "bank_version", bankVersion);
			
			JSONObject objParams = new JSONObject(params.rawJson);
			if (objParams != null) {
				Iterator<String> iterator = objParams.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = objParams.optString(key, "");
					putIfNotEmpty(json, key, value);
				}
			}

			putIfNotEmpty(json, "flag_pay_product", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject wrapper = RequestBuilder.wrap(json, params, TransCode.TRANS_PAYSDK_INIT);
		return wrapper;
	}

	private void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			json.put(key, value);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

}
