/*
 * Builds a single-line text field with a fixed look. Every constructor calls constructView after
 * the super constructor. constructView sets the text size from the dimension table, grey hint and
 * text colours, an 8dp right padding, a right-hand compound drawable and a background colour
 * looked up by name.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.UiHelper;

public class StandEditText extends EditText {
    public StandEditText(Context context) {
        super(context);
        constructView(context);
    }

    public StandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructView(context);
    }

    public StandEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructView(context);
    }

    /**
     * This runs after the super constructor has applied XML attributes and styles, so these
     * settings replace any matching ones from layout files.
     */
    private void constructView(Context context) {
        setSingleLine();
        setTextSize(UiHelper.getDimenFromTable(context, ResourceIds.DimenRes.editTextSize));
        setHintTextColor(Color.parseColor("#cccccc"));
        setTextColor(Color.parseColor("#333333"));
        setPadding(0, 0, UiHelper.dpToPx(context, 8.0F), 0);
        setCompoundDrawablesWithIntrinsicBounds(null, null, UiHelper.getDrawableById(context, 300115), null);
        setBackgroundColor(UiHelper.getColor(context, "ll_edittext_bg"));
    }
}
