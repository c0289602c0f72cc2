/*
 * Shows a modal loading dialog with the given message and returns it, so the caller can dismiss it
 * when the work is done.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.LoadingView;
import com.zenbevio.secure.ui.ResIds;

public class Progress {
	public static Dialog show(Context context, CharSequence message) {
		View v = new LoadingView(context);
		TextView msgView = (TextView) v.findViewById(ResIds.progressText);
		msgView.setText(message);

		Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
		ResourceHelper.applyDialogStyle(dialog);
		dialog.setContentView(v);
		// The back key cannot close it, so the caller must dismiss it.
		dialog.setCancelable(false);

		dialog.show();
		return dialog;
	}
}
