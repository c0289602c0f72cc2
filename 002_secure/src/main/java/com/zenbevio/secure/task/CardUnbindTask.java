package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.BankCardRemoveTask;

/**
 * The unbind-card request (6002) under the name part 002 uses: 001 net.BankCardRemoveTask.
 */
public class CardUnbindTask extends BankCardRemoveTask {
    public CardUnbindTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
    }
}
