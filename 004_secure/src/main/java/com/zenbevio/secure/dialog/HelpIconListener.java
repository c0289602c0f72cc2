package com.zenbevio.secure.dialog;

import android.content.Context;

/** SmsVerifyDialog's help icon: opens the intro page (002's PayIntroClickListener, as 001 PaySmsDialog's); BindSmsDialog's and PaymentDialogController's are this one. */
class HelpIconListener extends PayIntroClickListener {

    HelpIconListener(SmsVerifyDialog dialog) {
        this(dialog.context);
    }

    HelpIconListener(Context context) {
        super(context);
    }
}
