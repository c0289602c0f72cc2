/*
 * Image button that shows an ID information dialog with the service phone formatted into its
 * message and a fixed title. It dismisses any dialog shown earlier and keeps the new one in
 * mMessage, so the dialog's button can close it.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.bankcard.BasePage;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.resource.ResourceIds;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

/**
 * 证件信息说明按钮
 */
public class IDInfoImageView extends ImageView implements View.OnClickListener {

	private BasePage mProxy = null;
	private BasicInfo mBasicInfo = null;
	private BaseDialog mMessage = null;

	public IDInfoImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setProxy(BasePage bankCardPage) {
		mProxy = bankCardPage;
	}

	public void setBaseDialog(BaseDialog message) {
		mMessage = message;
	}

	public void setBasicInfo(BasicInfo bi) {
		mBasicInfo = bi;
	}

	@Override
	public void onClick(View arg0) {
		UiHelper.dismissSafely(mMessage);
		// setProxy and setBasicInfo must be called before a click, since the page's activity and
		// service_phone are both read here.
		mMessage = MessageDialog.show(mProxy.activity,
				String.format(Locale.getDefault(), ResourceIds.StringRes.ID_INFO_MESSAGE, mBasicInfo.service_phone),
				null, new OnClickListener() {
					@Override
					public void onClick(View view) {
						UiHelper.dismissSafely(mMessage);
					}
				});
		mMessage.title(ResourceIds.StringRes.ID_INFO_TITLE);
	}

}
