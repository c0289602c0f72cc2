package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.R;

/**
 * The bound-card pay dialog body of part 002's CardPayDialog: 001 ui.PaySelectLayout. The two
 * views the dialog names under the shared ui.ResIds names (goods line, card text) get those ids,
 * one a line.
 */
public class PayDialogView extends PaySelectLayout {
    public PayDialogView(Context context) {
        super(context);
        findViewById(R.id.ll_goods_info).setId(ResIds.goodsInfo);
        findViewById(R.id.ll_choose_bank).setId(ResIds.cardInfo);
    }
}
