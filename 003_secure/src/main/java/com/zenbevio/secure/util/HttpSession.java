package com.zenbevio.secure.util;

/**
 * Digests for 003's requests: md5 signs them (PayUtils.signParams) and encrypt hides the pay
 * password (PayPwdConfirmClickListener sends encrypt(encrypt(text))). Both are hex MD5 (001 Md5).
 */
public class HttpSession {
	public String md5(String s) {
		return new Md5().digestString(s);
	}

	public String encrypt(String s) {
		return md5(s);
	}
}
