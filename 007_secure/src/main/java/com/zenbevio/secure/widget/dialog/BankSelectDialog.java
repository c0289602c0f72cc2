package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.layout.Res.ViewIds;
import com.zenbevio.secure.layout.SelectLayout;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

public class BankSelectDialog{

	/**
	 * Static: each call to show() replaces it; each dialog's click and tab listeners read their own
	 * adapter.
	 */
	private static BankItemAdapter mBankItemSelectAdapter;

	public interface SelectListener {
		void onSelect(BankItem bankItem);
	}

	public static void show(final Context context, 
			final List primaryList,
				final List secondaryList, final BankItem bankItem, final SelectListener listener) {
		SelectLayout view = new SelectLayout(context);
		RadioGroup radios = (RadioGroup) view
				.findViewById(ViewIds.bank_type_group);
		ListView bankList = (ListView) view
				.findViewById(ViewIds.bank_list);
		
		final BaseDialog dialog = new BaseDialog(context);
		final BankItemAdapter adapter = new BankItemAdapter(context);
		mBankItemSelectAdapter = adapter;
		
		mBankItemSelectAdapter.setSelectedItem(bankItem);
		bankList.setAdapter(mBankItemSelectAdapter);
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = adapter.getItem(position);
				// The item must be a BankItem; the listener runs before the dialog closes.
				listener.onSelect((BankItem) item);
				dialog.dismiss();
			}
		});


		// Switching tabs swaps the adapter contents between the two lists.
		radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ViewIds.bank_type_primary) {
					adapter.setItems(primaryList);
				} else if (checkedId == ViewIds.bank_type_secondary) {
					adapter.setItems(secondaryList);
				}
			}
		});
		// 选中项类型为"0"时显示第二个列表；第一个列表为空时隐藏切换框
		if(bankItem!=null && bankItem.type.equals("0")){
			mBankItemSelectAdapter.setItems(secondaryList);
			// The listener is already attached, so check() loads the same list into the adapter a
			// second time.
			radios.check(ViewIds.bank_type_secondary);
			if(primaryList!=null && primaryList.size()==0){
				radios.setVisibility(View.GONE);
			}
		}else if(primaryList!=null && primaryList.size()==0 && secondaryList!=null && secondaryList.size()>0){
			mBankItemSelectAdapter.setItems(secondaryList);
			radios.setVisibility(View.GONE);
		}else {
			// Default branch; null lists are also passed to the adapter here.
			mBankItemSelectAdapter.setItems(primaryList);
			radios.check(ViewIds.bank_type_primary);
		}
		dialog.view(view);
		// A title of 0 hides the dialog header.
		dialog.title(0);
		dialog.show();
	}

}
