package com.zenbevio.secure.util;

import java.util.regex.Pattern;

/**
 * Checks a mainland ID card number: 15 digits, or 17 digits and a check character computed from
 * them (weights 7,9,10,...; X stands for 10).
 */
public class IdCardValidator {
	private static final IdCardValidator INSTANCE = new IdCardValidator();
	private static final int[] W = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK = "10X98765432";

	public static IdCardValidator getInstance() {
		return INSTANCE;
	}

	public static boolean isValid(String id) {
		if (id == null) {
			return false;
		}
		if (Pattern.matches("\\d{15}", id)) {
			return true;
		}
		if (!Pattern.matches("\\d{17}[0-9xX]", id)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * W[i];
		}
		return Character.toUpperCase(id.charAt(17)) == CHECK.charAt(sum % 11);
	}

	public boolean validate(String id) {
		return isValid(id);
	}

	public boolean isValidIdCard(String id) {
		return isValid(id);
	}
}
