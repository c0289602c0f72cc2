package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.BankCardRemoveTask;

/**
 * Card removal (6002) under the name part 007 uses: 001 BankCardRemoveTask; params
 * (agreementno, flag_bank).
 */
public class DeleteCardTask extends BankCardRemoveTask {

    public DeleteCardTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
    }
}
