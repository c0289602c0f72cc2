package com.zenbevio.secure.util;

/**
 * The input checks under the name part 004's pay pages use: 001 IdCardUtils (isValidIdNo) with the
 * other checks mapped onto it under 004's names.
 */
public class AmountUtils extends IdCardUtils {
	public static boolean isValidIdNumber(String idNo) {
		return isValidIdNo(idNo);
	}

	public static boolean isValidSmsCode(String code) {
		return !UiHelper.isEmpty(code) && InputValidator.isDigits(code);
	}
}
