package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.widget.ButtonBright;

/**
 * The dialogs' confirm button under part 002's name: 001 widget.ButtonBright.
 */
public class ProgressIndicator extends ButtonBright {
    public ProgressIndicator(Context context) {
        super(context);
    }
}
