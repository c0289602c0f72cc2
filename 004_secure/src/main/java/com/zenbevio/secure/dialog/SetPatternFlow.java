/*
 * Offers a prompt to set a gesture pattern, then drives the screens that follow through activity
 * result callbacks. Creating the dialog registers this object on the activity for request codes 1
 * and 0x5. A successful result for 1 opens the pattern-lock screen in SET mode for result 0x5. A
 * successful result for 0x5 opens the plugin screen and finishes the current activity. Results
 * other than RESULT_OK are ignored.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.Strings;

public class SetPatternFlow implements ActivityResultListener {
    BaseActivity activity;
    private CustomDialog dialog;
    PayInfo request;

    public SetPatternFlow(BaseActivity activity, PayInfo payInfo) {
        this.activity = activity;
        this.request = payInfo;
    }

    public void show() {
        // The dialog and the result listener registrations happen once per instance.
        if (dialog == null)
            createDialog();

        dialog.show();
    }

    private void createDialog() {
        activity.addResultListener(1, this);
        activity.addResultListener(0x5, this);  // 手势页面返回
        dialog = DialogFactory.showDialog(activity, Strings.setPatternMessage,
                null, null, new SetPatternConfirmListener(this),
                Strings.setPatternButton);
        dialog.setOnCancelListener(new SetPatternCancelListener(this));
    }

    public void dismiss() {
        ResourceHelper.dismissDialog(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String flag = "0";
        if (requestCode == 1) {
            // Both follow-up screens run inside BaseActivity, selected by the activity_proxy
            // extra.
            Intent intent = new Intent(activity, BaseActivity.class);
            if (flag.endsWith("1")) {
                intent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
            }
            intent.putExtra("activity_proxy", "PatternLock");
            intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
            activity.startActivityForResult(intent, 0x5);
        } else if (requestCode == 0x5) {
            finishToPlugin();
        }
    }

    private void finishToPlugin() {
        Intent intent = new Intent(activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        activity.startActivity(intent);
        // finish comes after startActivity, so the current activity closes once the plugin screen
        // has been launched.
        activity.finish();
    }
}
