/*
 * Hosts every payment screen in one Activity class, whose behaviour is chosen at creation by the
 * "activity_proxy" string extra. onCreate maps that name to an ActivityProxy through
 * createActivityProxy, falling back to PluginActivityProxy, and then forwards lifecycle, key and
 * result callbacks to it. The calling process id arrives as the "CallingPid" extra and is
 * registered with SdkReleaser until onDestroy. It is put back into intents passed through
 * startActivity and startActivityForResult, so the next screen finds the same PayContext through
 * SdkCleaner. Screens move on by launching a new BaseActivity with another proxy name, and
 * startActivity and finish turn off the transition animation.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activityproxy.ActivityProxy;
import com.zenbevio.secure.activityproxy.AgreementProxy;
import com.zenbevio.secure.activityproxy.BankCardManagerProxy;
import com.zenbevio.secure.activityproxy.BankSupportProxy;
import com.zenbevio.secure.activityproxy.PatternLockProxy;
import com.zenbevio.secure.activityproxy.PayActivityProxy;
import com.zenbevio.secure.activityproxy.PayAuthIdCardProxy;
import com.zenbevio.secure.activityproxy.PayAuthSmsProxy;
import com.zenbevio.secure.activityproxy.PayBankListProxy;
import com.zenbevio.secure.activityproxy.PayFailureProxy;
import com.zenbevio.secure.activityproxy.PayIntro;
import com.zenbevio.secure.activityproxy.PluginActivityProxy;
import com.zenbevio.secure.activityproxy.SignCardProxy;
import com.zenbevio.secure.activityproxy.SignQuickCardProxy;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SdkCleaner;
import com.zenbevio.secure.util.SdkReleaser;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

	/**
	 * Set only in onCreate when there is no saved state; in the restored-state branch it stays
	 * null, which is what onDestroy checks for.
	 */
	private ActivityProxy proxy;
	/**
	 * Maps request codes to ActivityResultHandler objects; putting the same code again replaces
	 * the earlier handler.
	 */
	private SparseArray resultListeners = new SparseArray();

	/**
	 * Stays 0 when the starting intent has no "CallingPid" extra.
	 */
	public int callingPid = 0;
	/**
	 * The retry dialog currently shown; showRetryDialog dismisses it before replacing it, so
	 * repeated back presses don't stack dialogs.
	 */
	Dialog dialog = null;

	/**
	 * 弹出确认对话框，未注册时直接关闭
	 */
	public void showRetryDialog() {
		// The context's quickPay flag picks the prompt text: quickPayCancelPrompt when true,
		// payCancelPrompt otherwise; the confirm listener also receives this context.
		PayContext cookie = SdkCleaner.getPayContext(callingPid);
		if (SdkReleaser.isRegistered(callingPid)) {
			CommonUtils.dismissDialog(dialog);
			String message = cookie.getOrderInfo().quickPay ? Strings.quickPayCancelPrompt
					: Strings.payCancelPrompt;
			dialog = DialogFactory.create(this, message,
					new DialogCancelListener(this), new DialogConfirmListener(
							this, cookie));
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Must run after super.finish() so the exit uses no animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registered handler for the request code runs first, and the proxy then receives every
		// result whether or not a handler matched.
		ActivityResultHandler handler = (ActivityResultHandler) this.resultListeners
				.get(requestCode);
		if (handler != null)
			handler.onActivityResult(requestCode, resultCode, data);
		proxy.onActivityResult(requestCode, resultCode, data);
	}

	protected void onBack() {
		showRetryDialog();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is rebuilt from saved state: the activity finishes, releases and clears SDK
		// state, and returns with proxy still null.
		if (savedInstanceState != null) {
			finish();
			SdkReleaser.release();
			SdkCleaner.clear();
			return;
		}
		callingPid = getIntent().getIntExtra("CallingPid", 0);
		// Pairs with the unregister in onDestroy; showRetryDialog checks this registration to
		// decide between a dialog and a plain finish.
		SdkReleaser.register(callingPid, this);

		String proxyName = getIntent().getStringExtra("activity_proxy");
		proxy = createActivityProxy(proxyName);
		// A missing or unknown name gives null, so an intent without the extra starts the plugin
		// entry flow.
		if (proxy == null) {
			proxy = new PluginActivityProxy();
		}
		// attach runs before the proxy's onCreate, and PluginActivityProxy.onCreate reads
		// host.callingPid, so it relies on the activity already being set.
		proxy.attach(this);
		proxy.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only delegates, so a recreated activity gets a non-null bundle and takes the teardown
        // branch in onCreate.
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onResume() {
		super.onResume();
		proxy.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		proxy.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null proxy means the restored-state branch ran and nothing was registered, so there is
		// nothing to undo.
		if (proxy == null)
			return;
		proxy.onDestroy();

		SdkReleaser.unregister(callingPid, this);

		if (this.resultListeners != null) {
			this.resultListeners.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The proxy gets the key first; if it declines, only the first back event (repeat count 0)
		// opens the retry dialog, so holding back does not reopen it.
		boolean handled = proxy.onKeyDown(keyCode, event);
		if (!handled) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return handled;
		}
	}

	protected void startPayIntro() {
		// Starts a new BaseActivity whose name createActivityProxy maps to PayIntro; the
		// overridden startActivity adds callingPid.
		Intent intent = new Intent(this, BaseActivity.class);
		intent.putExtra("activity_proxy",
				("PayIntro"));
		startActivity(intent);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the views of whichever layout was set can be found; a layout
		// without the back or footer view just gets no listener for it.
		View backView = findViewById(ResIds.backId);
		View footerView = findViewById(ResIds.footerId);

		if (backView != null) {
	        backView.setOnClickListener(new BackClickListener(this));
		}
		
		if (footerView != null) {
	        footerView.setOnClickListener(new FooterClickListener(this));
		}

		proxy.onPostCreate(savedInstanceState);
	}

	public void putResultListener(int requestCode, ActivityResultHandler l) {
		if (this.resultListeners != null) {
			this.resultListeners.put(requestCode, l);
		}
	}

	@Override
	public void setTitle(CharSequence title) {

		// Writes to the layout's own title view when there is one, otherwise falls back to the
		// window title.
		TextView titleView = (TextView) findViewById(ResIds.titleId);
		if (titleView != null)
			titleView.setText(title);
		else {
			super.setTitle(title);
		}
	}

	@Override
	public void setTitle(int titleId) {

		TextView titleView = (TextView) findViewById(ResIds.titleId);
		if (titleView != null)
			titleView.setText(titleId);
		else {
			super.setTitle(titleId);
		}
	}

	public void setTitleDrawableRes(int iconId) {
		TextView titleView = (TextView) findViewById(ResIds.titleId);
		if (titleView != null)
			if (iconId == 0) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			} else {
				Drawable drawable = getResources().getDrawable(iconId);
				titleView.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			}
	}

	public void setTitleDrawable(Drawable drawable) {
		TextView titleView = (TextView) findViewById(ResIds.titleId);
		if (titleView != null)
			if (drawable == null) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			} else {
				titleView.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			}
	}

	public void setFooterVisible(boolean visible) {
		View view = findViewById(ResIds.footerId);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void startActivity(Intent intent) {
		// Every screen started this way carries the same pid, so the whole chain shares one
		// PayContext.
		intent.putExtra("CallingPid", this.callingPid);
		super.startActivity(intent);
		overridePendingTransition(0, 0);// 禁止切换动画
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("CallingPid", this.callingPid);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Exact, case-sensitive matching; note that "PayMain" maps to PayActivityProxy and "PayIntro"
	 * to PayIntro; any other name returns null.
	 */
	public ActivityProxy createActivityProxy(String proxyName) {
		// 未指定名称时交由调用方使用默认代理
		if (proxyName == null)
			return null;
		if (proxyName.equals("Agreement")) 
			return new AgreementProxy();
		if (proxyName.equals("BankCardManager")) 
			return new BankCardManagerProxy();
		if (proxyName.equals("PatternLock")) 
			return new PatternLockProxy();
		if (proxyName.equals("PayAuthIdCard"))
			return new PayAuthIdCardProxy();
		if (proxyName.equals("PayAuthSms")) 
			return new PayAuthSmsProxy();
		if (proxyName.equals("PayBankList")) 
			return new PayBankListProxy();
		if (proxyName.equals("PayFailure")) 
			return new PayFailureProxy();
		if (proxyName.equals("PayIntro")) 
			return new PayIntro();
		if (proxyName.equals("PayMain")) 
			return new PayActivityProxy();
		if (proxyName.equals("Plugin")) 
			return new PluginActivityProxy();
		if (proxyName.equals("BankSupport")) 
			return new BankSupportProxy();
		if (proxyName.equals("SignCard")) 
			return new SignCardProxy();
		if (proxyName.equals("SignQuickCard")) 
			return new SignQuickCardProxy();
		return null;
	}
}
