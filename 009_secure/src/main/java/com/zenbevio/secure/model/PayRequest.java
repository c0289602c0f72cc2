/*
 * Holds a merchant payment request read from a JSON object and checks it before payment. The
 * constructor copies each field from the JSON, using empty-string defaults. It then overrides
 * pay_product, stores the caller's timestamp and builds mPayOrder, a renamed copy of the same
 * JSON. checkPayRequest is a separate static step run on a built request: it returns a PayResult
 * naming the first invalid parameter, or null when every check passes. Sign mode relaxes the
 * order-level checks, and pay_product chooses which identity checks apply.
 */
package com.zenbevio.secure.model;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.IdCard;
import com.zenbevio.secure.support.Validator;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String partner_sign_type; // 签名类型
	public String partner_sign; // 签名
	public String oid_partner; // 商户编号
	public String busi_partner; // 业务类型
	public String no_order; // 交易单号
	public String dt_order; // 交易时间
	public String money_order; // 交易金额
	public String notify_url; // 通知地址
	public String bank_code;
	public String name_goods; // 商品名称
	public String info_order; // 交易描述信息
	public String oid_userno; // 付款方用户编号
	public String col_userno; // 代扣方用户编号
	public String agree_no; // 协议号
	public String id_type; // 付款方证件类型
	public String id_no;	 // 付款方证件号码
	public String acct_name; // 付款方姓名
	public String bank_no; // 卡号
	public long pay_timestamp; // 平台支付请求时间戳

	public double latitude = 0.0; // 纬度
	public double longitude = 0.0; // 经度
	public String station_info = ""; // 基站信息
	
	public boolean isTestMode; // 测试模式
	public boolean isSignMode; // 签约环境
	public String flag_modify; // 修改标志
	
	public JSONObject mPayOrder = null;	// JSONObject结构的支付订单
	public String valid_order;	// 订单有效期
	public String risk_item;	// 风控参数
	public String user_id;	// 用户唯一编号
	public String pay_type;
	public String pay_chnl;
	public String pay_product = "0";
	public String product_type;
	public String force_bank;
	public String platform;
	/**
	 * Some keys differ from the field names: sign and sign_type fill partner_sign and
	 * partner_sign_type, no_agree fills agree_no, and card_no fills bank_no.
	 */
	public PayRequest(JSONObject data, long paytimestamp) {
		partner_sign_type = data.optString("sign_type", "");
		partner_sign = data.optString("sign", "");
		
		oid_partner = data.optString("oid_partner", "");
		busi_partner = data.optString("busi_partner", "");

		no_order = data.optString("no_order", "");
		dt_order = data.optString("dt_order", "");
		money_order = data.optString("money_order", "");
		notify_url = data.optString("notify_url", "");

		name_goods = data.optString("name_goods", "");
		info_order = data.optString("info_order", "");

		oid_userno = data.optString("oid_userno", ""); // 付款方的用户编号
		valid_order = data.optString("valid_order", "");
		col_userno = data.optString("col_userno", "");
		risk_item = data.optString("risk_item", "");

		agree_no = data.optString("no_agree", ""); // 付款用户的协议号
		id_type = data.optString("id_type", "0");
		id_no = data.optString("id_no", "");
		bank_no = data.optString("card_no", ""); // 银行卡号
		user_id = data.optString("user_id", ""); // 用户在商户系统的唯一编号
		acct_name = data.optString("acct_name", "");
		flag_modify = data.optString("flag_modify", "");
		// Only the exact string "1" turns test or sign mode on, so "true", "0" or a missing key
		// all leave the flag false.
		isTestMode = data.optString("test_mode", "").equals("1");
		isSignMode = data.optString("sign_mode", "").equals("1");
		pay_product = data.optString("pay_product", "0");		
		platform = data.optString("platform", "");	
		pay_type = data.optString("pay_type", "");
		id_type = data.optString("id_type", "");
		product_type = data.optString("product_type","");  

		// 按固定的产品类型覆盖 pay_product
		String bkStr = "3";
		// bkStr is fixed at "3", so only the third branch below matches and pay_product ends as
		// "3" whatever the request sent; for example, an input pay_product of "1" still becomes
		// "3".
		if (bkStr.equals("0") && pay_product.equals("1")) {
			pay_product = bkStr;
		}
		
		if (bkStr.equals("1")) {
			pay_product = bkStr;
		}
		
		if (bkStr.equals("3")) {
			pay_product = bkStr;
		}
		
		if (bkStr.equals("4")) {
			pay_product = bkStr;
		}
		
		pay_timestamp = paytimestamp;
		
		// initOrder reads data again rather than the fields, so later changes to these public
		// fields do not reach mPayOrder.
		initOrder(data);
		
	}

	/**
	 * 复制支付请求作为订单，sign、sign_type 改名为 partner_sign、partner_sign_type，并去掉 test_mode
	 */
	private void initOrder(JSONObject data) {
		try {
			// Re-parsing the string gives a separate copy, so the renames below leave the caller's
			// data untouched. If sign is absent, partner_sign becomes "". If parsing fails,
			// mPayOrder stays null and the exception is only printed.
			mPayOrder = new JSONObject(data.toString());
			mPayOrder.put("partner_sign", mPayOrder.optString("sign"));
			mPayOrder.remove("sign");
			mPayOrder.put("partner_sign_type", mPayOrder.optString("sign_type"));
			mPayOrder.remove("sign_type");
			mPayOrder.remove("test_mode");	//去掉测试模式字段

		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}	

	/**
	 * Checks run in a fixed order and only the first failure is returned, so a request missing
	 * both sign and oid_partner reports only sign. Callers must treat a null result as success.
	 */
	public static PayResult checkPayRequest(PayRequest pr) {
		if (FuncUtils.isNull(pr.partner_sign_type)) { // 签名类型
			return PayResult.paramInvalid("sign_type");
		}
		
		if (FuncUtils.isNull(pr.partner_sign)) { // 签名
			return PayResult.paramInvalid("sign");
		}
		
		String oid_partner = pr.oid_partner;
		// After trimming, oid_partner must be exactly 18 characters, busi_partner 6 and dt_order
		// 14. A 17-character merchant number is rejected even in sign mode.
		if (FuncUtils.isNull(oid_partner)
				|| oid_partner.trim().length() != 18) { // 商户编号
			return PayResult.paramInvalid("商户编号 oid_partner");
		}
		
		String busi_partner = pr.busi_partner; // 业务类型
		if (FuncUtils.isNull(busi_partner)
				|| busi_partner.trim().length() != 6) {
			// In sign mode a bad value here, and in the next four checks, is let through instead
			// of rejected.
			if(!pr.isSignMode)
				return PayResult.paramInvalid("业务类型 busi_partner");
		}
		
		String no_order = pr.no_order; // 交易单号
		if (FuncUtils.isNull(no_order)) {
			if(!pr.isSignMode)
				return PayResult.paramInvalid("唯一订单号 no_order");
		}
		
		String dt_order = pr.dt_order;
		if (FuncUtils.isNull(dt_order)
				|| dt_order.trim().length() != 14) { // 交易时间
			if(!pr.isSignMode)
				return PayResult.paramInvalid("订单时间  dt_order");
		}
		
		String money_order = pr.money_order;// 交易金额
		if (!Validator.isMoney(money_order)) {
			if(!pr.isSignMode)
				return PayResult.paramInvalid("交易金额  money_order");
		}
		
		String notify_url = pr.notify_url;// 通知地址
		if (FuncUtils.isNull(notify_url)) {
			if(!pr.isSignMode)
				return PayResult.paramInvalid("异步通知地址 notify_url");
		}

		String id_no = pr.id_no;
		String acct_name = pr.acct_name;
		// pay_product "1" needs a valid ID number and a name. "3" needs user_id, risk_item, a
		// known pay_type, and an id_type whenever id_no is given. Any other value checks id_no
		// only when it is present.
		if (pr.pay_product.equals("1")) {
			if (!IdCard.IdCardValidate(id_no)) {
				return PayResult.paramInvalid("身份证号码 ");
			}
			if (FuncUtils.isNull(acct_name)) {
				return PayResult.paramInvalid("姓名 ");
			}
		}else if(pr.pay_product.equals("3")) {
			// 旅游产品的校验
			
			String user_id = pr.user_id; // 用户唯一编号
			if (FuncUtils.isNull(user_id)) {
				return PayResult.paramInvalid("用户唯一编号 user_id");
			}
			
			String risk_item = pr.risk_item; // 风险控制参数
			if (FuncUtils.isNull(risk_item)) {
				return PayResult.paramInvalid("风险控制参数 risk_item");
			}
			
			String pay_type = pr.pay_type; // 支付类型
			// Only the codes listed in PayTypeEnum (F, M or N) pass.
			if (!PayTypeEnum.isPayType(pay_type)) {
				return PayResult.paramInvalid("支付类型 pay_type");
			}			
			
			String id_type = pr.id_type; // 证件类型
			if (!FuncUtils.isNull(id_no)
					&& FuncUtils.isNull(id_type)) {
				return PayResult.paramInvalid("证件类型 id_type");
			}
		}else {
			if (!FuncUtils.isNull(id_no)
					&& !IdCard.IdCardValidate(id_no)) {
				return PayResult.paramInvalid("身份证号码 id_no");
			}	
		}
		
		String card_no = pr.bank_no; // 银行卡卡号
		// card_no is optional, but when present its untrimmed length must be 14 to 19 inclusive: a
		// 16-digit card passes and a 13-digit one fails.
		if (!FuncUtils.isNull(card_no)
				&& ((card_no.length() < 14) || (card_no.length() > 19))) {
			return PayResult.paramInvalid("银行卡卡号 card_no");
		}
		
		return null;
	}
}
