package com.zenbevio.secure.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Part 007's card sign form: 001 SignCardLayout (the same page), with the amount line that 007's
 * form fills (Res.ViewIds.AMOUNT_TEXT) under the merchant line.
 */
public class PayFormView extends SignCardLayout {

    public PayFormView(Context context) {
        super(context);
        TextView amount = new TextView(context);
        amount.setId(Res.ViewIds.AMOUNT_TEXT);
        ((LinearLayout) ((ScrollView) getChildAt(1)).getChildAt(0)).addView(amount, 1);
    }
}
