package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.AgreementListRequest;

import java.util.List;

/** The bank's agreement list (8003) under the name part 007 uses: 001 AgreementListRequest; its hook is onListLoaded. */
public class AgreementQueryTask extends AgreementListRequest {

    public AgreementQueryTask(Context context, String dialogMsg, PayInfo payInfo, String bankCode, boolean flagValue) {
        super(context, dialogMsg, payInfo, bankCode, flagValue);
    }

    public void onListLoaded(List list) {
    }

    @Override
    public void onAgreementList(List agreementList) {
        onListLoaded(agreementList);
    }
}
