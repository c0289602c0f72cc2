/*
 * Icon that, when clicked, shows a message dialog about the card's validity date. The hint text
 * comes from a format string with the service phone number from BasicInfo. setProxy and
 * setBasicInfo must be called before the first click, because onClick reads mProxy.activity and
 * mBasicInfo.service_phone. The shown dialog is kept in mMessage.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.bankcard.BasePage;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

public class ValidTimeStateImageView extends ImageView implements View.OnClickListener {
	
	private BasePage mProxy = null;
	private BasicInfo mBasicInfo = null;
	
	/**
	 * 界面的组件
	 */
	private BaseDialog mMessage = null;

	public ValidTimeStateImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}
	
	public void setProxy(BasePage proxy) {
		mProxy = proxy;
	}
	
	public void setBaseDialog(BaseDialog dialog) {
		mMessage = dialog;
	}
	
	public void setBasicInfo(BasicInfo info) {
		this.mBasicInfo = info;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog left from an earlier click, or one passed in through setBaseDialog,
		// before opening a new one, so they do not stack.
		UiHelper.dismissSafely(mMessage);
		
		mMessage = MessageDialog.show(mProxy.activity, String.format(Locale.getDefault(), ResourceIds.StringRes.validTimeHintFormat, mBasicInfo.service_phone), null, 
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(mMessage);
					}
				}, 
				UiHelper.loadDrawable(mProxy.activity, "ll_credit_time"));
		
		// The title is applied to the dialog object that MessageDialog.show returned, after it is
		// already showing.
		mMessage.title(ResourceIds.StringRes.validTimeHintTitle);
	}
}
