package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.dialog.IDCardTypeSelectDialog;

/**
 * The row-picked callback of BankSelectController: 001 IDCardTypeSelectDialog's listener under the
 * name 002 calls.
 */
public interface ItemSelectHandler extends IDCardTypeSelectDialog.IDCardTypeSelectListener {
    void onItemSelected(String[] item);

    default void onSelect(String[] idtype) {
        onItemSelected(idtype);
    }
}
