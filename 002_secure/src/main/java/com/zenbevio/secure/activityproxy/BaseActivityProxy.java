package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.bankcard.BasePage;

/**
 * The page base under the name part 002's pages use: 001 bankcard.BasePage, each member those
 * pages call under another name mapped in a short method.
 */
public abstract class BaseActivityProxy extends BasePage {
    public void setContentLayout(View view) {
        setContentView(view);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        onSaveInstanceState(bundle);
    }

    public abstract void onSaveInstanceState(Bundle bundle);

    @Override
    public void onStart() {
    }
}
