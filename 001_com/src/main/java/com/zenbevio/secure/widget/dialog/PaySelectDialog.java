/*
 * Shows the payment dialog for an order: it fills in the goods text and amount, preselects a bound
 * bank card, and on the pay button starts the flow chosen by the user's mod_passwd. For modes 2
 * and 5 it first opens a verification screen with request code 4 and continues in
 * onActivityResult; for mode 1 it pays at once through BankCardPayTask. The task's callbacks then
 * open the failure screen, a completion dialog or an SMS dialog. flag_addinfo and passWord carry
 * state from one step into the next payment call, and the views are built lazily on the first
 * show.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.ui.PaySelectLayout;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.ButtonBright;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 支付选择对话框
 */

public class PaySelectDialog implements BaseActivity.ActivityResultListener{

	private BaseActivity mContext = null;

	private BaseDialog mBaseDialog = null;

	private TextView mGoodsInfo;

	private View mSelectCard;

	private TextView mSelectCardText;

	private PayInfo mPayInfo;
	
	private BasicInfo mBasicInfo;
	
	BankCard mSelectBankCard;
	
    private BankcardSelectDialog mBankcardSelectDialog = null;
    
    PaySmsDialog mPaySmsDialog = null;
	/**
	 * Passed as the fourth task argument; set to 1 once the completion dialog succeeds, and back
	 * to 0 when it is cancelled or a card with another agreementno is picked.
	 */
	String flag_addinfo = "0";//表示不验证信息

	CompletePayInfoDialog mCompletePayInfoDialog;
	
    /**
     * Filled from the verification screen's result and passed as the second task argument; it
     * stays empty on the mode 1 path.
     */
    String passWord = "";

	public PaySelectDialog(BaseActivity context,PayInfo payInfo) {
		mContext = context;
		mPayInfo = payInfo;
		mBasicInfo = mPayInfo.getBasicInfo();
	}

	public void show() {
		// Building only once keeps the same dialog, listeners and card choice across repeated show
		// calls.
		if (mBaseDialog == null) {
			initDialog();
		}

		mBaseDialog.show();
	}
	
	public void dismiss(){
		UiHelper.dismissSafely(mBaseDialog);
		UiHelper.dismissSafely(mBankcardSelectDialog);
		if (mPaySmsDialog != null) {
			mPaySmsDialog.dismiss();
		}
	}

	private void initDialog() {
		// Registered before any verification screen is started, so that the result for request
		// code 4 reaches onActivityResult.
		mContext.registerResultListener(4, this);

		mBaseDialog = new BaseDialog(mContext);

		View v = new PaySelectLayout(mContext);
		mGoodsInfo = (TextView) v.findViewById(ResourceIds.IdRes.GOODS_INFO);
		mSelectCard = v.findViewById(ResourceIds.IdRes.SELECT_CARD);
		mSelectCardText = (TextView) v.findViewById(ResourceIds.IdRes.SELECT_CARD_TEXT);

		// 初始化数据
		if (mPayInfo.getPayRequest() != null) {
			String goodsTemplate;
			// pay_product 2 picks the prepay template; either template gets the amount wrapped in
			// a blue font tag plus the goods name, and is rendered as HTML.
			if(mPayInfo.getPayRequest().pay_product.equals("2")){
				goodsTemplate = UiHelper.getStringValue(mContext, "ll_googds_info_prepay");
			}else{
				goodsTemplate = UiHelper.getStringValue(mContext, "ll_googds_info");
			}
			String goodsHtmlText = String.format(Locale.getDefault(), goodsTemplate, "<font color='#028ad7'>"
					+ mPayInfo.getPayRequest().money_order + "元</font>", mPayInfo.getPayRequest().name_goods);
			mGoodsInfo.setText(Html.fromHtml(goodsHtmlText));
		}

		if(mPayInfo.getBasicInfo()!=null){
			initBankCard();
		}

		mBaseDialog.button(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPay();
			}

		}, ResourceIds.StringRes.PAY_BUTTON_TEXT, new ButtonBright(mContext));

		mSelectCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An earlier card selection dialog is dismissed before a new one is built, and any
				// exception from that dismiss is ignored.
				if (mBankcardSelectDialog != null) {
					try {
						mBankcardSelectDialog.dismiss();
					} catch (Exception e) {

					}
				}

				mBankcardSelectDialog = new BankcardSelectDialog(mContext, mPayInfo ,
						mSelectListener);
				mBankcardSelectDialog.show();

			}
		});
		// 创建按钮
		mBaseDialog.buildButtons();
		//标题
		mBaseDialog.title(UiHelper.getStringValue(mContext, "ll_title"));
		//标题栏前面的图标
		mBaseDialog.titleIcon(UiHelper.loadDrawable(mContext, "ll_dialog_logo"));
		//标题栏右边的图标
		mBaseDialog.titleRightIcon(UiHelper.getDrawableById(mContext
		        , 300114), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,BaseActivity.class);
				intent.putExtra("activity_proxy", "PayIntro");
				mContext.startActivity(intent);
			}
		});
		// 设置对话框内容界面
		mBaseDialog.view(v);
		// 设置对话框的取消事件
		mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog stores a PayResult with ret_code 1006 and an escaped
				// message in the pay info.
				PayResult tempPayResult = new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}");
				mPayInfo.setPayResult(tempPayResult);
			}
		});
	}

    /**
     * onSelectOther opens the PayMain screen; onSelect replaces the current card through
     * updateSelectCard.
     */
    private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {

        @Override
        public void onSelectOther() {
            Intent intent = new Intent(mContext,BaseActivity.class);
            intent.putExtra("activity_proxy", "PayMain");
            mContext.startActivity(intent);
        }

        @Override
        public void onSelect(BankCard bankCard) {
            updateSelectCard(bankCard);
        }
    };

	/**
	 * Walks the bound cards from last to first, skipping any that BankSupportCache flags or marks
	 * as suspended. The loop stops at the first usable card, counted from the end, whose
	 * recently_used is 0; otherwise the lowest-index usable card is used. Example: usable cards at
	 * 0 and 2 with recently_used 1 and 0 give card 2, while 1 and 1 give card 0. If no card is
	 * usable, the selection is left unchanged.
	 */
	private void initBankCard(){
		List<BankCard> bankCardList = mPayInfo.getBasicInfo().bindcards;

		BankCard oftenUsedCard = null;
		BankCard firstCard = null;
		for (int i = bankCardList.size() - 1; i >= 0; i--) {
			BankCard bankCard = bankCardList.get(i);
			// 跳过不可用的卡
			if (BankSupportCache.isVdateFlagged(bankCard)
					|| BankSupportCache.isSuspended(mPayInfo.getBasicInfo(), bankCard)) {
				continue;
			}

			firstCard = bankCard;
			if(!bankCard.recently_used.equals("0")){
				continue;
			}
			oftenUsedCard = bankCard;
			break;
		}

		if (oftenUsedCard != null) {
			updateSelectCard(oftenUsedCard);
		} else if (firstCard != null) {
			updateSelectCard(firstCard);
		}
	}

	/**
	 * Switching to a card with a different agreementno resets flag_addinfo, so the extra-info
	 * state does not carry over to another card. The label shows the bank name, the card type and
	 * the last four digits; a number shorter than four digits is shown whole.
	 */
	private void updateSelectCard(BankCard bankCard){
		if(mSelectBankCard!=null){
			if(!mSelectBankCard.agreementno.equals(bankCard.agreementno))
				flag_addinfo = "0";
		}
		mSelectBankCard = bankCard;

		String bankCardType = mSelectBankCard.getCardTypeString();
		String cardno = mSelectBankCard.cardno;
		if (cardno.length() >= 4) {
			cardno = cardno.substring(cardno.length() - 4);
		}
		String myBanKCard = String.format(Locale.getDefault(), ResourceIds.StringRes.SELECTED_CARD_FORMAT,
				mSelectBankCard.bankname, bankCardType, cardno);
		mSelectCardText.setText(myBanKCard);
	}

	/**
	 * 进入支付
	 */
	private void doPay(){
		final String mod_passwd = mBasicInfo.mod_passwd;
		
		// Modes 2 and 5 verify through the PatternLock screen and pay later in onActivityResult;
		// mode 1 pays directly; any other mode does nothing.
		if(mod_passwd.equalsIgnoreCase("2")||mod_passwd.equalsIgnoreCase("5")){
			Intent intent = new Intent(mContext,BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION", "VERIFY");
			intent.putExtra("SIGNCODE_SELECT_CARD", mSelectBankCard);
			mContext.startActivityForResult(intent, 4);
		}else if(mod_passwd.equalsIgnoreCase("1")){
			doSignaturePay(UiHelper.copyBankCard(mSelectBankCard ,mPayInfo));
		}
	}

	private void doSignaturePay(final BankCard bankCard) {
		// The execute arguments are, in order, the password mode, the password from verification,
		// an empty string and flag_addinfo.
		new BankCardPayTask(mContext, mPayInfo, bankCard, ResourceIds.StringRes.PAY_TASK_MESSAGE) {
			
			@Override
			public void onPayFinished(PayResult result) {
				payInfo.setPayResult(result);
			}
			
			//支付失败
			@Override
			public void onPayResult(PayResult result, final String code, final String msg) {
				Intent intent = new Intent(context, BaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("PAY_RESULT_FAILURE", result);
				intent.putExtra("PAY_RESULT_RETCODE", code);
				intent.putExtra("PAY_RESULT_RETMSG", result.getRet_msg());
				intent.putExtra("activity_proxy", "PayFailure");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

			@Override
			public void onPasswordRequired(JSONObject jsonObj) {
				// When more info is needed, the completion dialog opens with the response's
				// add_pay_para value. On success it starts the SMS countdown, shows the SMS dialog
				// with complete status 1 and sets flag_addinfo to 1; on cancel it resets the flag
				// to 0.
				mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mSelectBankCard,
						payInfo.getBasicInfo().mod_passwd, passWord, jsonObj.optString("add_pay_para"));
				mCompletePayInfoDialog.show();
				mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
					
					@Override
					public void onComplete() {
						//计时发送短信
						SendSmsTimeCount.getTimeCount(3).start();

						// 显示确定支付对话框
						mPaySmsDialog = new PaySmsDialog(context, payInfo, mSelectBankCard,
								payInfo.getBasicInfo().mod_passwd, passWord);
						mPaySmsDialog.setCompleteStatus("1");
						mPaySmsDialog.show();

						flag_addinfo = "1";
					}

					@Override
					public void onCancel() {
						flag_addinfo = "0";
					}
				});
				
			}

			//发送短信
			@Override
			public void onSmsRequired() {
				//计时发送短信
				SendSmsTimeCount.getTimeCount(3).start();

				// 显示确定支付对话框
				mPaySmsDialog = new PaySmsDialog(context, payInfo, mSelectBankCard,
						payInfo.getBasicInfo().mod_passwd, passWord);
				// Kept in mPaySmsDialog so that dismiss closes it together with the other dialogs.
				mPaySmsDialog.show();
			}

			@Override
			public void onCompleted() {
			}

			@Override
			public void onPasswordResult(String pwd) {
			}

		}.execute(new String[]{mBasicInfo.mod_passwd,passWord,"",flag_addinfo});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flow continues only on a successful result with data for request code 4. Modes 2 and
		// 5 both pay with the returned password, and any other case leaves the dialog as it is.
		if(requestCode == 4){
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					final String mod_passwd = mBasicInfo.mod_passwd;
					passWord = data.getStringExtra("");

					if (mod_passwd.equals("2")) {
						//支付
						doSignaturePay(UiHelper.copyBankCard(mSelectBankCard ,mPayInfo));
					} else if(mod_passwd.equals("5")){
						//支付
						doSignaturePay(UiHelper.copyBankCard(mSelectBankCard ,mPayInfo));
					}
				}
			}
		}
	}
	
	public boolean isShowing(){
		if(mBaseDialog != null){
			return mBaseDialog.isShowing();
		}
		return false;
	}

	/**
	 * Nothing happens before a card is selected or without basic info. If the selected agreementno
	 * is no longer among the bound cards and the list is not empty, the card choice runs again.
	 */
	public void onResume() {
		if(mSelectBankCard==null)
			return;
		if(mPayInfo.getBasicInfo()==null)
			return;
		boolean isFind = false;
		List<BankCard> cards = mPayInfo.getBasicInfo().bindcards;
		BankCard card = null;
		for(int i = 0;i<cards.size();i++){
			card = cards.get(i);
			if(card.agreementno.equals(mSelectBankCard.agreementno)){
				isFind = true;
				break;
			}
		}
		if(!isFind&&!cards.isEmpty())
			initBankCard();
	}
}
