package com.zenbevio.secure.activityproxy;

import android.os.Bundle;

import com.zenbevio.secure.bankcard.BankCardListPage;
import com.zenbevio.secure.model.BasicInfo;

/**
 * The bound-card list under the name part 002's unbind callback uses: 001 BankCardListPage; each
 * member it uses under another name is mapped onto it in a short method.
 */
public class BindCardListProxy extends BankCardListPage {
    public BasicInfo payConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payConfig = basicInfo;
    }

    public void refreshCardList() {
        refreshBankList();
    }
}
