package com.zenbevio.secure.util;

import com.zenbevio.secure.support.FormatUtil;

/**
 * The input formatting (blanks between digit groups) under the name part 005 uses: 009
 * support.FormatUtil. FormattedText is 005's text and cursor, handed to FormatUtil as its
 * FormatData and read back.
 */
public class TextFormatter {
	public static class FormattedText {
		public String text;
		public int cursor;
		public int selection;

		public FormattedText(String text, int cursor) {
			this.text = text;
			this.cursor = cursor;
			this.selection = cursor;
		}

		void take(FormatUtil.FormatData data) {
			text = data.source;
			cursor = data.selection;
			selection = data.selection;
		}
	}

	public static void formatCardNo(FormattedText ft) {
		FormatUtil.FormatData d = new FormatUtil.FormatData(ft.text, ft.selection);
		FormatUtil.formatBankCard(d);
		ft.take(d);
	}

	public static void formatPhone(FormattedText ft) {
		FormatUtil.FormatData d = new FormatUtil.FormatData(ft.text, ft.selection);
		FormatUtil.formatPhoneNumber(d);
		ft.take(d);
	}

	public static void formatBankCard(FormattedText ft) {
		formatCardNo(ft);
	}

	public static void formatMobile(FormattedText ft) {
		formatPhone(ft);
	}

	public static void formatInput(BankNoParser.FormattedText formattedText) {
		BankNoParser.formatPhone(formattedText);
	}
}
