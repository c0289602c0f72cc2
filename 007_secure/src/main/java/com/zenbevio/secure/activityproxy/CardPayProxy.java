/*
 * Decides how a payment starts once its order has been taken from PayStore. In sign mode an
 * ApiTask verifies the order, stores the sign info and a minimal BasicInfo in PayInfo, then opens
 * a signing page. Otherwise a SignTask fetches the card settings and routePayment picks a path. It
 * either pays with the bound card that matches the agreement number, queries the bank for the card
 * prefix, opens the bank list or opens the main pay page. Many failure paths end through
 * PayInfo.returnResult, often with a fixed ret_code.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.CardChecker;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.task.ApiTask;
import com.zenbevio.secure.net.ErrorCode;
import com.zenbevio.secure.task.SignTask;
import com.zenbevio.secure.task.SupportBankTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.List;

import org.json.JSONObject;

public class CardPayProxy
  extends ActivityProxy
{
  /**
   * Dismissed in onPause. CardPayCallback replaces it each time it shows a new SMS dialog.
   */
  PaySmsDialogPreCard smsDialog = null;
  /**
   * Starts at "0". CardPayCallback sets it to "1" after the payer completes the extra info, and
   * payWithCard sends it with each request.
   */
  String smsFlag = "0";
  private PayInfo payInfo;
  private BasicInfo cardSettings;
  private PayOrder payOrder;
  CompletePayInfoDialog completeDialog;
  
  // Pays with a bound card if one is selected, otherwise looks up the bank by the card prefix
  // or opens the bank list / main page.
  private void routePayment()
  {
    BankCard card = null;
    String agreementNo = this.payOrder.noAgree;
    List boundCards = this.cardSettings.bindcards;
    String cardPrefix = "";
    // Only a card number longer than 10 characters yields a prefix. Shorter numbers leave
    // cardPrefix empty, so the bank lookup branch is skipped.
    if (this.payOrder.cardNo.length() > 10) {
      cardPrefix = this.payOrder.cardNo.substring(0, 10);
    }
    // The order's own noAgree wins. pre_card_agreeno is used only when the order has none, so an
    // empty noAgree with pre_card_agreeno "A1" searches the bound cards for "A1".
    if ((!CommonUtils.isEmpty(this.cardSettings.pre_card_agreeno)) && (CommonUtils.isEmpty(agreementNo))) {
      agreementNo = this.cardSettings.pre_card_agreeno;
    }
    Intent intent;
    String modPasswd;
    if (!TextUtils.isEmpty(agreementNo))
    {
      List cards = this.cardSettings.bindcards;
      if ((cards != null) && (!cards.isEmpty())) {
        // The first card whose agreementno matches wins, so duplicates after it are ignored.
        for (int i = 0; i < cards.size(); i++)
        {
          if (((BankCard)cards.get(i)).agreementno.equals(agreementNo))
          {
            card = (BankCard)cards.get(i);
            break;
          }
        }
      }
      if (card != null)
      {
        modPasswd = this.cardSettings.mod_passwd;
        // Both mod_passwd "1" and "4" pay directly; any other value returns ret_code 9999.
        if (modPasswd.equals("1")) {
          payWithCard(card);
        } else if (modPasswd.equals("4")) {
          payWithCard(card);
        } else {
          this.payInfo.returnResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
        }
      }
      else
      {
        // An agreement number with no matching bound card ends with 1007, even when a card number
        // is also present.
        this.payInfo.returnResult(new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
      }
    }
    else if (!TextUtils.isEmpty(cardPrefix))
    {
      // Queries the bank with the 10-character prefix and a second argument of "1".
      new SupportBankTask(this.activity, this.payInfo, Res.StringRes.ACTION_QUERY)
      {
        @Override
        public void onBankList(List bankList, String cardNo)
        {
          // The returned list and card number are not read. The page switches to PayMain and this
          // activity finishes.
          Intent intent = new Intent(CardPayProxy.this.activity, BaseActivity.class);
          intent.putExtra("activity_proxy", "PayMain");
          CardPayProxy.this.activity.startActivity(intent);
          CardPayProxy.this.activity.finish();
        }
        
        @Override
        public void onError(JSONObject reply, String retCode, String retMsg)
        {
          // An unsupported-card code forwards the server reply as the result. For other errors,
          // payProduct "2" first returns 1008, and super.onError runs in every case.
          if ((!CommonUtils.isEmpty(retCode)) && (ErrorCode.NOT_SUPPORT_BANKCARD.code.equals(retCode))) {
            this.payInfo.returnResult(new PayResult(reply.toString()));
          } else {
            if (CardPayProxy.this.payOrder.payProduct.equals("2")) {
              this.payInfo.returnResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
            }
            super.onError(reply, retCode, retMsg);
          }
        }
        
        @Override
        public void onStart()
        {
          this.payInfo.returnResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
        }
      }.startTask(new String[] { cardPrefix, "1" });
    }
    else if ((boundCards != null) && (!boundCards.isEmpty()) && (CardChecker.hasUsableCards(this.cardSettings, boundCards)))
    {
      intent = new Intent(this.activity, BaseActivity.class);
      intent.putExtra("activity_proxy", "PayBankList");
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    else
    {
      intent = new Intent(this.activity, BaseActivity.class);
      intent.putExtra("activity_proxy", "PayMain");
      this.activity.startActivity(intent);
      this.activity.finish();
    }
  }
  
  private void payWithCard(BankCard card)
  {
    // The request gets a card filled from payInfo and the callback keeps the original. Its
    // arguments are mod_passwd, two empty strings and the current smsFlag.
    new CardPayCallback(this, this.activity, this.payInfo, CommonUtils.fillCard(card, this.payInfo), Res.StringRes.ACTION_PAY, true, card).startTask(new String[] { this.cardSettings.mod_passwd, "", "", this.smsFlag });
  }
  
  /**
   * payProduct "0" opens SignQuickCard and every other product opens SignCard. Either way this
   * activity finishes.
   */
  private void openSignPage()
  {
    if (this.payOrder.payProduct.equals("0"))
    {
      Intent intent = new Intent(this.activity, BaseActivity.class);
      intent.putExtra("activity_proxy", "SignQuickCard");
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    else
    {
      Intent intent = new Intent(this.activity, BaseActivity.class);
      intent.putExtra("activity_proxy", "SignCard");
      this.activity.startActivity(intent);
      this.activity.finish();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    this.payInfo = PayStore.get(this.activity.callingPid);
    this.payOrder = this.payInfo.getPayOrder();
    // Sign-mode orders skip routePayment entirely and go to a signing page after verification.
    if (this.payOrder.signMode)
    {
      new ApiTask(this.activity, this.payOrder, Res.StringRes.ACTION_VERIFY)
      {
        @Override
        public void onError(JSONObject reply, String retCode, String retMsg)
        {
          CardPayProxy.this.payInfo.returnResult(new PayResult(reply.toString()));
        }
        
        @Override
        public void onSignInfo(SignCardMode signInfo)
        {
          super.onSignInfo(signInfo);
          CardPayProxy.this.payInfo.setSignInfo(signInfo);
          // This BasicInfo carries only the token and the trader name, and this branch never calls
          // routePayment.
          CardPayProxy.this.cardSettings = new BasicInfo();
          CardPayProxy.this.cardSettings.token = signInfo.token;
          CardPayProxy.this.cardSettings.name_trader = signInfo.name_trader;
          CardPayProxy.this.payInfo.setCardSettings(CardPayProxy.this.cardSettings);
          CardPayProxy.this.openSignPage();
        }
      }.startTask(new String[0]);
    }
    else
    {
      new SignTask(this.activity, this.payInfo.getPayOrder(), Res.StringRes.ACTION_QUERY)
      {
        @Override
        public void onCardSettings(BasicInfo settings)
        {
          super.onCardSettings(settings);
          CardPayProxy.this.payInfo.setCardSettings(settings);
          CardPayProxy.this.cardSettings = CardPayProxy.this.payInfo.getCardSettings();
          CardPayProxy.this.routePayment();
        }
        
        @Override
        public void onError(JSONObject reply, String retCode, String retMsg)
        {
          // Known codes map to fixed results: 1001, 1009, 1010 and 1008. The specific codes are
          // checked before the empty-field fallback.
          if (ErrorCode.CODE_PAY_SIGN_INVALID.code.equals(retCode)) {
            CardPayProxy.this.payInfo.returnResult(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
          } else if (ErrorCode.NETWORK_CONN_TIMEOUT.code.equals(retCode)) {
            CardPayProxy.this.payInfo.returnResult(new PayResult("{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}"));
          } else if (ErrorCode.TRADER_APP_ID_ILLEGAL.code.equals(retCode)) {
            CardPayProxy.this.payInfo.returnResult(new PayResult("{'ret_code':'1010','ret_msg':'该app[app_id]未在示例平台报备'}"));
          } else if (ErrorCode.SIGN_CARD_UNSUPPORT.code.equals(retCode)) {
            CardPayProxy.this.payInfo.returnResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
          } else if ((CommonUtils.isEmpty(retCode)) || (CommonUtils.isEmpty(retMsg))) {
            // A missing retCode or retMsg becomes 9999; any other error forwards the server reply
            // unchanged.
            CardPayProxy.this.payInfo.returnResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
          } else {
            CardPayProxy.this.payInfo.returnResult(new PayResult(reply.toString()));
          }
        }
      }.startTask(new String[0]);
    }
  }
  
  @Override
  public void onPostCreate(Bundle savedInstanceState) {}
  
  @Override
  public void onPause()
  {
    // Dismisses the SMS dialog on pause but keeps its reference.
    if (this.smsDialog != null) {
      this.smsDialog.dismiss();
    }
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void onStart() {}
}
