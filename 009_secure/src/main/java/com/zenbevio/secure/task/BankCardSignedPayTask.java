/*
 * Runs a card-signing payment in the background and turns the server reply into calls on abstract
 * callbacks that callers implement. doInBackground builds the request from PayInfo, the bound card
 * and four string parameters, then posts it. The JSON-level onSuccess and onFail override the base
 * task's hooks: they build a PayResult from the reply and choose which typed callback runs.
 * precard_style, set only by the third constructor, changes how 7003 and 99999 codes are routed.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PayTypeEnum;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BankCardSignedPayTask extends BasePayInfoTask {

	private static final String TAG = "BankCardSignedPayTask";
	BankCard mBankcard;
	public BankCardSignedPayTask(Context context, PayInfo payInfo,
			BankCard bankcard ,int msg) {
		super(context, payInfo, msg);
		mBankcard = bankcard;
	}
	
	public BankCardSignedPayTask(Context context, PayInfo payInfo,
			BankCard bankcard ,String msg) {
		super(context, payInfo, msg);
		mBankcard = bankcard;
	}
	
	/**
	 * Remains false unless the five-argument constructor passes true.
	 */
	private boolean precard_style = false;
	
	public BankCardSignedPayTask(Context context, PayInfo payInfo,BankCard bankcard,String msg, boolean precardpay) {
		super(context, payInfo, msg);
		mBankcard = bankcard;
		precard_style = precardpay;
	}

	public abstract void onSuccess(PayResult result);
	
	public abstract void onFail(PayResult result,String retcode, String ret_msg);
	
	/**
	 * Empty default, so subclasses need override this only to show help.
	 */
	public void onHelpHint(JSONObject result) {
		
	}
	
	public abstract void onSendSms();
	
	public abstract void onCompletePayInfo(JSONObject result);
	
	public abstract void onReVerify(String retcode);
	
	public abstract void onAuthCodeFail();

	
	@Override
	public void onSuccess(JSONObject result) {
		
		try {
			// Starts from a fixed success body. A non-empty pay_notify is parsed and used as the
			// body instead, with ret_code and ret_msg forced. Otherwise selected fields are
			// copied, with partner_sign and partner_sign_type renamed to sign and sign_type.
			JSONObject retjson = new JSONObject( "{'ret_code':'0000','ret_msg':'交易成功!'}");
			if(!FuncUtils.isNull(result.optString("pay_notify", ""))){
				retjson = new JSONObject(result.optString("pay_notify", ""));
				retjson.put("ret_code", "0000");
				retjson.put("ret_msg", "交易成功!");
			}else{
				retjson.put("dt_order", result.optString("dt_order", ""));
				retjson.put("info_order", result.optString("info_order", ""));
				retjson.put("money_order", result.optString("money_order", ""));
				retjson.put("no_order", result.optString("no_order", ""));
				retjson.put("oid_partner", result.optString("oid_partner", ""));
				retjson.put("result_pay", result.optString("result_pay", ""));
				retjson.put("settle_date", result.optString("settle_date", ""));
				retjson.put("sign", result.optString("partner_sign", ""));
				retjson.put("sign_type", result.optString("partner_sign_type", ""));
				retjson.put("oid_paybill", result.optString("oid_paybill", ""));
				retjson.put("agreementno", result.optString("agreementno", ""));
			}
			
			// If pay_notify is not valid JSON, the exception is only logged and
			// onSuccess(PayResult) is never called.
			onSuccess(new PayResult(retjson.toString()));
			
		} catch (JSONException e) {
			LogUtils.e(TAG, "支付成功组织返回JSON对象报文失败", e);
		}
	}

	@Override
	public void onFail(JSONObject result,String retcode, String ret_msg) {

		// This prefix test runs before the suffix tests, so a code starting with 7003 or 99999
		// takes this branch even if it also matches a later one. Help is offered when binary_help
		// contains a "1" anywhere, e.g. "0010". The base handling follows, then onAuthCodeFail for
		// codes ending in 700305.
		if((retcode.startsWith("7003") || retcode.startsWith("99999")) &&!precard_style){

			if(result.optString("binary_help", "").indexOf("1")>=0){
				
				onHelpHint(result);
			}
			
			super.onFail(result, retcode, ret_msg);
			
			if(retcode.endsWith("700305")){
				onAuthCodeFail();
			}
			
		}else if (retcode.endsWith(HttpTransRetCode.APPLY_SUCC_NEED_VERIFY.code)) {
			
			// A code ending in the verify-needed code triggers onSendSms instead of a failure.
			onSendSms();
			
		}else if(retcode.endsWith(HttpTransRetCode.NEED_ADD_INFO.code)){
			
			onCompletePayInfo(result);
			
		}else if(retcode.endsWith("032008") || retcode.endsWith("012005")){
			
			try {
				JSONObject retjson = new JSONObject();		
					// These two codes are reported through onFail with ret_code "2008" and
					// result_pay "PROCESSING" in the PayResult, while the callback's retcode
					// argument carries the server's original ret_code.
					retjson.put("ret_code", "2008");
					retjson.put("ret_msg", result.optString("ret_msg", ""));
					retjson.put("dt_order", result.optString("dt_order", ""));
					retjson.put("info_order", result.optString("info_order", ""));
					retjson.put("money_order", result.optString("money_order", ""));
					retjson.put("no_order", result.optString("no_order", ""));
					retjson.put("oid_partner", result.optString("oid_partner", ""));
					retjson.put("result_pay", "PROCESSING");
					retjson.put("settle_date", result.optString("settle_date", ""));
					retjson.put("sign", result.optString("partner_sign", ""));
					retjson.put("sign_type", result.optString("partner_sign_type", ""));
					retjson.put("info_order", result.optString("info_order", ""));
					retjson.put("oid_paybill", result.optString("oid_paybill", ""));
				
				onFail(new PayResult(retjson.toString()),result.optString("ret_code", ""), result.optString("ret_msg", ""));
			} catch (JSONException e) {
				LogUtils.e(TAG, "支付失败组织返回JSON对象报文失败", e);
			}
				
		}else {
			
			try {
				
				// All other codes start from a 1005 failure template, whose ret_msg is replaced by
				// the server's message, or "" when it is absent.
				JSONObject retjson = new JSONObject("{'ret_code':'1005','ret_msg':'支付处理失败!'}");
				retjson.put("ret_msg", result.optString("ret_msg", ""));
				retjson.put("dt_order", result.optString("dt_order", ""));
				retjson.put("info_order", result.optString("info_order", ""));
				retjson.put("money_order", result.optString("money_order", ""));
				retjson.put("no_order", result.optString("no_order", ""));
				retjson.put("oid_partner", result.optString("oid_partner", ""));
				retjson.put("result_pay", result.optString("result_pay", ""));
				retjson.put("settle_date", result.optString("settle_date", ""));
				retjson.put("sign", result.optString("partner_sign", ""));
				retjson.put("sign_type", result.optString("partner_sign_type", ""));
				retjson.put("info_order", result.optString("info_order", ""));
				retjson.put("oid_paybill", result.optString("oid_paybill", ""));
				
				// Only the exact code "100000" calls onReVerify with the reply's type_passwd,
				// instead of onFail.
				if(retcode.equals("100000")){
					
					onReVerify(result.optString("type_passwd", ""));
					
				}else{
					onFail(new PayResult(retjson.toString()),result.optString("ret_code", ""), result.optString("ret_msg", ""));
				}
				
			} catch (JSONException e) {
				LogUtils.e(TAG, "支付失败组织返回JSON对象报文失败", e);
			}
	
		}
		
	}

	@Override
	protected  JSONObject doInBackground(String... params) {

		// Parameter order is type_passwd, pay_passwd, verify_code, flag_addinfo; fewer than four
		// arguments throws ArrayIndexOutOfBoundsException.
		String type_passwd = params[0];
		String pay_passwd = params[1];
		String verify_code = params[2];
		String flag_addinfo = params[3];
		BasicInfo basicInfo = mPayInfo.getBasicInfo();
		PayRequest request = mPayInfo.getPayRequest();
		JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);
		try {
			requestBean.put("user_id", request.user_id);
			requestBean.put("oid_userno", basicInfo.oid_userno);
			requestBean.put("user_login", basicInfo.user_login);
			requestBean.put("token",basicInfo.token);
			
			// pay_type comes from the product code and the card type: for pay_product "1", a debit
			// card ("0") sends "D" and a credit card sends "E". Product "3" asks PayTypeEnum and
			// also sends no_order and money_order. Any other product sends no pay_type.
			if (request.pay_product.equals("0")) {
				
				requestBean.put("pay_type", mBankcard.cardtype.equals("0") ? "2":"3");
				
			}else if(request.pay_product.equals("1")){
				
				requestBean.put("pay_type", mBankcard.cardtype.equals("0") ? "D":"E");
				
			}else if(request.pay_product.equals("2")){
				
				requestBean.put("pay_type", mBankcard.cardtype.equals("0") ? "G" :"F");
				
			}else if(request.pay_product.equals("4")){
				
				requestBean.put("pay_type", mBankcard.cardtype.equals("0") ? "M" :"N");
				
			}else if(request.pay_product.equals("3")){
				requestBean.put("pay_type", PayTypeEnum.getTravelPayTypeByCardType(request.pay_type,mBankcard.cardtype));
				requestBean.put("no_order", request.no_order);
				requestBean.put("money_order", request.money_order);
			}
			
			requestBean.put("cardno", mBankcard.cardno);
			requestBean.put("bankcode", mBankcard.bankcode);
			requestBean.put("cust_name", "");
			requestBean.put("acctname", mBankcard.acctname);
			requestBean.put("bind_mob", mBankcard.bind_mob);
			requestBean.put("validate", mBankcard.validate);
			requestBean.put("cvv2", mBankcard.cvv2);
			requestBean.put("idno", mBankcard.idCard);
			requestBean.put("agreementno", mBankcard.agreementno);
			// Fields set after a failing put are missing, because the catch ends the whole block;
			// the request is still sent.
			requestBean.put("flag_wcard", "1");

			requestBean.put("type_passwd", type_passwd);
			requestBean.put("pay_passwd", pay_passwd);
			requestBean.put("verify_code", verify_code);
			requestBean.put("flag_addinfo", flag_addinfo);
			requestBean.put("idtype", mBankcard.idtype);

		} catch (JSONException e) {
			LogUtils.e(TAG, "签约支付组织请求JSON对象报文失败",e);
		}
		// 日志中去掉密码、CVV2和token
		String logStr = requestBean.toString();
		try {
			// The log copy is a separate object parsed from the text, so removing fields does not
			// touch the request that is sent.
			JSONObject logBean = new JSONObject(logStr);
			logBean.remove("pay_passwd");
			logBean.remove("cvv2");
			logBean.remove("token");
			logStr = logBean.toString();
		} catch (JSONException e) {
			logStr = "";
		}
		LogUtils.i(TAG, "银行卡签约支付请求报文:" + logStr);
		// Blocking call on the background thread; its result becomes the task result.
		JSONObject result = HttpRequest.request(mContext, requestBean, request,
				HttpTransConf.TRANS_BANKCARD_SIGN_PAY);
		return result;
	}
}
