package com.zenbevio.secure.dialog;

/**
 * CardPayDialog's title help button (PayIntro).
 */
class ButtonClickListener extends PayIntroClickListener {
    ButtonClickListener(CardPayDialog owner) {
        super(owner.activity);
    }
}
