/*
 * Hosts every screen of the flow in one Android activity class and delegates the screen-specific
 * behaviour to a BaseProxy. The proxy is chosen by the "activity_proxy" intent extra, and Plugin
 * is used when that extra is missing or unrecognised. Lifecycle callbacks, key presses, activity
 * results and title-bar clicks run the framework's own handling first and are then forwarded to
 * the proxy. Each intent started from here is stamped with the "CallingPid" extra, so every screen
 * of one flow registers with ActivityManager and reads PayInfo under the same key. Callers can
 * also register listeners per request code, and these receive results before the proxy does.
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

import com.zenbevio.secure.activityproxy.Agreement;
import com.zenbevio.secure.activityproxy.BankCardManager;
import com.zenbevio.secure.activityproxy.BankSupport;
import com.zenbevio.secure.activityproxy.BaseProxy;
import com.zenbevio.secure.activityproxy.PatternLock;
import com.zenbevio.secure.activityproxy.PayAuthIdCard;
import com.zenbevio.secure.activityproxy.PayAuthSms;
import com.zenbevio.secure.activityproxy.PayBankList;
import com.zenbevio.secure.activityproxy.PayFailure;
import com.zenbevio.secure.activityproxy.PayIntro;
import com.zenbevio.secure.activityproxy.PayMain;
import com.zenbevio.secure.activityproxy.Plugin;
import com.zenbevio.secure.activityproxy.SignCard;
import com.zenbevio.secure.activityproxy.SignQuickCard;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.ActivityManager;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.unicorn.UmsAgent;
import com.zenbevio.secure.widget.dialog.MessageDialog;

public class BaseActivity extends Activity {
	
	private static final String TAG = "BaseActivity";
	
	/**
	 * Key shared with ActivityManager and PayInfoManager for grouping screens and finding their
	 * PayInfo; it comes from the "CallingPid" extra, is 0 when that extra is absent, and is copied
	 * into every intent this activity starts.
	 */
	public int mCallingPid = 0;
	
	/**
	 * Callback registered per request code; onActivityResult looks it up and calls it before the
	 * proxy sees the result.
	 */
	public interface ActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private BaseProxy mBaseProxy;

	/**
	 * Keyed by request code, so registering a second listener under the same code replaces the
	 * first.
	 */
	private SparseArray<ActivityResultListener> mActivityResultListeners = new SparseArray<ActivityResultListener>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A restored instance closes the whole flow instead of resuming it
		if (savedInstanceState != null) {
			finish();
			ActivityManager.finish();
			PayInfoManager.clear();
			return;
		}
		
		mCallingPid = getIntent().getIntExtra("CallingPid", 0);
		ActivityManager.addActivity(mCallingPid, this);
		
		String proxy = getIntent().getStringExtra("activity_proxy");
		
		UmsAgent.setBaseURL("http://10.10.110.90/index.php");
		UmsAgent.setDefaultReportPolicy(this, 1);
		UmsAgent.onError(this);

		// loadActivityProxy returns null both for a missing extra and for an unknown name, and
		// both cases end up on Plugin.
		mBaseProxy = loadActivityProxy(proxy);
		if (mBaseProxy == null) {
			mBaseProxy = new Plugin();
		}
		
		// onNewProxy must come first because every BaseProxy helper used inside the proxy's
		// onCreate goes through mActivity.
		mBaseProxy.onNewProxy(this);
		mBaseProxy.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mBaseProxy.onStart();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after the proxy's onCreate has set the content view; a layout without these
		// title views gets null here, so no listener is attached.
		View back = findViewById(R.id.ll_title_back);
		View menu = findViewById(R.id.ll_title_menu);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
		}
		if (menu != null) {
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuClick();
				}
			});
		}
		mBaseProxy.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaseProxy.onResume();
		UmsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaseProxy.onPause();
		UmsAgent.onPause(this);
	}

	// // Wrapper Functions
	@Override
	public void startActivity(Intent intent) {
		// Each screen started this way inherits the same CallingPid, and the (0, 0) transition
		// turns off the switch animation.
		intent.putExtra("CallingPid", mCallingPid);
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Carries CallingPid just like startActivity, but leaves the transition animation
		// unchanged.
		intent.putExtra("CallingPid", mCallingPid);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mBaseProxy is null only when onCreate bailed out for a restored instance.
		if (mBaseProxy == null)
			return;
		mBaseProxy.onDestroy();
		ActivityManager.removeActivity(mCallingPid, this);
		if (mActivityResultListeners != null)
			mActivityResultListeners.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The proxy gets the first chance and consumes the key by returning true. Otherwise, a
		// first back press (repeat count 0) goes to doFinish, while held-down back repeats and
		// other keys go to the framework.
		boolean result = mBaseProxy.onKeyDown(keyCode, event);
		if (!result) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				doFinish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Writes into the custom title text view when the layout has one, and falls back to the
		// window title otherwise.
		TextView titleView = (TextView)findViewById(R.id.ll_title_text);
		if (titleView != null) {
			titleView.setText(title);
		} else {
			super.setTitle(title);
		}
	}
	
	@Override
	public void setTitle(int title) {
		TextView titleView = (TextView)findViewById(R.id.ll_title_text);
		if (titleView != null) {
			titleView.setText(title);
		} else {
			super.setTitle(title);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registered listener stays in place after it fires; both it and the proxy receive the
		// same result.
		ActivityResultListener listener = mActivityResultListeners.get(requestCode);
		if (listener != null) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
		mBaseProxy.onActivityResult(requestCode, resultCode, data);
	}

	public void registActivityResultListener(int key,ActivityResultListener listener){
		if(mActivityResultListeners!=null)
			mActivityResultListeners.put(key, listener);
	}

	public void unregistActivityResultListener(int key){
		mActivityResultListeners.remove(key);
	}

	/**
	 * Case-sensitive exact match on the proxy's class name that returns a fresh instance per call;
	 * for example, "payMain" matches nothing and yields null.
	 */
	public BaseProxy loadActivityProxy(String proxy) {
		if (proxy == null) {
			return null;
		} else if (proxy.equals("Agreement")) {
			return new Agreement();
		} else if (proxy.equals("BankCardManager")) {
			return new BankCardManager();
		} else if (proxy.equals("PatternLock")) {
			return new PatternLock();
		} else if (proxy.equals("PayAuthIdCard")) {
			return new PayAuthIdCard();
		} else if (proxy.equals("PayAuthSms")) {
			return new PayAuthSms();
		} else if (proxy.equals("PayBankList")) {
			return new PayBankList();
		}
		 else if (proxy.equals("PayFailure")) {
		 return new PayFailure();
		}
		 else if (proxy.equals("PayIntro")) {
		 return new PayIntro();
		}
		 else if (proxy.equals("PayMain")) {
		 return new PayMain();
		}
		 else if (proxy.equals("Plugin")) {
		 return new Plugin();
		}
		 else if (proxy.equals("BankSupport")) {
		 return new BankSupport();
		}
		 else if (proxy.equals("SignCard")) {
		 return new SignCard();
		}
		 else if (proxy.equals("SignQuickCard")) {
		 return new SignQuickCard();
		}
		 else {
			return null;
		}
	}
	
	/**
	 * The proxy is notified first, and the PayIntro screen is then opened regardless of what the
	 * proxy did; it goes through this class's startActivity, so CallingPid is carried along.
	 */
	protected void onMenuClick() {
		
		if (mBaseProxy != null) {
			mBaseProxy.onMenuClick();
		}
		
    	Intent intent = new Intent(this, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
		startActivity(intent);
	}
	
	public void setTitleIcon(int id) {
		TextView titleView = (TextView)findViewById(R.id.ll_title_text);
		if (titleView != null) {
			Drawable d;
			// An id of 0 clears the left icon instead of loading a resource.
			if (id == 0) {
				d = null;
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				d = getResources().getDrawable(id);
				titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			}
		}
	}
	
	public void setTitleIcon(Drawable left) {
		TextView titleView = (TextView)findViewById(R.id.ll_title_text);
		if (titleView != null) {
			if (left == null) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			}
		}
	}
	
	public void showMenu(boolean show) {
		View menu = findViewById(R.id.ll_title_menu);
		if (menu != null) {
			// GONE also removes the menu's space from the title-bar layout.
			menu.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * The on-screen back button goes to the proxy's doFinish, whereas the hardware back key
	 * reaches this class's doFinish whenever the proxy does not consume it.
	 */
	protected void onBackClick() {
		if (mBaseProxy != null) {
			mBaseProxy.doFinish();
		}
	}
	
	/**
	 * Holds the exit confirmation currently shown, so that a repeated doFinish dismisses it before
	 * showing a new one.
	 */
	private Dialog mMessageDialog = null;
	public void doFinish() {
		
		final PayInfo payInfo = PayInfoManager.getPayInfo(mCallingPid);
		// Only the last screen registered under this CallingPid asks for confirmation; any earlier
		// screen simply closes.
		if (ActivityManager.isLast(mCallingPid)) {
			com.zenbevio.secure.support.FuncUtils.dismissDialog(mMessageDialog);
			
			int exit_hint = R.string.ll_exit;
			// Each link in the chain is null-checked, and sign mode switches the prompt to the
			// signing-specific text.
			if( payInfo != null && payInfo.getPayRequest() != null && payInfo.getPayRequest().isSignMode){
				exit_hint = R.string.ll_exit_sign;
			}
			mMessageDialog = MessageDialog.show(BaseActivity.this, exit_hint, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					com.zenbevio.secure.support.FuncUtils.dismissDialog(mMessageDialog);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm button dismisses the dialog and, when PayInfo exists, stores a
					// cancel result with ret_code 1006 on it; it does not call finish here.
					com.zenbevio.secure.support.FuncUtils.dismissDialog(mMessageDialog);
					if (payInfo != null) {
						payInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
					}
				}
			});
		} else {
			finish();
		}
	}
	
}
