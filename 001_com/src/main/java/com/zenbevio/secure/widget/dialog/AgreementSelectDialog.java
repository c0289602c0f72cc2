/*
 * Shows a list of agreement titles and opens the chosen one in the shared host activity with the
 * proxy name "Agreement". show returns without showing anything when there is no PayRequest. With
 * no agreement list it offers one default title, swapped for a special title for some product
 * codes, and a pick then opens the screen without a URL. With a list, the tapped position picks
 * the AgreementInfo whose url is passed on.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.model.AgreementInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgreementSelectDialog implements DialogInterface.OnClickListener {

	private Context mContext;
	/**
	 * Holds AgreementInfo items in the order their titles are listed, so a dialog position is also
	 * an index into this list.
	 */
	private List mList;
	private PayInfo mPayInfo;
	private PayRequest mPayRequest;

	public AgreementSelectDialog(Context context, List list, PayInfo payInfo) {
		mContext = context;
		mList = list;
		mPayInfo = payInfo;
		if (null != mPayInfo) {
			mPayRequest = mPayInfo.getPayRequest();
		}
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (null == builder || null == mPayRequest) {
			return;
		}
		
		if (null == mList) {
			// 在无协议的时候
			String item = ResourceIds.StringRes.defaultAgreementTitle;
			// pay_product must be non-null here. Only the codes "1", "6" and "7" switch to the
			// special title.
			if (mPayRequest.pay_product.equals("1")
					|| mPayRequest.pay_product.equals("6")
					|| mPayRequest.pay_product.equals("7")) {
				item = ResourceIds.StringRes.specialProductAgreementTitle;
			}
			builder.setItems(new String[] { item }, this);
		} else {
			List<String> items = new ArrayList<String>();
			if (null != items) {
				Iterator<AgreementInfo> iter = mList.iterator();
				while (iter.hasNext()) {
					AgreementInfo info = iter.next();
					items.add(info.title);
				}
				builder.setItems(items.toArray(new String[items.size()]), this);
			}
		}
		builder.setNegativeButton(ResourceIds.StringRes.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		if (null != alertDialog) {
			alertDialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(mContext, BaseActivity.class);
		intent.putExtra("activity_proxy", "Agreement");
		if (null != mList) {
			// which is the tapped row's position. Titles were added in list order, so it indexes
			// mList directly.
			intent.putExtra("server_api_url", ((AgreementInfo) mList.get(which)).url);
		}
		mContext.startActivity(intent);
	}
}
