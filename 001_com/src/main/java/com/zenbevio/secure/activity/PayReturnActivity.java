/*
 * A screen with no UI that receives a return from a bank app, stores what it carries in static
 * fields for other code to read, and finishes right away. Values from the "CCBPARAM" and
 * "from_bankabc_param" extras go to ccbParam and bankAbcParam. When neither extra is present, the
 * intent's data URI string goes to dataString instead.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 接收银行回调参数
 */
public class PayReturnActivity extends Activity {

    /**
     * These fields are static, so their values outlive this activity. Each launch overwrites both
     * bank parameters, to null when an extra is absent.
     */
    public static String ccbParam = null;// 建行参数
    public static String bankAbcParam = null;// 农行参数
    public static String dataString = null;// 回调 Uri 数据
    @NonNull
    private String tag = "PayReturnActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ccbParam = this.getIntent().getStringExtra("CCBPARAM");
        bankAbcParam = this.getIntent().getStringExtra("from_bankabc_param");
        if (ccbParam == null && bankAbcParam == null) {
            saveDataString(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on resume, after finish has already been requested.
        bankAbcParam = this.getIntent().getStringExtra("from_bankabc_param");
        finish();
    }

    private void saveDataString(Intent intent, Activity activity) {
        dataString = intent.getDataString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent calls see the new one. Only dataString is
        // refreshed here, not the bank extras.
        setIntent(intent);

        saveDataString(intent, this);
    }

}
