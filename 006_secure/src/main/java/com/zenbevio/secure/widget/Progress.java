/*
 * Shows a non-cancelable modal dialog holding a ProgressView with the given message, already
 * visible on return; the caller must dismiss the returned dialog.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenbevio.secure.view.ProgressView;
import com.zenbevio.secure.view.ResourceIds;
import com.zenbevio.secure.util.CommonUtils;

public class Progress {

    public static Dialog show(Context context, CharSequence message) {

        ProgressView progressView = new ProgressView(context);
        TextView tvProgressMessage = (TextView) progressView
                .findViewById(ResourceIds.progressMessage);
        tvProgressMessage.setText(message);

        Dialog dialog = new Dialog(context, 16973835);

        CommonUtils.initDialog(dialog);

        dialog.setContentView(progressView);
        // Back key and outside touches cannot close it.
        dialog.setCancelable(false);

        dialog.show();

        return dialog;
    }
}
