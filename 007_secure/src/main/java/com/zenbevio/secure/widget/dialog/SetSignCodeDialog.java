/*
 * Asks the user to set a sign code and then walks them through two activities: ID verification
 * (request code 1) and then pattern setting in SET mode (request code 5). Both results return
 * through the listener registered on the BaseActivity. A successful pattern restarts the Plugin
 * screen and finishes the current activity. Cancelling the prompt reports ret code 1006 to
 * PayInfo.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

/**
 * set signcode dialog
 */
public class SetSignCodeDialog implements BaseActivity.ResultListener {
	private BaseActivity mContext;
	private PayInfo mPayInfo;
	private BaseDialog mBaseDialog;

	public SetSignCodeDialog(BaseActivity context, PayInfo payInfo) {
		this.mContext = context;
		this.mPayInfo = payInfo;
	}

	public void show() {
		if (mBaseDialog == null) {
			initDialog();
		}
		mBaseDialog.show();
	}

	private void initDialog() {
		// Registering both codes lets one onActivityResult drive the two-step chain.
		mContext.registerResultListener(1, this);
		mContext.registerResultListener(5, this);
		// The only button starts ID verification; the dialog itself is not dismissed here.
		mBaseDialog = MessageDialog.show(mContext, Res.StringRes.setSignCodeMessage, null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra("activity_proxy", "PayAuthIdCard");
				mContext.startActivityForResult(intent, 1);
			}
		}, Res.StringRes.setSignCodeButton);
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mPayInfo.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
			}
		});
	}

	public void dismiss() {
		CommonUtils.dismissDialog(mBaseDialog);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, for either code, is ignored and leaves the flow where
		// it stopped.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// set signcode first
				Intent intent = new Intent(mContext, BaseActivity.class);
				// endsWith matches any product type ending in 1 or 6, for example "21" as well as
				// "1"; only those forward the verified ID number.
				if (mPayInfo.getPayOrder().productType.endsWith("1") || mPayInfo.getPayOrder().productType.endsWith("6")) {
					String idNo = data.getStringExtra("intent_id_no");
					intent.putExtra("intent_id_no", idNo);
				}
				intent.putExtra("activity_proxy", "PatternLock");
				intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
				mContext.startActivityForResult(intent, 5);
			} else if (requestCode == 5) {
				// set signcode success
				refresh();
			}
		}

	}

	private void refresh() {
		Intent intent = new Intent(mContext, BaseActivity.class);
		intent.putExtra("activity_proxy", "Plugin");
		mContext.startActivity(intent);
		// Finishing after the launch replaces the current screen rather than stacking a new one on
		// it.
		mContext.finish();
	}
}
