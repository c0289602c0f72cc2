package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.CardNoCheckTask;

/**
 * The card-number lookup (6015 cardnoCheck) under the name part 004 uses: 001 CardNoCheckTask,
 * with the queried prefix also kept as cardBin. execute(prefix, flag_query).
 */
public abstract class CardBinTask extends CardNoCheckTask {
    public String cardBin = "";

    public CardBinTask(Context context, PayInfo payInfo, int message) {
        super(context, payInfo, message);
    }

    @Override
    protected Object doInBackground(Object... params) {
        cardBin = (String) params[0];
        return super.doInBackground(params);
    }
}
