/*
 * Help link that, on click, sets the page's timeout flag when the page is a BankCardPayFragment.
 * It then shows a help dialog with the service phone in its message and a fixed title, dismissing
 * any earlier dialog first.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

/**
 * 帮助说明
 * 
 */
public class HelpTextView extends BaseTextView implements View.OnClickListener {

	private BaseDialog mMessage = null;
	private BasicInfo mBasicInfo = null;

	public HelpTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setBaseDialog(BaseDialog message) {
		mMessage = message;
	}

	public void setBasicInfo(BasicInfo bi) {
		mBasicInfo = bi;
	}
	
	@Override
	public void onClick(View view) {
		// Only a BankCardPayFragment gets the timeout flag; other page types still get the dialog.
		if (mProxy instanceof BankCardPayFragment) {
			((BankCardPayFragment)mProxy).setTimeoutFlag(true);
		}
		UiHelper.dismissSafely(mMessage);
		// mProxy.activity and mBasicInfo are dereferenced for every page type, so both must be set
		// before a click.
		mMessage = MessageDialog.show(mProxy.activity,
				String.format(Locale.getDefault(), ResourceIds.StringRes.HELP_MESSAGE, mBasicInfo.service_phone),
				null, new OnClickListener() {
					@Override
					public void onClick(View view) {
						UiHelper.dismissSafely(mMessage);
					}
				});
		mMessage.title(ResourceIds.StringRes.HELP_TITLE);
	}

}
