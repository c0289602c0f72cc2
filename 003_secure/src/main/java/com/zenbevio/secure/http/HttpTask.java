/*
 * Runs one JSON request off the main thread and routes the reply to a ResponseCallback.
 * onPreExecute may show a progress dialog. doInBackground signs the parameters, posts them to the
 * path for their transcode, turns the body into JSON through the callback's parseJson, and maps
 * network failures to synthetic error replies. onPostExecute dismisses the dialog and chooses
 * onSuccess, onSessionExpired or onFailure from ret_code.
 */
package com.zenbevio.secure.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenbevio.secure.config.ServerConfig;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LoadingProgressDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 
 * 后台http请求异步任务.
 *
 */
public class HttpTask extends AsyncTask<JSONObject, Void, JSONObject> {

	private LoadingProgressDialog progressDialog = null;

	private ResponseCallback listener;

	private Context context;

	private String baseUrl;

	private String message;

	public HttpTask(Context context, ResponseCallback listener, String message) {
		this.listener = listener;
		this.context = context;
		this.baseUrl = ServerConfig.baseUrl;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		// A null or empty message and the value "hide" both mean no dialog. Any exception while
		// showing it is swallowed so the request still runs.
		if (!PayUtils.isNullOrEmpty(message)) {
			// 不显示对话框的代码
			if ("hide".equals(message)) {
				return;
			} else {
				try {
					showDialog(message);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		return doRequest(params);
	}

	protected JSONObject doRequest(JSONObject... params) {
		// Only the first parameter is used; with none, the null result ends in onFailure(null).
		if (params != null && params.length >= 1 && params[0] != null) {
			// The body is the output of PayUtils.signParams with a fixed string argument.
			// transcode is read from the same params[0] to choose the path.
			String requestStr = PayUtils.signParams(params[0], "34373233343338373739303333313235383536")
					.toString();
			String transcode = JsonUtils.getString(params[0], "transcode");

			String result = post(requestStr, transcode);

			// The failure markers from post become replies with ret_code 999997 (timeout) or
			// 999996 (other failure) plus the original transcode, which BaseActivity.onFailure
			// uses to decide whether to end the flow.
			if ("ConnectTimeout".equals(result)) {
				result = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！','transcode':'" + transcode + "'}";
				return JsonUtils.parseJson(result);
			} else if ("CONN_FAIL".equals(result)) {
				result = "{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！','transcode':'" + transcode + "'}";
				return JsonUtils.parseJson(result);
			} else {
				try {
					// Any other result goes through parseJson, including null from post for an
					// unknown transcode; BaseActivity returns null for that, and a parse exception
					// here also yields null.
					return listener.parseJson(result);
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleResult(result);
	}

	protected void handleResult(JSONObject result) {
		// The dialog is dismissed first on every path, before any callback runs.
		dismissDialog();
		if (result == null) {

			listener.onFailure(null);
			Log.e(this.getClass().getSimpleName(), "交易返回失败，请检查服务端接口");

		} else {

			// Codes 0000, 000000 and 000100 count as success and 2008 as an expired session;
			// anything else goes to onFailure. For example, a synthesized 999997 timeout reply
			// reaches onFailure.
			if (result != null
					&& ("0000".equals(JsonUtils.getString(result, "ret_code"))
							|| "000000".equals(JsonUtils.getString(result, "ret_code")) || "000100"
								.equals(JsonUtils.getString(result, "ret_code")))) {
				listener.onSuccess(result);
			} else if("2008".equals(JsonUtils.getString(result, "ret_code"))){
				listener.onSessionExpired(result);
			} else {
				listener.onFailure(result);
			}
		}
	}

	private String post(String params, String transcode) {
		// Returns null without any network call for a null body or an unknown transcode, for
		// example "1234", whose path lookup gives "".
		if (params == null || !TransCode.isKnownCode(transcode)) {
			return null;
		}
		HttpClient client = HttpClientFactory.getClient();

		// The URL is the configured base plus the transcode's path; for example, 6001 appends
		// "/llwalletInit.htm".
		String url = baseUrl + TransCode.getPath(transcode);

		HttpPost httpPost = new HttpPost(url);

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		try {
			StringEntity entity = new StringEntity(params, "UTF-8");

			httpPost.setEntity(entity);

			HttpResponse response = client.execute(httpPost);

			HttpEntity result = response.getEntity();

			BufferedReader reader = new BufferedReader(new InputStreamReader(result.getContent()));

			StringBuffer sb = new StringBuffer();
			try {
				String line = reader.readLine();
				// Lines are joined with no separator, so line breaks in the body are lost.
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
			} finally {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}

			return sb.toString();

		} catch (ConnectTimeoutException e) {
			// Connect and read timeouts both map to "ConnectTimeout". Every other exception,
			// including an I/O error while reading the body, maps to "CONN_FAIL".
			return "ConnectTimeout";
		} catch (SocketTimeoutException e) {
			return "ConnectTimeout";
		} catch (Exception e) {
			return "CONN_FAIL";
		}
	}

	private void showDialog(String message) {
		// The dialog is created once per task; dismissDialog clears it.
		if (null == progressDialog) {
			progressDialog = LoadingProgressDialog.createDialog(context);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	private void dismissDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
