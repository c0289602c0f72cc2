/*
 * Builds the content of an SMS verification payment dialog on a white background. It is a
 * FrameLayout around one vertical column holding, top to bottom, a centered goods text, the bank
 * card row, a code input row, a hidden send-status text and a fixed-width button. initChild fixes
 * that order, and each other init method returns one block. The goods text and card row reuse the
 * ids from PaySelectDialogLayout, so the same lookup code finds them in either layout. Only the
 * input hint and the button label are set here.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.AuthCodeEditView;

/**
 * Description : 短信验证支付界面布局
 */
public class PaySelectSmsDialogLayout extends FrameLayout
{
    public PaySelectSmsDialogLayout(Context context){

        super(context);

        //主布局
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);
        setBackgroundColor(Color.WHITE);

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
        // The bottom padding reuses ll_ed_margin_top instead of the fixed dip2px(context, 18) used
        // by PaySelectDialogLayout.
        int margin_bottom = FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top);
        mLinearLayout.setPadding(margin_around, 0, margin_around, margin_bottom);

        //商品信息
        TextView mTextView = new TextView(context);

        // Here the goods text wraps its content, is centered, and uses size 18, where the card
        // dialog uses full width at 14. It is still capped at one line, and the ellipsis appears
        // only when the text is wider than the column.
        LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView_LayoutParams.setMargins(0, FuncUtils.dip2px(context, 8), 0, 0);
        mTextView_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView.setLayoutParams(mTextView_LayoutParams);

        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine();

        mTextView.setTextColor(Color.parseColor("#333333"));
        mTextView.setTextSize(18);
        mTextView.setId(R.id.ll_goods_info);

        TextView sms_send_info = new TextView(context);
        LinearLayout.LayoutParams sms_send_info_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sms_send_info.setLayoutParams(sms_send_info_LayoutParams);

        // Padding of 8 above and 18 below spaces this text from the input row and the button.
        // Because it starts GONE, those gaps disappear with it until it is shown.
        sms_send_info.setPadding(0, FuncUtils.dip2px(context, 8), 0, FuncUtils.dip2px(context, 18));
        sms_send_info.setTextColor(Color.parseColor("#333333"));
        sms_send_info.setTextSize(14);
        sms_send_info.setId(R.id.ll_sms_send_info);
        sms_send_info.setVisibility(View.GONE);

        // The addView order below is the screen order. sms_send_info is created earlier but added
        // after the input row, so it appears between the input and the button.
        mLinearLayout.addView(mTextView);

        mLinearLayout.addView(initChooseBank(context));

        mLinearLayout.addView(initSMSInput(context));

        mLinearLayout.addView(sms_send_info);

        mLinearLayout.addView(initButton(context));

        return mLinearLayout;
    }

    /**
     * 选择银行卡布局
     */
    private View initChooseBank(Context context){
        // This method matches initChooseBank in PaySelectDialogLayout line for line. The two must
        // change together to keep the card rows of both dialogs identical.
        LinearLayout mLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLayoutParams.setMargins(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), 0, 0);
        mLinearLayout.setLayoutParams(mLayoutParams);

        //背景
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setId(R.id.ll_layout_choose_bankcard);

        TextView mTextView = new TextView(context);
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


    /**
     * 短信输入区域
     */
    private View initSMSInput(Context context){

        LinearLayout sms_layout = new LinearLayout(context);
        LinearLayout.LayoutParams sms_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        int margin_top = FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top);
        sms_layoutParams.setMargins(0, margin_top, 0, 0);
        sms_layout.setLayoutParams(sms_layoutParams);
        // The row itself can hold focus, including in touch mode, so focus can rest on it rather
        // than on the code input.
        sms_layout.setFocusable(true);
        sms_layout.setFocusableInTouchMode(true);
        sms_layout.setOrientation(LinearLayout.HORIZONTAL);

        //edit
        AuthCodeEditView mInputSmsEditText = new AuthCodeEditView(context);

        // The input gets width 0, weight 1 and the row's full height, so as the row's only child
        // it fills the row.
        LinearLayout.LayoutParams mInputSmsEditText_LayoutParams = new LinearLayout.LayoutParams(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mInputSmsEditText_LayoutParams.weight = 1;
        mInputSmsEditText.setLayoutParams(mInputSmsEditText_LayoutParams);

        mInputSmsEditText.setBackgroundDrawable(FuncUtils.getDrawable(context, 300117));
        mInputSmsEditText.setHint(R.string.ll_auth_code_hint);

        mInputSmsEditText.setSingleLine();
        mInputSmsEditText.setId(R.id.ll_auth_code);

        sms_layout.addView(mInputSmsEditText);
        return sms_layout;
    }


    /**
     * button
     */
    private View initButton(Context context){

        Button mButton = new Button(context);
        // The button's width is fixed at dip2px(context, 160) and its height comes from
        // ll_ed_height like the rows. It is centered horizontally by gravity.
        LinearLayout.LayoutParams mButton_LayoutParams = new LinearLayout.LayoutParams(FuncUtils.dip2px(context, 160), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mButton_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mButton_LayoutParams.setMargins(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), 0, 0);

        mButton.setLayoutParams(mButton_LayoutParams);
        mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
        mButton.setEnabled(true);
        mButton.setText(R.string.ll_button_obtain);
        mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
        mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_ed_textsize));
        mButton.setId(R.id.ll_resend_button);
        // Padding is cleared after setBackgroundDrawable, because setting a background can apply
        // the drawable's own padding. Zero padding leaves the whole fixed height for the label.
        mButton.setPadding(0,0,0,0);
        return mButton;
    }
}
