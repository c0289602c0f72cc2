/*
 * Shows a list dialog of agreement titles and opens the chosen agreement in BaseActivity with an
 * "activity_proxy" extra of "Agreement". When a list was given, the chosen agreement's URL is also
 * passed. The constructor takes the pay request from the PayInfo, and show() builds the dialog
 * only when that request exists. This object is itself the item click listener, so a row position
 * maps straight to an index in the list.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.AgreementInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import java.util.ArrayList;
import java.util.List;

public class AgreementSelectDialog implements DialogInterface.OnClickListener {

	private Context mContext;
	private List<AgreementInfo> mList;
	private PayInfo mPayInfo;
	private PayRequest mPayRequest;

	public AgreementSelectDialog(Context context, List<AgreementInfo> list,
			PayInfo temPayInfo) {
		mContext = context;
		mList = list;
		mPayInfo = temPayInfo;
		if (mPayInfo != null) {
			mPayRequest = mPayInfo.getPayRequest();
		}
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (builder == null || mPayRequest == null) {
			return;
		}
		// With no agreement list, a single fallback entry is shown. A pay_product of "1" picks the
		// vp text, and any other value picks the general one.
		if (mList == null) {
			String str = mPayRequest.pay_product
					.equals("1") ? R.string.ll_agreement_vp_ex
							: R.string.ll_agreement_ex;
			String[] items = new String[] { str };
			builder.setItems(items, this);
		} else {
			List<String> strList = new ArrayList<String>();
			if (strList != null) {
				for (AgreementInfo agi : mList) {
					strList.add(agi.title);
				}
				String[] items = strList.toArray(new String[strList.size()]);

				builder.setItems(items, this);
			}
		}

		builder.setNegativeButton(R.string.ll_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog;
		dialog = builder.create();
		if(dialog != null){
			dialog.show();
		}
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(mContext, BaseActivity.class);
		intent.putExtra("activity_proxy", "Agreement");
		// The row index equals the list index because the items were built from mList in order.
		// For the single fallback entry, no URL extra is sent.
		if (mList != null) {
			String url = mList.get(which).url;
			intent.putExtra("server_api_url", url);
		}
		mContext.startActivity(intent);
	}
}
