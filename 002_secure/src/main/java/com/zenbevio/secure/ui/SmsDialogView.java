package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySelectSmsDialogLayout;
import com.zenbevio.secure.layout.R;

/**
 * The bound-card SMS pay dialog body of part 002's SmsInputDialog: 009 PaySelectSmsDialogLayout (as
 * 001 PaySelectSmsDialog's). The two views the dialog names under the shared ui.ResIds names (goods
 * line, card text) get those ids, one a line.
 */
public class SmsDialogView extends PaySelectSmsDialogLayout {
    public SmsDialogView(Context context) {
        super(context);
        findViewById(R.id.ll_goods_info).setId(ResIds.goodsInfo);
        findViewById(R.id.ll_choose_bank).setId(ResIds.cardInfo);
    }
}
