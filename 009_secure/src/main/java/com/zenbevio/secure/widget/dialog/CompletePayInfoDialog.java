/*
 * Collects whichever of cardholder name, ID number, CVV2 and card validity the add_pay_para flags
 * ask for, then starts a signed bank-card payment with the completed card. show() builds the
 * dialog on its first call only. On OK, fillCompleteKey checks each visible row and copies its
 * value onto both mBankCard and payBankCard before completeRequest runs the task. The task's
 * outcome dismisses the dialog, stores the result on mPayInfo, notifies the listener or opens a
 * failure screen. setCompleteListner must be called before the dialog is cancelled or an SMS step
 * is reached, since both call the listener without a null check.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ButtonBright;
import com.zenbevio.secure.layout.CompletePayInfoLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.DefaultTextWatcher;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.task.BankCardSignedPayTask;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * 快捷支付：签约和支付前，缺少必要信息临时补全.
 * 
 */
public class CompletePayInfoDialog implements View.OnClickListener {

	private Context mContext = null;
	private BaseDialog mBaseDialog = null; // 对话框布局
	private LinearLayout ll_layout_username;
	private LinearLayout ll_complete_idno_lay;
	private LinearLayout ll_layout_credit_validtime;
	private LinearLayout ll_layout_credit_cvv2;

	private TextView mValidTime;
	private EditText mUserName;
	private EditText mIdCard;
	private EditText mCvv2;

	private BankCard mBankCard;
	
	private Dialog mDateSelectDialog;
	private TextView ll_complete_hint;
	
	private String add_pay_para; // 控制要补全的信息
	
	private String mTypePasswd;
	private String mPayPassword;
	private PayInfo mPayInfo;
	
	/**
	 * Card built from mBankCard and mPayInfo at construction and sent by the payment task;
	 * completed values are written to it as well as to mBankCard.
	 */
	private BankCard payBankCard;

	private CompleteSuccessListener mCompleteSuccessListener;

	public interface CompleteSuccessListener {
		public void onComplete();
		public void onCancel();
	}

	/**
	 * Read once, when the object is created, and never advanced, so "current month" below means
	 * the month at construction.
	 */
	private final Calendar cal = Calendar.getInstance();
	/**
	 * When true, cancelling also records a 1006 cancellation PayResult on mPayInfo before onCancel
	 * is called.
	 */
	private boolean exit_sdk=false;//是否退出sdk

	public CompletePayInfoDialog(Context context, PayInfo payinfo,BankCard bankcard,
			String type_passwd, String payPassword,String add_pay_para) {
		this.mContext = context;
		this.mPayInfo = payinfo;
		this.mBankCard = bankcard;
		payBankCard = FuncUtils.protoclPayCover(mBankCard, mPayInfo);

		// A null or empty type_passwd falls back to the password mode from the pay info's basic
		// info.
		if (!TextUtils.isEmpty(type_passwd))
			this.mTypePasswd = type_passwd;
		else
		    this.mTypePasswd = mPayInfo.getBasicInfo().mod_passwd;
		this.mPayPassword = payPassword;
		this.add_pay_para=add_pay_para;
	}
	
	private void initDialog() {

		mBaseDialog = new BaseDialog(mContext);

		//Dialog的主视图
		final View layout =  new CompletePayInfoLayout(mContext);
		initView(layout);
        initEvent();
        
		// The request is sent only when every visible row is filled; otherwise a toast is shown
		// and the dialog stays open.
		mBaseDialog.button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fillCompleteKey()){
					completeRequest();
				}
			}

		}, R.string.ll_ok, new ButtonBright(mContext));
		mBaseDialog.buildButtons();
		// pay_product "2" selects the prepay confirmation title; any other value selects the
		// normal one.
		if(mPayInfo.getPayRequest().pay_product.equals("2")){
			mBaseDialog.title(R.string.ll_title_prepay_confirm);
		}else
           mBaseDialog.title(R.string.ll_title_pay_confirm);

		mBaseDialog.titleIcon(FuncUtils.getDrawableFromAssets(mContext, "ll_dialog_logo"));
		// The right title icon opens BaseActivity with the "PayIntro" proxy, leaving this dialog
		// in place.
		mBaseDialog.titleRightIcon(FuncUtils.getDrawable(mContext,300114), new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext,BaseActivity.class);
				intent.putExtra("activity_proxy", "PayIntro");
			    mContext.startActivity(intent);

			}
		});
		mBaseDialog.view(layout);

		
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// The listener's onCancel runs whether or not exit_sdk is set.
				if(exit_sdk){
			        mPayInfo.setPayResult(new PayResult(
							"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
				}
				 mCompleteSuccessListener.onCancel();
				
			}
		});
	}


	private void initView(View layout) {
		// Counts the rows made visible below; three or more fix the layout height at 220dp.
		int childno=0;
		ll_complete_hint = (TextView)layout.findViewById(R.id.ll_complete_hint);
		// The card tail, bank name and a debit (cardtype "0") or credit label are wrapped in an
		// orange font tag and rendered through Html.fromHtml.
		final String info = String.format(Locale.getDefault(),R.string.ll_complete_hint,"<font color=" + "'#fe5000'" +"> 尾号" + FuncUtils.getShortCardNo(mBankCard.cardno) 
				+ " " + mBankCard.bankname + (mBankCard.cardtype.equals("0")?"借记卡  ":"信用卡  ")+"</font>");
		ll_complete_hint.setText(Html.fromHtml(info));
		
		mUserName = (EditText) layout.findViewById(R.id.ll_username);
		mIdCard = (EditText) layout.findViewById(R.id.ll_user_idcard);
		mCvv2 = (EditText) layout.findViewById(R.id.ll_credit_cvv2);
		mValidTime = (TextView)layout.findViewById(R.id.ll_credit_valid_time);
		
		// Pre-fills validity with the month at construction, zero-padded, so month 3 gives "03".
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		String monthValue = month < 10 ? "0"+ month : month+"";
		String yearValue = year+"";

		mValidTime.setText(String.format(Locale.getDefault(),R.string.ll_date, monthValue, yearValue));

		ll_layout_username = (LinearLayout) layout.findViewById(R.id.ll_layout_username);
		ll_complete_idno_lay = (LinearLayout) layout.findViewById(R.id.ll_complete_idno_lay);
		ll_layout_credit_validtime = (LinearLayout)layout.findViewById(R.id.ll_layout_credit_validtime);
		// Tapping the validity row opens the date picker through onClick.
		ll_layout_credit_validtime.setOnClickListener(this);
		ll_layout_credit_cvv2 = (LinearLayout)layout.findViewById(R.id.ll_layout_credit_cvv2);
		if(add_pay_para.length()<7)
			return;
		// An add_pay_para under 7 characters shows no row; else a '1' at index 1, 3, 5 or 6 shows the
		// name, ID number, CVV2 or validity row respectively.
		if(add_pay_para.charAt(1)=='1'){
			ll_layout_username.setVisibility(View.VISIBLE);
			childno++;
		}
		if(add_pay_para.charAt(3)=='1'){
			ll_complete_idno_lay.setVisibility(View.VISIBLE);
			childno++;
		}
		if(add_pay_para.charAt(5)=='1'){
			ll_layout_credit_cvv2.setVisibility(View.VISIBLE);
			childno++;
		}
		if(add_pay_para.charAt(6)=='1'){
			childno++;
			ll_layout_credit_validtime.setVisibility(View.VISIBLE);
		}
		if(childno>=3){
			ViewGroup.LayoutParams mLayoutParams = layout.getLayoutParams();
			mLayoutParams.height = FuncUtils.dip2px(mContext, 220);
			layout.setLayoutParams(mLayoutParams);
		}
		
		
	}

	private void initEvent() {
		// Typing exactly three CVV2 characters opens the date picker at once, but only while the
		// validity row is shown.
		mCvv2.addTextChangedListener(new DefaultTextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				 String text = s.toString();
				if(!FuncUtils.isNull(text)&&text.length()==3&&ll_layout_credit_validtime.getVisibility()==View.VISIBLE){
					selectDate();
				}
				
			}
		});;
		
		// Only gaining focus opens the picker; the isShowing guard in selectDate keeps repeated
		// focus changes from stacking pickers.
		mValidTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					selectDate();
				}
			}
		});
	}
	
	

	// 显示此Dialog对话框
	public void show() {
		if (mBaseDialog == null) {
			initDialog();
		}
		mBaseDialog.show();
	}

	/**
	 * 补全姓名、身份证号、CVV2、有效期
	 */
	private boolean fillCompleteKey() {
		
		// Rows are checked in order name, ID, CVV2, validity; the first empty one shows its hint
		// and returns false. With no visible row the result stays false, so OK sends nothing.
		boolean result =false;
		if(ll_layout_username.getVisibility() == View.VISIBLE){
			if (!FuncUtils.isNull(mUserName.getText().toString().trim())) {
				mBankCard.acctname = mUserName.getText().toString().trim();
				payBankCard.acctname = mUserName.getText().toString().trim();
				result =true;
			} else {
				FuncUtils.showToastCenter(mContext,
						R.string.ll_bankcard_name_hint, Toast.LENGTH_SHORT);
				result =false;
				return result;
			}
		}
		
		if(ll_complete_idno_lay.getVisibility() ==View.VISIBLE){
			if (!FuncUtils.isNull(mIdCard.getText().toString().trim())) {
				mBankCard.idCard = mIdCard.getText().toString().trim();
				payBankCard.idCard = mIdCard.getText().toString().trim();
				result =true;
			} else {
				FuncUtils.showToastCenter(mContext,
						R.string.ll_bankcard_idcard_hint, Toast.LENGTH_SHORT);
				result =false;
				return result;
			}
		}
		if (ll_layout_credit_cvv2.getVisibility() == View.VISIBLE) { // 信用卡cvv2
			if (!FuncUtils.isNull(mCvv2.getText().toString().trim())) {
				this.mBankCard.cvv2 = mCvv2.getText().toString().trim();
				payBankCard.cvv2 = mCvv2.getText().toString().trim();
				result =true;
			} else {
				FuncUtils.showToastCenter(mContext,
						R.string.ll_credit_cvv2_hint, Toast.LENGTH_SHORT);
				result =false;
				return result;
			}
		}
		if (ll_layout_credit_validtime.getVisibility() == View.VISIBLE) {
			if (!FuncUtils.isNull(mValidTime.getText().toString().trim())) {
				// Spaces are removed before slicing, so the indices below apply to the compacted
				// text.
				String validtime = mValidTime.getText().toString().replace(" ","");
				// Joins the two characters just before the last one with the first two; for a
				// 9-character text that is indices 6–7 followed by 0–1.
				this.mBankCard.validate = (validtime.substring(validtime.length()-3,validtime.length()-1)+validtime.substring(0,2));
				payBankCard.validate = this.mBankCard.validate ;
				result =true;
			} else {
				FuncUtils.showToastCenter(mContext,"请输入有效期", Toast.LENGTH_SHORT);
				result =false;
				return result;
			}
		}
		return result;

	}

	private void completeRequest(){
		// Runs with the password mode, the pay password, an empty string and "1"; a failure opens
		// the failure screen but leaves this dialog open.
		new BankCardSignedPayTask(mContext, mPayInfo, payBankCard, R.string.ll_sign_loading) {
			
			@Override
			public void onSuccess(PayResult result) {
				// Success dismisses and stores the result but does not call the listener.
				CompletePayInfoDialog.this.dismiss();
				mPayInfo.setPayResult(result);
			}

			@Override
			public void onSendSms() {
				// An SMS step hands control back through onComplete after dismissing.
				CompletePayInfoDialog.this.dismiss();
				mCompleteSuccessListener.onComplete();
			}

			@Override
			public void onFail(PayResult payResult, String retcode, String retMsg) {
				Intent intent = new Intent(mContext,BaseActivity.class);
				Bundle bundle = new Bundle();
				// The failure screen gets the PayResult as a parcelable plus its code and message,
				// with the "PayFailure" proxy.
				bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
				intent.putExtra("PAY_RESULT_RETCODE", retcode);
				intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
				intent.putExtra("activity_proxy", "PayFailure");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}

			// These three callbacks are left empty, so those outcomes change nothing here.
			@Override
			public void onCompletePayInfo(JSONObject jsonObject) {
				
			}

			@Override
			public void onAuthCodeFail() {
				
			}

			@Override
			public void onReVerify(String typepassword) {
				
			}
		}.execute(mTypePasswd,mPayPassword,"","1");
	}

	public void dismiss() {
		FuncUtils.dismissDialog(mBaseDialog);
	}

	@Override
	public void onClick(View v) {
		if(v == ll_layout_credit_validtime) {
			selectDate();
		}

	}

	public void selectDate(){
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		// Opens a new picker only when none exists or the last one is closed, so focus, tap and
		// CVV2 triggers cannot stack pickers.
		if(mDateSelectDialog == null || !mDateSelectDialog.isShowing()){
			// The picker always starts at the month at construction, not at the date currently
			// shown.
			mDateSelectDialog = DateSelectDialog.show(mContext, year, month, new DateSelectDialog.SelectListener() {

				@Override
				public void onSelect(int year, int month) {

					// 选择的年月早于当前年月时，使用当前年月
					String monthValue = month < 10 ? "0" + month : month + "";
					String yearValue = year + "";

					String systemMonth = (cal.get(Calendar.MONTH) + 1) < 10 ? "0"+ (cal.get(Calendar.MONTH) + 1)
							: (cal.get(Calendar.MONTH) + 1) + "";
					String systemTime = cal.get(Calendar.YEAR) + systemMonth;
					String setTime = yearValue + monthValue;
					// Year followed by the zero-padded month forms a six-digit number, so numeric
					// order matches month order; month 5 becomes "05" before joining.
					if (Integer.parseInt(setTime) < Integer  .parseInt(systemTime)) {
						// A chosen month earlier than the month at construction is replaced by
						// that month and year.
						mValidTime.setText(String.format(Locale.getDefault(),R.string.ll_date, systemMonth,cal.get(Calendar.YEAR))); 
					} 
					else {
						mValidTime.setText(String.format(Locale.getDefault(),R.string.ll_date, monthValue, yearValue));
					}
				}
			});
		}
	}

	/**
	 * 设置补全结果监听
	 * 
	 * @param l
	 */
	public void setCompleteListner(CompleteSuccessListener l) {
		this.mCompleteSuccessListener = l;
	}

	public void setExitSDK(boolean exitsdk) {
		this.exit_sdk=exitsdk;
	}
}
