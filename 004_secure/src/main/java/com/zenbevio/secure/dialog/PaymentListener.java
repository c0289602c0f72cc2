package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.dialog.BankcardSelectDialog;

/** What ChannelListDialog tells of the picked row, under the name part 004 uses: 001 BankcardSelectDialog.SelectListener (a card, or the "other card" row). */
public interface PaymentListener extends BankcardSelectDialog.SelectListener {
}
