/*
 * Limits picker input to the picker's digit characters and rejects any edit whose resulting text
 * maps to a position beyond the picker's mEnd.
 */
package com.zenbevio.secure.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Filters the input so that the resulting value never goes above the picker's end value.
 */
class PickerKeyListener extends NumberKeyListener {

    final private LLNumberPicker picker;

    PickerKeyListener(LLNumberPicker numberPickerCustom) {
        picker = numberPickerCustom;
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * Overrode this method, avoid user can input special character.
     */
    @Override
    protected char[] getAcceptedChars() {
        return LLNumberPicker.DIGIT_CHARACTERS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // The base filter removes unaccepted characters; null means the input was kept as is, so
        // the raw slice is used.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }

        // This is the text as it would read after the edit, e.g. "12" plus "3" typed at the end
        // gives "123".
        String result = String.valueOf(dest.subSequence(0, dstart))
                + filtered
                + dest.subSequence(dend, dest.length());

        if ("".equals(result)) {
            return result;
        }
        int val = picker.getSelectedPos(result);
        if (val > picker.mEnd) {
            // Returning an empty string drops the typed text, so the field keeps its old value.
            return "";
        }
        return filtered;
    }

}
