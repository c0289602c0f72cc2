/*
 * Abstract base for the screen logic that BaseActivity hosts. onNewProxy must be called before
 * anything else, because each helper here forwards to the stored activity, so subclasses can write
 * activity-like code. BaseActivity calls onCreate, onPostCreate, onStart, onResume, onPause,
 * onDestroy, onKeyDown and onActivityResult after its own framework handling.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

public abstract class BaseProxy {
    /**
     * Set by onNewProxy; it is null until then, so no helper may be used earlier.
     */
    public BaseActivity mActivity;

    public void onNewProxy(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setContentView(View view) {
        mActivity.setContentView(view);
    }

    public View findViewById(int id) {
        // The search covers the whole window, so title-bar views outside the proxy's content view
        // are found too.
        return mActivity.getWindow().findViewById(id);
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void setTitle(CharSequence title) {
        mActivity.setTitle(title);
    }

    public void setTitleIcon(Drawable left) {
        mActivity.setTitleIcon(left);
    }

    public void setTitleIcon(int left) {
        mActivity.setTitleIcon(left);
    }

    protected void showMenu(boolean show) {
        mActivity.setSecondaryVisible(show);
    }

    public void finish() {
        mActivity.finish();
    }

    public void doFinish() {
        mActivity.confirmExit();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPostResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onError();

    // 菜单事件拦截
    public void onMenuClick() {
    }

    /**
     * 重载此方法后，可以拦截Back事件
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Runs after any listener that BaseActivity has registered for the same request code.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
