/*
 * Chooses and shows the first payment dialog for the payment cached under the calling process. If
 * the merchant requires a sign code, the sign-code dialog is shown first. Otherwise mod_passwd
 * decides between a password-style select dialog and an SMS select dialog. On resume it forwards
 * to whichever dialog is showing, or restarts the main payment screen when the user has no usable
 * bound card. All three dialogs are dismissed when the page is destroyed.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.widget.dialog.PaySelectDialog;
import com.zenbevio.secure.widget.dialog.PaySelectSmsDialog;
import com.zenbevio.secure.widget.dialog.SetSignCodeDialog;

import java.util.List;

public class PayMethodPage extends BasePage {
    private PayInfo payInfo;
    private BasicInfo basicInfo;
    private PaySelectSmsDialog smsDialog = null;
    private PaySelectDialog selectDialog = null;
    private SetSignCodeDialog signCodeDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no cached payment the page builds nothing and basicInfo stays null, which also
        // makes onResume do nothing.
        this.payInfo = PayInfoCache.get(this.activity.callingPid);
        if(this.payInfo == null) {
            return;
        }

        this.basicInfo = this.payInfo.getBasicInfo();
        // The comparison ignores case, so "TRUE" also triggers the sign-code dialog; null or any
        // other value goes to the payment dialog.
        if("true".equalsIgnoreCase(this.basicInfo.need_signcode)) {
            this.showSignCodeDialog();
        } else {
            this.showPayDialog();
        }

    }

    @Override
    public void onResume() {
        if(this.basicInfo != null) {
            List bindCards = this.basicInfo.bindcards;
            // Dialogs are only resumed while at least one bound card passes BankSupportCache's
            // check. With no cards, or none usable, the flow reopens BaseActivity as "PayMain" and
            // closes this page.
            if(bindCards != null && !bindCards.isEmpty() && BankSupportCache.hasAvailableCard(this.basicInfo, bindCards)) {
                if(this.selectDialog != null && this.selectDialog.isShowing()) {
                    this.selectDialog.onResume();
                } else if(this.smsDialog != null && this.smsDialog.isShowing()) {
                    this.smsDialog.onResume();
                }
            } else {
                Intent intent = new Intent(this.activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                this.startActivity(intent);
                this.finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The mode string picks the dialog. "1", "2" and "5" open PaySelectDialog and "4" opens
     * PaySelectSmsDialog. Any other value shows nothing and leaves the old dialogs as they are. A
     * null mod_passwd throws here.
     */
    private void showPayDialog() {
        String pay_mod = this.basicInfo.mod_passwd;
        if(!pay_mod.equalsIgnoreCase("2") && !pay_mod.equalsIgnoreCase("5")) {
            if(pay_mod.equalsIgnoreCase("1")) {
                // An earlier dialog is dismissed before its field is replaced, so at most one
                // instance of each dialog type stays open.
                if(this.selectDialog != null) {
                    this.selectDialog.dismiss();
                }

                this.selectDialog = new PaySelectDialog(this.activity, this.payInfo);
                this.selectDialog.show();
            } else if(pay_mod.equalsIgnoreCase("4")) {
                if(this.smsDialog != null) {
                    this.smsDialog.dismiss();
                }

                this.smsDialog = new PaySelectSmsDialog(this.activity, this.payInfo);
                this.smsDialog.show();
            }
        } else {
            if(this.selectDialog != null) {
                this.selectDialog.dismiss();
            }

            this.selectDialog = new PaySelectDialog(this.activity, this.payInfo);
            this.selectDialog.show();
        }

    }

    private void showSignCodeDialog() {
        if(this.signCodeDialog != null) {
            this.signCodeDialog.dismiss();
        }

        this.signCodeDialog = new SetSignCodeDialog(this.activity, this.payInfo);
        this.signCodeDialog.show();
    }

    /**
     * The dialogs are created with the activity, so they are all dismissed here when the page goes
     * away.
     */
    @Override
    public void onDestroy() {
        if(this.smsDialog != null) {
            this.smsDialog.dismiss();
        }

        if(this.selectDialog != null) {
            this.selectDialog.dismiss();
        }

        if(this.signCodeDialog != null) {
            this.signCodeDialog.dismiss();
        }

    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }
}
