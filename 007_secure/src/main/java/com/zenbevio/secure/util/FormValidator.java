package com.zenbevio.secure.util;

/**
 * The input checks under the name part 007 uses: 001 InputValidator.
 */
public class FormValidator extends InputValidator {
	public static boolean isValidNumber(String number) {
		return isDigits(number);
	}

	public static boolean isMobileNo(String mobile) {
		return isMobileNumber(mobile);
	}
}
