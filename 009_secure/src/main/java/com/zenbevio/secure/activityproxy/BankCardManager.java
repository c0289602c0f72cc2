/*
 * Lists the bound cards held in the BasicInfo of this flow's PayInfo. Tapping a card row opens a
 * confirmation dialog, and confirming runs BankCardUnbindTask with the card's agreement number and
 * a flag. When the task succeeds, the matching entry is removed from bindcards and refresh pushes
 * the updated list into the adapter. If no PayInfo or BasicInfo is found, the list is left without
 * an adapter or click listener.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.BankCardManagerAdapter;
import com.zenbevio.secure.layout.BankCardManagerLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.task.BankCardUnbindTask;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.List;

import org.json.JSONObject;

/**卡信息管理*/
public class BankCardManager extends BaseProxy implements AdapterView.OnItemClickListener {
	
	private PayInfo mPayInfo;
	private BasicInfo mBasicInfo;

	private ListView mList;
	private BankCardManagerAdapter mBankCardManagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(new BankCardManagerLayout(mActivity));
		
		showMenu(false);
		
		setTitleIcon(0);
		setTitle(R.string.ll_title_bankcardmanager);
		
		mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
		// Returning here leaves mList without an adapter or listener, so onItemClick cannot run
		// with a null adapter.
		if (mPayInfo == null)
			return;
		mBasicInfo = mPayInfo.getBasicInfo();
		if (mBasicInfo == null)
			return;
		
		mList = (ListView)findViewById(R.id.ll_card_list);
		
		mBankCardManagerAdapter = new BankCardManagerAdapter(mActivity, mPayInfo);
		
		mList.setAdapter(mBankCardManagerAdapter);
		mList.setOnItemClickListener(this);
		
		refresh();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState){}
	
	@Override
	public void onStart() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BankCardManagerAdapter.BankCardModel model = mBankCardManagerAdapter.getItem(position);
		// Rows whose model carries no card are ignored.
		if (model.card != null) {
			unbindCard(model.card);
		}
	}
	
	/**
	 * Holds the open confirmation dialog, so that tapping another card dismisses the previous one
	 * first.
	 */
	BaseDialog mUnbindCardDialog = null;
	private void unbindCard(final BankCard card) {
		FuncUtils.dismissDialog(mUnbindCardDialog);
		// The only listener passed sends the unbind request and then dismisses the dialog; it is
		// attached to the button labelled ll_unbind_action.
		mUnbindCardDialog = MessageDialog.show(mActivity, R.string.ll_unbind_msg_confirm, null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUnbind(card);
				FuncUtils.dismissDialog(mUnbindCardDialog);
			}
		}, R.string.ll_unbind_action);
	}
	
	private void sendUnbind(final BankCard card) {
		
		// The flag is "1" when SupportBank.isVdate accepts the card and "0" otherwise; it travels
		// as the task's second parameter.
		String flag = SupportBank.isVdate(card) ? "1" : "0";
		BankCardUnbindTask unbind = new BankCardUnbindTask(mActivity, mPayInfo, R.string.ll_unbind_msg) {
			@Override
			public void onSuccess(JSONObject result) {
				
				if (mBasicInfo == null ||mBasicInfo.bindcards == null) {
					return;
				}
				
				List<BankCard> cs = mBasicInfo.bindcards;

				
				// Matches on agreementno and removes only the first match; breaking straight after
				// the removal means the loop never continues over the shifted indexes.
				for (int i = 0; i < cs.size(); i++) {
					if (cs.get(i).agreementno.equals(card.agreementno)) {
						mBasicInfo.bindcards.remove(i);
						refresh();
						break;
					}
				}
			}
		};
		// The parameter order is the agreement number first and the flag second.
		unbind.execute(new String[]{card.agreementno, flag});
	}
	
	private void refresh() {
		if (mBasicInfo == null || mBasicInfo.bindcards == null) {
			return;
		}
		// Pushes the current bindcards list into the adapter, so the list view shows any removal.
		mBankCardManagerAdapter.setData(mBasicInfo.bindcards);
	}
	
	@Override
	public void onResume(){}
	
	@Override
	public void onPostResume(){}
	
	@Override
	public void onPause() {}
	
	@Override
	public void onError(){}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {
		// Closes a confirmation dialog that is still open when the screen is destroyed.
		FuncUtils.dismissDialog(mUnbindCardDialog);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
}
