package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.net.VerifyIdCardTask;

/**
 * The short ID check (6010) under the name part 002 uses: 001 net.VerifyIdCardTask.
 */
public class IdVerifyTask extends VerifyIdCardTask {
    public IdVerifyTask(Context context, PayContext payContext, String message) {
        super(context, payContext, message);
    }
}
