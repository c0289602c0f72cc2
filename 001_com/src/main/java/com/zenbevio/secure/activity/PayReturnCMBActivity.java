/*
 * A screen with no UI that stores the data URI string of the intent that launched it in the static
 * dataString, then closes at once.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * CMB 回调处理类
 */
public class PayReturnCMBActivity extends Activity {

    public static String dataString = null;// 回调 Uri 数据
    @NonNull
    private String tag = "PayReturnCMBActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten on every launch; null when the intent has no data.
        dataString = getIntent().getDataString();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }

    private void saveDataString(Intent intent, Activity activity) {
        dataString = intent.getDataString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent replaces the current one and refreshes dataString.
        setIntent(intent);

        saveDataString(intent, this);
    }
}
