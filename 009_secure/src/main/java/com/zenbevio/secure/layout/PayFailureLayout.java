/*
 * Builds, in code and without XML, the screen shown after a payment fails. It is a full-size
 * vertical column: a TitleView, then a boxed title, a boxed reason, a row of two buttons and a
 * contact row. Each private init method builds one block and returns it, and the constructor's
 * addView order fixes their top-to-bottom order. Views get ids so they can be found with
 * findViewById. The two buttons and the contact row start GONE and take no space until made
 * visible.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class PayFailureLayout extends LinearLayout
{
    public PayFailureLayout(Context context){


        super(context);


        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
        
        // TitleView is added first so it sits above every block built below.
        TitleView title_layout = new TitleView(context);
        addView(title_layout);

        // The four blocks are stacked in call order under the title, so reordering these calls
        // reorders the screen.
        addView(initFailTitle(context));
        addView(initFailReason(context));
        addView(initFailHandleButton(context));
        addView(initCustService(context));
    }


    /**
     * 支付失败标题布局
     */
    private View initFailTitle(Context context){

        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The side margins come from a shared dimension that the reason box also uses, so the two
        // boxes line up. The dip2px(context, 12) value is only the gap above the title box.
        int margin_around =  FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around);
        int margin_top = FuncUtils.dip2px(context, 12);
        mLinearLayout_layoutParams.setMargins(margin_around, margin_top, margin_around, 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        // The title and reason boxes get the same background drawable argument. The reason box has
        // a zero top margin, so it sits directly under this one.
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300100));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView mTextView = new TextView(context);

        // The text is only as wide as its content and is centered horizontally, with a fixed
        // height from dip2px(context, 70). The CENTER_VERTICAL gravity below centers the icon and
        // text within that height.
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 70));
        mTextView_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView.setLayoutParams(mTextView_layoutParams);

        Drawable leftDrawable = FuncUtils.getDrawableFromAssets(context, "ll_pay_failure");
        // setCompoundDrawables draws a drawable within its current bounds, so the bounds are set
        // to the drawable's minimum size first. Without them the icon would have empty bounds and
        // not appear.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
        // The icon sits left of the text, with a gap of dip2px(context, 8) between them.
        mTextView.setCompoundDrawables(leftDrawable, null, null, null);
        mTextView.setCompoundDrawablePadding(FuncUtils.dip2px(context, 8));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);

        mTextView.setTextColor(Color.parseColor("#ff0000"));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_payfailure_title));

        mTextView.setText(R.string.ll_pay_failure_text);
        // Gives the title TextView an id so code holding this layout can find it and change its
        // text.
        mTextView.setId(R.id.ll_failure_hint);

        mLinearLayout.addView(mTextView);
        return mLinearLayout;
    }

    /**
     * 失败原因布局
     */
    private View initFailReason(Context context){

        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int margin_around =  FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around);
        mLinearLayout_layoutParams.setMargins(margin_around, 0, margin_around, 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300100));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView mTextView = new TextView(context);

        // Unlike the title, the reason text fills the box width with CENTER gravity. Longer
        // reasons wrap onto centered lines inside the fixed 70 height, less the 8 of padding on
        // each side.
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 70));
        mTextView.setLayoutParams(mTextView_layoutParams);

        mTextView.setGravity(Gravity.CENTER);

        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setPadding(FuncUtils.dip2px(context, 8), FuncUtils.dip2px(context, 8), FuncUtils.dip2px(context, 8), FuncUtils.dip2px(context, 8));
        mTextView.setTextSize(16);

        mTextView.setText(R.string.ll_pay_failure_text);
        mTextView.setId(R.id.ll_failure_reason);
        mLinearLayout.addView(mTextView);
        return mLinearLayout;
    }

    /**
     * 失败后处理按钮布局
     */
    private View initFailHandleButton(Context context){
        //处理支付失败部分
        LinearLayout mLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int margin_around =  FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around);
        int margin_top = FuncUtils.dip2px(context, 16);
        // The button row's top gap, dip2px(context, 16), is larger than the title's 12. Its side
        // margins match the boxes above.
        mLinearLayout_layoutParams.setMargins(margin_around, margin_top, margin_around, 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons use width 0 and weight 1, so the row splits the space left after margins
        // equally. With both visible, each gets half of the row width minus pay_back's
        // dip2px(context, 6) left margin.
        Button pay_again = new Button(context);
        LayoutParams pay_again_layoutParams = new LinearLayout.LayoutParams(
                0, FuncUtils.dip2px(context, 44));
        pay_again_layoutParams.weight = 1;
        pay_again.setLayoutParams(pay_again_layoutParams);
        pay_again.setBackgroundColor(FuncUtils.getCustomColor(context, "ll_pay_again_bgcolor"));
        pay_again.setTextSize(16);
        pay_again.setTextColor(FuncUtils.getCustomColor(context, "ll_pay_again_textcolor"));
        pay_again.setText(R.string.ll_pay_again);
        pay_again.setId(R.id.ll_failure_pay_again);
        // A LinearLayout skips GONE children when measuring. If only one button is later shown, it
        // takes the whole row; if neither is shown, the row measures zero height but keeps its top
        // margin.
        pay_again.setVisibility(View.GONE);

        Button pay_back = new Button(context);
        LayoutParams pay_back_layoutParams = new LinearLayout.LayoutParams(
                0, FuncUtils.dip2px(context, 44));
        pay_back_layoutParams.weight = 1;
        pay_back_layoutParams.setMargins(FuncUtils.dip2px(context, 6), 0, 0, 0);
        pay_back.setLayoutParams(pay_back_layoutParams);
        pay_back.setBackgroundColor(FuncUtils.getCustomColor(context, "ll_pay_back_bgcolor"));
        pay_back.setTextSize(16);
        pay_back.setTextColor(FuncUtils.getCustomColor(context, "ll_pay_back_textcolor"));
        // pay_again's label comes from a string resource, but this label comes from getCustomStr
        // by key, the same way both buttons get their colors.
        pay_back.setText(FuncUtils.getCustomStr(context, "ll_pay_back_text"));
        pay_back.setId(R.id.ll_failure_back_business);
        pay_back.setVisibility(View.GONE);

        mLinearLayout.addView(pay_again);
        mLinearLayout.addView(pay_back);
        return mLinearLayout;
    }

    /**
     * 联系客服布局
     */
    private View initCustService(Context context){

        //联系客服部分
        RelativeLayout mRelativeLayout = new RelativeLayout(context);

        // The contact row is a child of this vertical LinearLayout, so it takes LinearLayout
        // params: full width and a fixed dip2px(context, 44) height. Its margins are 8 at the
        // sides and 10 on top, rather than the shared dimension used by the blocks above.
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 44));

        int margin = FuncUtils.dip2px(context, 8);
        int margin_top = FuncUtils.dip2px(context, 10);
        mLinearLayout_layoutParams.setMargins(margin, margin_top, margin, 0);
        mRelativeLayout.setLayoutParams(mLinearLayout_layoutParams);

        mRelativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // CENTER gravity centers the image and the button together as one group inside the row.
        mRelativeLayout.setGravity(Gravity.CENTER);
        mRelativeLayout.setId(R.id.ll_failure_call_service);
        // The row starts GONE like the buttons. The id is on the whole row, so the image and the
        // button are found and shown as one unit.
        mRelativeLayout.setVisibility(View.GONE);
        
        //图片
        ImageView mImageView = new ImageView(context);
        LinearLayout.LayoutParams mImageView_layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mImageView.setLayoutParams(mImageView_layoutParams);
        mImageView.setBackgroundDrawable(null);
        mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300116));
        // The image must carry this id for the button's RIGHT_OF rule to refer to it. The rule is
        // resolved when the RelativeLayout lays out its children.
        mImageView.setId(R.id.ll_failure_imageview);

        //按钮联系热线
        Button mButton = new Button(context);
        RelativeLayout.LayoutParams mButton_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The button is placed right of the image and centered vertically, with a dip2px(context,
        // 8) gap between them.
        mButton_layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_failure_imageview);
        mButton_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mButton_layoutParams.setMargins(FuncUtils.dip2px(context, 8), 0, 0, 0);
        mButton.setLayoutParams(mButton_layoutParams);
        // With a null background no button frame is drawn, only the text in the custom gray color.
        mButton.setBackgroundDrawable(null);
        mButton.setTextColor(FuncUtils.getCustomColor(context, "ll_dialog_btn_gray"));
        mButton.setText(R.string.ll_call_service);
        mButton.setTextSize(16);

        mRelativeLayout.addView(mImageView);
        mRelativeLayout.addView(mButton);
        return mRelativeLayout;
    }
}
