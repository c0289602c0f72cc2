/*
 * Bank picker dialog with two lists, personal banks and other banks, switched by a radio group and
 * shown through one adapter. The starting list depends on the preselected bank's card type and on
 * which lists are empty. The radio group is hidden when only one list is worth showing. Tapping a
 * row passes that bank to the listener and closes the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemSelectAdapter;
import com.zenbevio.secure.layout.BankSelectLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

public class BankSelectDialog {

	/**
	 * Called with the tapped bank before the dialog is dismissed.
	 */
	public static interface SelectListener {
		public void onSelect(BankItem item);
	}

	/**
	 * This adapter is static, so each show replaces it. The listeners use the adapter of their own
	 * show call.
	 */
	private static BankItemSelectAdapter mBankItemSelectAdapter;

	public static void show(Context context, final List mListPersonal,
			final List mOtherListPersonal, final BankItem bankType, final SelectListener listener) {
		View dialogLayout = new BankSelectLayout(context);
		
		final RadioGroup bankSelectRadio = (RadioGroup) dialogLayout.findViewById(ResourceIds.IdRes.bankTypeRadioGroup);
		final ListView bankSelectItemList = (ListView) dialogLayout.findViewById(ResourceIds.IdRes.bankList);
		
		final BaseDialog dialog = new BaseDialog(context);
		final BankItemSelectAdapter adapter = new BankItemSelectAdapter(context);
		mBankItemSelectAdapter = adapter;
		
		mBankItemSelectAdapter.setSelectedItem(bankType);
		bankSelectItemList.setAdapter(mBankItemSelectAdapter);
		bankSelectItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BankItem item = adapter.getBankItem(position);
				listener.onSelect(item);
				dialog.dismiss();
			}

		});
		bankSelectRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs swaps the adapter's list. Any other checked id leaves the list as
				// it is.
				if (checkedId == ResourceIds.IdRes.personalBankRadio) {
					adapter.setBankList(mListPersonal);
				} else if (checkedId == ResourceIds.IdRes.otherBankRadio) {
					adapter.setBankList(mOtherListPersonal);
				}
			}
		});
		
		//如果当前的bankType为用户过来默认显示一类的银行的时候,则忽略mListPersonal
		if (bankType != null && bankType.cardtype.equals("0")){
			// Card type "0" starts on the other-bank list with its radio checked. The radio group
			// is hidden only when the personal list exists and is empty; a null personal list
			// keeps it visible.
			mBankItemSelectAdapter.setBankList(mOtherListPersonal);
			bankSelectRadio.check(ResourceIds.IdRes.otherBankRadio);
			if(mListPersonal!=null&&mListPersonal.size()==0){
				bankSelectRadio.setVisibility(View.GONE);			
			}
		}else{
			// An empty personal list and a non-empty other list show the other list with the radio
			// group hidden. In every other case, including null lists, the personal tab is loaded
			// and checked.
			if(mListPersonal!=null&&mListPersonal.size()==0&&mOtherListPersonal!=null&&mOtherListPersonal.size()>0){
				mBankItemSelectAdapter.setBankList(mOtherListPersonal);
				bankSelectRadio.setVisibility(View.GONE);
			}else{
				mBankItemSelectAdapter.setBankList(mListPersonal);
				bankSelectRadio.check(ResourceIds.IdRes.personalBankRadio);
			}
		}

		dialog.view(dialogLayout);
		dialog.title(0);
		dialog.show();

	}

}
