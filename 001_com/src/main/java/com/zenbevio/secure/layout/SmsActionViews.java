package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

/**
 * The parts of the SMS pay dialogs that no 009 layout builds: the agreement line and the row with
 * the confirm and resend buttons that the dialogs show while the code is fetched automatically
 * (the single send button, ll_resend_button, is shown instead when it is not).
 */
final class SmsActionViews {

    private SmsActionViews() {
    }

    /**
     * Hides the send button found below column and appends the agreement line and the action row
     * to column.
     */
    static void addTo(Context context, LinearLayout column) {
        column.findViewById(ResourceIds.IdRes.sendSmsButton).setVisibility(View.GONE);

        int margin_top = UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_top);
        int height = UiHelper.getDimenDpById(context, R.dimen.ll_ed_height);

        TextView agreement = new TextView(context);
        LinearLayout.LayoutParams agreement_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreement_layoutParams.setMargins(0, margin_top, 0, 0);
        agreement.setLayoutParams(agreement_layoutParams);
        agreement.setTextColor(Color.parseColor("#333333"));
        agreement.setTextSize(14);
        agreement.setId(ResourceIds.IdRes.agreement);
        column.addView(agreement);

        LinearLayout actions = new LinearLayout(context);
        LinearLayout.LayoutParams actions_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        actions_layoutParams.setMargins(0, margin_top, 0, 0);
        actions.setLayoutParams(actions_layoutParams);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setId(ResourceIds.IdRes.actionButtonLayout);

        Button resend = newActionButton(context, UiHelper.dpToPx(context, 8));
        resend.setText(R.string.ll_button_resend);
        resend.setId(ResourceIds.IdRes.resendButton);
        actions.addView(resend);

        Button confirm = newActionButton(context, 0);
        // Enabled by the dialogs once a whole code has been typed.
        confirm.setEnabled(false);
        confirm.setText(R.string.ll_confirm_pay);
        confirm.setId(ResourceIds.IdRes.confirmButton);
        actions.addView(confirm);

        column.addView(actions);
    }

    /**
     * One button of the action row: half of the row's width (weight 1), full height, with the
     * given right margin and the dialogs' button look.
     */
    private static Button newActionButton(Context context, int rightMargin) {
        Button button = new Button(context);
        LinearLayout.LayoutParams button_layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        button_layoutParams.weight = 1;
        button_layoutParams.setMargins(0, 0, rightMargin, 0);
        button.setLayoutParams(button_layoutParams);
        button.setBackgroundDrawable(UiHelper.getDrawableById(context, R.drawable.ll_bg_btn));
        button.setTextColor(UiHelper.getButtonTextColor(context));
        button.setTextSize(UiHelper.getDimenFromTable(context, R.dimen.ll_ed_textsize));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 0, 0, 0);
        return button;
    }
}
