/*
 * Base for the payment screens. Each instance registers with ActivityStack while it is alive. All
 * instances share static state: infoCache holds the parsed login reply, and callingPid names the
 * caller whose Handler, kept in YTApp's shared map, receives the final PayResult. A typical flow
 * calls isPidValid to fix the caller, then startRequest to post through HttpTask, which calls back
 * parseJson and then onSuccess, onFailure or onSessionExpired on this activity. saveUserInfo fills
 * infoCache so later requests carry its token, and sendResult ends the flow by posting to the
 * caller's Handler and finishing every stacked activity.
 */
package com.zenbevio.secure.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.http.HttpTask;
import com.zenbevio.secure.http.ResponseCallback;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.ActivityStack;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.HttpSession;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Activity的基类
 *
 */
public class BaseActivity extends Activity implements ResponseCallback {

	@SuppressWarnings("unused")
	private static String logTag = "BaseActivity";

	public HttpSession httpSession = new HttpSession();

	/**
	 * 基础信息缓存
	 */
	public static Map infoCache = new HashMap();

	/**
	 * 调用方的进程ID
	 */
	protected static int callingPid = 0;

	/**
	 * Registers with ActivityStack; onDestroy removes the entry again, and sendResult calls
	 * finishAll on that same stack.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
	}

	/**
	 * The pid is stored in the shared static callingPid before it is checked, so sendResult later
	 * targets this caller even when the check fails. It is valid only if it is non-zero and
	 * YTApp's map holds an equal Integer under its decimal string. For example, 1234 with
	 * "1234"→1234 passes, while a missing entry makes getPid return 0 and the check fails.
	 */
	protected boolean isPidValid(int newCallingPid) {
		callingPid = newCallingPid;
		if (callingPid == 0) {
			return false;
		} else if (callingPid != getPid(callingPid)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 for an absent or non-Integer entry, which isPidValid treats as invalid.
	 */
	protected int getPid(int calling) {

		Object tmp = getCached(String.valueOf(calling));
		if (tmp != null && tmp instanceof Integer) {
			return (Integer) tmp;
		}
		return 0;
	}

	/**
	 * Keys are the pid plus a suffix, so 1234 gives "1234_Handler". A null result makes sendResult
	 * only finish this activity.
	 */
	protected Handler getHandler(int calling) {

		Object tmp = getCached(calling + "_Handler");
		if (tmp != null && tmp instanceof Handler) {
			return (Handler) tmp;
		}
		return null;
	}

	/**
	 * Same keying with the "_PayRequest" suffix; returns null when nothing of that type is stored.
	 */
	protected PayRequest getPayRequest(int calling) {
		Object tmp = getCached(calling + "_PayRequest");
		if (tmp != null && tmp instanceof PayRequest) {
			return (PayRequest) tmp;
		}
		return null;
	}

	/**
	 * Every per-caller lookup reads YTApp's static map, so the caller's entries must already be
	 * there when these getters run.
	 */
	protected Object getCached(String key) {
		return YTApp.getValues().get(key);
	}

	/**
	 * Without a Handler for callingPid the result is dropped and only this activity finishes.
	 * Otherwise the PayResult travels as the message obj under a fixed what value, with the pid in
	 * the data bundle under "CallingPid", and then every activity on ActivityStack is finished.
	 */
	public void sendResult(PayResult payResult) {
		Handler handler = getHandler(callingPid);
		if (handler == null) {
			finish();
			return;
		}
		Message message = new Message();
		message.what = 0x01020510;
		message.obj = payResult;

		Bundle pidBundle = new Bundle();
		pidBundle.putInt("CallingPid", callingPid);
		message.setData(pidBundle);

		handler.sendMessage(message);

		ActivityStack.finishAll();
	}

	/**
	 * Both methods open the same private "local_cache" preferences file; the static form serves
	 * code that has only a Context.
	 */
	public SharedPreferences getPrefs() {
		return getSharedPreferences("local_cache", MODE_PRIVATE);
	}

	public static SharedPreferences getLocalPrefs(Context context) {
		return context.getSharedPreferences("local_cache", MODE_PRIVATE);
	}

	/**
	 * These info getters return null until saveUserInfo has stored a reply, and also when the
	 * stored value has another type.
	 */
	public JSONObject getBaseInfo() {
		Object tmp = infoCache.get("base_info");
		if (tmp instanceof JSONObject) {
			return (JSONObject) tmp;
		}
		return null;
	}

	public JSONObject getUserInfo() {
		Object tmp = infoCache.get("user_info");
		if (tmp instanceof JSONObject) {
			return (JSONObject) tmp;
		}
		return null;
	}

	public JSONObject getTraderInfo() {
		Object tmp = infoCache.get("trader_info");
		if (tmp instanceof JSONObject) {
			return (JSONObject) tmp;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<BankCard> getBindCardInfo() {
		Object tmp = infoCache.get("bindcard_info");
		if (tmp instanceof List) {
			return (List<BankCard>) tmp;
		}
		return null;
	}

	/**
	 * {@inheritDoc}.
	 */
	public JSONObject parseJson(String jsonStr) {
		// A null body short-circuits to null, which HttpTask then passes on as onFailure(null).
		if (jsonStr == null) {
			return null;
		}
		return JsonUtils.parseJson(jsonStr);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onSuccess(JSONObject jsObj) {

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onSessionExpired(JSONObject jsObj) {

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onFailure(JSONObject jsObj) {
		// No usable reply at all: this screen finishes and the caller gets a system exception
		// result.
		if (jsObj == null) {
			finish();
			this.sendResult(new PayResult(PayResultCode.SYSTEM_EXCEPTION));
			return;
		}

		String retCode = JsonUtils.getString(jsObj, "ret_code");
		String retMsg = JsonUtils.getString(jsObj, "ret_msg");
		String tranCode = JsonUtils.getString(jsObj, "transcode");

		// 999997 is the ret_code HttpTask synthesizes for connect or read timeouts, so only
		// timeouts of transactions other than bank card pay reach the else branch.
		if (TransCode.TRANS_BANKCARD_PAY.code.equals(tranCode) || !"999997".equals(retCode)) {
			// 银行卡支付交易的连接超时不在此处结束
		} else {
			// 其它交易连接超时，结束并返回连接异常
			finish();
			this.sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
			return;
		}

		// 999996 is what HttpTask synthesizes for any other connection failure. It is handled like
		// a timeout, again except for bank card pay; every other code returns with no action here.
		if ("999996".equals(retCode) && !TransCode.TRANS_BANKCARD_PAY.code.equals(tranCode)) {
			finish();
			this.sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
			return;
		}
	}

	/**
	 * 保存返回的基础信息、用户信息、商户信息和绑定的银行卡
	 * 
	 * @param jsObj
	 */
	public void saveUserInfo(JSONObject jsObj) {
		try {
			JSONObject obj = new JSONObject();
			// The token lands in base_info, which getToken reads for every later startRequest.
			JsonUtils.putString(obj, "token", JsonUtils.getString(jsObj, "token"));

			JSONObject obj2 = new JSONObject();
			JsonUtils.putString(obj2, "oid_paybill", JsonUtils.getString(jsObj, "oid_paybill"));
			JsonUtils.putString(obj2, "user_login", JsonUtils.getString(jsObj, "user_login"));
			JsonUtils.putString(obj2, "oid_userno", JsonUtils.getString(jsObj, "oid_userno"));
			JsonUtils.putString(obj2, "amt_balance", JsonUtils.getString(jsObj, "amt_balance"));
			JsonUtils.putString(obj2, "name_user", JsonUtils.getString(jsObj, "name_user"));
			JsonUtils.putString(obj2, "flag_paypasswd",
					JsonUtils.getString(jsObj, "flag_paypasswd"));
			JsonUtils.putString(obj2, "flag_signcode", JsonUtils.getString(jsObj, "flag_signcode"));

			JSONObject obj3 = new JSONObject();
			JsonUtils.putString(obj3, "name_goods", JsonUtils.getString(jsObj, "name_goods"));
			JsonUtils.putString(obj3, "money_order", JsonUtils.getString(jsObj, "money_order"));
			JsonUtils.putString(obj3, "oid_traderno", JsonUtils.getString(jsObj, "oid_traderno"));
			JsonUtils.putString(obj3, "name_trader", JsonUtils.getString(jsObj, "name_trader"));
			JsonUtils.putString(obj3, "mod_passwd", JsonUtils.getString(jsObj, "mod_passwd"));
			JsonUtils.putString(obj3, "need_signcode", JsonUtils.getString(jsObj, "need_signcode"));
			JsonUtils.putString(obj3, "need_paypasswd", JsonUtils.getString(jsObj, "need_paypasswd"));
			JsonUtils.putString(obj3, "count_bind", JsonUtils.getString(jsObj, "count_bind"));
			JsonUtils.putString(obj3, "bank_code", JsonUtils.getString(jsObj, "bank_code"));
			JsonUtils.putString(obj3, "force_bank", JsonUtils.getString(jsObj, "force_bank"));
			JsonUtils.putString(obj3, "pay_type", JsonUtils.getString(jsObj, "pay_type"));

			List<BankCard> cards = new ArrayList();
			// get throws JSONException when resultList is absent, and the catch then leaves all
			// four cache entries unchanged.
			JSONArray jsonCards = (JSONArray) jsObj.get("resultList");

			for (int i = 0; i < jsonCards.length(); ++i) {
				JSONObject obj4 = (JSONObject) jsonCards.get(i);
				BankCard card = new BankCard();
				card.setCard_type(obj4.optString("cardtype"));
				card.setBank_code(obj4.optString("bankcode"));
				card.setCard_no(obj4.optString("cardno"));
				// Each card keeps both the full number and its last-four form from
				// PayUtils.getLastFour.
				card.setCard_no_short(PayUtils.getLastFour(obj4.optString("cardno")));
				card.setBind_phone(obj4.optString("bind_mob"));
				card.setBank_name(obj4.optString("bankname"));
				card.setAgreementno(obj4.optString("agreementno"));
				// The id is the card's index in resultList, so the third card gets id 2.
				card.setId(i);
				cards.add(card);
			}
			// 全部解析成功后才写入缓存
			infoCache.put("base_info", obj);
			infoCache.put("user_info", obj2);
			infoCache.put("trader_info", obj3);
			infoCache.put("bindcard_info", cards);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 补充公共请求参数后，在后台发起请求
	 * 
	 * @param postData 请求参数
	 * @param message 进度对话框的提示文字，为"hide"或空时不显示
	 */
	public void startRequest(JSONObject postData, String message) {

		// 检测网络
		if (!PayUtils.isNetworkConnected(this)) {
				
			// With no network connection a dialog is shown and nothing is sent.
			PayUtils.showNetworkErrorDialog(this);
			
			return;
		}

		try {
			// Common fields are written into the caller's postData in place and overwrite
			// same-named keys. The token comes from base_info and so reflects the last
			// saveUserInfo, and dashes are stripped from the machine id. A JSONException is only
			// printed, and the request still goes out.
			postData.put("token", getToken());
			postData.put("imei_request", DeviceInfo.getInstance(this).getImei());
			postData.put("imsi_request", DeviceInfo.getInstance(this).getImsi());
			postData.put("machine_id", DeviceInfo.getInstance(this).getMachineId().replaceAll("-", ""));
			postData.put("mac_request", DeviceInfo.getInstance(this).getMac());
			postData.put("ver_app", "1.3");
			postData.put("flag_chn", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This activity is both the context and the callback; message controls the progress dialog
		// as HttpTask.onPreExecute interprets it.
		HttpTask httpTask = new HttpTask(this, this, message);

		httpTask.execute(new JSONObject[] { postData });
	}

	// 返回缓存的token
	private String getToken() {
		JSONObject basInfo = getBaseInfo();
		String token = JsonUtils.getString(basInfo, "token");
		return token;
	}

	/**
	 * 关闭输入法.
	 */
	public void hideKeyboard() {
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 创建AlertDialog，传入一个内容文本
	 * 
	 * @param context
	 * @param content
	 * @return
	 */
	protected Dialog createAlertDialog(Context context, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.ll_stand_alert_title);
		builder.setMessage(content);
		// 点击后关闭对话框
		builder.setPositiveButton(R.string.ll_stand_btn_ok, new CancelClickListener(this));

		return builder.create();

	}

	/**
	 * 创建退出对话框
	 * 
	 * @param context
	 * @param inflater
	 * @return
	 */
	public Dialog createExitDialog(Context context, LayoutInflater inflater) {

		View mExitView = inflater.inflate(R.layout.ll_stand_alert_dialog,
				(ViewGroup) findViewById(R.id.ll_stand_parentPanel));

		Button mBtn1 = (Button) mExitView.findViewById(R.id.ll_stand_button1);
		Button mBtn2 = (Button) mExitView.findViewById(R.id.ll_stand_button2);

		TextView mContent = (TextView) mExitView.findViewById(R.id.ll_stand_message);

		mContent.setText("       " + getResources().getString(R.string.ll_stand_exit_title)
				+ "      ");

		mBtn1.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_left);
		mBtn2.setBackgroundResource(R.drawable.ll_stand_popwindow_btn_right);

		mBtn1.setTextColor(getResources().getColor(R.color.ll_stand_white));
		mBtn1.setText(R.string.ll_stand_btn_cancel);

		mBtn2.setText(R.string.ll_stand_btn_sure);
		mBtn2.setTextColor(getResources().getColor(R.color.ll_stand_ButtonColorBlue));

		// Uses a plain Dialog with a custom style and the inflated layout instead of an
		// AlertDialog.
		final Dialog mDialog = new Dialog(context, R.style.accredit_popupwindow_Dialog);
		mDialog.setContentView(mExitView);

		// The left (cancel) button only dismisses the dialog; the right (confirm) button dismisses
		// it and reports USER_CANCEL through sendResult.
		mBtn1.setOnClickListener(new DismissClickListener(this, mDialog));
		mBtn2.setOnClickListener(new CancelPayClickListener(this, mDialog));
		return mDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}
}
