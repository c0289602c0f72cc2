package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * Builds the whole payment form in code, with no layout XML. Views that other code must reach
 * carry a ViewIds id. Several rows start hidden (GONE), and the whole section from the phone row
 * down to the submit button stays hidden until the submit section is made visible.
 */
public class PaymentFormView extends LinearLayout {
    public PaymentFormView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceHelper.colorByName(context, "ll_bg_activity"));
        addView(new TitleBar(context));
        // A ScrollView accepts only one direct child, so every scrollable row goes into
        // scrollLayout rather than into the ScrollView itself.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView.setScrollBarStyle(8);
        addView(scrollView);
        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollLayout);
        scrollLayout.addView(buildHeader(context));
        // A 1dp divider between the header and the form body.
        View line = new View(context);
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dp(context, 1.0f)));
        line.setBackgroundColor(Color.parseColor("#d7d7d7"));
        scrollLayout.addView(line);
        scrollLayout.addView(buildBody(context));
    }

    /**
     * The header row is 80dp high. A title on the left takes the free width, and a short side text
     * sits at the right edge.
     */
    private View buildHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dp(context, 80.0f)));
        header.setBackgroundResource(android.R.color.white);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv1 = new TextView(context);
        // Width 0 with weight 1 gives the title whatever the side text leaves. Long titles wrap to
        // two lines and then end in an ellipsis.
        LayoutParams tv1Param = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tv1Param.setMargins(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        tv1Param.weight = 1.0f;
        tv1Param.gravity = Gravity.CENTER_VERTICAL;
        tv1.setLayoutParams(tv1Param);
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setMaxLines(2);
        tv1.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        tv1.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        tv1.setId(ViewIds.HEADER_TITLE);
        TextView tv2 = new TextView(context);
        // The side text is as wide as its content and as tall as the header. CENTER gravity
        // centres it both ways.
        LayoutParams tv2Param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tv2Param.setMargins(0, 0, 0, ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING));
        tv2.setLayoutParams(tv2Param);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        tv2.setTextSize(ResourceHelper.sp(context, FormDimens.HEADER_SIDE_TEXT_SIZE));
        tv2.setId(ViewIds.HEADER_SIDE);
        header.addView(tv1);
        header.addView(tv2);
        return header;
    }

    /**
     * The order of addView is the on-screen order. The error and info rows sit between the card
     * number row and the submit section, so showing them pushes the section down.
     */
    private View buildBody(Context context) {
        LinearLayout body = new LinearLayout(context);
        body.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body.setBackgroundDrawable(null);
        body.setOrientation(LinearLayout.VERTICAL);
        body.addView(buildNameRow(context));
        body.addView(buildCardNoRow(context));
        body.addView(buildErrorRow(context));
        body.addView(buildInfoRow(context));
        body.addView(buildSubmitSection(context));
        return body;
    }

    /**
     * The name row shows a label on the left and a hint text in the standard blue.
     */
    private View buildNameRow(Context context) {
        LinearLayout nameRow = new LinearLayout(context);
        LayoutParams nameRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameRowParams.setMargins(ResourceHelper.dp(context, 10.3f), ResourceHelper.dp(context, 20.0f), ResourceHelper.dp(context,
                10.3f), 0);
        nameRow.setLayoutParams(nameRowParams);
        nameRow.setBackgroundDrawable(null);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView nameLabel = new TextView(context);
        // The label's weight of 1 takes the spare width and pushes the hint to the right end.
        LayoutParams nameLabelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        nameLabelParams.weight = 1.0f;
        nameLabel.setLayoutParams(nameLabelParams);
        nameLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        nameLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        nameLabel.setText(Strings.NAME_LABEL);
        nameLabel.setBackgroundDrawable(null);
        nameLabel.setId(ViewIds.NAME_LABEL);
        TextView nameHint = new TextView(context);
        nameHint.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameHint.setTextColor(ResourceHelper.colorByName(context, "ll_stand_blue_color"));
        nameHint.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        nameHint.setText(Strings.NAME_HINT);
        nameHint.setBackgroundDrawable(null);
        nameHint.setId(ViewIds.NAME_HINT);
        nameRow.addView(nameLabel);
        nameRow.addView(nameHint);
        return nameRow;
    }

    /**
     * Framed row holding a fixed-width label and the card number input.
     */
    private View buildCardNoRow(Context context) {
        LinearLayout cardNoRow = new LinearLayout(context);
        LayoutParams cardNoRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        cardNoRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        cardNoRow.setLayoutParams(cardNoRowParams);
        // With this set, the row's background takes the focused and pressed state from its child
        // input, so the whole framed box reacts when the input has focus. Every framed row below
        // does the same.
        cardNoRow.setAddStatesFromChildren(true);
        cardNoRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        cardNoRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView cardNoLable = new TextView(context);
        cardNoLable.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        cardNoLable.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        cardNoLable.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        cardNoLable.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        cardNoLable.setText(Strings.CARD_NO_LABEL);
        cardNoLable.setGravity(Gravity.CENTER_VERTICAL);
        InputEditText cardNoInput = new InputEditText(context);
        // Match parent fills the width the fixed label leaves. That works only because nothing
        // follows the input in this row.
        cardNoInput.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cardNoInput.setHint(Strings.CARD_NO_HINT);
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNoInput.setBackgroundDrawable(null);
        // At most 23 characters can be typed. The filter counts characters, not digits.
        cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        cardNoInput.setId(ViewIds.CARD_NO_INPUT);
        cardNoRow.addView(cardNoLable);
        cardNoRow.addView(cardNoInput);
        return cardNoRow;
    }

    /**
     * Error row with a tip text and an icon. It starts GONE and is reached through
     * ViewIds.ERROR_ROW.
     */
    private View buildErrorRow(Context context) {
        LinearLayout errorRow = new LinearLayout(context);
        LayoutParams errorRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        errorRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dp(context, 9.3f), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        errorRow.setLayoutParams(errorRowParams);
        errorRow.setBackgroundDrawable(null);
        errorRow.setOrientation(LinearLayout.HORIZONTAL);
        // A gone row takes no space, so hidden rows leave no gap in the column.
        errorRow.setVisibility(View.GONE);
        errorRow.setId(ViewIds.ERROR_ROW);
        TextView errorTip = new TextView(context);
        LayoutParams errorTipParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        errorTipParams.weight = 1.0f;
        errorTip.setLayoutParams(errorTipParams);
        errorTip.setBackgroundDrawable(null);
        errorTip.setTextColor(Color.parseColor("#666666"));
        errorTip.setTextSize(ResourceHelper.sp(context, FormDimens.TIP_TEXT_SIZE));
        errorTip.setId(ViewIds.ERROR_TIP);
        ImageView errorTipIcon = new ImageView(context);
        errorTipIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.dp(context, 20.0f)));
        errorTipIcon.setPadding(0, 0, ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0);
        errorTipIcon.setId(ViewIds.ERROR_TIP_ICON);
        errorTipIcon.setImageDrawable(ResourceHelper.drawable(context, 300104));
        errorRow.addView(errorTip);
        errorRow.addView(errorTipIcon);
        return errorRow;
    }

    /**
     * Framed info row with a blue tip and an icon. It starts GONE and is reached through
     * ViewIds.INFO_ROW.
     */
    private View buildInfoRow(Context context) {
        LinearLayout infoRow = new LinearLayout(context);
        LayoutParams infoRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        infoRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dp(context, 16.0f), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        infoRow.setLayoutParams(infoRowParams);
        infoRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setVisibility(View.GONE);
        infoRow.setId(ViewIds.INFO_ROW);
        TextView infoRowTip = new TextView(context);
        LayoutParams infoRowTipParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        infoRowTipParams.weight = 1.0f;
        infoRowTipParams.gravity = Gravity.CENTER_VERTICAL;
        infoRowTip.setLayoutParams(infoRowTipParams);
        infoRowTip.setBackgroundDrawable(null);
        infoRowTip.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        infoRowTip.setTextColor(ResourceHelper.colorByName(context, "ll_stand_blue_color"));
        infoRowTip.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        infoRowTip.setText(Strings.INFO_TIP);
        infoRowTip.setId(ViewIds.INFO_TIP);
        ImageView infoRowTipIcon = new ImageView(context);
        LayoutParams infoRowTipIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.dp(context, 20.0f));
        infoRowTipIconParams.gravity = Gravity.CENTER_VERTICAL;
        infoRowTipIcon.setLayoutParams(infoRowTipIconParams);
        infoRowTipIcon.setPadding(0, 0, ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0);
        infoRowTipIcon.setImageDrawable(ResourceHelper.drawable(context, 300105));
        infoRowTipIcon.setId(ViewIds.INFO_TIP_ICON);
        infoRow.addView(infoRowTip);
        infoRow.addView(infoRowTipIcon);
        return infoRow;
    }

    /**
     * Holds the phone, ID card, card type, CVV, expiry and SMS rows, a notice and the submit
     * button. A child row shows only when both it and this section are visible.
     */
    private View buildSubmitSection(Context context) {
        LinearLayout submitRowContainer = new LinearLayout(context);
        submitRowContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        submitRowContainer.setOrientation(LinearLayout.VERTICAL);
        submitRowContainer.setId(ViewIds.SUBMIT_SECTION);
        submitRowContainer.setVisibility(View.GONE);
        submitRowContainer.addView(buildPhoneRow(context));
        submitRowContainer.addView(buildIdCardRow(context));
        submitRowContainer.addView(buildCardTypeRow(context));
        submitRowContainer.addView(buildCvvRow(context));
        submitRowContainer.addView(buildExpiryRow(context));
        submitRowContainer.addView(buildSmsRow(context));
        TextView tip = new TextView(context);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), 0, 0);
        tip.setLayoutParams(tipParams);
        tip.setBackgroundDrawable(null);
        tip.setTextColor(Color.parseColor("#666666"));
        tip.setTextSize(ResourceHelper.sp(context, FormDimens.NOTICE_TEXT_SIZE));
        tip.setId(ViewIds.SUBMIT_TIP);
        Button submitBtn = new Button(context);
        LayoutParams submitBtnParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        submitBtnParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dp(context, 26.0f), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dp(context, 20.0f));
        submitBtn.setLayoutParams(submitBtnParams);
        submitBtn.setBackgroundDrawable(ResourceHelper.drawable(context, 300103));
        // The submit button starts disabled.
        submitBtn.setEnabled(false);
        submitBtn.setTextColor(ResourceHelper.defaultTextColor(context));
        submitBtn.setTextSize(ResourceHelper.sp(context, FormDimens.BUTTON_TEXT_SIZE));
        submitBtn.setText(Strings.SUBMIT_TEXT);
        submitBtn.setId(ViewIds.SUBMIT_BUTTON);
        submitRowContainer.addView(tip);
        submitRowContainer.addView(submitBtn);
        return submitRowContainer;
    }

    /**
     * Framed phone row: label, input and a trailing icon. It starts GONE, separately from the
     * section that holds it.
     */
    private View buildPhoneRow(Context context) {
        LinearLayout phoneRow = new LinearLayout(context);
        LayoutParams phoneRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        phoneRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        phoneRow.setLayoutParams(phoneRowParams);
        phoneRow.setAddStatesFromChildren(true);
        phoneRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneRow.setVisibility(View.GONE);
        phoneRow.setId(ViewIds.PHONE_ROW);
        TextView phoneLabel = new TextView(context);
        phoneLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
        phoneLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        phoneLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        phoneLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        phoneLabel.setText(Strings.PHONE_LABEL);
        InputEditText phoneInput = new InputEditText(context);
        // Width 0 with weight 1 lets the input share the row with the trailing icon. With match
        // parent, the icon would have no room left.
        LayoutParams input_phoneParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        input_phoneParams.weight = 1.0f;
        phoneInput.setLayoutParams(input_phoneParams);
        phoneInput.setBackgroundDrawable(null);
        phoneInput.setHint(Strings.PHONE_HINT);
        phoneInput.setId(ViewIds.PHONE_INPUT);
        ImageView phoneIcon = new ImageView(context);
        LayoutParams phoneIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.dp(context, 20.0f));
        phoneIconParams.gravity = Gravity.CENTER_VERTICAL;
        phoneIcon.setLayoutParams(phoneIconParams);
        phoneIcon.setPadding(0, 0, ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0);
        phoneIcon.setImageDrawable(ResourceHelper.drawable(context, 300104));
        phoneIcon.setId(ViewIds.PHONE_ICON);
        phoneRow.addView(phoneLabel);
        phoneRow.addView(phoneInput);
        phoneRow.addView(phoneIcon);
        return phoneRow;
    }

    private View buildIdCardRow(Context context) {
        LinearLayout idCardRow = new LinearLayout(context);
        LayoutParams idCardRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        idCardRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        idCardRow.setLayoutParams(idCardRowParams);
        idCardRow.setAddStatesFromChildren(true);
        idCardRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        idCardRow.setOrientation(LinearLayout.HORIZONTAL);
        // This row has no id of its own, so it shows whenever the submit
        // section does.
        idCardRow.setVisibility(View.VISIBLE);
        TextView idCardLabel = new TextView(context);
        idCardLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        idCardLabel.setGravity(Gravity.CENTER_VERTICAL);
        idCardLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        idCardLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        idCardLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        idCardLabel.setText(Strings.ID_CARD_LABEL);
        InputEditText idCardInput = new InputEditText(context);
        LayoutParams input_idCardParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        input_idCardParams.weight = 1.0f;
        idCardInput.setLayoutParams(input_idCardParams);
        idCardInput.setBackgroundDrawable(null);
        idCardInput.setHint(Strings.ID_CARD_HINT);
        // The key listener is given this form view.
        idCardInput.setKeyListener(new IdCardKeyListener(this));
        // At most 18 characters, on a single line.
        idCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idCardInput.setSingleLine(true);
        idCardInput.setId(ViewIds.ID_CARD_INPUT);
        ImageView idCardIcon = new ImageView(context);
        LayoutParams idCardIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.dp(context, 20.0f));
        idCardIconParams.gravity = Gravity.CENTER_VERTICAL;
        idCardIcon.setLayoutParams(idCardIconParams);
        idCardIcon.setPadding(0, 0, ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0);
        idCardIcon.setImageDrawable(ResourceHelper.drawable(context, 300104));
        idCardIcon.setId(ViewIds.ID_CARD_ICON);
        idCardRow.addView(idCardLabel);
        idCardRow.addView(idCardInput);
        idCardRow.addView(idCardIcon);
        return idCardRow;
    }

    /**
     * Framed card type row. It holds a label and a blue value text (ViewIds.CARD_TYPE_VALUE), not
     * an input, and starts GONE.
     */
    private View buildCardTypeRow(Context context) {
        LinearLayout cardTypeRow = new LinearLayout(context);
        LayoutParams cardTypeRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        cardTypeRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        cardTypeRow.setLayoutParams(cardTypeRowParams);
        cardTypeRow.setAddStatesFromChildren(true);
        cardTypeRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        cardTypeRow.setOrientation(LinearLayout.HORIZONTAL);
        cardTypeRow.setVisibility(View.GONE);
        cardTypeRow.setId(ViewIds.CARD_TYPE_ROW);
        TextView cardTypeLabel = new TextView(context);
        cardTypeLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        cardTypeLabel.setGravity(Gravity.CENTER_VERTICAL);
        cardTypeLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        cardTypeLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        cardTypeLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        cardTypeLabel.setText(Strings.CARD_TYPE_LABEL);
        TextView cardTypeLabelSec = new TextView(context);
        cardTypeLabelSec.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cardTypeLabelSec.setGravity(Gravity.CENTER_VERTICAL);
        cardTypeLabelSec.setTextColor(ResourceHelper.colorByName(context, "ll_stand_blue_color"));
        cardTypeLabelSec.setBackgroundDrawable(null);
        cardTypeLabelSec.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        cardTypeLabelSec.setId(ViewIds.CARD_TYPE_VALUE);
        cardTypeRow.addView(cardTypeLabel);
        cardTypeRow.addView(cardTypeLabelSec);
        return cardTypeRow;
    }

    /**
     * Framed CVV row, starting GONE. The input has no trailing view, so match parent width is
     * enough.
     */
    private View buildCvvRow(Context context) {
        LinearLayout cvvRow = new LinearLayout(context);
        LayoutParams cvvRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        cvvRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        cvvRow.setLayoutParams(cvvRowParams);
        cvvRow.setAddStatesFromChildren(true);
        cvvRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        cvvRow.setOrientation(LinearLayout.HORIZONTAL);
        cvvRow.setId(ViewIds.CVV_ROW);
        cvvRow.setVisibility(View.GONE);
        TextView cvvLabel = new TextView(context);
        cvvLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        cvvLabel.setGravity(Gravity.CENTER_VERTICAL);
        cvvLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        cvvLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        cvvLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        cvvLabel.setText(Strings.CVV_LABEL);
        InputEditText cvvInput = new InputEditText(context);
        cvvInput.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cvvInput.setBackgroundDrawable(null);
        cvvInput.setHint(Strings.CVV_HINT);
        // At most 3 characters. The input is numeric and its text is masked with the password
        // transformation.
        cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        cvvInput.setSingleLine(true);
        cvvInput.setId(ViewIds.CVV_INPUT);
        cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvvInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvRow.addView(cvvLabel);
        cvvRow.addView(cvvInput);
        return cvvRow;
    }

    /**
     * Framed expiry row. It has no id and is shown whenever the submit section is.
     */
    private View buildExpiryRow(Context context) {
        LinearLayout expiryRow = new LinearLayout(context);
        LayoutParams expiryRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        expiryRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        expiryRow.setLayoutParams(expiryRowParams);
        expiryRow.setAddStatesFromChildren(true);
        expiryRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        expiryRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView expiryLabel = new TextView(context);
        expiryLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        expiryLabel.setGravity(Gravity.CENTER_VERTICAL);
        expiryLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        expiryLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        expiryLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        expiryLabel.setText(Strings.EXPIRY_LABEL);
        InputEditText expiryInput = new InputEditText(context);
        LayoutParams expiryInputParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        expiryInputParams.weight = 1.0f;
        expiryInput.setLayoutParams(expiryInputParams);
        expiryInput.setBackgroundDrawable(null);
        expiryInput.setHint(Strings.EXPIRY_HINT);
        expiryInput.setKeyListener(new ExpiryKeyListener(this));
        // At most 13 characters, on a single line. The key listener is given this form view.
        expiryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        expiryInput.setSingleLine(true);
        expiryInput.setId(ViewIds.EXPIRY_INPUT);
        expiryRow.addView(expiryLabel);
        expiryRow.addView(expiryInput);
        return expiryRow;
    }

    /**
     * SMS row: a framed label and input box, with the SMS button beside it.
     */
    private View buildSmsRow(Context context) {
        LinearLayout smsRow = new LinearLayout(context);
        LayoutParams smsRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        smsRowParams.setMargins(ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_HORIZONTAL), ResourceHelper.dimenRes(context, FormDimens.ROW_MARGIN_TOP), ResourceHelper.dimenRes(context,
                FormDimens.ROW_MARGIN_HORIZONTAL), 0);
        smsRow.setLayoutParams(smsRowParams);
        smsRow.setOrientation(LinearLayout.HORIZONTAL);
        // Only this inner box carries the framed background and takes state from its children. The
        // button therefore sits outside the frame.
        LinearLayout smsInputRow = new LinearLayout(context);
        LayoutParams smsInputRowParams = new LayoutParams(0, ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT));
        smsInputRowParams.weight = 1.0f;
        smsInputRow.setLayoutParams(smsInputRowParams);
        smsInputRow.setAddStatesFromChildren(true);
        smsInputRow.setBackgroundDrawable(ResourceHelper.drawable(context, 300102));
        smsInputRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView smsLabel = new TextView(context);
        smsLabel.setLayoutParams(new LayoutParams(ResourceHelper.dimenRes(context, FormDimens.LABEL_WIDTH), LayoutParams.MATCH_PARENT));
        smsLabel.setGravity(Gravity.CENTER_VERTICAL);
        smsLabel.setPadding(ResourceHelper.dimenRes(context, FormDimens.INNER_PADDING), 0, 0, 0);
        smsLabel.setTextColor(Color.parseColor(FormColors.TEXT_MAIN));
        smsLabel.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        smsLabel.setText(Strings.SMS_LABEL);
        InputSmsEditText smsInput = new InputSmsEditText(context);
        LayoutParams input_smsParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        input_smsParams.weight = 1.0f;
        smsInput.setLayoutParams(input_smsParams);
        // 8dp of right padding keeps the code text off the frame's edge.
        smsInput.setPadding(0, 0, ResourceHelper.dp(context, 8.0f), 0);
        smsInput.setBackgroundDrawable(null);
        smsInput.setHint(Strings.SMS_HINT);
        smsInput.setSingleLine(true);
        smsInput.setId(ViewIds.SMS_INPUT);
        smsInputRow.addView(smsLabel);
        smsInputRow.addView(smsInput);
        Button smsBtn = new Button(context);
        // The SMS button is a fixed 88dp wide and matches the row height. The framed box takes the
        // rest of the width through its weight.
        smsBtn.setLayoutParams(new LayoutParams(ResourceHelper.dp(context, 88.0f), ResourceHelper.dimenRes(context, FormDimens.ROW_HEIGHT)));
        smsBtn.setBackgroundDrawable(ResourceHelper.drawable(context, 300103));
        // The SMS button starts disabled.
        smsBtn.setEnabled(false);
        smsBtn.setTextColor(ResourceHelper.defaultTextColor(context));
        smsBtn.setTextSize(ResourceHelper.sp(context, FormDimens.TEXT_SIZE_NORMAL));
        smsBtn.setText(Strings.SMS_BUTTON_TEXT);
        smsBtn.setId(ViewIds.SMS_BUTTON);
        // Default button padding is cleared so the text can use the full 88dp width.
        smsBtn.setPadding(0, 0, 0, 0);
        smsRow.addView(smsInputRow);
        smsRow.addView(smsBtn);
        return smsRow;
    }
}
