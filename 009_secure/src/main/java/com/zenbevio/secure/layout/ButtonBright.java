/*
 * Builds a dialog button sized to share a horizontal LinearLayout row equally with its siblings,
 * with its background and text colors looked up by name through FuncUtils.getCustomColor.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.support.FuncUtils;

public class ButtonBright extends Button {

    public ButtonBright(Context context){
        super(context);
        // Width 0 with weight 1 divides the row's width among weighted children; two such buttons
        // each get half, three get a third.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        setLayoutParams(layoutParams);

        setBackgroundColor(FuncUtils.getCustomColor(context,"ll_dialog_btn_bg"));
        setGravity(Gravity.CENTER);
        setTextColor(FuncUtils.getCustomColor(context, "ll_dialog_btn_bright"));
        setTextSize(16);
    }
}
