/*
 * Gives each page a thin bridge to its hosting BaseActivity, forwarding view, title, navigation
 * and result calls to that activity. setActivity must run before any forwarding method or
 * lifecycle callback, because each of them dereferences the stored activity. Abstract callbacks
 * make every page handle creation, start, resume, destroy, state saving, activity results and key
 * presses. The text, step, refresh, reset, pause and stop hooks do nothing by default.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;

/**
 * 代表了一个页面.
 *
 */
public abstract class BasePage {

    public BaseActivity activity;

    /** The same activity, under the name some pages use. */
    public BaseActivity mActivity;

    /**
     * Stores the same reference in both fields, so pages using either name see one activity.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        this.mActivity = activity;
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    /**
     * Searches the view tree of the activity's window, so it finds the views installed through
     * setContentView.
     */
    public View findViewById2(int id) {
        return activity.getWindow().findViewById(id);
    }

    /**
     * Delegates to findViewById2, so both names search the same window.
     */
    public View findViewById(int id) {
        return findViewById2(id);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }

    public void setHeaderIcon(Drawable drawable) {
        activity.setTitleIcon(drawable);
    }

    /**
     * Passes the step number to the activity's int overload of setTitleIcon.
     */
    public void setStep(int step) {
        activity.setTitleIcon(step);
    }

    /**
     * By default there is no bank item; a page that holds one returns it by overriding this
     * method.
     */
    public BankItem getBankItem() {
        return null;
    }

    protected void setProgressVisible(boolean visible) {
        activity.setSecondaryVisible(visible);
    }

    public void onTextEdited(Editable editable) {
    }

    public void finish() {
        activity.finish();
    }

    /**
     * Asks the activity to confirm leaving instead of finishing at once.
     */
    public void goBack() {
        activity.confirmExit();
    }

    public void onRefresh() {
    }

    public void onReset() {
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onSaveState(Bundle bundle);

    public void onTextInput(Editable source) {
    }

    public void onTextChanging(Editable source) {
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public void onPageStep(int step) {
    }

    /** Called before the activity opens the intro page over this page. */
    public void onPause() {
    }

    /** Called when the valid-time picker has set its date, so the page moves focus on. */
    public void onStop() {
    }

}
