/*
 * A serializable bean of common message fields: a transaction code, device identifiers, a token, a
 * return code and message, an app version, offset and count values, and a channel flag. Every
 * field is a String that is stored unchecked and starts as null.
 */
package com.zenbevio.secure.domain;

import java.io.Serializable;

public class SecureBaseBean implements Serializable{

	/**
	 * The value is fixed at 1L, so serialized copies stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String transcode;
	private String imei_request;
	private String imsi_request;
	private String machine_id;
	private String token;
	private String ret_code;
	private String ret_msg;
	private String ver_app;
	
	/**
	 * offset, count_all and max_records are kept as strings; this class never parses them, so any
	 * numeric checks are left to callers.
	 */
	private String offset;
	private String count_all;
	private String max_records;
	private String flag_chn;
	
	public String getFlag_chn() {
		return flag_chn;
	}
	public void setFlag_chn(String flag_chn) {
		this.flag_chn = flag_chn;
	}
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
	public String getCount_all() {
		return count_all;
	}
	public void setCount_all(String count_all) {
		this.count_all = count_all;
	}
	public String getMax_records() {
		return max_records;
	}
	public void setMax_records(String max_records) {
		this.max_records = max_records;
	}
	public String getImei_request() {
		return imei_request;
	}
	public void setImei_request(String imei_request) {
		this.imei_request = imei_request;
	}
	public String getVer_app() {
		return ver_app;
	}
	public void setVer_app(String ver_app) {
		this.ver_app = ver_app;
	}
	public String getTranscode() {
		return transcode;
	}
	public void setTranscode(String transcode) {
		this.transcode = transcode;
	}
	public String getImsi_request() {
		return imsi_request;
	}
	public void setImsi_request(String imsi_request) {
		this.imsi_request = imsi_request;
	}
	public String getMachine_id() {
		return machine_id;
	}
	public void setMachine_id(String machine_id) {
		this.machine_id = machine_id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getRet_code() {
		return ret_code;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	
	
}
