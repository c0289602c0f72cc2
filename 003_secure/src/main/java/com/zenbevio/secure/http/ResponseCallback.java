/*
 * Callback contract for HttpTask: parseJson runs in doInBackground, and one outcome method then
 * receives the result.
 */
package com.zenbevio.secure.http;

import org.json.JSONObject;

public interface ResponseCallback {

	public JSONObject parseJson(String jsonStr);

	public void onSuccess(JSONObject jsObj);

	public void onFailure(JSONObject jsObj);

	public void onSessionExpired(JSONObject jsObj);

}
