package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.ResourceIds;

/**
 * 页面代理，界面与生命周期由 {@link BaseActivity} 承载
 */
public abstract class ActivityProxy {
	/**
	 * Every helper below calls through this field, so it must be set with setActivity before any
	 * lifecycle callback or helper runs.
	 */
	public BaseActivity activity;

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onPostCreate(Bundle savedInstanceState);

	public abstract void onStart();

	/**
	 * A lifecycle hook with a default body (as are onPause and onDestroy, which part 005's pages
	 * may leave out); the other callbacks must be implemented by each page.
	 */
	public void onRestart() {
	}

	public abstract void onResume();

	public void onPause() {
	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public void setContentView(View v) {
		activity.setContentView(v);
	}

	/**
	 * Looks the id up in the activity window's whole view tree, so it finds views added through
	 * setContentView.
	 */
	public View findViewById2(int id) {
		return activity.getWindow().findViewById(id);
	}

	public View findViewById(int id) {
		return findViewById2(id);
	}

	/**
	 * 启动activity
	 * 
	 * @param intent
	 *            启动参数
	 */
	public void startActivity(Intent intent) {
		activity.startActivity(intent);
	}
	
	/**
	 * 启动新activity，有返回
	 * 
	 * @param intent
	 *            启动参数
	 * @param requestCode
	 *            请求码
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 替换activity标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(CharSequence title) {
		activity.setTitle(title);
	}

	/**
	 * 替换activity LOGO
	 * 
	 * @param icon
	 *            LOGO图片
	 */
	public void setLogo(Drawable icon) {
		activity.setTitleLogo(icon);
	}

	public void setStyle(int titleStyle) {
		activity.setTitleStyle(titleStyle);
	}
	
	protected void setNavigable(boolean navigable) {
		activity.setNavigable(navigable);
	}
	
	public void finish() {
		activity.finish();
	}
	
	public void hideProgress() {
		activity.hideProgress();
	}

	public void startProxy(Intent intent) {
		activity.startActivity(intent);
	}

	// The members part 004's pages call: attach is setActivity; the back-button type is the title
	// icon (0: none, as 005's setTitleBarMode); showTitleBackground(false) clears the title bar's
	// background; the state and lifecycle hooks do nothing unless a page overrides them.
	public void attach(BaseActivity activity) {
		setActivity(activity);
	}

	public void setBackButtonType(int type) {
		activity.setTitleIcon(type);
	}

	public void showTitleBackground(boolean show) {
		View title = findViewById2(ResourceIds.IdRes.titleText);
		if (!show && title != null && title.getParent() instanceof View) {
			((View) title.getParent()).setBackgroundDrawable(null);
		}
	}

	public void setTitleLogo(Drawable icon) {
		setLogo(icon);
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onSaveState(Bundle outState) {
	}

	public void onSaveInstanceState(Bundle outState) {
		onSaveState(outState);
	}

	public void restoreCardNumber(Bundle savedInstanceState) {
	}

	// The members part 005's pages call, mapped onto part 001's BaseActivity.
	public void setTitleIcon(Drawable icon) {
		activity.setTitleIcon(icon);
	}

	public void setTitleBarMode(int code) {
		activity.setTitleIcon(code);
	}

	protected void setProgressVisible(boolean isShow) {
		activity.setSecondaryVisible(isShow);
	}

	public void finishActivity() {
		finish();
	}

	public void cleanUp() {
		activity.confirmExit();
	}
}
