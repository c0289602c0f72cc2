/*
 * Lists the payment types for travel orders, each with a one-letter code, a display message and a
 * shorter mapped label. Static helpers validate codes, build label lists, and map labels or card
 * types back to codes. The lookups scan values() in declaration order.
 */
package com.zenbevio.secure.model;

public enum PayTypeEnum {
	PREAUTH_CREDIT_PAY("F", "预授权（信用卡）","预授权"),
	ANY_DEBIT_PAY("M", "随心付（借记卡）","随心付"),
	ANY_CREDIT_PAY("N", "随心付（信用卡）","随心付");

	private final String code;
	private final String msg;
	private final String mapper_msg;
	
	private PayTypeEnum(String cd, String n,String mapper_msg) {
		this.code = cd;
		this.msg  = n;
		this.mapper_msg = mapper_msg;
	}
	
	/**
	 * A null or unknown code returns false, because equals is called on each constant's code.
	 */
	public static boolean isPayType(String c) {
		for (PayTypeEnum s : PayTypeEnum.values()) {
			if (s.getCode().equals(c)) {
				return true;
			}
		}
		
		return false;
	}
	/**
	 * 获取旅游订单 支付类型
	 */
	public static String[] getTravelPayTypeList(){
		// N's mapped label equals M's, so listing F and M gives each distinct label once.
		String[] list = new String[2];
		list[0] = PREAUTH_CREDIT_PAY.getMapper_Msg();
		list[1] = ANY_DEBIT_PAY.getMapper_Msg();
		return list;
		
	}
	/**
	 * 旅游 （预授权、随心付）银行卡类型 转化
	 * @param paytype 支付类型
	 * @param card_type 卡类型
	 */
	public static String getTravelPayTypeByCardType(String paytype,String card_type){
		if(PREAUTH_CREDIT_PAY.getCode().equals(paytype)){
			return paytype;
		}
		// Card type "0" keeps M and "1" turns M into N, so ("M","1") returns "N". Any other pair,
		// including N itself, comes back unchanged.
		if("0".equals(card_type)&&ANY_DEBIT_PAY.getCode().equals(paytype)){
			return ANY_DEBIT_PAY.getCode();
		}else if("1".equals(card_type)&&ANY_DEBIT_PAY.getCode().equals(paytype)){
			return ANY_CREDIT_PAY.getCode();
		}
		return paytype;
	}
	
	public static  String[] getPayTypeList(){
		String[] list =new String[values().length];
		int i=0;
		for (PayTypeEnum s : PayTypeEnum.values()) {
			list[i] = s.getMsg();
			i++;
		}
		return list;
		
	}
	
	public static String getCodeByMsg(String msg){
		for (PayTypeEnum s : PayTypeEnum.values()) {
			if (s.getMsg().equals(msg)) {
				return s.getCode();
			}
		}
		return "";
	}
	/**
	 * M and N share one mapped label, so that label returns M, the first match. An unmatched label
	 * returns "".
	 */
	public static String getCodeByMapperMsg(String msg){
		for (PayTypeEnum s : PayTypeEnum.values()) {
			if (s.getMapper_Msg().equals(msg)) {
				return s.getCode();
			}
		}
		return "";
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMapper_Msg() {
		return mapper_msg;
	}
	
}
