/*
 * Text view that opens the bank selection dialog with the credit and debit lists from BasicInfo
 * and the current bank item passed in. The item the user picks goes to the page's showBankItem.
 * The page must be a BankCardPayFragment.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

import java.util.List;

public class ChooseBankCardTextView extends BaseTextView implements View.OnClickListener {

	private BasicInfo mBasicInfo = null;

	public ChooseBankCardTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setBasicInfo(BasicInfo basicInfo) {
		mBasicInfo = basicInfo;
	}

	@Override
	public void onClick(View v) {
		List<BankItem> debitItems = mBasicInfo.debits;
		List<BankItem> creditItems = mBasicInfo.credits;
		// setBasicInfo and setProxy must run before a click, since both mBasicInfo and mProxy are
		// dereferenced here.
		BankSelectDialog.show(mProxy.activity, creditItems, debitItems, ((BankCardPayFragment) mProxy).getBankItem(), new BankSelectDialog.SelectListener() {
			@Override
			public void onSelect(BankItem item) {
				((BankCardPayFragment) mProxy).showBankItem(item);
			}
		});
	}
}
