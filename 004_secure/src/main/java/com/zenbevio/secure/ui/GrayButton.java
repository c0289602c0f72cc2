/*
 * A button with a flat gray background from FormColors.GRAY_BUTTON_BG and centred 16sp text, sized
 * to fill a horizontal LinearLayout.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * 灰色按钮
 */
public class GrayButton extends Button {

    public GrayButton(Context context) {
        super(context);

        // Zero width with weight 1 makes side-by-side buttons split the row's width equally. These
        // params only apply inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.parseColor(FormColors.GRAY_BUTTON_BG));
        setGravity(Gravity.CENTER);
        setTextColor(ResourceHelper.getColor(context, "ll_dialog_btn_gray"));
        setTextSize(16);
    }

}
