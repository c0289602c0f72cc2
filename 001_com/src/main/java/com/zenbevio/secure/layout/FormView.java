package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Form of the complete-card-info dialog: 009 CompletePayInfoLayout.
 */
public class FormView extends CompletePayInfoLayout {

    public FormView(Context context) {
        super(context);
    }
}
