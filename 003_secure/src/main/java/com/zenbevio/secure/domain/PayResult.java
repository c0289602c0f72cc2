package com.zenbevio.secure.domain;

import com.zenbevio.secure.util.PayResultCode;

import java.io.Serializable;

/**
 * The result 003's screens hand back (sendResult); its getters become the result JSON's keys.
 */
public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ret_code;
	private String ret_msg;
	private String dt_order;
	private String info_order;
	private String money_order;
	private String no_order;
	private String oid_partner;
	private String result_pay;
	private String settle_date;
	private String sign;
	private String sign_type;
	private String oid_paybill;

	public PayResult() {
	}

	public PayResult(PayResultCode code) {
		this(code.getCode(), code.getMessage());
	}

	public PayResult(String retCode, String retMsg) {
		this.ret_code = retCode;
		this.ret_msg = retMsg;
	}

	public String getRet_code() {
		return ret_code;
	}

	public void setRet_code(String v) {
		ret_code = v;
	}

	public String getRet_msg() {
		return ret_msg;
	}

	public void setRet_msg(String v) {
		ret_msg = v;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String v) {
		dt_order = v;
	}

	public String getInfo_order() {
		return info_order;
	}

	public void setInfo_order(String v) {
		info_order = v;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String v) {
		money_order = v;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String v) {
		no_order = v;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String v) {
		oid_partner = v;
	}

	public String getResult_pay() {
		return result_pay;
	}

	public void setResult_pay(String v) {
		result_pay = v;
	}

	public String getSettle_date() {
		return settle_date;
	}

	public void setSettle_date(String v) {
		settle_date = v;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String v) {
		sign = v;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String v) {
		sign_type = v;
	}

	public String getOid_paybill() {
		return oid_paybill;
	}

	public void setOid_paybill(String v) {
		oid_paybill = v;
	}
}
