package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.net.DialogTask;

import org.json.JSONObject;

/**
 * Part 004's request base: 001 net.DialogTask (the progress hint, the reply's dispatch); a
 * successful reply goes to parseResult.
 */
public abstract class RequestTask extends DialogTask {

    public RequestTask(Context context, String message) {
        super(context, message);
    }

    public abstract void parseResult(JSONObject json);

    protected abstract JSONObject buildRequest(String... requests);

    @Override
    public void onSuccess(JSONObject json) {
        parseResult(json);
    }
}
