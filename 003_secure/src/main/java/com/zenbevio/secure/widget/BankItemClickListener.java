package com.zenbevio.secure.widget;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a bank in BankSpinner's list selects it, shows its name and closes the list. */
class BankItemClickListener implements AdapterView.OnItemClickListener {
	final BankSpinner spinner;

	BankItemClickListener(BankSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.mSelect = spinner.mListAdapter.getBankCardItem(position);
		spinner.setText(spinner.mSelect.getName());
		spinner.mDialog.dismiss();
	}
}
