/*
 * Checkbox listener that toggles whether the new password field shows its characters.
 */
package com.zenbevio.secure.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class PayFindPayPasswdVisibilityListener implements OnCheckedChangeListener {

	final PayFindPayPasswd activity;

	PayFindPayPasswdVisibilityListener(final PayFindPayPasswd act) {
		this.activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked sets the visible-password variation and unchecked sets the masked one.
		// TYPE_CLASS_TEXT is kept in both cases, so the field stays a plain text field.
		if (isChecked) {
			activity.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

	}

}
