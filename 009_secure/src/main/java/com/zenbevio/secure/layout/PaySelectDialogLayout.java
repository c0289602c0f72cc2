/*
 * Builds the content of a card-selection dialog: a FrameLayout wrapping one vertical column with a
 * single-line goods text and, below it, a row showing the chosen bank card with an icon at its
 * right edge. The frame is full width but only as tall as its content. Views carry ids so their
 * text can be filled in later. No text is set here.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * Description : 支付选择卡界面布局
 */
public class PaySelectDialogLayout extends FrameLayout
{
    public PaySelectDialogLayout(Context context){

        super(context);

        //主布局
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height lets the dialog size itself to the column instead of filling the
        // screen.
        setLayoutParams(mLayoutParams);

        addView(initChild(context));
    }


    /**
     * 子容器
     */
    private View initChild(Context context){

        LinearLayout mLinearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(mLayoutParams);

        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        int margin_around = FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around);
        int margin_bottom = FuncUtils.dip2px(context, 18);
        // Padding is used on the column instead of margins, so the shared side gap and the
        // dip2px(context, 18) bottom gap lie inside the column's own size.
        mLinearLayout.setPadding(margin_around, 0, margin_around, margin_bottom);

        //商品信息
        TextView mTextView = new TextView(context);

        LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);    
        mTextView_LayoutParams.setMargins(0, FuncUtils.dip2px(context, 18), 0, 0);
        mTextView.setLayoutParams(mTextView_LayoutParams);

        // setSingleLine with END ellipsize keeps the goods text on one line. Long text is cut with
        // an ellipsis rather than making the dialog taller.
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine();

        mTextView.setTextColor(Color.parseColor("#333333"));
        mTextView.setTextSize(14);
        mTextView.setId(R.id.ll_goods_info);

        mLinearLayout.addView(mTextView);

        mLinearLayout.addView(initChooseBank(context));

        return mLinearLayout;
    }

    /**
     * 选择银行卡布局
     */
    private View initChooseBank(Context context){
        LinearLayout mLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLayoutParams.setMargins(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), 0, 0);
        mLinearLayout.setLayoutParams(mLayoutParams);

        //背景
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row uses the same id as the card row in PaySelectSmsDialogLayout, so a lookup by
        // this id works against either layout.
        mLinearLayout.setId(R.id.ll_layout_choose_bankcard);

        TextView mTextView = new TextView(context);
        // Width 0 with weight 1 makes the text take all the width the icon leaves, which pins the
        // icon to the row's right edge.
        LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTextView_LayoutParams.weight = 1;
        mTextView_LayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mTextView.setLayoutParams(mTextView_LayoutParams);
        mTextView.setBackgroundDrawable(null);
        mTextView.setPadding(FuncUtils.dip2px(context, 8), 0, 0, 0);
        mTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));

        mTextView.setTextSize(16);

        mTextView.setId(R.id.ll_choose_bank);

        ImageView mImageView = new ImageView(context);
        LinearLayout.LayoutParams mImageView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                FuncUtils.dip2px(context, 20));
        mImageView_LayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mImageView.setLayoutParams(mImageView_LayoutParams);
        mImageView.setPadding(0, 0, FuncUtils.dip2px(context, 8), 0);
        mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300105));

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mImageView);
        return mLinearLayout;
    }
}
