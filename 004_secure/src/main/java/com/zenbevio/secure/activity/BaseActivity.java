/*
 * A single Activity class hosts every screen of the payment flow and hands each screen's behaviour
 * to an ActivityProxy chosen by the intent's "activity_proxy" extra, falling back to PluginProxy.
 * The Activity handles a lifecycle call, a result or a key press itself first, then forwards it to
 * that proxy. Every intent it starts carries the calling process id as "CallingPid". That id is
 * the key under which SessionManager keeps the PayRequest and ActivityRegistry tracks the open
 * screens. Back and close lead to a cancel dialog while screens of that id are registered.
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
import com.zenbevio.secure.activityproxy.BankCardInfoPage;
import com.zenbevio.secure.activityproxy.BankCardPayFragment;
import com.zenbevio.secure.activityproxy.BankListPage;
import com.zenbevio.secure.activityproxy.BankListWebPage;
import com.zenbevio.secure.activityproxy.CardPaySmsPage;
import com.zenbevio.secure.activityproxy.PatternLockPage;
import com.zenbevio.secure.activityproxy.PayBankListProxy;
import com.zenbevio.secure.activityproxy.PayIntro;
import com.zenbevio.secure.activityproxy.PayResultProxy;
import com.zenbevio.secure.activityproxy.PluginProxy;
import com.zenbevio.secure.activityproxy.SmsVerifyProxy;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.ActivityRegistry;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;

public class BaseActivity extends Activity {
    /**
     * Result callbacks keyed by request code; a second registration for the same code replaces the
     * first.
     */
    private SparseArray<ActivityResultListener> listeners = new SparseArray<ActivityResultListener>();
    /**
     * Stays 0 when the starting intent has no "CallingPid" extra; every session and registry
     * lookup in this class uses it.
     */
    public int callingPid = 0;
    /**
     * Left null when onCreate takes the restored-state branch, which is why onDestroy checks it
     * before use.
     */
    private ActivityProxy proxy;
    /**
     * Holds the cancel dialog currently shown, so the next call can dismiss it before opening
     * another.
     */
    Dialog loadingDialog = null;

    public void showCancelDialog() {
        // The request must exist whenever screens are registered, because its order info is read
        // directly below.
        final PayRequest payRequest = SessionManager.getPayRequest(callingPid);
        if (ActivityRegistry.hasActivities(callingPid)) {
            ResourceHelper.dismissDialog(loadingDialog);
            // The prompt depends on whether the order is a token payment; the confirm listener
            // receives the request.
            loadingDialog = DialogFactory.showDialog(this, payRequest.getOrderInfo().tokenPay ? Strings.TOKEN_CANCEL_PROMPT : Strings.PAY_CANCEL_PROMPT, new DialogCancelListener(BaseActivity.this), new DialogConfirmListener(
                    this, payRequest));
        } else
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 suppresses the closing animation; startActivity does the same for opening.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A listener registered through addResultListener sees the result first; the proxy then
        // always receives it too.
        ActivityResultListener listener = listeners.get(requestCode);
        if (listener != null)
            listener.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    protected void onBackClick() {
        showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state: put the saved request back into the session and close the flow.
        if (savedInstanceState != null && savedInstanceState.getSerializable("PAY_REQUST") != null) {
            callingPid = savedInstanceState.getInt("CURRENTAPP_ID");
            PayRequest pr = (PayRequest) savedInstanceState.getSerializable("PAY_REQUST");
            SessionManager.putPayRequest(callingPid, pr);
            // After finishing, it clears the whole activity registry and session, not only the
            // entries for this id.
            this.finish();
            ActivityRegistry.clear();
            SessionManager.clear();
            return;
        }
        callingPid = getIntent().getIntExtra("CallingPid", 0);
        // Registered before the proxy is built, so the proxy's onCreate already finds this screen
        // in the registry.
        ActivityRegistry.register(callingPid, this);
        // A null or unmatched name makes createProxy return null, so a bare intent opens the
        // PluginProxy entry screen.
        proxy = createProxy(getIntent().getStringExtra("activity_proxy"));
        if (proxy == null)
            proxy = new PluginProxy();
        // attach must come before onCreate so the proxy has its host when it builds its layout.
        proxy.attach(this);
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        proxy.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate's restore branch, including the spelling
        // "PAY_REQUST".
        outState.putInt("CURRENTAPP_ID", callingPid);
        outState.putSerializable("PAY_REQUST", SessionManager.getPayRequest(callingPid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        proxy.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null proxy means onCreate returned early and never registered this screen, so there is
        // nothing to unregister.
        if (proxy == null)
            return;
        proxy.onDestroy();
        ActivityRegistry.unregister(callingPid, this);
        if (listeners != null)
            listeners.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The proxy gets first refusal; only when it returns false does a first back press (repeat
        // count 0) open the cancel dialog and consume the key.
        boolean result = proxy.onKeyDown(keyCode, event);
        if (!result) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                showCancelDialog();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void openPayIntro() {
        Intent intent = new Intent(this, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up in onPostCreate because the views exist only after the proxy's onCreate has
        // set the content view; layouts without these buttons are skipped.
        View back = findViewById(ResIds.BACK_BUTTON);
        View close = findViewById(ResIds.CLOSE_BUTTON);
        if (back != null)
            back.setOnClickListener(new BackClickListener(this));
        if (close != null)
            close.setOnClickListener(new CloseClickListener(this));
        proxy.onPostCreate(savedInstanceState);
    }

    public void addResultListener(int requestCode, ActivityResultListener l) {
        if (listeners != null)
            listeners.put(requestCode, l);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view when there is one, otherwise falls back to the
        // window title.
        TextView titleView = (TextView) findViewById(ResIds.TITLE);
        if (titleView != null)
            titleView.setText(title);
        else
            super.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        TextView titleView = (TextView) findViewById(ResIds.TITLE);
        if (titleView != null)
            titleView.setText(resId);
        else
            super.setTitle(resId);
    }

    /**
     * A resId of 0 clears the left drawable; nothing happens if the layout has no title view.
     */
    public void setTitleIconRes(int resId) {
        TextView titleView = (TextView) findViewById(ResIds.TITLE);
        if (titleView != null)
            if (resId == 0)
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            else
                titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
    }

    public void setTitleIcon(Drawable d) {
        TextView titleView = (TextView) findViewById(ResIds.TITLE);
        if (titleView != null)
            if (d == null)
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            else
                titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    public void setCloseVisible(boolean isvisible) {
        View close = findViewById(ResIds.CLOSE_BUTTON);
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        if (close != null)
            close.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivity(Intent intent) {
        // Passing the id on lets the next screen find the same session; unlike
        // startActivityForResult, this path also drops the transition animation.
        intent.putExtra("CallingPid", callingPid);
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("CallingPid", callingPid);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Each call returns a new proxy for an exact, case-sensitive name match, e.g. "PayFailure"
     * gives a PayResultProxy; anything else gives null.
     */
    public ActivityProxy createProxy(String name) {
        if (name == null)
            return null;
        if (name.equals("Agreement"))
            return new AgreementProxy();
        if (name.equals("BankCardManager"))
            return new BankListPage();
        if (name.equals("PatternLock"))
            return new PatternLockPage();
        if (name.equals("PayAuthIdCard"))
            return new BankCardInfoPage();
        if (name.equals("PayAuthSms"))
            return new SmsVerifyProxy();
        if (name.equals("PayBankList"))
            return new PayBankListProxy();
        if (name.equals("PayFailure"))
            return new PayResultProxy();
        if (name.equals("PayIntro"))
            return new PayIntro();
        if (name.equals("PayMain"))
            return new BankCardPayFragment();
        if (name.equals("Plugin"))
            return new PluginProxy();
        if (name.equals("BankSupport"))
            return new BankListWebPage();
        if (name.equals("SignCard"))
            return new CardPaySmsPage();
        return null;
    }

}
