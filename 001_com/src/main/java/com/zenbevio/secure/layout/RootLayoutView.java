package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Frame of every dialog (head with title and icons, body, foot for buttons): 009 BaseDialogLayout, whose ids are those of ResourceIds.IdRes.dialog_*.
 */
public class RootLayoutView extends BaseDialogLayout {

    public RootLayoutView(Context context) {
        super(context);
    }
}
