/*
 * Static helpers that build and show a message dialog with a fixed title and optional Cancel and
 * OK buttons. The shorter overloads fill in default labels and a null drawable, then delegate to
 * the full one. A button is added only for a non-null listener, and buttons are built only when at
 * least one was added. The wrappers only forward clicks, so each listener must close the dialog
 * itself.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenbevio.secure.layout.ButtonBright;
import com.zenbevio.secure.layout.ButtonGray;
import com.zenbevio.secure.layout.R;

public class MessageDialog {
	public static BaseDialog show(Context context, String message,
			final View.OnClickListener cancel, final View.OnClickListener ok) {
		// Uses the default Cancel and OK labels.
		return show(context, message, cancel, R.string.ll_cancel, ok,
				R.string.ll_ok);
	}

	public static BaseDialog show(Context context, String message,
			final View.OnClickListener cancel, final View.OnClickListener ok,
			Drawable drawable) {
		return show(context, message, cancel, R.string.ll_cancel, ok,
				R.string.ll_ok, drawable);
	}

	public static BaseDialog show(Context context, String message,
			final View.OnClickListener cancel, String cancelText,
			final View.OnClickListener ok, String oktext) {
		return show(context, message, cancel, cancelText, ok, oktext, null);
	}

	public static BaseDialog show(Context context, String message,
			final View.OnClickListener cancel, String cancelText,
			final View.OnClickListener ok, String oktext, Drawable drawable) {
		BaseDialog dialog = new BaseDialog(context);
		// Cancel is added before OK, gray then bright.
		if (cancel != null)
			dialog.button(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancel.onClick(v);
				}
			}, cancelText, new ButtonGray(context));
		if (ok != null)
			dialog.button(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ok.onClick(v);
				}
			}, oktext, new ButtonBright(context));
		// With both listeners null the dialog has no buttons.
		if (ok != null || cancel != null)
			dialog.buildButtons();

		// The drawable may be null, as the four-argument overloads pass.
		dialog.message(message, drawable);
		dialog.title(R.string.ll_dialog_msg);
		dialog.show();
		return dialog;
	}
}
