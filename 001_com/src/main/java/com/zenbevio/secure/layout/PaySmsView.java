package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

/**
 * Body of the SMS confirm dialog of a bound-card pay: 009 PaySmsDialogLayout (send notice, code
 * input, send button) under the goods info line (priceInfo), plus the agreement line and the
 * confirm/resend row that the 001 dialog looks up.
 */
public class PaySmsView extends PaySmsDialogLayout {

    public PaySmsView(Context context) {
        super(context);
        LinearLayout column = (LinearLayout) getChildAt(0);

        //商品信息
        TextView priceInfo = new TextView(context);
        LinearLayout.LayoutParams priceInfo_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceInfo_layoutParams.setMargins(0, UiHelper.dpToPx(context, 8), 0, 0);
        priceInfo_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        priceInfo.setLayoutParams(priceInfo_layoutParams);
        priceInfo.setEllipsize(TextUtils.TruncateAt.END);
        priceInfo.setSingleLine();
        priceInfo.setTextColor(Color.parseColor("#333333"));
        priceInfo.setTextSize(18);
        priceInfo.setId(ResourceIds.IdRes.priceInfo);
        column.addView(priceInfo, 0);

        SmsActionViews.addTo(context, column);
    }
}
