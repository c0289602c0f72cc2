/*
 * Image button that opens the bank selection dialog with the credit and debit lists from BasicInfo
 * and the page's current bank item. It passes the chosen item back to showBankItem, so the page
 * must be a BankCardPayFragment.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.bankcard.BasePage;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

import java.util.List;

public class ChooseBankImageView extends ImageView implements View.OnClickListener {

    private BasicInfo mBasicInfo = null;
    /**
     * The view keeps its own page reference, because ImageView does not extend BaseTextView.
     */
    private BasePage mProxy = null;

    public ChooseBankImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        mBasicInfo = basicInfo;
    }

    public void setProxy(BasePage page) {
        mProxy = page;
    }

    @Override
    public void onClick(View arg0) {
        List<BankItem> debitItems = mBasicInfo.debits;
        List<BankItem> creditItems = mBasicInfo.credits;
        // The selection callback reads mProxy when the user picks, so a page set after the dialog
        // opens receives the result.
        BankSelectDialog.show(mProxy.activity, creditItems, debitItems, ((BankCardPayFragment) mProxy).getBankItem(), new BankSelectDialog.SelectListener() {
            @Override
            public void onSelect(BankItem item) {
                ((BankCardPayFragment) mProxy).showBankItem(item);
            }
        });
    }

}
