/*
 * Builds a dialog button that takes an equal share of a horizontal LinearLayout row; its text
 * color is looked up by name, and its background comes from parsing R.color.ll_dialog_btn_bg as a
 * color string.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.support.FuncUtils;

public class ButtonGray extends Button {


    public ButtonGray(Context context){
        super(context);
        // Width 0 with weight 1 lets the row split its width evenly, for example half each when
        // paired with one other weighted button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        setLayoutParams(layoutParams);

         setBackgroundColor(Color.parseColor(R.color.ll_dialog_btn_bg));
        setGravity(Gravity.CENTER);
        setTextColor(FuncUtils.getCustomColor(context, "ll_dialog_btn_gray"));

        setTextSize(16);
    }
}
