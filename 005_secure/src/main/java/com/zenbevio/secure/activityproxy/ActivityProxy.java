/*
 * Base for screens that run inside a BaseActivity. A subclass receives its host through
 * setActivity and then forwards view, title and navigation calls to it. The host is expected to
 * call the lifecycle methods, all of which are abstract except onPause.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/**
 * Activity代理类
 *
 */
public abstract class ActivityProxy {
	/**
	 * Host activity. Every forwarding helper dereferences it, so setActivity must run before any
	 * of them or they throw NullPointerException.
	 */
	public BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setContentView(View view) {
        this.activity.setContentView(view);
    }


    /**
     * Looks the id up in the host window's view tree, so it only finds views after setContentView
     * has installed them.
     */
    public View findViewById2(int id) {
        return this.activity.getWindow().findViewById(id);
    }

    public void startActivity(Intent intent) {
        this.activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        this.activity.startActivityForResult(intent, requestCode);
    }

    public void setTitle(CharSequence text) {
        this.activity.setTitle(text);
    }

    public void setTitleIcon(Drawable tag) {
        this.activity.setTitleDrawable(tag);
    }

    /**
     * The int goes straight to the host's setTitleDrawableRes; the subclasses here pass 0.
     */
    public void setTitleBarMode(int code) {
        this.activity.setTitleDrawableRes(code);
    }

    protected void setProgressVisible(boolean isShow) {
        activity.setCloseButtonVisible(isShow);
    }

    public void finishActivity() {
        this.activity.finish();
    }

    public void cleanUp() {
        activity.showCancelDialog();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public void onPause() {
    }

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode,
                                          Intent data);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
