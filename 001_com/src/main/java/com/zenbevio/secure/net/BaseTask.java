package com.zenbevio.secure.net;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Base of the HTTP tasks: the request is built and sent in the background, the reply is handed
 * to onPostExecute on the main thread (DialogTask dispatches it).
 * <p>
 * A raw AsyncTask, so that subclasses may override either doInBackground(Object...) or
 * doInBackground(String...), or doRequest(Object[]). The parameters are always a String[]
 * (execute(String...) below passes the caller's array as it is), so the subclasses' casts hold.
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public abstract class BaseTask extends AsyncTask {

    public BaseTask() {
    }

    /**
     * Starts the task with string parameters. Chosen over AsyncTask.execute(Object...) for
     * string arguments, so a varargs call gives a String[], not an Object[].
     */
    public final AsyncTask execute(String... params) {
        return super.execute((Object[]) params);
    }

    public AsyncTask startTask(String... params) {
        return execute(params);
    }

    public AsyncTask send(String... params) {
        return execute(params);
    }

    public AsyncTask start(String... params) {
        return execute(params);
    }

    public AsyncTask request(String... params) {
        return execute(params);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return cancel(mayInterruptIfRunning);
    }

    public boolean isTaskCancelled() {
        return isCancelled();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doRequest(params);
    }

    protected Object doRequest(Object[] params) {
        return doInBackground((String[]) params);
    }

    protected JSONObject doInBackground(String... params) {
        return null;
    }
}
