/*
 * Base for card-authentication requests. It holds the PayInfo and the PayOrder taken from it, and
 * an optional bank card. It builds a signed card-auth JSON from five positional strings plus the
 * sign token and, when present, the card's details. Responses whose return code ends in "888888"
 * go to onTestMode and skip normal handling. Otherwise a "1" in binary_help first triggers
 * onHelpFlag, then the superclass handles the result.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.protocol.RequestHelper;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.SignCardMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权类请求父类
 * 
 */
public abstract class CardAuthRequest extends BaseRequest {
	protected PayInfo payInfo = null;
	private PayOrder order; //鉴权订单
	private Context context;
	private BankItem bankItem; //银行卡信息
	public CardAuthRequest(Context context, PayInfo payInfo, String service) {
		super(context, service);
		this.context = context;
		this.payInfo = payInfo;
		// The order reference is fetched once here; if PayInfo later holds a different order, this
		// request still signs with this one.
		order = payInfo.getPayOrder();
	}
	
	public CardAuthRequest(Context context, PayInfo payInfo, String service, BankItem bankItem) {
		super(context, service);
		this.context = context;
		this.payInfo = payInfo;
		order = payInfo.getPayOrder();
		// A null bankItem leaves the field null, and then no card fields are added to the request.
		if(bankItem!=null){
			this.bankItem = bankItem;
		}
	}
	
	@Override
	public void onResponse(JSONObject jsonObject) {
	}
	
	public void onHelpFlag(JSONObject jsonObject) {
		
	}

	public abstract void onTestMode();
	@Override
	public void handleResult(JSONObject jsonObject, String retCode, String retMsg) {
		// Matched by suffix, so any code ending in these six digits counts.
		if (retCode.endsWith("888888")) {
			onTestMode();
		} else {
			JSONObject resultInfo = jsonObject;
			// Any "1" anywhere in the string triggers the callback; for example "0010" does.
			if (resultInfo.optString("binary_help", "").indexOf("1") >= 0) {
				onHelpFlag(jsonObject);
			}
			super.handleResult(jsonObject, retCode, retMsg);
		}
	}

	/**
	 * params must hold at least five strings, in the order verify code, bound mobile, validity,
	 * cvv2, user number; fewer throws ArrayIndexOutOfBoundsException.
	 */
	protected JSONObject buildCardAuthParams(String ... params){
		
		String verifyCode  = params[0];
		String bindMob  = params[1];
		String validate  = params[2];
		String cvv2 = params[3];
		String userNo = params[4];
		
		SignCardMode signResult = payInfo.getSignResult();
		JSONObject json = RequestHelper.buildBaseJson(context, order);
		try {
			json.put("oid_userno", userNo);
			json.put("verify_code", verifyCode);
			json.put("bind_mob", bindMob);
			json.put("validate", validate);
			json.put("cvv2", cvv2);
			json.put("token", signResult.token);

			if(bankItem!=null){
				json.put("card_no", bankItem.card_no);
				json.put("cardtype", bankItem.cardtype);
				json.put("id_type", bankItem.id_type);
				json.put("id_no", bankItem.id_no);
				json.put("acct_name", bankItem.acct_name);
				json.put("bankcode", bankItem.bankcode);
			}

		} catch (JSONException e) {
			// The failure is only printed; signing below still runs on whatever keys were added
			// before the exception.
			e.printStackTrace();
		}
		
		return RequestHelper.signRequest(context, json, order, TransCode.TRANS_CARDAUTHSIGN);
	}
	
	@Override
	protected Object buildParams(Object[] param) {
		
		// The cast needs an array whose runtime type is String[]; an Object[] of strings throws
		// ClassCastException.
		return buildCardAuthParams((String[])param);
	}
}
