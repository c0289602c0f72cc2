package com.zenbevio.secure.util;

/**
 * The input formatting under the name part 007 uses: 001 BankNoParser (groups of four for a card
 * number, 3-4-4 for a mobile number).
 */
public class InputFormatter extends BankNoParser {

    public static class FormattedText extends BankNoParser.FormattedText {
        public FormattedText(String text, int selection) {
            super(text, selection);
        }
    }

    public static void formatSpaced(FormattedText formattedText) {
        format(formattedText);
    }

    public static void formatMobile(FormattedText formattedText) {
        formatPhone(formattedText);
    }
}
