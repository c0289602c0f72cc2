package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Month/year picker of the date dialog: 009 DateSelectDialogLayout.
 */
public class DateSelectView extends DateSelectDialogLayout {

    public DateSelectView(Context context) {
        super(context);
    }
}
