/*
 * Shows a message dialog asking the user to set a sign code, then chains two screens through the
 * host BaseActivity. The confirm button opens an ID-card screen under request code 1. When that
 * succeeds, a pattern-lock screen opens in SET mode under request code 5, and its success leads on
 * to the plugin screen. Cancelling the dialog stores a cancel result with code 1006 on the shared
 * PayInfo.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.res.ResourceIds;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

/**
 *         设置签约码弹框
 */
public class SetSignCodeDialog implements BaseActivity.ActivityResultListener {

    private BaseDialog mBaseDialog;
    private BaseActivity mContext;
    private PayInfo mPayInfo;

    public SetSignCodeDialog(BaseActivity context, PayInfo payInfo) {
        mContext = context;
        mPayInfo = payInfo;
    }

    public void show() {
        // The dialog is built on the first call only. Later calls reuse it, so the listeners are
        // registered just once.
        if (mBaseDialog == null) {
            initDialog();
        }
        mBaseDialog.show();
    }

    private void initDialog() {
        // Both request codes must be registered before the confirm button can start the chain, or
        // their results would not reach onActivityResult.
        mContext.registerResultListener(1, this);
        mContext.registerResultListener(5, this);

        mBaseDialog = MessageDialog.show(mContext, ResourceIds.StringRes.setSignCodeMessage,
                null, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BaseActivity.class);
                        intent.putExtra("activity_proxy", "PayAuthIdCard");
                        mContext.startActivityForResult(intent, 1);
                    }
                }, ResourceIds.StringRes.setSignCodeConfirm);
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mPayInfo.setPayResult(new PayResult(
                        "{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });

    }

    public void dismiss() {
        UiHelper.dismissSafely(mBaseDialog);
    }

    public boolean isShowing() {
        return mBaseDialog != null && mBaseDialog.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as backing out of a screen, ends the chain without
        // changing PayInfo.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            Intent intent = new Intent(mContext, BaseActivity.class);

            // For example, products "11", "6" and "7" match but "17" does not. For these, the ID
            // number from the ID-card screen is passed on to the pattern screen.
            if (mPayInfo.getPayRequest().pay_product.endsWith("1")
                    || mPayInfo.getPayRequest().pay_product.endsWith("6")
                    || mPayInfo.getPayRequest().pay_product.equals("7")) {
                intent.putExtra("intent_id_no",
                        data.getStringExtra("intent_id_no"));
            }

            intent.putExtra("activity_proxy", "PatternLock");
            intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
            mContext.startActivityForResult(intent, 5);
        } else if (requestCode == 5) {
            // Reaching this branch means the pattern was set with an OK result.
            refresh();
        }

    }

    /**
     * 打开支付插件页面并关闭当前页面
     */
    private void refresh() {
        Intent intent = new Intent(mContext, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        mContext.startActivity(intent);
        // Finishing the host leaves the plugin screen in its place.
        mContext.finish();
    }

}
