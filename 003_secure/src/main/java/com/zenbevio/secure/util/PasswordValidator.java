package com.zenbevio.secure.util;

/**
 * 003's checks of typed values, on top of 001 InputValidator. A pay password is 6 to 20 letters or
 * digits; isValid accepts a pay password or a mobile number (PayUtils.maskMiddle masks either).
 */
public class PasswordValidator extends InputValidator {
	public static boolean isMobileNo(String s) {
		return isMobileNumber(s);
	}

	public static boolean isValidPassword(String s) {
		return s != null && s.matches("[0-9A-Za-z]{6,20}");
	}

	public static boolean isValid(String s) {
		return isValidPassword(s) || isMobileNumber(s);
	}
}
