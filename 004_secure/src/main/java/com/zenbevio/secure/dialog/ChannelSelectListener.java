package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.dialog.BankSelectDialog;

/** What ChannelPicker tells of the picked bank, under the name part 004 uses: 001 BankSelectDialog.SelectListener. */
public interface ChannelSelectListener extends BankSelectDialog.SelectListener {
}
