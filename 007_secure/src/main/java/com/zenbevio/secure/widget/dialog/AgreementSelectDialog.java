package com.zenbevio.secure.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.Res.StringRes;
import com.zenbevio.secure.model.AgreementItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 协议选择对话框 
 */
public class AgreementSelectDialog implements DialogInterface.OnClickListener{
	
	private Context mContext;
	private List mList;
	private PayInfo mPayInfo;
	private PayOrder mPayRequest;
	
	/**
	 * payInfo may be null; show() then returns without showing anything.
	 */
	public AgreementSelectDialog(Context context, List list, PayInfo payInfo) {
		mContext = context;
		mList = list;
		mPayInfo = payInfo;
		if(null != mPayInfo){
			mPayRequest = mPayInfo.getPayOrder();
		}
	}

	public void show() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		if(null == alert || null == mPayRequest){
			return;
		}
		if(null == mList){
			String item = StringRes.agreement_default;
			// Used when there is no agreement list: one default entry is shown, with the product
			// text when payProduct is "1" or "6". payProduct must not be null here.
			if(mPayRequest.payProduct.equals("1") || mPayRequest.payProduct.equals("6")){
				item = StringRes.agreement_for_product;
			}
			alert.setItems(new String[]{item} , this);
		}else{
			// Names keep the list order, so the click position in onClick indexes mList directly.
			List names = new ArrayList();
			if(null != names){
				Iterator itr = mList.iterator();
				while(itr.hasNext()){
					AgreementItem item = (AgreementItem)itr.next();
					names.add(item.name);
				}
				alert.setItems((String[]) names.toArray(new String[names.size()]), this);
			}
		}
		alert.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dlg = alert.create();
		if(null != dlg){
			dlg.show();
		}
	}

	public void onClick(DialogInterface dialogInterface, int position) {
		Intent intent = new Intent(mContext, BaseActivity.class);
		intent.putExtra("activity_proxy", "Agreement");
		
		// With no list, the Agreement screen is started without a server_api_url extra.
		if (null != mList) {
			intent.putExtra("server_api_url",
					((AgreementItem) mList.get(position)).url);
		}
		
		mContext.startActivity(intent);

	}
}
