package com.zenbevio.secure.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * Description : 短信确认支付界面布局. The SMS part of PaySelectSmsDialogLayout without the goods
 * info and the bank card row: send notice (ll_sms_send_info), code input (ll_auth_code, an
 * AuthCodeEditView) and the send button (ll_resend_button), top to bottom. PaySelectSmsDialogLayout
 * builds them; this layout drops the goods info and the bank card row and shows the send notice
 * first.
 */
public class PaySmsDialogLayout extends PaySelectSmsDialogLayout
{
    public PaySmsDialogLayout(Context context){

        super(context);

        //子容器
        LinearLayout mLinearLayout = (LinearLayout) getChildAt(0);
        mLinearLayout.removeView(mLinearLayout.findViewById(R.id.ll_goods_info));
        mLinearLayout.removeView(mLinearLayout.findViewById(R.id.ll_layout_choose_bankcard));

        //短信发送提示
        TextView sms_send_info = (TextView) mLinearLayout.findViewById(R.id.ll_sms_send_info);
        mLinearLayout.removeView(sms_send_info);
        sms_send_info.setPadding(0, FuncUtils.dip2px(context, 8), 0, 0);
        sms_send_info.setVisibility(View.VISIBLE);
        mLinearLayout.addView(sms_send_info, 0);
    }
}
