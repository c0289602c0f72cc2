/*
 * Prompts the user to set a sign code and chains the screens that do it, each launched through
 * BaseActivity under an "activity_proxy" name. Pressing the setting button opens ID-card
 * authentication with request code 1. A successful result opens PatternLock in SET mode with
 * request code 5, and success there restarts into the Plugin proxy. Cancelling the dialog instead
 * stores a cancel result on the shared PayInfo.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;

/**
 * 设置签名密码对话框
 */
public class SetSignCodeDialog implements
        BaseActivity.ActivityResultListener {
    private PayInfo mPayInfo;
    private BaseActivity mContext;
    private BaseDialog mBaseDialog;

    public SetSignCodeDialog(BaseActivity context, PayInfo payinfo) {
        mContext = context;
        mPayInfo = payinfo;
    }

    public void show() {
        // The dialog is built once, so later calls reuse it and do not register the listeners
        // again.
        if (null == mBaseDialog) {
            initDialog();
        }
        mBaseDialog.show();
    }

    private void initDialog() {
        // Both request codes are registered so that onActivityResult receives the result of each
        // step in the chain.
        mContext.registActivityResultListener(1, this);
        mContext.registActivityResultListener(5, this);
        mBaseDialog = MessageDialog.show(mContext, R.string.ll_signcode_msg, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayAuthIdCard");
                mContext.startActivityForResult(intent, 1);
            }
        }, R.string.ll_setting);
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling records ret_code 1006 on the PayInfo shared with the caller.
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }

    public void dismiss() {
        FuncUtils.dismissDialog(mBaseDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of either screen ends the chain
        // silently.
        if (resultCode == BaseActivity.RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                // The ID number from the authentication step is forwarded only when pay_product
                // ends in "1".
                if(mPayInfo.getPayRequest().pay_product.endsWith("1")){
                    intent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
                }
                intent.putExtra("activity_proxy", "PatternLock");
                intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
                mContext.startActivityForResult(intent, 5);
            } else if(requestCode == 5){
                refresh();
            }
        } 
    }
    private void refresh(){
        Intent intent = new Intent(mContext, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        // Opens the Plugin proxy and then finishes the host activity, so the new screen replaces
        // it.
        mContext.startActivity(intent);
        mContext.finish();
    }
}
