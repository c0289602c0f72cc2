/*
 * A check box styled in code: its text color dims when disabled, and its button image switches
 * between a checked and a normal drawable, both loaded by name through UiHelper. Only the
 * single-argument constructor applies this styling. The XML constructors keep the platform look.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.util.UiHelper;

public class LLCheckBox extends CheckBox {

    public LLCheckBox(Context context) {
        super(context);
        init();
    }

    public LLCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        setTextStateColor();
        setButtonState();
    }

    private void setTextStateColor() {
        int[] colors = new int[]{Color.parseColor(ResourceIds.ColorPalette.textDisabled),
                Color.parseColor(ResourceIds.ColorPalette.textNormal)};
        int[][] states = new int[2][1];
        // ColorStateList picks the first matching state set. The disabled set comes first, and the
        // empty set then matches every other state.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{};
        setTextColor(new ColorStateList(states, colors));
    }

    private void setButtonState() {
        final Context context = getContext();
        final StateListDrawable mStateListDrawable = new StateListDrawable();
        final Drawable unSelected = UiHelper
                .loadDrawable(context, "ll_checkbox_normal");
        final Drawable selected = UiHelper
                .loadDrawable(context, "ll_checkbox_checked");
        // The checked image needs both checked and enabled. A checked but disabled box falls
        // through to the empty set and shows the normal image.
        mStateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, selected);
        mStateListDrawable.addState(new int[]{}, unSelected);
        setButtonDrawable(mStateListDrawable);
    }
}
