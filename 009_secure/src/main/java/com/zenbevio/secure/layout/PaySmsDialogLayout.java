package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.AuthCodeEditView;

/**
 * Description : 短信确认支付界面布局. The SMS part of PaySelectSmsDialogLayout without the goods
 * info and the bank card row: send notice (ll_sms_send_info), code input (ll_auth_code, an
 * AuthCodeEditView) and the send button (ll_resend_button), top to bottom.
 */
public class PaySmsDialogLayout extends FrameLayout
{
    public PaySmsDialogLayout(Context context){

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
        int margin_bottom = FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top);
        mLinearLayout.setPadding(margin_around, 0, margin_around, margin_bottom);

        //短信发送提示
        TextView sms_send_info = new TextView(context);
        LinearLayout.LayoutParams sms_send_info_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sms_send_info.setLayoutParams(sms_send_info_LayoutParams);
        sms_send_info.setPadding(0, FuncUtils.dip2px(context, 8), 0, 0);
        sms_send_info.setTextColor(Color.parseColor("#333333"));
        sms_send_info.setTextSize(14);
        sms_send_info.setId(R.id.ll_sms_send_info);
        mLinearLayout.addView(sms_send_info);

        mLinearLayout.addView(initSMSInput(context));

        mLinearLayout.addView(initButton(context));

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
        sms_layout.setFocusable(true);
        sms_layout.setFocusableInTouchMode(true);
        sms_layout.setOrientation(LinearLayout.HORIZONTAL);

        AuthCodeEditView mInputSmsEditText = new AuthCodeEditView(context);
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
        LinearLayout.LayoutParams mButton_LayoutParams = new LinearLayout.LayoutParams(FuncUtils.dip2px(context, 160), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
        mButton_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mButton_LayoutParams.setMargins(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), 0, 0);
        mButton.setLayoutParams(mButton_LayoutParams);
        mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
        mButton.setText(R.string.ll_button_obtain);
        mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
        mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_ed_textsize));
        mButton.setId(R.id.ll_resend_button);
        mButton.setPadding(0, 0, 0, 0);
        return mButton;
    }
}
