package com.zenbevio.secure.dialog;

/**
 * CardExpiryDialog's title help button (PayIntro).
 */
class CardExpiryHeaderListener extends PayIntroClickListener {
    CardExpiryHeaderListener(CardExpiryDialog owner) {
        super(owner.context);
    }
}
