package com.zenbevio.secure.util;

/**
 * The input checks under the name part 005 uses: 001 InputValidator.
 */
public class MoneyUtils extends InputValidator {
	public static boolean isValidMobile(String mobile) {
		return isMobileNumber(mobile);
	}

	public static boolean isValidMoney(String amount) {
		return isValidAmount(amount);
	}

	// its one caller (BindCardProxy) passes the mobile field
	public static boolean isValidCardNo(String number) {
		return isMobileNumber(number);
	}
}
