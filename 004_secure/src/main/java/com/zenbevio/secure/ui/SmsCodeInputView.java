package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySelectSmsDialogLayout;
import com.zenbevio.secure.layout.R;

/**
 * The bound-card SMS view of part 004's SmsVerifyDialog: 009 layout.PaySelectSmsDialogLayout. The
 * three views the dialog names otherwise (goods line, card row, card text) get its ids, one a line.
 */
public class SmsCodeInputView extends PaySelectSmsDialogLayout {
	public SmsCodeInputView(Context context) {
		super(context);
		findViewById(R.id.ll_goods_info).setId(ResIds.goodsInfo);
		findViewById(R.id.ll_layout_choose_bankcard).setId(ResIds.backView);
		findViewById(R.id.ll_choose_bank).setId(ResIds.cardInfo);
	}
}
