/*
 * Dialog button that takes an equal share of a horizontal LinearLayout row, with background and
 * text colors from the "ll_dialog_btn_bg" and "ll_dialog_btn_bright" color resources.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.util.UiHelper;

public class ButtonBright extends Button {
    public ButtonBright(Context context) {
        super(context);

        // Zero width with weight 1 makes buttons in the same row split its width evenly, while the
        // height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        setLayoutParams(params);

        setBackgroundColor(UiHelper.getColor(context, "ll_dialog_btn_bg"));
        setGravity(Gravity.CENTER);
        setTextColor(UiHelper.getColor(context, "ll_dialog_btn_bright"));
        setTextSize(16);
    }
}
