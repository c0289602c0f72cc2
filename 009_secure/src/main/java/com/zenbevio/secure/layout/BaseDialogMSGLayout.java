/*
 * Builds a dialog message area: one centered grey text view, 16sp, with 16dp side padding and a
 * 12dp bottom margin, reachable only by its id R.id.message since no field keeps it.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class BaseDialogMSGLayout extends FrameLayout {

    public BaseDialogMSGLayout(Context context) {
        super(context);

        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);

        TextView mTextView = new TextView(context);
        FrameLayout.LayoutParams mTextView_LayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 12dp bottom margin leaves space between the message and whatever follows it in the
        // dialog.
        mTextView_LayoutParams.setMargins(0, 0, 0,
                FuncUtils.dip2px(context, 12));
        mTextView.setLayoutParams(mTextView_LayoutParams);
        mTextView.setPadding(FuncUtils.dip2px(context, 16), 0, FuncUtils.dip2px(context, 16), 0);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setTextSize(16);
        mTextView.setId(R.id.message);

        addView(mTextView);

    }
}
