/*
 * Shows a bank picker inside a BaseDialog, with radio tabs that switch the list between credit and
 * debit banks. Tapping a row passes that bank to the SelectListener and dismisses the dialog. The
 * starting tab depends on the previously selected item and on which lists are empty.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemSelectAdapter;
import com.zenbevio.secure.layout.BankSelectDialogLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

/**
 * 银行列表选择对话框.
 */
public class BankSelectDialog {
	/**
	 * Adapter created by the most recent show(); each dialog's listeners use their own adapter.
	 */
	private static BankItemSelectAdapter mBankItemSelectAdapter;

	public static void show(Context context, final List<BankItem> credit,
			final List<BankItem> debit, BankItem defaultitem,
			final SelectListener listener) {
		View layout = new BankSelectDialogLayout(context);
		final RadioGroup group = (RadioGroup) layout.findViewById(R.id.card_tab_rg);
		final ListView list = (ListView) layout.findViewById(R.id.card_list);

		final BaseDialog dialog = new BaseDialog(context);

		final BankItemSelectAdapter adapter = new BankItemSelectAdapter(context);
		mBankItemSelectAdapter = adapter;
		mBankItemSelectAdapter.setSelectItem(defaultitem);
		list.setAdapter(mBankItemSelectAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BankItem bankItem = adapter.getItem(position);
				listener.onSelect(bankItem);
				dialog.dismiss();
			}
		});

		// This listener is registered before the group.check() calls below, so those calls also
		// fire it and set the same list on the adapter a second time.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.credit_card_rbtn) {
					adapter.setBanks(credit);
				} else if (checkedId == R.id.debit_card_rbtn) {
					adapter.setBanks(debit);
				}
			}
		});

		// 上一次选的是借记卡，默认显示借记卡列表
		if (defaultitem != null && defaultitem.cardtype.equals("0")) {
			mBankItemSelectAdapter.setBanks(debit);
			group.check(R.id.debit_card_rbtn);
			if (credit != null && credit.size() == 0) {
				group.setVisibility(View.GONE);
			}
		} else if ((credit != null && credit.size() == 0) && (debit != null && debit.size() > 0)) {  // 仅有借记卡，则不显示RadioGroup
			mBankItemSelectAdapter.setBanks(debit);
			group.setVisibility(View.GONE);
		} else {
			mBankItemSelectAdapter.setBanks(credit);
			group.check(R.id.credit_card_rbtn);
		}

		dialog.view(layout);
		// A title of zero hides the dialog head, so the list is shown with no title bar.
		dialog.title(0);
		dialog.show();
	}

	/**
	 * 选择回调.
	 */
	public interface SelectListener {
		public void onSelect(BankItem bankItem);
	}
}
