package com.zenbevio.secure.util;

/**
 * The text and caret of an input under the name part 002 uses: 001 util.FormattedText.
 */
public class EditState extends FormattedText {
    public EditState(String text, int selection) {
        super(text, selection);
    }
}
