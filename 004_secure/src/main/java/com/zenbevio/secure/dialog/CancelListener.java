package com.zenbevio.secure.dialog;

import android.content.DialogInterface;
import android.view.View;

/** DialogFactory's cancel button: ConfirmListener, hands the click to the caller's listener. */
class CancelListener extends ConfirmListener implements DialogInterface.OnCancelListener {

	CancelListener(View.OnClickListener listener) {
		super(listener);
	}

	// Part 002's CardPayDialog names the same class: cancelling that dialog records the user-cancel
	// result, as 001 PaySelectDialog does.
	private CardPayDialog owner;

	CancelListener(CardPayDialog owner) {
		this((View.OnClickListener) null);
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		CancelResult.record(owner.payContext);
	}
}
