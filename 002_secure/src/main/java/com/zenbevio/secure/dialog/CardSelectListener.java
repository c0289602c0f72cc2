package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.dialog.BankcardSelectDialog;

/**
 * What the bound-card chooser reports, under part 002's name: 001 BankcardSelectDialog.SelectListener
 * (onSelect(card), onSelectOther()).
 */
public interface CardSelectListener extends BankcardSelectDialog.SelectListener {
}
