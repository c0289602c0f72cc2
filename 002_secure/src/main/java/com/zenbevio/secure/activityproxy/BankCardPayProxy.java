package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard.BankCardFragment;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.util.SdkCleaner;

import org.json.JSONObject;

/**
 * The sign-card form under the name part 002's watchers and callbacks use: 001 BankCardFragment
 * ("SignQuickCard"); each member they use under another name is mapped onto it in a short method.
 */
public class BankCardPayProxy extends BankCardFragment {
    public BaseActivity hostActivity;
    public View creditCardLayout;
    public EditText cvvInput;
    public PayContext payCallback;

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creditCardLayout = cvv2Layout;
        cvvInput = cvv2Input;
        payCallback = SdkCleaner.getPayContext(mActivity.callingPid);
    }

    public boolean hasFlag(int flag) {
        return isFlagSet(flag);
    }

    public void focusInput(View view) {
        FocusHelper.requestFocus(view);
    }

    public void refreshInputState() {
        updateSmsState();
    }

    public void onCardNoChanged() {
        refreshBankInfo();
    }

    public void resetSmsButton() {
        updateSmsState();
    }

    public void showPayFailure(JSONObject result) {
        showResultDialog(result);
    }

    public void showHelpDialog(String binaryHelp) {
        showHelpIcons(binaryHelp);
    }
}
