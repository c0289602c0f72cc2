package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.widget.dialog.BankcardSelectDialog;

/**
 * What the bound-card chooser reports, under part 002's name: 001 BankcardSelectDialog.SelectListener
 * (onSelect(card), onSelectOther()). "Another card" opens the card form (PayMain), as 001
 * PaySelectDialog and PaySelectSmsDialog do; each dialog's own listener (PayCardSelectListener,
 * SmsCardSelectListener) shows a picked card and names the dialog's context.
 */
public abstract class CardSelectListener implements BankcardSelectDialog.SelectListener {
    abstract Context context();

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(context(), BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        context().startActivity(intent);
    }
}
