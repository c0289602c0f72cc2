/*
 * A mutable, serializable holder for one bank card and the details of a payment made with it.
 * Every field is a plain String, apart from the long id and the boolean is_backup. The setters
 * store their values as given and check nothing, so callers must supply values in whatever format
 * later consumers expect. Nothing in this class fills or reads the fields itself.
 */
package com.zenbevio.secure.domain;

import java.io.Serializable;

public class BankCard implements Serializable{

	/**
	 * The value is fixed at 1L, so serialized copies stay readable after compatible changes to the
	 * class; removing it would let the JVM derive an id that changes with the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is 0 until setId is called, because it is a primitive long.
	 */
	private long id;
	private String card_no;
	private String card_no_short;
	private String bank_code;
	private String bank_name;
	/**
	 * This is free text here. Nothing in this class limits it to the "0"/"1" values that
	 * BankCardItem uses.
	 */
	private String card_type;
	
	private String user_id;
	private String bind_phone;
	/**
	 * The amount is kept as a String, and this class never parses it, so numeric checks are left
	 * to callers.
	 */
	private String pay_money;
	
	private boolean is_backup; //是否为副卡
	
	private String credit_valid; //信用卡有效期
	private String credit_cv2_code; //信用卡cvv2码
	private String agreementno; //协议号
	private String id_card;  //证件号码
	
	private String sms_code; //短信验证码
	private String pay_passwd;  //支付密码
	
	/**
	 * @return the sms_code
	 */
	public String getSms_code() {
		return sms_code;
	}
	/**
	 * @param sms_code the sms_code to set
	 */
	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getCard_no_short() {
		return card_no_short;
	}
	public void setCard_no_short(String card_no_short) {
		this.card_no_short = card_no_short;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getBind_phone() {
		return bind_phone;
	}
	public void setBind_phone(String bind_phone) {
		this.bind_phone = bind_phone;
	}
	public String getPay_money() {
		return pay_money;
	}
	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}
	public String getAgreementno() {
		return agreementno;
	}
	public void setAgreementno(String agreementno) {
		this.agreementno = agreementno;
	}
	/**
	 * Because the field name already starts with is_, the boolean getter is named isIs_backup.
	 * Bean tools therefore see the property as is_backup.
	 */
	public boolean isIs_backup() {
		return is_backup;
	}
	public void setIs_backup(boolean is_backup) {
		this.is_backup = is_backup;
	}
	/**
	 * @return the credit_valid
	 */
	public String getCredit_valid() {
		return credit_valid;
	}
	/**
	 * @param credit_valid the credit_valid to set
	 */
	public void setCredit_valid(String credit_valid) {
		this.credit_valid = credit_valid;
	}
	/**
	 * @return the credit_cv2_code
	 */
	public String getCredit_cv2_code() {
		return credit_cv2_code;
	}
	/**
	 * @param credit_cv2_code the credit_cv2_code to set
	 */
	public void setCredit_cv2_code(String credit_cv2_code) {
		this.credit_cv2_code = credit_cv2_code;
	}
	/**
	 * @return the id_card
	 */
	public String getId_card() {
		return id_card;
	}
	/**
	 * @param id_card the id_card to set
	 */
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	/**
	 * @return the pay_passwd
	 */
	public String getPay_passwd() {
		return pay_passwd;
	}
	/**
	 * @param pay_passwd the pay_passwd to set
	 */
	public void setPay_passwd(String pay_passwd) {
		this.pay_passwd = pay_passwd;
	}
}
