/*
 * Grayed dialog button with the same layout as ButtonBright; its background is parsed from a
 * palette constant and its text color comes from the "ll_dialog_btn_gray" resource.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.util.UiHelper;

/**
 * 对话框置灰颜色按钮
 *
 */
public class ButtonGray extends Button {
    public ButtonGray(Context context) {
        super(context);

        // Zero width plus weight 1 lets sibling buttons share the row equally; the height matches
        // the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        setLayoutParams(params);

        // Color.parseColor throws IllegalArgumentException if the constant is not a valid color
        // string.
        setBackgroundColor(Color.parseColor(ResourceIds.ColorPalette.DIALOG_BTN_GRAY_BG));
        setGravity(Gravity.CENTER);
        setTextColor(UiHelper.getColor(context, "ll_dialog_btn_gray"));
        setTextSize(16);
    }
}
