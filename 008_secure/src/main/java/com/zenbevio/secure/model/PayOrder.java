/*
 * Turns a merchant payment order, given as JSON, into public fields, then validates it. The
 * constructor reads each key with a default, so absent keys become empty strings, except that
 * idType and productType default to "0". It then picks a channel code and, for product "7", a
 * fallback user id from the product type, and keeps a re-keyed copy of the input JSON. The static
 * validate method checks the parsed fields in a fixed order and returns the first failure as a
 * PayResult, or null when every check passes. signMode switches off most of the order-specific
 * checks.
 */
package com.zenbevio.secure.model;

import android.text.TextUtils;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.IdCardUtil;
import com.zenbevio.secure.util.MoneyUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息
 * 
 */
public class PayOrder implements Serializable {

	public String signType;               	// 签名方式
	public String sign;                	// 签名字符串 
	public String partnerId;              	// 商户编号
	public String busiPartner;             	// 业务类型
	public String orderNo;               	// 支付订单号
	public String orderDate;              	// 支付订单日期
	public String orderAmount;            	// 订单金额
	public String notifyUrl;              	// 通知地址
	public String goodsName;             	// 商品名称
	public String orderInfo;              	// 订单描述
	public String userNo;                	// 用户编号
	public  String userId;
	public String validOrder;             	// 订单有效时间
	public String collectUserNo;          	// 收款用户号
	public String riskItem;                	// 风控参数	
	public String noAgree;                	// 协议号	
	public String idType;                	// 证件类型
	public String idNo;               	// 证件号码
	public String acctName;               	// 账户姓名	
	public String flagModify;               // 修改标志
	public String cardNo;                // 银行卡号
	/**
	 * Both flags are true only when the key's string form is exactly "1"; absent keys and any
	 * other value give false.
	 */
	public boolean testMode;               	// 当前是否是测试模式	
	public boolean signMode;               	// 当前是否是签约	
	public String channelCode;                // 渠道编号

	/**
	 * The constructor never sets discountRate or surcharge, so they stay 0 unless something else
	 * assigns them.
	 */
	public double discountRate = 0d;       // 折扣率
	public double surcharge = 0d;        // 含手续费金额
	public long timestamp;
	/**
	 * Being transient, rawJson is skipped by Java serialization and comes back null after
	 * deserialization, while all other fields survive.
	 */
	public transient JSONObject rawJson = null;

	/**
	 * remark is not read from the JSON; it stays "" unless assigned later.
	 */
	public String remark = "";//附加信息
	public  String productType = "0";//产品类型
	public  String platform;//平台来源
	public  String repaymentNo;//还款计划编号
	public  String repaymentPlan;//还款时间计划
	public  String smsParam;//短信参数
	public  String fundName;//基金名称
	public  String fundAttach;//基金公司附加数据
	public  String fundNo;//基金代码
	public  String transType;//交易类型
	public  String settleDate;//基金清算日期
	public PayOrder(JSONObject jsonObject, long timestamp) {
		signType = jsonObject.optString("sign_type", "");
		sign = jsonObject.optString("sign", "");//签名
		partnerId = jsonObject.optString("oid_partner", "");//商户编号
		busiPartner = jsonObject.optString("busi_partner", "");//业务类型
		orderNo = jsonObject.optString("no_order", "");//商户唯一订单号
		orderDate = jsonObject.optString("dt_order", "");//商户订单时间
		orderAmount = jsonObject.optString("money_order", "");//交易金额
		notifyUrl = jsonObject.optString("notify_url", "");//通知地址
		goodsName = jsonObject.optString("name_goods", "");//商品名称
		orderInfo = jsonObject.optString("info_order", "");//订单描述
		userNo = jsonObject.optString("oid_userno", "");//用户唯一编号
		validOrder = jsonObject.optString("valid_order", "");//订单有效时间
		collectUserNo = jsonObject.optString("col_userno", "");//收款用户号
		riskItem = jsonObject.optString("risk_item", "");//风控参数
		noAgree = jsonObject.optString("no_agree", "");//协议号

		// idType defaults to "0", not "" like its neighbours, so the userId fallback below always
		// appends something. For example, id_no "A1" with no id_type gives userId "A10".
		idType = jsonObject.optString("id_type", "0");//证件类型
		idNo = jsonObject.optString("id_no", "");//证件号码
		cardNo = jsonObject.optString("card_no", "");//银行卡号
		userId = jsonObject.optString("user_id", "");//用户号
		acctName = jsonObject.optString("acct_name", "");//姓名
		flagModify = jsonObject.optString("flag_modify", "");
		testMode = jsonObject.optString("test_mode", "").equals("1");//是否测试
		signMode = jsonObject.optString("sign_mode", "").equals("1");//是否签约
		productType = jsonObject.optString("pay_product", "0");//产品类型
		platform = jsonObject.optString("platform", "");//平台来源
		repaymentNo = jsonObject.optString("repayment_no", "");//还款计划编号
		repaymentPlan = jsonObject.optString("repayment_plan", "");//还款时间计划
		smsParam = jsonObject.optString("sms_param", "");// 短信参数
		fundName = jsonObject.optString("fund_name", "");//基金名称
		fundAttach = jsonObject.optString("fund_attach", "");//基金公司附加数据
		fundNo = jsonObject.optString("fund_no", "");//基金代码
		transType = jsonObject.optString("trans_type", "");//交易类型
		settleDate = jsonObject.optString("settle_date", "");//基金清算日期


		// Channel choice by pay_product: "7" gives "49", "6" gives "45", and any other value,
		// including the default "0", keeps "10".
		channelCode="10";

		if ("7".equals(productType)) {
			channelCode="49";
			// The fallback fills userId only for product "7"; for other products an empty user_id
			// stays empty.
			if (TextUtils.isEmpty(userId)) {//userId为空时用证件号码加证件类型
				userId=idNo+idType;
			}
		} else if("6".equals(productType)){
			channelCode="45";
		}

		
		this.timestamp = timestamp; 
		// Runs last, but it copies the incoming JSON, not the parsed fields, so assignments above
		// do not affect the copy.
		storeRawJson(jsonObject);
	}   
	
	/**
	 * Copies by serializing and reparsing, so renaming keys never changes the caller's object.
	 * sign becomes partner_sign and sign_type becomes partner_sign_type, and test_mode is dropped.
	 * A missing sign yields partner_sign "". If the reparse throws, rawJson stays null; if a later
	 * put throws, rawJson keeps a partly renamed copy.
	 */
	private void storeRawJson(JSONObject jsonObject){
		try {
			rawJson = new JSONObject(jsonObject.toString());
			// The value is read before remove, so the order of these two calls matters.
			rawJson.put("partner_sign", rawJson.optString("sign"));
			rawJson.remove("sign");
			
			rawJson.put("partner_sign_type", rawJson.optString("sign_type"));
			rawJson.remove("sign_type");
			rawJson.remove("test_mode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first failing check only. A null result means the order passed, so callers must
	 * test for null rather than for a success object.
	 */
	public static PayResult validate(PayOrder order){
		if(CommonUtils.isEmpty(order.signType)) {
			return PayResult.fail("sign_type");
		}
		if(CommonUtils.isEmpty(order.sign)) {
			return PayResult.fail("sign");
		}
		
		String partnerId = order.partnerId;
		// Surrounding spaces are tolerated because of trim, but the trimmed id must be exactly 18
		// characters in every mode.
		if(CommonUtils.isEmpty(partnerId) || (partnerId.trim().length()!=18)){
			return PayResult.fail("\u5546\u6237\u7f16\u53f7 oid_partner");
		}
		
		String busiPartner = order.busiPartner;
		// busi_partner must trim to exactly 6 characters, unless signMode is on.
		if((CommonUtils.isEmpty(busiPartner) || (busiPartner.trim().length()!=6)) && (!order.signMode)){
			return PayResult.fail("\u4e1a\u52a1\u7c7b\u578b busi_partner");
		}
		
		
		if(CommonUtils.isEmpty(order.orderNo) && !order.signMode){
			return PayResult.fail("\u552f\u4e00\u8ba2\u5355\u53f7 no_order");
		}
		
		// Only the trimmed length (14) is checked, not the content; signMode skips this check.
		if((CommonUtils.isEmpty(order.orderDate) || (order.orderDate.trim().length()!=14)) && !order.signMode){
			return PayResult.fail("\u8ba2\u5355\u65f6\u95f4  dt_order");
		}

		if(!MoneyUtil.isValidAmount(order.orderAmount) && !order.signMode){
			return PayResult.fail("\u4ea4\u6613\u91d1\u989d  money_order");
		}
		
		if(CommonUtils.isEmpty(order.notifyUrl)  && !order.signMode) {
			return PayResult.fail("\u5f02\u6b65\u901a\u77e5\u5730\u5740 notify_url");
		}
		
		// Product "1" requires a valid id number and a name even in signMode. For other products
		// the id number is optional, but it is still checked when present.
		if(order.productType.equals("1")){
			if( !IdCardUtil.isValid(order.idNo))
				return PayResult.fail("\u8eab\u4efd\u8bc1\u53f7\u7801 ");
			if( CommonUtils.isEmpty(order.acctName))
				return PayResult.fail("\u59d3\u540d ");
		} else{
			if(!CommonUtils.isEmpty(order.idNo) && !IdCardUtil.isValid(order.idNo))
				return PayResult.fail("\u8eab\u4efd\u8bc1\u53f7\u7801 ");
		}
				
		// Product "7" outside signMode needs all five fund fields, checked in this order.
		if(order.productType.equals("7") && !order.signMode){
			if(CommonUtils.isEmpty(order.fundName))
				return PayResult.fail("\u57fa\u91d1\u540d\u79f0");
			if(CommonUtils.isEmpty(order.fundAttach))
				return PayResult.fail("\u57fa\u91d1\u516c\u53f8\u9644\u52a0\u6570\u636e");
			if(CommonUtils.isEmpty(order.fundNo))
				return PayResult.fail("\u57fa\u91d1\u4ee3\u7801");
			if(CommonUtils.isEmpty(order.transType))
				return PayResult.fail("\u4ea4\u6613\u7c7b\u578b");
			if(CommonUtils.isEmpty(order.settleDate))
				return PayResult.fail("\u57fa\u91d1\u6e05\u7b97\u65e5\u671f");
		}
		
		String cardNo = order.cardNo;
		// The card number is optional. When present, its untrimmed length must be 14 to 19
		// inclusive, so 13 characters fail and 19 pass.
		if(!CommonUtils.isEmpty(cardNo) && (cardNo.length()<14 || cardNo.length()>19)) {
			return PayResult.fail("\u94f6\u884c\u5361\u5361\u53f7 card_no");
		}
		
		return null;
	}
	
}
