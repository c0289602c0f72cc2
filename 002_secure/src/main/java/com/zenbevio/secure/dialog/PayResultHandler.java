package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.dialog.BankcardSelectDialog;

/**
 * The bound-card chooser CardPayDialog opens, under part 002's name: 001 BankcardSelectDialog.
 */
public class PayResultHandler extends BankcardSelectDialog {
    public PayResultHandler(Context context, PayInfo payInfo, BankcardSelectDialog.SelectListener listener) {
        super(context, payInfo, listener);
    }
}
