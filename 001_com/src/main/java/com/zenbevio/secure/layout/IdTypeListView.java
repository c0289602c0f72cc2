package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * ID-type list of the ID-type dialog: 009 IDCardTypeSelectDialogLayout.
 */
public class IdTypeListView extends IDCardTypeSelectDialogLayout {

    public IdTypeListView(Context context) {
        super(context);
    }
}
