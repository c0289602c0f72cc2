package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Body of the pay dialog with SMS: 009 PaySelectSmsDialogLayout (goods info, bank card row, code
 * input, send notice, send button) plus the agreement line and the confirm/resend row that the
 * 001 dialog looks up.
 */
public class PaySelectSmsView extends PaySelectSmsDialogLayout {

    public PaySelectSmsView(Context context) {
        super(context);
        SmsActionViews.addTo(context, (LinearLayout) getChildAt(0));
    }
}
