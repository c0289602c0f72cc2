package com.zenbevio.secure.util;

/**
 * The input formatting under the name part 002 uses: 001 BankNoParser (formatInput is its 3-4-4
 * grouping of a mobile number, what 002's phone watcher calls it for).
 */
public class TextFormatter extends BankNoParser {
    public static void formatInput(BankNoParser.FormattedText formattedText) { formatPhone(formattedText); }
}
