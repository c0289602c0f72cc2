/*
 * Builds a card-signing form entirely in code and adds nothing else. The constructor puts a title
 * bar at the top, then a scrolling column below it that holds a partner header, an identity
 * section, a bank card section, an agreement line and a next button. Each row comes from a private
 * helper that returns a detached view, and the helpers share only the Context passed to them. No
 * fields are kept, so all state lives in the views. Value texts are left empty and some rows start
 * hidden or disabled; each is tagged with an id so code holding this layout can reach it through
 * findViewById.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * 签约银行卡界面
 */
public class SignCardLayout extends LinearLayout {

    /**
     * Builds the whole view tree in one pass, so the layout is complete once it is constructed.
     * The deprecation suppression covers the setBackgroundDrawable calls below.
     */
    @SuppressWarnings("deprecation")
    public SignCardLayout(final Context context) {
        super(context);
        // mLayout is only a second reference to this view, so adding to it adds straight to the
        // outer vertical column.
        LinearLayout mLayout = this;
        // Unqualified LayoutParams resolves to LinearLayout.LayoutParams, which this class
        // inherits. The FrameLayout MATCH_PARENT and WRAP_CONTENT values are the same inherited
        // ViewGroup.LayoutParams constants, so mixing the two classes changes nothing.
        LayoutParams layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // These params belong to this view itself. A parent that adds it with explicit params of
        // its own would replace them.
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        // The background colour is looked up by name through FuncUtils rather than written as a
        // fixed value.
        setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));

        // The title bar is added to this layout, not to the scroll content, so it stays in place
        // while the form beneath it scrolls.
        TitleView titleView = new TitleView(context);
        mLayout.addView(titleView);

        // A ScrollView accepts only one direct child, and a second addView throws
        // IllegalStateException. Every form row therefore goes into scroll_child, never into
        // mScrollView itself.
        ScrollView mScrollView = new ScrollView(context);
        LayoutParams mScrollView_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(mScrollView_layoutParams);
        mScrollView.setScrollBarStyle(8);
        mLayout.addView(mScrollView);

        // Rows appear top to bottom in the exact order they are added to this vertical container.
        // Reordering the addView calls below reorders the screen.
        LinearLayout scroll_child = new LinearLayout(context);
        LayoutParams scroll_child_layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scroll_child.setLayoutParams(scroll_child_layoutParams);
        scroll_child.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(scroll_child);

        // *********************** 安全签约 *************************
        View signtitle = initSignTitle(context);
        scroll_child.addView(signtitle);

        // This full-width view, 1 dip tall with a flat gray fill, is the divider under the header
        // row. line2 and line3 repeat the same pattern under the section headings.
        View line1 = new View(context);
        LayoutParams mView_LayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 1));
        line1.setLayoutParams(mView_LayoutParams);
        line1.setBackgroundColor(Color.parseColor("#d7d7d7"));
        scroll_child.addView(line1);

        // *********************** 身份信息 *************************
        TextView user_info = new TextView(context);
        LayoutParams user_info_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given as left, top, right, bottom. The heading is indented by the side
        // margin, pushed down by the section spacing, and keeps 10 dip clear of the divider under
        // it.
        user_info_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), 0, FuncUtils.dip2px(context, 10));
        user_info.setLayoutParams(user_info_layoutParams);
        // Color.parseColor takes a colour string here and throws IllegalArgumentException if the
        // string is not a valid colour, which would abort construction of the whole form.
        user_info.setTextColor(Color.parseColor(R.color.ll_tv_color));
        user_info.setText(R.string.ll_identity_info);
        user_info.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        user_info.setBackgroundDrawable(null);
        // The icon is loaded from assets by name and drawn to the left of the heading text, with a
        // 5 dip gap set on the next line.
        user_info.setCompoundDrawablesWithIntrinsicBounds(FuncUtils.getDrawableFromAssets(context, "ll_people"), null, null, null);
        user_info.setCompoundDrawablePadding(FuncUtils.dip2px(context, 5));
        user_info.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        scroll_child.addView(user_info);

        View line2 = new View(context);
        LayoutParams line2_LayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 1));
        line2.setLayoutParams(line2_LayoutParams);
        line2.setBackgroundColor(Color.parseColor("#d7d7d7"));
        scroll_child.addView(line2);
        // 持卡人
        View userName = initUserName(context);
        scroll_child.addView(userName);
        // 证件类型
        View identityType = initIdentityType(context);
        scroll_child.addView(identityType);
        // 证件号码
        View identityCode = initIdentityCode(context);
        scroll_child.addView(identityCode);

        // *********************** 银行卡信息 *************************
        TextView bank_info = new TextView(context);
        // Same structure as the identity heading, with the card icon instead. Both headings must
        // be edited together to keep the sections looking alike.
        LayoutParams bank_info_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bank_info_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), 0, FuncUtils.dip2px(context, 10));
        bank_info.setLayoutParams(bank_info_layoutParams);
        bank_info.setTextColor(Color.parseColor(R.color.ll_tv_color));
        bank_info.setText(R.string.ll_bank_info);
        bank_info.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        bank_info.setBackgroundDrawable(null);
        bank_info.setCompoundDrawablesWithIntrinsicBounds(FuncUtils.getDrawableFromAssets(context, "ll_card"), null,
                null, null);
        bank_info.setCompoundDrawablePadding(FuncUtils.dip2px(context, 5));
        bank_info.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        scroll_child.addView(bank_info);

        View line3 = new View(context);
        LayoutParams line3_LayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 1));
        line3.setLayoutParams(line3_LayoutParams);
        line3.setBackgroundColor(Color.parseColor("#d7d7d7"));
        scroll_child.addView(line3);

        // 卡信息
        View cardInfo = initCardInfo(context);
        // The card summary row sits right under the bank divider, and the card type line is added
        // directly after it.
        scroll_child.addView(cardInfo);

        // 卡类型
        TextView card_type = new TextView(context);
        // The card type line spans the width between the side margins and uses right gravity, so
        // its text lines up under the right-aligned value of the card info row. It gets no text
        // here and stays empty until text is set through its ll_card_type id.
        LayoutParams card_type_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        card_type_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        card_type.setLayoutParams(card_type_layoutParams);
        card_type.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        card_type.setGravity(Gravity.RIGHT);
        card_type.setId(R.id.ll_card_type);
        scroll_child.addView(card_type);

        // CVV2
        View hasCVV2 = initCVV2(context);
        // The CVV2 and validity rows are both created GONE, so they take no space and the phone
        // row follows right after the card type line until they are shown through their container
        // ids.
        scroll_child.addView(hasCVV2);

        // 信用卡有效期
        View validtime = InitValitTime(context);
        scroll_child.addView(validtime);

        // 手机号码
        View phone_NO = initPhoneNo(context);
        scroll_child.addView(phone_NO);
        // 授权验证码
        View authCode = initAuthCode(context);
        scroll_child.addView(authCode);

        // 协议
        View protocal = initProtocal(context);
        scroll_child.addView(protocal);

        // The next button spans the width between the side margins at the standard input height.
        // It has 26 dip above it and 20 dip below, so the scrolled form ends with space under the
        // button.
        Button mButton = new Button(context);
        LayoutParams mButton_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mButton_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 26), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 20));
        mButton.setLayoutParams(mButton_layoutParams);
        // It uses the same drawable code as the SMS obtain button, so both buttons share one
        // background.
        mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
        // The button starts disabled, and nothing in this class enables it, so it stays inert
        // until it is enabled through its ll_next_button id.
        mButton.setEnabled(false);
        mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
        mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_btn_size));
        mButton.setText(R.string.ll_next);
        mButton.setId(R.id.ll_next_button);
        scroll_child.addView(mButton);
    }


    // *************** 创建显示安全签约的模块 **********************
    @SuppressWarnings("deprecation")
    private View initSignTitle(Context context) {
        // Builds the 60 dip white header row: a gray caption followed by an empty partner name.
        // Both texts fill the row height and centre their text, which is what keeps the words
        // vertically centred in the fixed 60 dip.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 60));
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setBackgroundResource(android.R.color.white);

        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局
        TextView partner_name_pre = new TextView(context);

        LayoutParams partner_name_pre_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // Only a left margin is set, so the caption is indented by the input side margin. The name
        // keeps the same gap after the caption, set at its own params.
        partner_name_pre_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        partner_name_pre.setLayoutParams(partner_name_pre_layoutParams);
        partner_name_pre.setGravity(Gravity.CENTER);
        partner_name_pre.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        partner_name_pre.setText(R.string.ll_partner_name);
        partner_name_pre.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));

        TextView partner_name = new TextView(context);
        LayoutParams partner_name_layoutParams = new LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        partner_name_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        partner_name.setLayoutParams(partner_name_layoutParams);
        partner_name.setGravity(Gravity.CENTER);
        partner_name.setTextColor(Color.parseColor(R.color.ll_tv_color));
        // The partner name has no text here; its id is the only link for supplying the name after
        // construction.
        partner_name.setId(R.id.ll_partner_name);
        partner_name.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));

        mLinearLayout.addView(partner_name_pre);
        mLinearLayout.addView(partner_name);
        return mLinearLayout;
    }

    // *************** 创建持卡人的模块 **********************
    private View initUserName(Context context) {
        // Builds the label–value row for the card holder. The label has width 0 and weight 1, so
        // it absorbs whatever space the wrap-content value leaves. In a 600 px row with a 150 px
        // value, the label gets 450 px and the value sits flush right.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);

        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局

        TextView mTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams mTextView_layparam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTextView_layparam.weight = 1;
        mTextView.setLayoutParams(mTextView_layparam);
        mTextView.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        mTextView.setText(R.string.ll_card_owner);

        TextView nTextView = new TextView(context);
        LinearLayout.LayoutParams nTextView_layparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nTextView.setLayoutParams(nTextView_layparam);
        nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        // The value starts empty and can only be reached through the ll_card_owner id.
        nTextView.setId(R.id.ll_card_owner);

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(nTextView);
        return mLinearLayout;
    }

    // *************** 创建证件类型的模块 **********************
    private View initIdentityType(Context context) {
        // Uses the same weighted label–value pattern as the holder row. Here, though, the value is
        // pre-filled with the ll_bankcard_idcard string, so this row shows an ID type even if no
        // other code touches it.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局
        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layparam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTextView_layparam.weight = 1;
        mTextView.setLayoutParams(mTextView_layparam);
        mTextView.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        mTextView.setText(R.string.ll_identity_type);

        TextView nTextView = new TextView(context);
        LinearLayout.LayoutParams nTextView_layparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nTextView.setLayoutParams(nTextView_layparam);
        nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        nTextView.setId(R.id.ll_identity_type);
        nTextView.setText(R.string.ll_bankcard_idcard);

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(nTextView);
        return mLinearLayout;
    }

    // *************** 创建证件号码的模块 **********************
    private View initIdentityCode(Context context) {
        // Same pattern again; the ID number value starts blank and is reachable through
        // ll_identity_code.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局
        TextView mTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams mTextView_layparam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTextView_layparam.weight = 1;
        mTextView.setLayoutParams(mTextView_layparam);
        mTextView.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        mTextView.setText(R.string.ll_identity_code);

        TextView nTextView = new TextView(context);
        LinearLayout.LayoutParams nTextView_layparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nTextView.setLayoutParams(nTextView_layparam);
        nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        nTextView.setId(R.id.ll_identity_code);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(nTextView);
        return mLinearLayout;
    }

    // *************** 创建卡信息的模块 **********************
    private View initCardInfo(Context context) {
        // Uses the same label–value pattern for the card summary. Only its value is set bold, so
        // it stands out from the values of the other rows.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局

        TextView mTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams mTextView_layparam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTextView_layparam.weight = 1;
        mTextView.setLayoutParams(mTextView_layparam);
        mTextView.setTextColor(Color.parseColor(R.color.ll_signa_gycolor));
        mTextView.setText(R.string.ll_card_info);

        TextView nTextView = new TextView(context);
        LinearLayout.LayoutParams nTextView_layparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nTextView.setLayoutParams(nTextView_layparam);
        nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        nTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nTextView.setId(R.id.ll_card_info);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(nTextView);
        return mLinearLayout;
    }


    // *************** 创建信用卡有效期的模块 **********************
    @SuppressWarnings("deprecation")
    private View InitValitTime(Context context) {
        // Builds the validity row as a fixed-height bordered box with a fixed-width label and a
        // value text. The box starts GONE and is shown through ll_layout_credit_validtime; the
        // value inside is reached separately through ll_credit_valid_time.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        // With addStatesFromChildren, the box takes on its children's drawable states, such as
        // pressed or focused. This lets the background from getDrawable react to interaction with
        // the views inside it.
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(R.id.ll_layout_credit_validtime);

        TextView mTextView = new TextView(context);
        // The label width comes from the shared ll_tv_width dimension, as it does in the CVV2,
        // phone and code boxes. That keeps all four labels equally wide, so their inputs start at
        // the same horizontal position.
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_credit_valid_time);
        TextView mTextView2 = new TextView(context);
        // A MATCH_PARENT width placed after the fixed-width label leaves this value the rest of
        // the box. It has no text here and is drawn in the custom blue colour.
        LinearLayout.LayoutParams mTextView2_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextView2.setLayoutParams(mTextView2_layoutParams);
        mTextView2.setGravity(Gravity.CENTER_VERTICAL);
        mTextView2.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
        mTextView2.setBackgroundDrawable(null);
        mTextView2.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView2.setId(R.id.ll_credit_valid_time);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mTextView2);
        return mLinearLayout;
    }

    // *************** 创建信用卡CVV2的模块 **********************
    @SuppressWarnings("deprecation")
    private View initCVV2(Context context) {
        // The CVV2 box uses the same frame as the validity row and is also created GONE. It is
        // shown through ll_layout_credit_cvv2, while the field inside is ll_credit_cvv2.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局
        mLinearLayout.setId(R.id.ll_layout_credit_cvv2);
        mLinearLayout.setVisibility(View.GONE); // 设置为隐藏

        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_credit_cvv2);

        InputEditText mInputEditText = new InputEditText(context);
        LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mInputEditText.setLayoutParams(mInputEditText_layoutParams);
        mInputEditText.setBackgroundDrawable(null);
        mInputEditText.setHint(R.string.ll_credit_cvv2_hint);
        // The length filter caps entry at 3 characters; LengthFilter truncates longer input,
        // including pasted text, to that length.
        InputFilter[] filters = {new InputFilter.LengthFilter(3)};
        mInputEditText.setFilters(filters);
        mInputEditText.setSingleLine(true);
        mInputEditText.setId(R.id.ll_credit_cvv2);
        mInputEditText.setInputType(2);
        // The password transformation displays dots in place of the typed characters, while the
        // field still holds the real text.
        mInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputEditText);
        return mLinearLayout;
    }


    // *************** 创建手机号码的模块 **********************
    @SuppressWarnings("deprecation")
    private View initPhoneNo(Context context) {
        // Builds the phone box from a label, a weighted input and a status image. The input has
        // width 0 and weight 1, so it takes whatever the label and image leave. While the image is
        // GONE, the input gets that space too.
        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局


        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_phone_number);

        InputEditText mInputEditText = new InputEditText(context);
        LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mInputEditText_layoutParams.weight = 1;
        mInputEditText.setLayoutParams(mInputEditText_layoutParams);
        mInputEditText.setBackgroundDrawable(null);
        mInputEditText.setHint(R.string.ll_phone_numer_hint);
        // Entry is capped at 13 characters; longer input is truncated to that length.
        InputFilter[] filters = {new InputFilter.LengthFilter(13)};
        mInputEditText.setFilters(filters);
        mInputEditText.setSingleLine(true);
        mInputEditText.setId(R.id.ll_phone_number);
        mInputEditText.setInputType(3);


        // The status image is 20 dip tall and centred vertically, with right padding so it does
        // not touch the box edge. It starts hidden and is reached through ll_phone_state.
        ImageView mImageView = new ImageView(context);
        LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
        mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mImageView.setLayoutParams(mImageView_layoutParams);
        mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
        mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
        mImageView.setId(R.id.ll_phone_state);
        mImageView.setVisibility(View.GONE);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputEditText);
        mLinearLayout.addView(mImageView);
        return mLinearLayout;
    }

    // *************** 创建授权验证码的模块 **********************
    @SuppressWarnings("deprecation")
    private View initAuthCode(Context context) {
        // This outer row has no border of its own. It splits its width between a bordered input
        // box (width 0, weight 1) and a button 88 dip wide. For example, in a 900 px row with a
        // 200 px button, the box gets the remaining 700 px.
        LinearLayout mParentLinearLayout = new LinearLayout(context);
        LayoutParams mParentLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mParentLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
        mParentLinearLayout.setLayoutParams(mParentLinearLayout_layoutParams);
        mParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局

        LinearLayout mLinearLayout = new LinearLayout(context);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.weight = 1;
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        // Only this inner box carries the bordered background and addStatesFromChildren. Focus
        // styling therefore covers the label and code field but never the button beside it.
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平布局

        TextView mTextView = new TextView(context);
        LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mTextView.setText(R.string.ll_auth_code);

        // The code field takes the width left after the fixed label. Its 8 dip right padding keeps
        // typed text off the box edge next to the button. No length filter is applied to it here.
        InputSmsEditText mInputSmsEditText = new InputSmsEditText(context);
        LinearLayout.LayoutParams mInputSmsEditText_layoutParams = new LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        mInputSmsEditText_layoutParams.weight = 1;
        mInputSmsEditText.setLayoutParams(mInputSmsEditText_layoutParams);
        mInputSmsEditText.setPadding(0, 0, FuncUtils.dip2px(context, 8), 0);
        mInputSmsEditText.setBackgroundDrawable(null);
        mInputSmsEditText.setHint(R.string.ll_auth_code_hint);
        mInputSmsEditText.setSingleLine(true);
        mInputSmsEditText.setId(R.id.ll_auth_code);
        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mInputSmsEditText);

        // The obtain button uses the same drawable code and text colour helper as the next button.
        // It starts disabled and is reached through ll_resend_button.
        Button mButton = new Button(context);
        LayoutParams mButton_layoutParams = new LayoutParams(FuncUtils.dip2px(context, 88), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mButton.setLayoutParams(mButton_layoutParams);
        mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
        mButton.setEnabled(false);
        mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
        mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
        mButton.setText(R.string.ll_button_obtain);
        mButton.setId(R.id.ll_resend_button);
        // Zero padding gives the button's label the full 88 dip width instead of losing part of it
        // to the default button padding.
        mButton.setPadding(0, 0, 0, 0);
        mParentLinearLayout.addView(mLinearLayout);
        mParentLinearLayout.addView(mButton);
        return mParentLinearLayout;
    }

    /**
     * Builds the agreement line: a wrap-content text on the left, followed by a weighted help
     * text. The agreement text gets a size, colour and id but no text, so the row shows nothing
     * until text is set through ll_agreement.
     */
    private View initProtocal(Context mContext) {
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(mContext, R.dimen.ll_layout_margin_around),
                FuncUtils.getDimenSizePix(mContext, R.dimen.ll_autho_margin_top),
                FuncUtils.getDimenSizePix(mContext, R.dimen.ll_layout_margin_around), 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setVisibility(View.VISIBLE);


        TextView mTextView = new TextView(mContext);
        LayoutParams mTextView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(mTextView_layoutParams);
        mTextView.setBackgroundDrawable(null);
        // The agreement text uses a fixed hex gray, while the help text uses the custom blue
        // looked up through FuncUtils.
        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setTextSize(FuncUtils.getDimenSize(mContext, R.dimen.ll_tv_agreement));
        mTextView.setId(R.id.ll_agreement);


        TextView nTextView = new TextView(mContext);
        LayoutParams nTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 lets the help text take the rest of the row, and right gravity
        // pushes its words to the right edge. Because it starts GONE, the agreement text initially
        // stands alone in the row.
        nTextView_layoutParams.weight = 1;
        nTextView.setLayoutParams(nTextView_layoutParams);
        nTextView.setBackgroundDrawable(null);
        nTextView.setTextColor(FuncUtils.getCustomColor(mContext, "ll_stand_blue_color"));
        nTextView.setTextSize(FuncUtils.getDimenSize(mContext, R.dimen.ll_tv_agreement));
        nTextView.setText(R.string.ll_help_hint);
        nTextView.setGravity(Gravity.RIGHT);
        nTextView.setId(R.id.ll_help);
        nTextView.setVisibility(View.GONE);

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(nTextView);
        return mLinearLayout;
    }
}
