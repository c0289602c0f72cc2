/*
 * Image button that shows a message dialog whose text is alertContent formatted with the service
 * phone from BasicInfo and whose title is titleStr. setBasicInfo and setAlertContent must be
 * called before any click. Any earlier dialog is dismissed first, so mMessage tracks only the
 * latest one.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

/**
 * 支付信息提示按钮
 * 
 */
public class BasePayInfoTipImageView extends ImageView implements
		View.OnClickListener {

	private BasicInfo mBasicInfo = null;
	private BaseDialog mMessage = null;
	private String alertContent;
	private String titleStr;

	public BasePayInfoTipImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setBaseDialog(BaseDialog message) {
		mMessage = message;
	}

	public void setBasicInfo(BasicInfo bi) {
		mBasicInfo = bi;
	}

	/** 设置弹出对话框提示 */
	public void setAlertContent(String content) {
		alertContent = content;
	}
	
	/** 设置弹出对话框标题 */
	public void setTitleStr(String title) {
		titleStr = title;
	}

	@Override
	public void onClick(View arg0) {
		UiHelper.dismissSafely(mMessage);
		// alertContent is used as a format string and service_phone fills its placeholder; the
		// dialog's button closes it through the mMessage reference.
		mMessage = MessageDialog.show(getContext(),
				String.format(Locale.getDefault(), alertContent, mBasicInfo.service_phone),
				null, new OnClickListener() {
					@Override
					public void onClick(View view) {
						UiHelper.dismissSafely(mMessage);
					}
				});
		mMessage.title(titleStr);
	}

}
