package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.PayTask;
import com.zenbevio.secure.request.RequestBuilder;

import org.json.JSONObject;

/**
 * The base of part 006's server tasks: 001 net.PayTask, whose onSuccess is 006's onResult. It
 * hands its context to RequestBuilder, which 006 calls without it (the application context, the
 * same for every task).
 */
public abstract class SecureTask extends PayTask {
    protected PaySession paySession;

    public SecureTask(Context context, PaySession paySession, String progressMsg) {
        super(context, paySession, progressMsg);
        this.paySession = paySession;
        RequestBuilder.context = context.getApplicationContext();
    }

    public abstract void onResult(JSONObject result);

    @Override
    public void onSuccess(JSONObject result) {
        onResult(result);
    }
}
