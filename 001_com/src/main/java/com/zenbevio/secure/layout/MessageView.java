package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Message body of a dialog: 009 BaseDialogMSGLayout (text id ResourceIds.IdRes.dialog_message).
 */
public class MessageView extends BaseDialogMSGLayout {

    public MessageView(Context context) {
        super(context);
    }
}
