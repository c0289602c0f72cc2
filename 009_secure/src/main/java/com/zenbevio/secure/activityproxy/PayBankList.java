/*
 * Shows the payment choice screen for the PayInfo registered under the caller's process id, or
 * does nothing if none is registered. onCreate opens either a sign-code dialog or a
 * payment-selection dialog, depending on the basic info. onResume checks the bound cards and
 * either resumes whichever selection dialog is showing or switches to the PayMain proxy. The three
 * dialog fields are shared by these callbacks, and onDestroy dismisses any that are still set.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.widget.dialog.PaySelectDialog;
import com.zenbevio.secure.widget.dialog.PaySelectSmsDialog;
import com.zenbevio.secure.widget.dialog.SetSignCodeDialog;

import java.util.List;

/**
 * 说明：<br>
 * 支付 <br>
 */
public class PayBankList extends BaseProxy {
    /**
     * Looked up by mActivity.mCallingPid in onCreate; it stays null when nothing is registered for
     * that id.
     */
    private PayInfo mPayInfo;
    /**
     * Stays null when no PayInfo was found, which makes onResume do nothing.
     */
    private BasicInfo mBasicInfo;
    /**
     * Each dialog field holds at most one live dialog: the show methods dismiss the old instance
     * before creating a new one.
     */
    private PaySelectSmsDialog mPaySelectSmsDialog = null;
    private PaySelectDialog mPaySelectDialog = null;
    private SetSignCodeDialog mSignCodeDialog = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The do/while(false) only exists so that break can skip the dialog setup when no PayInfo
        // is registered.
        do {
            mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
            if (mPayInfo == null) {
                break;
            }

            mBasicInfo = mPayInfo.getBasicInfo();

            // The flag is matched case-insensitively, so "TRUE" also opens the sign-code dialog;
            // null or any other value falls through to the payment dialog.
            if ("true".equalsIgnoreCase(mBasicInfo.need_signcode)) {
                showSignCodeDialog();
            } else {
                showPayDialog();
            }
        } while (false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Every dialog was created against mActivity, so all three are dismissed here rather than
        // left open past the activity.
        if (mPaySelectSmsDialog != null) {
            mPaySelectSmsDialog.dismiss();
        }

        if (mPaySelectDialog != null) {
            mPaySelectDialog.dismiss();
        }

        if (mSignCodeDialog != null) {
            mSignCodeDialog.dismiss();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onError()
     */
    @Override
    public void onError() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onKeyDown(int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so this proxy consumes no key events.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPause()
     */
    @Override
    public void onPause() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostCreate(android.os.
     * Bundle)
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostResume()
     */
    @Override
    public void onPostResume() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onResume()
     */
    @Override
    public void onResume() {
        if (mBasicInfo != null) {
            List<BankCard> bindcards = mBasicInfo.bindcards;
            // The current screen is kept only when the card list is non-null, non-empty and
            // SupportBank.hasValidate accepts it; an empty list, for example, sends the user to
            // PayMain instead.
            if (!(bindcards == null || bindcards.isEmpty() || !SupportBank.hasValidate(mBasicInfo, bindcards))) {
                // Only one dialog is resumed, and the PaySelectDialog is checked first.
                if (mPaySelectDialog != null && mPaySelectDialog.isShowing()) {
                    mPaySelectDialog.onResume();
                } else if (mPaySelectSmsDialog != null && mPaySelectSmsDialog.isShowing()) {
                    mPaySelectSmsDialog.onResume();
                }
            } else {
                // Reopens BaseActivity with "PayMain" as its activity_proxy extra, then finishes
                // this screen.
                Intent intent = new Intent(mActivity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                startActivity(intent);
                finish();

            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStart()
     */
    @Override
    public void onStart() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStop()
     */
    @Override
    public void onStop() {
    }

    /**
     * 说明：<br>
     * 弹出支付选择框 <br>
     */
    private void showPayDialog() {
        // mod_passwd is dereferenced directly, so it must be non-null here; "1", "2" and "5" open
        // PaySelectDialog, "4" opens PaySelectSmsDialog, and any other value shows nothing.
        String mod = mBasicInfo.mod_passwd;

        if (mod.equalsIgnoreCase("2") || mod.equalsIgnoreCase("5")) {
            if (mPaySelectDialog != null) {
                mPaySelectDialog.dismiss();
            }
            mPaySelectDialog = new PaySelectDialog(mActivity, mPayInfo);
            mPaySelectDialog.show();
        } else if (mod.equalsIgnoreCase("1")) {
            if (mPaySelectDialog != null) {
                mPaySelectDialog.dismiss();
            }
            mPaySelectDialog = new PaySelectDialog(mActivity, mPayInfo);
            mPaySelectDialog.show();
        } else if (mod.equalsIgnoreCase("4")) {
            // The SMS variant has its own field, so replacing it does not touch an open
            // PaySelectDialog.
            if (mPaySelectSmsDialog != null) {
                mPaySelectSmsDialog.dismiss();
            }
            mPaySelectSmsDialog = new PaySelectSmsDialog(mActivity, mPayInfo);
            mPaySelectSmsDialog.show();
        }
    }

    /**
     * 说明：<br>
     * 弹出签约密码框 <br>
     */
    private void showSignCodeDialog() {
        // Dismissing the old instance first keeps only one sign-code dialog on screen.
        if (mSignCodeDialog != null) {
            mSignCodeDialog.dismiss();
        }
        mSignCodeDialog = new SetSignCodeDialog(mActivity, mPayInfo);
        mSignCodeDialog.show();
    }
}
