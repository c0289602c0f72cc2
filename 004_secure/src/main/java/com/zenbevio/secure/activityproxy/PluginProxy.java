/*
 * Entry screen of the flow: it loads the PayRequest for the calling id and starts a token-creation
 * task for token orders or a supported-bank query otherwise. payWithBoundCard then picks the next
 * step from the order and payInfo. It pays at once with a matching bound card, sets a failure
 * result, queries by card number, or opens the card-entry or bank-list screen. payInfo is not
 * assigned in this class and must be set before payWithBoundCard runs.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.SmsInputDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;

import java.util.List;

public class PluginProxy extends ActivityProxy {

    PayRequest payRequest;
    PayInfo payInfo;
    /**
     * Dismissed in onDestroy if set; this class never assigns it.
     */
    SmsInputDialog signTask = null;
    private OrderInfo orderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A request must already be stored under this id, as its order info is read without a null
        // check.
        payRequest = SessionManager.getPayRequest(activity.callingPid);

        orderInfo = payRequest.getOrderInfo();


        if (orderInfo.tokenPay) {

            CreateTokenTask createTokenTask = new CreateTokenTask(this, activity,
                    orderInfo, Strings.CREATE_TOKEN_PROGRESS);
            createTokenTask.execute();
        } else {
            SupportBankTask getSupportbankTask = new SupportBankTask(this,
                    activity, payRequest.getOrderInfo(), Strings.QUERY_PROGRESS);
            getSupportbankTask.execute();
        }
    }

    /**
     * Needs payInfo and a non-null orderInfo.cardNo; a 16-digit card number gives its first 10
     * digits, while one of exactly 10 digits gives "" and is treated as no card number.
     */
    final void payWithBoundCard() {

        String signId = orderInfo.signId;
        List<BankCard> supportBanks = payInfo.bankCards;

        // First 10 digits of the card number, if the order carries one.
        String cardNo = orderInfo.cardNo.length() > 10 ? orderInfo.cardNo.substring(0, 10) : "";

        // The order's own signId wins; payInfo's is used only when the order has none.
        if (!ResourceHelper.isEmpty(payInfo.signId)
                && ResourceHelper.isEmpty(signId)) {
            signId = payInfo.signId;
        }

        if (!TextUtils.isEmpty(signId)) {
            BankCard currentBankCard = null;
            List<BankCard> bankList = payInfo.bankCards;
            if (bankList != null && !bankList.isEmpty()) {
                for (int i = 0; i < bankList.size(); i++) {
                    // The first card with a matching signId is taken; each listed card's signId
                    // must be non-null.
                    if (bankList.get(i).signId.equals(signId)) {
                        currentBankCard = bankList.get(i);
                        break;
                    }
                }
            }


            if (currentBankCard != null) {
                String card_attribute = payInfo.payType;

                // Pay types "1" and "4" both pay with the matched card; any other type sets a
                // failure result with ret_code 9999.
                if (card_attribute.equals("1")) {
                    payWithCard(currentBankCard);
                } else if (card_attribute.equals("4")) {
                    payWithCard(currentBankCard);
                } else {
                    payRequest.setResult(new PayResult("{'ret_code':'9999','ret_msg':'\u4ea4\u6613\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d'}"));
                }

            } else {
                // A signId with no matching card sets a failure result with ret_code 1007.
                payRequest.setResult(new PayResult("{'ret_code':'1007','ret_msg':'\u4e0d\u5b58\u5728\u7ed1\u5b9a\u7684\u5361'}"));
            }
        } else {
            if (!TextUtils.isEmpty(cardNo)) {
                // Queries pay info with the card-number prefix and "1".
                PayInfoTask getPayInfoTask = new PayInfoTask(this, activity,
                        payRequest, Strings.QUERY_PROGRESS);
                getPayInfoTask.execute(new String[]{cardNo, "1"});
            } else if (supportBanks == null || supportBanks.isEmpty()
                    || !BankUtils.hasUsableCard(payInfo, supportBanks)) {
                // With no cards or none usable, the card-entry screen opens; finishing here keeps
                // this screen out of the back stack.
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayBankList");
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    private void payWithCard(BankCard currentBankCard) {
        // The matched card is passed twice, and the task receives the pay type followed by two
        // empty strings.
        CommitPayTask commitPayTask = new CommitPayTask(this, activity,
                payRequest, currentBankCard, Strings.PAY_PROGRESS, true, currentBankCard);
        commitPayTask.execute(new String[]{payInfo.payType, "", ""});
    }

    /**
     * Replaces this screen with the SignCard screen.
     */
    final void openSignCard() {
        Intent intent = new Intent(activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "SignCard");
        activity.startActivity(intent);
        activity.finish();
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
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (signTask != null) {
            signTask.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves back handling to BaseActivity.
        return false;
    }


}
