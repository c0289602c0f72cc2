/*
 * Shows a modal loading dialog: a ProgressLayout with its ll_loading_msg text set to the message,
 * in the platform dialog theme as adjusted by FuncUtils. The back key cannot cancel it, so the
 * caller must dismiss the returned Dialog.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.layout.ProgressLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.support.FuncUtils;

public class Progress {

	public static Dialog show(Context context, CharSequence message) {
		View layout = new ProgressLayout(context);
		TextView msg = (TextView) layout.findViewById(R.id.ll_loading_msg);
		msg.setText(message);

		Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
		FuncUtils.setSDKDialogTheme(dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		dialog.show();

		return dialog;
	}
}
