/*
 * Hosts every screen of the payment flow in one Activity class. The screen's behaviour comes from
 * an ActivityProxy picked by the "activity_proxy" intent extra, and lifecycle, key and result
 * callbacks are forwarded to it. The caller's process id arrives in the "CallingPid" extra and is
 * stamped onto each intent this activity starts. It also keys the ActivityTracker and
 * ModelProvider lookups, so the screens of one caller share a PaySession. The title, back and
 * close views are found by resource id and used only when the proxy's layout contains them.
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
import com.zenbevio.secure.activityproxy.BankCardListProxy;
import com.zenbevio.secure.activityproxy.BankCardPayActivityProxy;
import com.zenbevio.secure.activityproxy.BankCardPayPage;
import com.zenbevio.secure.activityproxy.BankListWebProxy;
import com.zenbevio.secure.activityproxy.BindCardProxy;
import com.zenbevio.secure.activityproxy.CardNumberProxy;
import com.zenbevio.secure.activityproxy.PatternLockProxy;
import com.zenbevio.secure.activityproxy.PayIntro;
import com.zenbevio.secure.activityproxy.PayResultProxy;
import com.zenbevio.secure.activityproxy.PaySelectProxy;
import com.zenbevio.secure.activityproxy.PluginProxy;
import com.zenbevio.secure.activityproxy.SmsVerifyProxy;
import com.zenbevio.secure.c.ResourceIds.ResId;
import com.zenbevio.secure.c.ResourceIds.ResString;
import com.zenbevio.secure.d.ActivityTracker;
import com.zenbevio.secure.d.CommonUtils;
import com.zenbevio.secure.d.ModelProvider;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.dialog.MessageDialog;

public class BaseActivity extends Activity {

    /**
     * 调用方进程号
     */
    public int callingPid = 0;

    /**
     * Assigned in onCreate. It stays null only when onCreate took the early exit for a restored
     * instance.
     */
    private ActivityProxy proxy;

    /**
     * The cancel confirmation currently shown. It is dismissed before a new one replaces it, so at
     * most one is open.
     */
    private Dialog dialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity. Instead of rebuilding
        // the flow, it finishes and clears the shared tracker and session stores, and returns with
        // proxy still null.
        if (savedInstanceState != null) {
            finish();
            ActivityTracker.clear();
            ModelProvider.clear();
            return;
        }

        callingPid = getIntent().getIntExtra("CallingPid", 0);
        // Registered before the proxy is built, so isLastActivity counts this screen from the
        // start.
        ActivityTracker.addActivity(callingPid, this);
        // A missing or unknown name falls back to PluginProxy, the step that starts the flow.
        proxy = createProxy(getIntent().getStringExtra("activity_proxy"));
        if (proxy == null) {
            proxy = new PluginProxy();
        }
        // Must come before proxy.onCreate, because the proxy's onCreate works through the activity
        // it is given.
        proxy.setActivity(this);
        proxy.onCreate(savedInstanceState);
    }


    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the proxy's onCreate has set the content view, so the title-bar buttons can
        // be found here. Back goes to the proxy's cleanUp; close opens the PayIntro screen.
        View backView = findViewById(ResId.backButton);
        View closeView = findViewById(ResId.closeButton);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onProxyBack();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openPayIntro();
                }
            });
        }

        proxy.onPostCreate(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    /**
     * Adding CallingPid lets the next screen join the same caller's tracker entry and session.
     * Only this overload also turns off the transition animation.
     */
    public void startActivity(Intent it) {
        it.putExtra("CallingPid", callingPid);
        super.startActivity(it);
        overridePendingTransition(0, 0);
    }

    public void startActivityForResult(Intent it, int requestCode) {
        it.putExtra("CallingPid", callingPid);
        super.startActivityForResult(it, requestCode);
    }


    /**
     * Turns off the closing animation as well, matching startActivity.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void onDestroy() {
        super.onDestroy();
        // A null proxy means onCreate exited early, before the activity was registered, so there
        // is nothing to remove.
        if (proxy == null) {
            return;
        }
        proxy.onDestroy();
        ActivityTracker.removeActivity(callingPid, this);
        if (resultListeners != null) {
            resultListeners.clear();
        }
    }

    /**
     * The proxy gets the event first. If it returns false, a first (non-repeated) Back press opens
     * the cancel dialog instead of the default back handling, and other keys go to the platform.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = proxy.onKeyDown(keyCode, event);
        if (!result) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showCancelDialog();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Writes into the layout's own title view when there is one, otherwise sets the window title.
     */
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(ResId.titleView);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        TextView titleView = (TextView) findViewById(ResId.titleView);
        if (titleView != null) {
            titleView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A listener registered for this request code runs first; the proxy then receives the same
        // result either way.
        ActivityResultListener l = (ActivityResultListener) resultListeners.get(requestCode);
        if(l!=null)
            l.onActivityResult(requestCode, resultCode, data);

        proxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps request code to ActivityResultListener. Entries stay until onDestroy clears them.
     */
    private SparseArray resultListeners = new SparseArray();

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Registering again with the same request code replaces the earlier listener.
     */
    public void registerResultListener(int requestCode, ActivityResultListener listener) {
        if (resultListeners != null) {
            resultListeners.put(requestCode, listener);
        }
    }

    /**
     * 根据 名称实例化ActivityProxy
     *
     * @return ActivityProxy
     */
    public ActivityProxy createProxy(String name) {
        // Matches exact, case-sensitive names to proxy classes; for example "PayMain" gives a
        // BankCardPayActivityProxy. A null or unmatched name returns null, which onCreate replaces
        // with PluginProxy.
        if (name == null) {
            return null;
        }
        if (name.equals("Agreement")) {
            return new AgreementProxy();
        }
        if (name.equals("BankCardManager")) {
            return new BankCardListProxy();
        }
        if (name.equals("PatternLock")) {
            return new PatternLockProxy();
        }
        if (name.equals("PayAuthIdCard")) {
            return new CardNumberProxy();
        }
        if (name.equals("PayAuthSms")) {
            return new SmsVerifyProxy();
        }
        if (name.equals("PayBankList")) {
            return new PaySelectProxy();
        }
        if (name.equals("PayFailure")) {
            return new PayResultProxy();
        }
        if (name.equals("PayIntro")) {
            return new PayIntro();
        }
        if (name.equals("PayMain")) {
            return new BankCardPayActivityProxy();
        }
        if (name.equals("Plugin")) {
            return new PluginProxy();
        }
        if (name.equals("BankSupport")) {
            return new BankListWebProxy();
        }
        if (name.equals("SignCard")) {
            return new BindCardProxy();
        }
        if (name.equals("SignQuickCard")) {
            return new BankCardPayPage();
        }
        return null;
    }

    protected void openPayIntro() {
        // Pauses the current proxy, then opens a new BaseActivity hosting PayIntro. This screen is
        // not finished and stays underneath.
        if(null != proxy) {
            proxy.onPause();
        }
        Intent it = new Intent(this, BaseActivity.class);
        it.putExtra("activity_proxy", "PayIntro");
        startActivity(it);
    }

    public void setTitleDrawableRes(int resId) {
        TextView titleView = (TextView) findViewById(ResId.titleView);
        if (titleView != null) {
            // Zero clears the left drawable instead of loading a resource.
            if (resId == 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
            }
        }
    }

    public void setTitleDrawable(Drawable drawable) {
        TextView titleView = (TextView) findViewById(ResId.titleView);
        if (titleView != null) {
            if (drawable == null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

        }
    }

    public void setCloseButtonVisible(boolean visible) {
        View closeView = findViewById(ResId.closeButton);
        if (closeView != null) {
            // GONE rather than INVISIBLE, so the button takes no space in the title bar.
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    protected void onProxyBack() {
        // What the title-bar back button does depends on the proxy; PayIntro, for example, steps
        // back in web history or finishes.
        if (null != proxy) {
            proxy.cleanUp();
        }
    }

    /**
     * 提示退出支付Dialog
     */
    public void showCancelDialog() {
        // When this is the caller's last tracked screen, it asks for confirmation, with the
        // message chosen by the order's signMode. Otherwise it only finishes, returning to the
        // earlier screen.
        final PaySession session = ModelProvider.getSession(callingPid);
        if (ActivityTracker.isLastActivity(callingPid)) {
            // Closes any earlier dialog before replacing the reference.
            CommonUtils.dismissDialog(dialog);
            dialog = MessageDialog.show(this, session != null && session.getPayOrder().signMode ? ResString.cancelMessageNew
                    : ResString.cancelMessage, new View.OnClickListener() {

                public void onClick(View v) {
                    CommonUtils.dismissDialog(dialog);
                }
            }, new View.OnClickListener() {
                // Besides closing the dialog, this button records a user-cancel result (ret_code
                // 1006) on the session, if one exists.
                public void onClick(View v) {
                    CommonUtils.dismissDialog(dialog);
                    if (session != null) {
                        session.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
                    }
                }
            });
        } else {
            finish();
        }
    }
}
