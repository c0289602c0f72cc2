package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySelectDialogLayout;
import com.zenbevio.secure.layout.R;

/**
 * The bound-card pay view of part 004's PaymentDialogController: 009 layout.PaySelectDialogLayout.
 * The three views the controller names otherwise (goods line, card row, card text) get its ids,
 * one a line.
 */
public class TitleArrowView extends PaySelectDialogLayout {
	public TitleArrowView(Context context) {
		super(context);
		findViewById(R.id.ll_goods_info).setId(ResIds.GOODS_INFO_TEXT);
		findViewById(R.id.ll_layout_choose_bankcard).setId(ResIds.CONFIRM_BUTTON);
		findViewById(R.id.ll_choose_bank).setId(ResIds.CARD_TEXT);
	}
}
