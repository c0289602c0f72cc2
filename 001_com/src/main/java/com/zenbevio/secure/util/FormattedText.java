package com.zenbevio.secure.util;

/**
 * BankNoParser.FormattedText under the top-level name some callers import.
 */
public class FormattedText extends BankNoParser.FormattedText {

    public FormattedText(String text, int selection) {
        super(text, selection);
    }
}
