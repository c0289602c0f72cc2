package com.zenbevio.secure.dialog;

/**
 * SmsInputDialog's title help button (PayIntro).
 */
class SmsButtonClickListener extends PayIntroClickListener {
    SmsButtonClickListener(SmsInputDialog owner) {
        super(owner.context);
    }
}
