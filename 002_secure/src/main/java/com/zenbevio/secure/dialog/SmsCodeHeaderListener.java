package com.zenbevio.secure.dialog;

/**
 * SmsCodeController's title help button (PayIntro).
 */
class SmsCodeHeaderListener extends PayIntroClickListener {
    SmsCodeHeaderListener(SmsCodeController owner) {
        super(owner.context);
    }
}
