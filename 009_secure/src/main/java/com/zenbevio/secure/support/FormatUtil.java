/*
 * Reformats phone, ID card and bank card numbers in place by inserting spaces at fixed lengths,
 * and keeps a cursor on the same digit; also builds a four-digit card expiry string.
 */
package com.zenbevio.secure.support;

public class FormatUtil {

	public static class FormatData {

		public String source = "";
		public int selection = -1;

		public FormatData(String source, int selection) {
			this.source = source;
			this.selection = selection;
		}

		@Override
		public String toString() {
			return source + " : " + selection;
		}
	}

	/**
	 * Each entry is a builder length, counting spaces already inserted, at which a space is added;
	 * phone 13800001111 becomes "138 0000 1111".
	 */
	public static final int[] PHONE_NUMBER_FORMAT = { 3, 8 };
	public static final int[] IDCARD_FORMAT = { 6, 15 };
	public static final int[] BANKCARD_FORMAT = { 4, 9, 14, 19 };
	private final static char BLANK = ' ';

	public static void formatIDCard(FormatData formatData) {

		format(formatData, IDCARD_FORMAT);
	}

	public static void formatBankCard(FormatData formatData) {

		format(formatData, BANKCARD_FORMAT);
	}

	public static void formatPhoneNumber(FormatData formatData) {

		format(formatData, PHONE_NUMBER_FORMAT);
	}

	private static void format(FormatData formatData, int[] format) {

		final String source = formatData.source;
		int selection = formatData.selection;
		StringBuilder mStringBuilder = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// Spaces in the input are dropped and new ones added whenever the builder length
			// matches an entry; the final trim removes a trailing space.
			if (c != BLANK)
				mStringBuilder.append(c);
			for (int f : format) {
				int length = mStringBuilder.length();
				if (length == f) {
					mStringBuilder.append(BLANK);
					break;
				}
			}
		}
		formatData.source = mStringBuilder.toString().trim();
		if (selection != -1) {
			// v counts the non-space characters before the old cursor, and the new cursor goes
			// just after the v-th non-space character. With "1380" and cursor 4, the result is
			// "138 0" and the cursor moves to 5. If v is 0, the selection is left unchanged.
			int v = source.substring(0, selection).replaceAll(" ", "").length();
			int l = 0;
			for (int i = 0; i < formatData.source.length(); i++) {
				char c = formatData.source.charAt(i);
				if (c != BLANK)
					l++;
				if (l == v) {
					formatData.selection = i + 1;
					break;
				}
			}
		}
	}

	/**
	 * Last two digits of the year followed by a two-digit month: month 3 and year 27 give "2703",
	 * month 12 gives "2712".
	 */
	public static String formateValidate(int month, int year) {

		StringBuilder mStringBuilder = new StringBuilder();
		// 年份取后两位
		mStringBuilder.append(String.valueOf(year)
				.substring(String.valueOf(year).length() - 2));
		if (month <= 9)
			mStringBuilder.append("0");
		mStringBuilder.append(month);
		return mStringBuilder.toString();
	}
}
