/*
 * Shows the SMS verification step of a card payment. show builds the dialog once, binds the
 * countdown from SendSmsTimeCount.getTimeCount(3) and, when that countdown is finished, requests
 * an SMS through SendSmsPayTask. The confirm button submits the entered code through
 * SmsVerifyPayTask. The cancel button and a cancel of the dialog itself both report a 1006
 * cancellation result to the PaySession. The two task classes write the package-private
 * flag_addinfo, mCompletePayInfoDialog and mPaySmsDialog fields, so the flag they set is what the
 * next SMS request sends.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.c.SmsAuthView;
import com.zenbevio.secure.c.ResourceIds;
import com.zenbevio.secure.c.PositiveButtonAction;
import com.zenbevio.secure.c.NegativeButtonAction;
import com.zenbevio.secure.d.CommonUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * 展示发送短信验证的对话框
 */
public class PaySmsDialogPreCard {
	private Context mContext = null;
	private BaseDialog mBaseDialog = null;
	private InputSmsEditText mAuthCodeEdit;// 输入短信验证码
	private Button mSendSms;// 发送短信验证按钮
	private TextView mSmsSendInfo;// 显示发往手机号码
	private SendSmsTimeCount mTimeCount;
	private String mTypePasswd;
	private PaySession mPayInfo;
	/**
	 * Package-private so the task classes can hand the same card to the dialogs they open.
	 */
	BankCard mBankCard;
	private String mPayPassword;

	// 0不需要补充信息 1已经补充
	String flag_addinfo = "0";
	/**
	 * Holds the extra-details dialog that either task opens when the server asks for more payment
	 * information.
	 */
	CompletePayInfoDialog mCompletePayInfoDialog;

	/**
	 * Stays null unless SmsVerifyPayTask stores a replacement dialog here; any earlier one still
	 * showing is dismissed before it is replaced.
	 */
	PaySmsDialogPreCard mPaySmsDialog = null;

	public PaySmsDialogPreCard(Context context, PaySession payInfo,
			BankCard bankCard, String typePasswd, String password) {
		this.mContext = context;
		this.mPayInfo = payInfo;
		this.mBankCard = bankCard;
		// TextUtils.isEmpty treats null and "" alike, and both fall back to the session's pay
		// type, which is why mPayInfo is assigned above.
		if (!TextUtils.isEmpty(typePasswd)) {
			this.mTypePasswd = typePasswd;
		} else {
			this.mTypePasswd = mPayInfo.getPayParams().payType;// 支付方式
		}
		this.mPayPassword = password;
	}

	// 显示窗口
	public void show() {
		// The views and listeners are built only on the first show, and later calls reuse them.
		if (mBaseDialog == null) {
			initDialog();
		}
		// 初始化倒计时控件
		mTimeCount = SendSmsTimeCount.getTimeCount(3);
		// The listener is set again on each show so that the tick callbacks update this dialog's
		// button.
		mTimeCount.setTimeTickListener(mTimeTick);
		// The automatic request runs only when the countdown reports finished, so showing while a
		// countdown runs sends no second SMS.
		if (mTimeCount.isFinish())
			sendSms();
		mBaseDialog.show();
	}

	// 隐藏窗口
	public void dismiss() {
		CommonUtils.dismissDialog(mBaseDialog);
		// mTimeCount is null if show never ran.
		if (mTimeCount != null) {
			mTimeCount.finish();
		}
	}

	// 初始化短信验证窗口
	private void initDialog() {
		mBaseDialog = new BaseDialog(mContext);
		View view = new SmsAuthView(mContext);
		mAuthCodeEdit = (InputSmsEditText) view
				.findViewById(ResourceIds.ResId.smsCodeEdit);
		mAuthCodeEdit.updateSmsInfo(CommonUtils.formatCardNo(mBankCard.cardNo),
				mPayInfo.getPayConfig().smsInfo);
		mSendSms = (Button) view.findViewById(ResourceIds.ResId.sendSmsButton);
		mSmsSendInfo = (TextView) view.findViewById(ResourceIds.ResId.smsSendInfo);
		String phone = mBankCard.bindMobile;
		// A number of 11 or more characters keeps its first three characters and everything from
		// index 7 on, so 12345678901 becomes 123****8901. Shorter numbers are shown unmasked.
		if (phone.length() >= 11) {
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		mSmsSendInfo.setText(String.format(Locale.getDefault(),
				ResourceIds.ResString.smsSentTo, phone));

		mBaseDialog.button(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog and ends the countdown before the cancellation is reported.
				dismiss();
				// 构造支付结果
				mPayInfo.notifyResult(new PayResult(
						"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
			}
		}, ResourceIds.ResString.cancel, new NegativeButtonAction(mContext));
		mBaseDialog.button(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPay();
			}
		}, ResourceIds.ResString.confirm, new PositiveButtonAction(mContext));

		// 设置发送短信按钮点击事件
		mSendSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		// Runs only after both buttons are registered.
		mBaseDialog.buildButtons();
		// Product type "2" picks the alternate title, and any other value picks the standard one.
		if (mPayInfo.getPayConfig().productType.equals("2")) {
			mBaseDialog.title(ResourceIds.ResString.smsVerifyTitleAlternate);
		} else {
			mBaseDialog.title(ResourceIds.ResString.smsVerifyTitle);
		}
		mBaseDialog.titleIcon(0);
		mBaseDialog.titleRightIcon(0, null);
		mBaseDialog.view(view);
		// Cancelling the dialog itself reports the same 1006 result as the cancel button.
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mPayInfo.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
			}
		});
	}

	// 进行支付的提交
	private void doPay() {
		String smsCode = mAuthCodeEdit.getText().toString().trim();
		// The code is trimmed first, so input of only spaces counts as empty and just shows a
		// toast.
		if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showToast(mContext, ResourceIds.ResString.enterSmsCode, 0);
		} else {
			// The fourth argument is always "0" here, unlike sendSms, which passes flag_addinfo.
			new SmsVerifyPayTask(this, mContext, mPayInfo, CommonUtils.buildPayCard(mBankCard,
					mPayInfo),
					ResourceIds.ResString.payingProgress).submit(new String[] {
					mTypePasswd, mPayPassword, smsCode, "0" });
		}
	}

	/**
	 * Requires show to have run, because mTimeCount is assigned there. The empty third slot is
	 * where doPay puts the SMS code. The countdown starts right after submit, without waiting for
	 * the request's outcome.
	 */
	private void sendSms() {
		new SendSmsPayTask(this, mContext, mPayInfo,
				CommonUtils.buildPayCard(mBankCard, mPayInfo),
				0).submit(new String[] { mTypePasswd, mPayPassword, "",
				flag_addinfo });
		mTimeCount.start();
	}

	// 设置个人信息补全状态
	public void setCompleteStatus(String flag_addinfo) {
		// The stored value goes out with the next sendSms call.
		this.flag_addinfo = flag_addinfo;
	}

	// 短信倒计时的回调
	SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

		// Integer division floors the seconds, so 59999 ms shows 59.
		public void onTick(long millisUntilFinished) {
			mSendSms.setEnabled(false);
			mSendSms.setText(String.format(Locale.getDefault(),
					ResourceIds.ResString.smsCountdown, millisUntilFinished / 1000));
		}

		public void onFinish() {
			mSendSms.setEnabled(true);
			mSendSms.setText("获取");
		}
	};

	/**
	 * Returns false before the first show, when no dialog exists yet.
	 */
	public boolean isShowing() {
		if (mBaseDialog != null) {
			return mBaseDialog.isShowing();
		}
		return false;
	}
}
