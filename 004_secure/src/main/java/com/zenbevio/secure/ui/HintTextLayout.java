/*
 * Places one centred, initially empty hint text inside a full-width frame. The text is set later
 * through ResIds.HINT_TEXT.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * 提示语
 */
public class HintTextLayout extends FrameLayout {

    public HintTextLayout(Context context) {
        super(context);

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView hintTV = new TextView(context);
        // The text box is fixed at 87dp with 12dp below it, so the wrapped frame is 99dp tall. A
        // longer hint does not make it grow.
        FrameLayout.LayoutParams layoutParams4hintTV = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 87));
        layoutParams4hintTV.setMargins(0, 0, 0, ResourceHelper.dp2px(context, 12));
        hintTV.setLayoutParams(layoutParams4hintTV);
        // 16dp of side padding keeps wrapped lines of the hint away from the screen edges.
        hintTV.setPadding(ResourceHelper.dp2px(context, 16), 0, ResourceHelper.dp2px(context, 16), 0);
        hintTV.setGravity(Gravity.CENTER);
        hintTV.setTextColor(Color.parseColor("#666666"));
        hintTV.setTextSize(16);
        hintTV.setId(ResIds.HINT_TEXT);
        addView(hintTV);
    }

}
