/*
 * Handles the results of the bound-card payment request that CardPayProxy.payWithCard starts,
 * writing dialogs and the SMS flag back into that proxy's package-private fields. A request for
 * more payer details opens CompletePayInfoDialog. Completing it starts SMS countdown 3, opens the
 * SMS dialog marked complete and sets smsFlag to "1"; cancelling resets smsFlag to "0". A failure
 * opens the PayFailure page, a success hands the result to PayInfo, and an SMS prompt replaces any
 * SMS dialog already showing.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import org.json.JSONObject;

class CardPayCallback
  extends PayRequestTask
{
  /**
   * The card as found in the bound list. The filled copy goes to the superclass, while every
   * dialog gets this one.
   */
  final BankCard selectedCard;
  final CardPayProxy outer;
  
  CardPayCallback(CardPayProxy outer, Context context, PayInfo payInfo, BankCard filledCard, String message, boolean forceHandle, BankCard selectedCard)
  {
    super(context, payInfo, filledCard, message, forceHandle);
    this.outer = outer;
    this.selectedCard = selectedCard;
  }
  
  @Override
  public void onCompleteInfo(JSONObject reply)
  {
    outer.completeDialog = new CompletePayInfoDialog(this.context, this.payInfo, this.selectedCard, this.payInfo.getCardSettings().mod_passwd, "", reply.optString("add_pay_para"));
    outer.completeDialog.show();
    outer.completeDialog.setExitSDK(true);
    outer.completeDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener()
    {
      @Override
      public void onCancel()
      {
        // payWithCard sends smsFlag as its fourth argument, so the next request reflects the
        // cancel.
        CardPayCallback.this.outer.smsFlag = "0";
      }
      
      @Override
      public void onComplete()
      {
        SendSmsTimeCount.getTimeCount(3).start();
        CardPayCallback.this.outer.smsDialog = new PaySmsDialogPreCard(CardPayCallback.this.outer.activity, CardPayCallback.this.payInfo, CardPayCallback.this.selectedCard, CardPayCallback.this.payInfo.getCardSettings().mod_passwd, "");
        CardPayCallback.this.outer.smsDialog.setCompleteStatus("1");
        CardPayCallback.this.outer.smsDialog.show();
        CardPayCallback.this.outer.smsFlag = "1";
      }
    });
  }
  
  @Override
  public void onFailure(PayResult payResult, String retCode, String retMsg)
  {
    // The result is parcelled in a bundle, and the ret code and payResult's own message are added
    // as extras. The page is started through the outer proxy.
    Intent intent = new Intent(this.outer.activity, BaseActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
    intent.putExtra("PAY_RESULT_RETCODE", retCode);
    intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
    intent.putExtra("activity_proxy", "PayFailure");
    intent.putExtras(bundle);
    this.outer.startActivity(intent);
  }
  
  @Override
  public void onMessage(String message) {}
  
  @Override
  public void onStart() {}
  
  @Override
  public void onSuccess(PayResult payResult)
  {
    payInfo.returnResult(payResult);
  }
  
  @Override
  public void showSmsDialog()
  {
    SendSmsTimeCount.getTimeCount(3).start();
    // The old dialog is dismissed before its reference is replaced, so it isn't left on screen
    // with nothing pointing at it.
    if ((this.outer.smsDialog != null) && (this.outer.smsDialog.isShowing())) {
      this.outer.smsDialog.dismiss();
    }
    this.outer.smsDialog = new PaySmsDialogPreCard(this.outer.activity, this.payInfo, this.selectedCard, this.payInfo.getCardSettings().mod_passwd, "");
    this.outer.smsDialog.show();
  }
}
