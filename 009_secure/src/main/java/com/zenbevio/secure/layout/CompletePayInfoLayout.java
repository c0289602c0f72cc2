/*
 * Builds a scrollable form for completing payment card details: a hint line followed by rows for
 * the card holder name, ID number, CVV2 and validity date. Each row is a horizontal strip holding
 * a fixed-width label and an input or display view, and every row starts GONE. The constructor
 * calls initChild, which wraps the column in a ScrollView and attaches it to this frame. No fields
 * keep the views, so the rows are shown, and their fields read, only through the ids set here.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputEditText;

/**
 * 完善支付信息Layout
 * 
 */
public class CompletePayInfoLayout extends FrameLayout {

    public CompletePayInfoLayout(Context context)
    {
        super(context);

        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);

        // initChild already adds the scroll view to this frame, so its return value is ignored;
        // adding the same view again would throw IllegalStateException because it already has a
        // parent.
        initChild(context);
    }

    /**
     * 初始化内部布局
     */
    private View initChild(Context context)
    {

        ScrollView mScrollView = new ScrollView(context);
        FrameLayout.LayoutParams mScrollView_layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(mScrollView_layoutParams);
        mScrollView.setScrollBarStyle(8);
        addView(mScrollView);

        LinearLayout mLinearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The column is inset by ll_layout_margin_around, and each row adds the same inset again,
        // so a row starts two insets from the scroll edge; with a 10px inset it begins 20px in.
        mLayoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLayoutParams);
        // The 18dp top and bottom padding keeps the first and last rows clear of the scroll view's
        // edges.
        mLinearLayout.setPadding(0, FuncUtils.dip2px(context, 18), 0, FuncUtils.dip2px(context, 18));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTextView_LayoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mTextView.setLayoutParams(mTextView_LayoutParams);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(Color.parseColor("#333333"));
        mTextView.setTextSize(14);
        mTextView.setId(R.id.ll_complete_hint);

        // The rows appear in the order added (hint, name, ID number, CVV2, validity), which
        // differs from the order the builder methods are declared.
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(initCardOwner(context));
        mLinearLayout.addView(initUserIDCardNO(context));
        mLinearLayout.addView(initCVV2(context));
        mLinearLayout.addView(InitValitTime(context));
        mScrollView.addView(mLinearLayout);
        return mScrollView;
    }

    /**
     * 填写信任卡持卡人姓名
     */
    private View initCardOwner(Context context)
    {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        // Merging the children's drawable states into the row lets the row background show the
        // focused state of the field inside it.
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(R.id.ll_layout_username);
        TextView mTextView = new TextView(context);
        FrameLayout.LayoutParams mTextView_layoutParams = new FrameLayout.LayoutParams(
                FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_bankcard_name);

        InputEditText mInputEditText = new InputEditText(context);
        LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 gives the field all the width left after the fixed-width label.
        mInputEditText_layoutParams.weight = 1.0f;
        mInputEditText.setLayoutParams(mInputEditText_layoutParams);
        // Removing the field's own background leaves the row's background as the only visible
        // frame around the input.
        mInputEditText.setBackgroundDrawable(null);
        mInputEditText.setHint(R.string.ll_bankcard_name_hint);
        mInputEditText.setId(R.id.ll_username);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputEditText);
        return mLinearLayout;
    }

    /**
     * 填写持卡人身份证号
     */
    private View initUserIDCardNO(Context context)
    {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(R.id.ll_complete_idno_lay);
        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
                FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_bankcard_idcard);

        InputEditText mInputEditText = new InputEditText(context);
        LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        mInputEditText_layoutParams.weight = 1.0f;
        mInputEditText.setLayoutParams(mInputEditText_layoutParams);
        mInputEditText.setBackgroundDrawable(null);
        mInputEditText.setHint(R.string.ll_bankcard_idcard_hint);
        mInputEditText.setId(R.id.ll_username);
        // Only the digits and a lowercase x are accepted, so an uppercase X or any other character
        // is dropped; the reported input type is text so the keyboard offered can still type x.
        mInputEditText.setKeyListener(new NumberKeyListener()
        {

            @Override
            protected char[] getAcceptedChars()
            {
                char[] mychar =
                { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x' };
                return mychar;
            }

            @Override
            public int getInputType()
            {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // The length filter caps the entry at 20 characters, and any characters beyond that are
        // discarded as they are typed.
        InputFilter[] filters =
        { new InputFilter.LengthFilter(20) };
        mInputEditText.setFilters(filters);
        mInputEditText.setSingleLine(true);
        // This setId replaces the ll_username id set above, so this field is found by
        // ll_user_idcard.
        mInputEditText.setId(R.id.ll_user_idcard);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputEditText);
        return mLinearLayout;
    }

    /**
     * 填写信用卡有效期
     */
    private View InitValitTime(Context context)
    {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(R.id.ll_layout_credit_validtime);

        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
                FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_credit_valid_time);

        // The validity row shows a display-only text view instead of an editable field; its text
        // has to be set through ll_credit_valid_time.
        TextView mTextView2 = new TextView(context);
        LinearLayout.LayoutParams mTextView2_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTextView2.setLayoutParams(mTextView2_layoutParams);
        mTextView2.setGravity(Gravity.CENTER_VERTICAL);
        // The blue color sets the value apart from the grey label next to it.
        mTextView2.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
        mTextView2.setBackgroundDrawable(null);
        mTextView2.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView2.setId(R.id.ll_credit_valid_time);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mTextView2);
        return mLinearLayout;
    }

    /**
     * 输入信用卡CVV2
     */
    private View initCVV2(Context context)
    {
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setId(R.id.ll_layout_credit_cvv2);
        mLinearLayout.setVisibility(View.GONE);
        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
                FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_credit_cvv2);

        InputEditText mInputEditText = new InputEditText(context);
        // MATCH_PARENT width after the fixed-width label fills whatever space the row has left.
        LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mInputEditText.setLayoutParams(mInputEditText_layoutParams);
        mInputEditText.setBackgroundDrawable(null);
        mInputEditText.setHint(R.string.ll_credit_cvv2_hint);
        InputFilter[] filters =
        { new InputFilter.LengthFilter(3) };
        mInputEditText.setFilters(filters);
        mInputEditText.setSingleLine(true);
        mInputEditText.setId(R.id.ll_credit_cvv2);
        mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The mask is applied after setSingleLine, which installs its own transformation method
        // and would otherwise replace the password masking.
        mInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputEditText);
        return mLinearLayout;
    }

}
