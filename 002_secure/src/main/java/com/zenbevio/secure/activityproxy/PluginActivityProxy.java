/*
 * Acts as the entry screen of a payment: it loads the PayContext registered for the activity's
 * callingPid and starts one of two background queries depending on the order's quickPay flag. The
 * quick-pay query ends in startSignActivity, which replaces this screen with a card-signing
 * screen. The other path loads configuration and ends in queryBankCard, which starts an SMS
 * payment for a bound card, looks up the bank of a given card number, or replaces this screen with
 * the bank list or the main pay screen. Dialogs opened by the SMS payment callbacks are kept in
 * fields so onDestroy can dismiss them.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.CardExpiryDialog;
import com.zenbevio.secure.dialog.SmsBindController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SdkCleaner;

import java.util.List;

public class PluginActivityProxy extends ActivityProxy {
    PayContext order;
    /**
     * Filled by BankCardQueryCallback or PluginQueryCallback before the next step reads it.
     */
    BasicInfo cardInfo;
    OrderInfo queryResult;
    SmsBindController smsSender;
    String smsStatus;
    CardExpiryDialog addPaySender;

    public PluginActivityProxy() {
        this.smsSender = null;
        // SmsSendCallback sets this to "1" when the expiry dialog completes and back to "0" on
        // cancel, and startSmsPay sends it as the task's last argument.
        this.smsStatus = "0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.order = SdkCleaner.getPayContext(this.host.callingPid);
        this.queryResult = this.order.getOrderInfo();
        // The quick-pay branch returns so that only one query runs.
        if (this.queryResult.quickPay) {
            new PluginQueryCallback(this, this.host,
                    this.queryResult, Strings.pluginQueryTitle).execute(new String[0]);
            return;
        }
        new BankCardQueryCallback(this, this.host,
                this.order.getOrderInfo(), Strings.bankQueryTitle)
                .execute(new String[0]);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed here so they are not left attached to a finished activity.
        if (this.smsSender != null) {
            this.smsSender.dismiss();
        }
        if (this.addPaySender != null) {
            this.addPaySender.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets BaseActivity apply its back-key handling.
        return false;
    }

    final void queryBankCard() {
        String cardId = this.queryResult.cardId;
        List<BankCard> cards = this.cardInfo.bindcards;
        String bankNo = "";
        // The bank number is kept only when longer than 10 characters, and then cut to its first
        // 10, for example "12345678901234" becomes "1234567890"; a shorter number leaves "", so
        // that branch is skipped.
        if (this.queryResult.bankNo.length() > 10) {
            bankNo = this.queryResult.bankNo.substring(0, 10);
        }

        // The config's pre_card_agreeno is used only when the order has no card id of its own.
        if ((!CommonUtils.isEmpty(this.cardInfo.pre_card_agreeno))
                && (CommonUtils.isEmpty(cardId))) {
            cardId = this.cardInfo.pre_card_agreeno;
        }
        if (!TextUtils.isEmpty(cardId)) {
            BankCard card = null;
            if ((this.cardInfo.bindcards != null)
                    && (!this.cardInfo.bindcards.isEmpty())) {
                // Takes the first bound card whose agreementno equals the id.
                for (int i = 0; i < this.cardInfo.bindcards.size(); i++) {
                    if (((BankCard) this.cardInfo.bindcards.get(i)).agreementno.equals(cardId)) {
                        card = (BankCard) this.cardInfo.bindcards.get(i);
                        break;
                    }
                }
            }

            if (card != null) {
                String payType = this.cardInfo.mod_passwd;
                // mod_passwd "1" or "4" both start an SMS payment, any other value reports 9999,
                // and a missing card reports 1007.
                if (payType.equals("1"))
                    startSmsPay(card);
                else if (payType.equals("4"))
                    startSmsPay(card);
                else {
                    this.order
                            .handleResult(new PayResult(
                                    "{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
                }
            } else {
                this.order
                        .handleResult(new PayResult(
                                "{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
            }

        } else if (!TextUtils.isEmpty(bankNo)) {
            // Runs the bank lookup with the shortened number and "1".
            new BankItemSelectCallback(this, this.host,
                    this.order, Strings.bankQueryTitle).execute(new String[]{bankNo, "1"});
        } else if ((cards != null)
                && (!cards.isEmpty())
                && (CardUtils.isCardListValid(this.cardInfo, cards))) {
            // Bound cards that pass CardUtils.isCardListValid go to the bank list, otherwise to
            // the main pay screen; both branches finish this activity, so back does not return
            // here.
            Intent intent = new Intent(this.host,
                    BaseActivity.class);
            intent.putExtra("activity_proxy",
                    "PayBankList");
            this.host.startActivity(intent);
            this.host.finish();
        } else {
            Intent intent = new Intent(this.host,
                    BaseActivity.class);
            intent.putExtra("activity_proxy",
                    "PayMain");
            this.host.startActivity(intent);
            this.host.finish();
        }
    }

    private void startSmsPay(BankCard bankCard) {
        // The card from resolveBankCard goes to the base class, and the raw card is kept for the
        // dialogs; the arguments are mod_passwd, two empty strings and smsStatus, and true is the
        // showProgress flag.
        new SmsPayCallback(this, this.host, this.order,
                CommonUtils.resolveBankCard(bankCard, this.order),
                Strings.payTitle, true,
                bankCard).execute(new String[]{
                this.cardInfo.mod_passwd, "", "", this.smsStatus});
    }

    final void startSignActivity() {
        // signType "0" opens SignQuickCard and every other value opens SignCard, each replacing
        // this activity.
        if (this.queryResult.signType.equals("0")) {
            Intent intent = new Intent(this.host,
                    BaseActivity.class);
            intent.putExtra("activity_proxy", "SignQuickCard");
            this.host.startActivity(intent);
            this.host.finish();
            return;
        }
        Intent intent = new Intent(this.host,
                BaseActivity.class);
        intent.putExtra("activity_proxy", "SignCard");
        this.host.startActivity(intent);
        this.host.finish();
    }

    // 007 ActivityProxy's activity and startActivity under the names this page and its callbacks use
    BaseActivity host;

    @Override
    public void setActivity(BaseActivity activity) {
        // host is kept in step with the activity given to the base class; the callbacks reach the
        // activity through host.host.
        super.setActivity(activity);
        host = activity;
    }

    /**
     * Lets callbacks in this package start screens through the inherited startActivity.
     */
    void launch(Intent intent) {
        startActivity(intent);
    }
}
