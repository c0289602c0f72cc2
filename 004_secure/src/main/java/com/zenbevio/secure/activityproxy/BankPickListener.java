package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.dialog.ChannelSelectListener;
import com.zenbevio.secure.model.BankItem;

/** The bank picked in ChannelPicker is shown on BankCardPayFragment's bank row (type 2). */
class BankPickListener implements ChannelSelectListener {
    final BankCardPayFragment page;

    BankPickListener(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void onSelect(BankItem item) {
        page.showBankItem(item, 2);
    }
}
