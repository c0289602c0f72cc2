/*
 * Creates and immediately shows a CustomDialog with a message-title header, the given text as a
 * hint line and up to two buttons. A button is added only for a non-null listener, each listener
 * wrapped before use, and the button row is laid out only when at least one button was added.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View.OnClickListener;

import com.zenbevio.secure.ui.GrayButton;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.Strings;

/**
 * 弹出对话框的创建工厂。
 */
public class DialogFactory {

	public static CustomDialog showDialog(Context context, String msg, OnClickListener l, OnClickListener l1) {
		return showDialog(context, msg, l, Strings.CANCEL, l1, Strings.CONFIRM);
	}

	public static CustomDialog showDialog(Context context, String msg, OnClickListener confirmListener, String confirmButtonText,
			OnClickListener cancelListener, String cancelButtonText) {
		final CustomDialog dialog = new CustomDialog(context);
		if (confirmListener != null) {
			dialog.addButton(new ConfirmListener(confirmListener), confirmButtonText, new GrayButton(context));
		}

		if (cancelListener != null) {
			dialog.addButton(new CancelListener(cancelListener), cancelButtonText, new NegativeButtonView(context));
		}

		if (cancelListener != null || confirmListener != null) {
			dialog.layoutButtons();
		}
		dialog.addText(msg);
		dialog.setMessage(Strings.MESSAGE_TITLE);
		dialog.show();
		return dialog;
	}
}
