package com.zenbevio.secure.support;

import com.zenbevio.secure.util.InputValidator;

/**
 * 输入检查: 001 util.InputValidator 的同一组方法, 以本包使用的名字调用.
 */
public class Validator extends InputValidator {

	public static boolean isMoney(String money) {
		return isValidAmount(money);
	}

	public static boolean isCellPhone(String phone) {
		return isMobileNumber(phone);
	}

	// pay_product 不影响检查: 与 001 的姓名检查相同
	public static boolean isChinaName2(String name, String payProduct) {
		return isChineseName(name);
	}
}
