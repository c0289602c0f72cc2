/*
 * Hosts the payment dialogs and has no content view of its own. onCreate opens either the
 * sign-code dialog or a pay dialog chosen by the password mode in the card settings. onPause
 * records which of the three dialogs were open and dismisses them all; onResume reopens exactly
 * those, then forwards onResume to the open select or SMS dialog. If no usable bound card remains
 * at resume time, the page replaces itself with the "PayMain" proxy page.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.CardChecker;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.widget.dialog.PaySelectDialog;
import com.zenbevio.secure.widget.dialog.PaySelectSmsDialog;
import com.zenbevio.secure.widget.dialog.SetSignCodeDialog;

import java.util.List;

public class PayDialogPage extends ActivityProxy {

    private PayInfo payInfo;
    private BasicInfo payData;

    private PaySelectSmsDialog smsDialog = null;

    private PaySelectDialog selectDialog = null;

    private SetSignCodeDialog signCodeDialog = null;

    /**
     * Set in onPause and consumed once in onResume, then cleared so a later resume does not reopen
     * a dialog the user had closed.
     */
    private boolean smsShowing = false;
    private boolean selectShowing = false;
    private boolean signCodeShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        payInfo = PayStore.getPayInfo(activity.callingPid);
        if (payInfo == null) {
            return;
        }
        payData = payInfo.getCardSettings();
        String setSignCodeScrean = payData.need_signcode;
        // Any casing of "true" counts, so "TRUE" also shows the sign-code dialog first.
        if ("true".equalsIgnoreCase(setSignCodeScrean)) {
            showSetSignCodeDialog();
        } else {
            showPayDialog();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the card check happens on first display too.
        // payData is null only when onCreate found no payInfo.
        if (payData != null) {
            List bankCards = payData.bindcards;
            if (bankCards == null
                    || bankCards.isEmpty()
                    || !CardChecker.hasUsableCard(payData, bankCards)) {
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                startActivity(intent);
                finish();
                return;
            } else {
                if (signCodeShowing && signCodeDialog != null) signCodeDialog.show();
                if (selectShowing && selectDialog != null) selectDialog.show();
                if (smsShowing && smsDialog != null) smsDialog.show();
                signCodeShowing = selectShowing = smsShowing = false;
                // At most one of the two dialogs gets the forwarded onResume, and the select
                // dialog takes precedence.
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.onResume();
                } else if (smsDialog != null && smsDialog.isShowing()) {
                    smsDialog.onResume();
                }
            }
        }
    }

    private void showPayDialog() {
        String payType = payData.mod_passwd;
        // Modes "1", "2" and "5" use the card select dialog and "4" uses the SMS variant; any
        // other mode shows nothing.
        if (payType.equalsIgnoreCase("2")
                || payType.equalsIgnoreCase("5")) {

            // The earlier dialog is dismissed before its field is replaced, so it is not left on
            // screen without a reference.
            if (selectDialog != null) selectDialog.dismiss();
            selectDialog = new PaySelectDialog(activity, payInfo);
            selectDialog.show();

        } else if (payType.equalsIgnoreCase("1")) {

            if (selectDialog != null) selectDialog.dismiss();
            selectDialog = new PaySelectDialog(activity, payInfo);
            selectDialog.show();

        } else if (payType.equalsIgnoreCase("4")) {

            if (smsDialog != null) smsDialog.dismiss();
            smsDialog = new PaySelectSmsDialog(activity, payInfo);
            smsDialog.show();

        }
    }

    private void showSetSignCodeDialog() {
        if (signCodeDialog != null) signCodeDialog.dismiss();
        signCodeDialog = new SetSignCodeDialog(activity, payInfo);
        signCodeDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        // The flags must be captured before the dismiss calls below, because isShowing returns
        // false afterwards.
        smsShowing = smsDialog != null && smsDialog.isShowing();
        selectShowing = selectDialog != null && selectDialog.isShowing();
        signCodeShowing = signCodeDialog != null && signCodeDialog.isShowing();
        if (smsDialog != null) smsDialog.dismiss();
        if (selectDialog != null) selectDialog.dismiss();
        if (signCodeDialog != null) signCodeDialog.dismiss();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
