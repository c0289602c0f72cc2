package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.BankCardPayTask;

/**
 * The bank card pay request (7003) under the name the dialogs use: net.BankCardPayTask.
 */
public abstract class PayRequestTask extends BankCardPayTask {

    public PayRequestTask(Context context, PayInfo payInfo, BankCard bankCard, String message) {
        super(context, payInfo, bankCard, message);
    }

    public PayRequestTask(Context context, PayInfo payInfo, BankCard bankCard, int message) {
        super(context, payInfo, bankCard, message);
    }
}
