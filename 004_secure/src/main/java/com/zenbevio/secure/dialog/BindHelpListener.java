package com.zenbevio.secure.dialog;

/** BindSmsDialog's help icon: HelpIconListener, opens the intro page (as 001 PaySmsDialog's). */
class BindHelpListener extends HelpIconListener {

    BindHelpListener(BindSmsDialog dialog) {
        super(dialog.context);
    }
}
