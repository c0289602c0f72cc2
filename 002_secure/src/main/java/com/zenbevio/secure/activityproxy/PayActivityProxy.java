package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.dialog.CardExpiryDialog;
import com.zenbevio.secure.dialog.SmsBindController;
import com.zenbevio.secure.dialog.SmsCodeController;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * The card form ("PayMain") under the name part 002's watchers use: 001 BankCardPayFragment; each
 * member they use under another name is mapped onto it in a short method (the validity row and field
 * are pinRow/pinInput, the CVV2 row and field expiryRow/expiryInput, the name field bankCardInput,
 * the SMS code field cvvInput, the add-pay tip tipView, the session's init reply payInfo; submit()
 * opens the validity date picker).
 */
public class PayActivityProxy extends BankCardPayFragment {
    public Handler handler;
    public EditText phoneInput, idCardInput, expiryInput, bankCardInput, cvvInput;
    public View pinRow, pinInput, expiryRow;
    public TextView tipView;
    public SendSmsTimeCount smsTimeCount;
    public BasicInfo payInfo;
    public Context context;
    // BankItemCallback's names: the bank-query prefix and name it keeps, the bank-list and card-type rows, the order (pay_product as signType)
    public String selectedBankCode = "", selectedBankName = "";
    public boolean loadingBank;
    public BankItem selectedBankItem;
    public View bankProgress, bankCombo;
    public OrderInfo orderInfo;
    public BaseActivity host;

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
        host = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = uiHandler;
        phoneInput = phoneEdit;
        idCardInput = idNumberEdit;
        pinRow = validDateLayout;
        pinInput = validTimeText;
        expiryRow = cvvLayout;
        expiryInput = cvvEdit;
        bankCardInput = userNameEdit;
        cvvInput = captchaEdit;
        tipView = addPayText;
        smsTimeCount = timeCount;
        payInfo = basicInfo;
        context = mActivity;
        bankProgress = bankListLayout;
        bankCombo = cardTypeLayout;
        orderInfo = new OrderInfo(payRequest);
    }

    public boolean isFieldVisible(int flag) {
        return hasAddParamFlag(flag);
    }

    public void submit() {
        validTimeText.selectDate();
    }

    public void startProxyActivity(Intent intent) {
        startActivity(intent);
    }

    static void restoreAddParams(PayActivityProxy proxy, boolean withFocus, String addParams) {
        proxy.restoreAddParams(withFocus, addParams);
    }

    static void showHelpHint(PayActivityProxy proxy, String binaryHelp) {
        proxy.showHelpHint(binaryHelp);
    }

    public String getSelectedBankCode() {
        return getCardPrefix();
    }

    static void selectBankItem(PayActivityProxy proxy, BankItem item, int from) {
        proxy.applyBankItem(item);
    }

    static void moveFocusTo(PayActivityProxy proxy, View view) {
        FocusHelper.requestFocus(view);
    }

    // BankCardPayCallback's names: the page start under launch, the 002 SMS and more-details dialogs it opens
    public void launch(Intent intent) {
        startActivity(intent);
    }

    public SmsCodeController smsCodeController;
    public CardExpiryDialog expiryDialog;
    public SmsBindController smsBindController;
}
