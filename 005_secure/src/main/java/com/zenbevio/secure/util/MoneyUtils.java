package com.zenbevio.secure.util;

/**
 * The input checks under the name 005 uses: 001 util.InputValidator.
 */
public class MoneyUtils extends InputValidator {
	public static boolean isValidMoney(String money) { return isValidAmount(money); }
}
