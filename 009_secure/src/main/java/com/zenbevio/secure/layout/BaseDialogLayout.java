/*
 * Builds a dialog frame entirely in code: a full-width wrapper holding a fixed-width vertical card
 * with a head row over a body column. The constructor calls initChild, which stacks the views from
 * initHead and initBody in that order. No fields keep the views, so the ids set here are the only
 * way to reach the title text, the two side icons, the body frame and the foot row afterwards. The
 * side icons and the foot start GONE, so a freshly built dialog shows only the title, the body and
 * the dividers until something changes their visibility.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * Dialog的布局
 * 
 */
public class BaseDialogLayout extends FrameLayout {

    public BaseDialogLayout(Context context) {
        super(context);

          // The wrapper fills the parent's width but wraps its content, so the visible card width
          // comes from ll_dialog_width rather than from the screen.
          FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);
        addView(initChild(context));
    }

    private View initChild(Context context)
    {

        LinearLayout mLinearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FuncUtils.getDimenSizePix(context, R.dimen.ll_dialog_width), LayoutParams.WRAP_CONTENT);
        // Top and bottom margins come from dimens and keep the card off the wrapper's edges; the
        // left and right margins stay 0.
        mLayoutParams.setMargins(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_dialog_margin_top), 0,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_dialog_margin_bottom));
        mLinearLayout.setLayoutParams(mLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300107));
        mLinearLayout.setClickable(false);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // A vertical LinearLayout stacks children in the order they are added, so the head must be
        // added before the body for the title to sit on top.
        mLinearLayout.addView(initHead(context));
        mLinearLayout.addView(initBody(context));
        return mLinearLayout;
    }

    private View initHead(Context context)
    {
        RelativeLayout mLinearLayout = new RelativeLayout(context);
        // The head has a fixed height from ll_dialog_title_height plus a 12dp bottom margin that
        // separates it from the body.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_dialog_title_height));
        mLayoutParams.setMargins(0, 0, 0,FuncUtils.dip2px(context, 12));
        mLinearLayout.setLayoutParams(mLayoutParams);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setId(R.id.ll_dialog_head);

        ImageView mImageViewLeft = new ImageView(context);
        RelativeLayout.LayoutParams mImageViewLeft_LayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left icon is pinned to the left edge, centered vertically and inset 8dp; it stays
        // GONE until shown.
        mImageViewLeft_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mImageViewLeft_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mImageViewLeft_LayoutParams.setMargins(FuncUtils.dip2px(context, 8), 0, 0, 0);
        mImageViewLeft.setLayoutParams(mImageViewLeft_LayoutParams);
        mImageViewLeft.setVisibility(View.GONE);
        mImageViewLeft.setId(R.id.ll_dialog_title_left);

        TextView mTextView = new TextView(context);
        RelativeLayout.LayoutParams mTextView_LayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title is centered in the whole head rather than placed between the icons, so it
        // stays centered whether or not the icons are visible.
        mTextView_LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView_LayoutParams.setMargins(FuncUtils.dip2px(context, 10), 0, FuncUtils.dip2px(context, 10), 0);
        mTextView.setLayoutParams(mTextView_LayoutParams);
        mTextView.setGravity(Gravity.CENTER);
        // Single-line keeps a long title from growing taller than the fixed head height.
        mTextView.setSingleLine();
        mTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_dialog_title_text_color"));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_dialog_title_text_size));
        mTextView.setId(R.id.ll_dialog_title_text);

        ImageView mImageView = new ImageView(context);
        RelativeLayout.LayoutParams mImageView_LayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right icon mirrors the left one: right edge, centered vertically, 8dp inset, hidden
        // by default.
        mImageView_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageView_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mImageView_LayoutParams.setMargins(0, 0, FuncUtils.dip2px(context, 8), 0);
        mImageView.setLayoutParams(mImageView_LayoutParams);
        mImageView.setVisibility(View.GONE);
        mImageView.setId(R.id.ll_dialog_title_right);

        View mView = new View(context);
        // Height 1 is in pixels, not dp, so the divider is one physical pixel on any screen
        // density.
        RelativeLayout.LayoutParams mView_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
          mView_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mView.setBackgroundColor(Color.parseColor("#d7d7d7"));
        mView.setLayoutParams(mView_LayoutParams);

        // A RelativeLayout draws children in the order they are added, so the divider goes last
        // and is drawn over anything that reaches the bottom edge.
        mLinearLayout.addView(mImageViewLeft);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mImageView);
        mLinearLayout.addView(mView);
        return mLinearLayout;
    }

    private View initBody(Context context)
    {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(mLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout ll_dialog_body = new FrameLayout(context);
        LinearLayout.LayoutParams ll_dialog_body_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ll_dialog_body.setLayoutParams(ll_dialog_body_LayoutParams);
        // A 60dp minimum height keeps the body area visible even when nothing has been put into it
        // yet.
        ll_dialog_body.setMinimumHeight(FuncUtils.dip2px(context, 60));
        ll_dialog_body.setPadding(0, 0, 0, 0);
        ll_dialog_body.setId(R.id.ll_dialog_body);

          // This one-pixel divider sits between the body and the foot, and it stays visible even
          // while the foot is GONE.
          View mView = new View(context);
          LinearLayout.LayoutParams mView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
           1);
          mView.setLayoutParams(mView_LayoutParams);
          mView.setBackgroundColor(Color.parseColor("#d7d7d7"));

        LinearLayout dialog_foot = new LinearLayout(context);
        // The foot is a horizontal row 50dp high, which suits buttons whose width is 0 with weight
        // 1; it is hidden until made visible.
        LinearLayout.LayoutParams dialog_foot_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.dip2px(context, 50));
        dialog_foot.setLayoutParams(dialog_foot_LayoutParams);
        dialog_foot.setGravity(Gravity.CENTER_VERTICAL);
        dialog_foot.setOrientation(LinearLayout.HORIZONTAL);
        dialog_foot.setVisibility(View.GONE);
        dialog_foot.setId(R.id.ll_dialog_foot);

        // The order body, divider, foot fixes their vertical stacking inside the column.
        mLinearLayout.addView(ll_dialog_body);
        mLinearLayout.addView(mView);
        mLinearLayout.addView(dialog_foot);
        return mLinearLayout;
    }

}
