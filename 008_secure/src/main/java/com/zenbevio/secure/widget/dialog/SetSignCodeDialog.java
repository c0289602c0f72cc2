/*
 * Prompts the user to set a pattern lock and drives a two-step activity chain for it. The prompt's
 * button starts ID-card authentication with request code 1. An OK result there starts the pattern
 * lock activity in SET mode with code 5. An OK result from that starts the plugin activity and
 * finishes the current one. Cancelling the prompt records ret_code 1006 as the pay result.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.PayActions.ActionCodes;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

/**
 * Pattern is not set, set up the dialog
 */
public class SetSignCodeDialog implements BaseActivity.ActivityResultListener {

    /**
     * Receives the activity results and is the activity that refresh() finishes.
     */
    private BaseActivity mContext;
    private BaseDialog mBaseDialog;
    private PayInfo mPayInfo;

    public SetSignCodeDialog(BaseActivity context, PayInfo payInfo) {
        mContext = context;
        mPayInfo = payInfo;
    }

    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }
        mBaseDialog.show();
    }

    private void initDialog() {
        // Registration happens only on the first show(), since the dialog is built once.
        mContext.registerActivityResultListener(1, this);
        mContext.registerActivityResultListener(5, this);
        mBaseDialog = MessageDialog.show(mContext, ActionCodes.setSignCodeMessage, null, null,
                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayAuthIdCard");

                mContext.startActivityForResult(intent, 1);
            }
        }, ActionCodes.setSignCodeButton);

        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }

    public void dismiss() {
        CommonUtils.dismissDialog(mBaseDialog);
    }

    /**
     * 监听那些 BaseActivity 返回 BaseDialog 的事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from either step leaves the prompt as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Settings signature code
            Intent intent = new Intent(mContext, BaseActivity.class);
            // The ID number from step one is forwarded only for products ending in 1 or 6, or
            // equal to 7; data must be non-null on this path.
            if (mPayInfo.getPayOrder().payProduct.endsWith("1") || mPayInfo.getPayOrder().payProduct.endsWith("6")
                    || mPayInfo.getPayOrder().payProduct.equals("7")) { // Pass the ID number on only for these pay products
                intent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
            }
            intent.putExtra("activity_proxy", "PatternLock");
            intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
            mContext.startActivityForResult(intent, 5);
        } else if (requestCode == 5) {
            // Successfully set the pattern lock
            refresh();
        }
    }

    /**
     * Starts a new plugin activity and then finishes the current one, replacing it on screen.
     */
    private void refresh() {
        Intent intent = new Intent(mContext, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        mContext.startActivity(intent);
        mContext.finish();
    }
}
