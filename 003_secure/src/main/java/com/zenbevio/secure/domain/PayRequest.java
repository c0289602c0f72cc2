package com.zenbevio.secure.domain;

import java.io.Serializable;

/**
 * The merchant's order as 003's screens read it: JsonUtils.toJsonObject turns its getters into the
 * JSON keys of 6001 (sign_type and sign go out as partner_sign_type and partner_sign).
 */
public class PayRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partner_sign_type;
	private String partner_sign;
	private String oid_partner;
	private String busi_partner;
	private String no_order;
	private String dt_order;
	private String name_goods;
	private String money_order;
	private String info_order;
	private String notify_url;
	private String oid_userno;
	private String valid_order;
	private String user_id;
	private long pay_timestamp;

	public String getPartner_sign_type() {
		return partner_sign_type;
	}

	public void setPartner_sign_type(String v) {
		partner_sign_type = v;
	}

	public String getPartner_sign() {
		return partner_sign;
	}

	public void setPartner_sign(String v) {
		partner_sign = v;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String v) {
		oid_partner = v;
	}

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String v) {
		busi_partner = v;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String v) {
		no_order = v;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String v) {
		dt_order = v;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String v) {
		name_goods = v;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String v) {
		money_order = v;
	}

	public String getInfo_order() {
		return info_order;
	}

	public void setInfo_order(String v) {
		info_order = v;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String v) {
		notify_url = v;
	}

	public String getOid_userno() {
		return oid_userno;
	}

	public void setOid_userno(String v) {
		oid_userno = v;
	}

	public String getValid_order() {
		return valid_order;
	}

	public void setValid_order(String v) {
		valid_order = v;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String v) {
		user_id = v;
	}

	public long getPay_timestamp() {
		return pay_timestamp;
	}

	public void setPay_timestamp(long v) {
		pay_timestamp = v;
	}
}
