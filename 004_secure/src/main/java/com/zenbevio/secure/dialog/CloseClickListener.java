package com.zenbevio.secure.dialog;

/** PaymentDialogController's help icon: HelpIconListener, opens the intro page (as 001 PaySmsDialog's). */
class CloseClickListener extends HelpIconListener {

    CloseClickListener(PaymentDialogController controller) {
        super(controller.activity);
    }
}
