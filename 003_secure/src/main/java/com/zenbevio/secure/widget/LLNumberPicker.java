package com.zenbevio.secure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A number picker from mStart to mEnd; PickerKeyListener keeps typed values within mEnd. */
public class LLNumberPicker extends NumberPicker {
	public static final char[] DIGIT_CHARACTERS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	public int mStart = 0;
	public int mEnd = 9;

	public LLNumberPicker(Context context) {
		super(context);
	}

	public LLNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The typed text as a number; text that is not one gives mStart. */
	public int getSelectedPos(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return mStart;
		}
	}
}
