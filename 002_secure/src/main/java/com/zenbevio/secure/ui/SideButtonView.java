package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.widget.ButtonGray;

/**
 * The dialogs' second (grey) button under part 002's name: 001 widget.ButtonGray.
 */
public class SideButtonView extends ButtonGray {
    public SideButtonView(Context context) {
        super(context);
    }
}
