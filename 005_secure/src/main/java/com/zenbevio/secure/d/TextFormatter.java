package com.zenbevio.secure.d;

/**
 * The helper under the name part 005's d package uses: util.TextFormatter.
 */
public class TextFormatter extends com.zenbevio.secure.util.TextFormatter {
}
