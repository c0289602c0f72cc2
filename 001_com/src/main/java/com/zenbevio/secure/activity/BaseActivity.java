/*
 * A single Activity hosts one BasePage page, chosen by the "activity_proxy" intent extra, and
 * forwards lifecycle callbacks, key events and activity results to it. The calling process id from
 * the "CallingPid" extra is the key into the shared PayInfoCache and the PayCleaner registration.
 * It is attached again to every intent started from here, so the next screen finds the same
 * payment. Title bar views (back, help, text) are wired in onPostCreate, after the page has set
 * its content view in onCreate. Back presses the page does not consume go to confirmExit, which
 * either asks through a dialog or finishes.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.bankcard.AgreementPage;
import com.zenbevio.secure.bankcard.BankCardListPage;
import com.zenbevio.secure.bankcard.BankCardFragment;
import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.bankcard.BankListPage;
import com.zenbevio.secure.bankcard.BankListWebProxy;
import com.zenbevio.secure.bankcard.BankPayPage;
import com.zenbevio.secure.bankcard.BasePage;
import com.zenbevio.secure.bankcard.BindCardPage;
import com.zenbevio.secure.bankcard.LockPatternPage;
import com.zenbevio.secure.bankcard.PayAuthIdCardProxy;
import com.zenbevio.secure.bankcard.PayFailureProxy;
import com.zenbevio.secure.bankcard.PayMethodPage;
import com.zenbevio.secure.bankcard.PayStartProxy;
import com.zenbevio.secure.bankcard.SignCardPage;
import com.zenbevio.secure.bankcard.SmsCodePage;
import com.zenbevio.secure.bankcard.TokenPayPage;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.model.PayEnvParam;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.PayCleaner;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.MessageDialog;

/**
 * 分发<code>Activity</code>消息。
 */
public class BaseActivity extends Activity {

    /**
     * Created in onCreate, and null only when onCreate returned early for a restored instance;
     * onDestroy checks for that case.
     */
    private BasePage proxy;

    /**
     * Both pid fields get the same value from the "CallingPid" extra, and 0 when the extra is
     * absent; pages read callingPid through their activity.
     */
    public int callingPid = 0;

    public int mCallingPid = 0;

    /**
     * Maps a request code to an ActivityResultListener. The array is raw, so reads need a cast,
     * and registering twice with the same code replaces the earlier listener.
     */
    private SparseArray resultListeners = new SparseArray();

    /**
     * The exit confirmation dialog; kept so a new back press can dismiss the old dialog before
     * showing another, and so its buttons can dismiss it.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is not rebuilt: it finishes, clears every registration and cached
        // payment, and leaves proxy null.
        if (null != savedInstanceState) {
            finish();
            PayCleaner.clearAll();
            PayInfoCache.clear();
            return;
        }

        // Read before anything touches the cache, since every PayInfoCache lookup in this class is
        // keyed by callingPid.
        mCallingPid = callingPid = getIntent().getIntExtra("CallingPid", 0);
        PayCleaner.register(callingPid, this);
        // A missing or unrecognised name makes createProxy return null, so the start page is used
        // as the fallback.
        proxy = createProxy(getIntent().getStringExtra("activity_proxy"));
        if (proxy == null) {
            proxy = new PayStartProxy();
        }

        // The cache may hold no entry for this pid; in that case the auto auth-code flag is not
        // applied here.
        PayInfo info = PayInfoCache.get(callingPid);
        if (null != info) {
            applyEnvParam(info.getPayEnvParam());
        }


        // setActivity must come before the page's onCreate, because pages use the activity there,
        // for example to set their content view and read callingPid.
        proxy.setActivity(this);
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so these title views exist only if the page's content view contains
        // them; a missing view is simply not wired.
        View backBtn = findViewById(ResourceIds.IdRes.titleBack);
        View helpBtn = findViewById(ResourceIds.IdRes.titleHelp);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleBackClick();
                }
            });
        }

        if (helpBtn != null) {
            helpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPayIntro();
                }
            });
        }

        // The page receives the bundle given to onCreate through its onSaveState; nothing is
        // passed to the page in onSaveInstanceState.
        proxy.onSaveState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }


    @Override
    public void startActivity(Intent intent) {
        // Every launched intent carries this activity's pid, so a new BaseActivity resolves the
        // same PayInfo; the transition animation is turned off.
        intent.putExtra("CallingPid", callingPid);
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Stamps the same pid as startActivity, but keeps the default transition.
        intent.putExtra("CallingPid", callingPid);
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

        // Covers the restored-instance path, where no page was created and PayCleaner.register was
        // never called, so unregistering is skipped as well.
        if (null == proxy) {
            return;
        }

        proxy.onDestroy();
        PayCleaner.unregister(callingPid, this);
        if (null != resultListeners) {
            resultListeners.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page decides first. An unconsumed back press with repeat count 0 opens confirmExit;
        // held-key repeats and other keys get default handling.
        boolean handled = proxy.onKeyDown(keyCode, event);
        if (!handled) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                confirmExit();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setTitle(CharSequence text) {
        // The title goes into the layout's title text view when the page has one, and otherwise
        // into the window title.
        TextView titleView = (TextView) findViewById(ResourceIds.IdRes.titleText);
        if (titleView != null) {
            titleView.setText(text);
        } else {
            super.setTitle(text);
        }
    }

    @Override
    public void setTitle(int text) {
        TextView titleView = (TextView) findViewById(ResourceIds.IdRes.titleText);
        if (titleView != null) {
            titleView.setText(text);
        } else {
            super.setTitle(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener for this request code runs first, and then the page always receives the
        // same result as well.
        ActivityResultListener resultListener = (ActivityResultListener) resultListeners
                .get(requestCode);
        if (null != resultListener) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
        proxy.onActivityResult(requestCode, resultCode, data);

    }

    public void registerResultListener(int requestCode, ActivityResultListener listener) {
        if (null != resultListeners) {
            resultListeners.put(requestCode, listener);
        }
    }

    /**
     * Names match case-sensitively, and two spellings both map to the card list page. For example,
     * "PayIntro" yields the page that openPayIntro launches; null or an unknown name returns null.
     */
    public BasePage createProxy(String proxyName) {
        if (proxyName == null)
            return null;

        if (proxyName.equals("Agreement"))
            return new AgreementPage();

        if (proxyName.equals("BankCardManage") || proxyName.equals("BankCardManager")) {
            return new BankCardListPage();
        }

        if (proxyName.equals("PatternLock")) {
            return new LockPatternPage();
        }

        if (proxyName.equals("PayAuthIdCard")) {
            return new PayAuthIdCardProxy();
        }

        if (proxyName.equals("PayAuthSms")) {
            return new SmsCodePage();
        }

        if (proxyName.equals("PayBankList")) {
            return new PayMethodPage();
        }

        if (proxyName.equals("PayFailure")) {
            return new PayFailureProxy();
        }

        if (proxyName.equals("PayIntro")) {
            return new BankListWebProxy();
        }

        if (proxyName.equals("PayMain")) {
            return new BankCardPayFragment();
        }

        if (proxyName.equals("Plugin")) {
            return new PayStartProxy();
        }

        if (proxyName.equals("BankSupport")) {
            return new BankListPage();
        }

        if (proxyName.equals("SignCard")) {
            return new SignCardPage();
        }

        if (proxyName.equals("SignQuickCard")) {
            return new BankCardFragment();
        }

        if (proxyName.equals("ModifyPhoneNum")) {
            return new BindCardPage();
        }

        if (proxyName.equals("TokenPayInitProxy")) {
            return new TokenPayPage();
        }

        if (proxyName.equals("MobileBankProxy")) {
            return new BankPayPage();
        }

        return null;
    }

    /**
     * The current page is paused, then a fresh BaseActivity hosting "PayIntro" is started; the
     * overridden startActivity adds the pid.
     */
    protected void openPayIntro() {
        if (null != proxy) {
            proxy.onPause();
        }
        Intent intent = new Intent(this, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        startActivity(intent);

    }

    /**
     * Sets the title icon. If 0, no icon will be shown
     *
     * @param resId icon resource id
     */
    public void setTitleIcon(int resId) {
        // The icon sits to the left of the title text; nothing happens when the layout has no
        // title view.
        TextView titleView = (TextView) findViewById(ResourceIds.IdRes.titleText);
        if (titleView != null) {
            if (resId == 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable d = getResources().getDrawable(resId);
                titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
        }
    }

    /**
     * Sets the title icon. If null, no icon will be shown
     *
     * @param icon icon drawable
     */
    public void setTitleIcon(Drawable icon) {
        TextView titleView = (TextView) findViewById(ResourceIds.IdRes.titleText);
        if (titleView != null) {
            if (icon == null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }
    }

    /**
     * GONE, rather than INVISIBLE, also removes the help button's space from the title bar.
     */
    public void setSecondaryVisible(boolean isVisible) {
        View view = findViewById(ResourceIds.IdRes.titleHelp);
        if (null != view) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title back button goes straight to the page's goBack, while the hardware back key goes
     * through onKeyDown first.
     */
    protected void handleBackClick() {
        if (null != proxy) {
            proxy.goBack();
        }
    }

    /**
     * PayCleaner decides whether to ask; if no confirmation is needed, the activity finishes at
     * once. The message uses sign-mode or pay-mode wording, taken from the cached request.
     */
    public void confirmExit() {
        final PayInfo info = PayInfoCache.get(callingPid);
        boolean needConfirm = PayCleaner.needExitConfirm(callingPid);

        if (needConfirm) {
            UiHelper.dismissSafely(dialog);
            dialog = MessageDialog.show(this,
                    info.getPayRequest().isSignMode ? ResourceIds.StringRes.signExitConfirm : ResourceIds.StringRes.payExitConfirm,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This button only closes the dialog, so the user stays on the screen.
                            UiHelper.dismissSafely(dialog);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This button closes the dialog and records a cancellation result,
                            // with ret_code 1006, on the cached PayInfo; it does not finish the
                            // activity here.
                            UiHelper.dismissSafely(dialog);
                            if (info != null) {
                                info.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
                            }


                        }
                    });
        } else {
            finish();
        }
    }

    private void applyEnvParam(PayEnvParam envParam) {
        // Writes the resolved flag into the shared environment parameters, so later pages of the
        // same payment read it from there.
        envParam.setAutoGetAuthCode(isAutoGetAuthCode());
    }

    /**
     * An extra on the intent wins and is saved to the "store" preferences; without the extra, the
     * last saved value is used, defaulting to false. For example, a launch with the extra set to
     * true stores true, so a later launch without it also yields true. A null intent gives false.
     */
    public boolean isAutoGetAuthCode() {
        Intent intent = getIntent();
        boolean isAutoGetAuthCode = false;
        if (null != intent) {
            if (intent.hasExtra("INTENT_BUNDLE_ISAUTOGETAUTHCODE")) {
                isAutoGetAuthCode = intent
                        .getBooleanExtra("INTENT_BUNDLE_ISAUTOGETAUTHCODE", false);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                        "store", MODE_PRIVATE);
                if (null != sharedPreferences) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (null != editor) {
                        editor.putBoolean("INTENT_BUNDLE_ISAUTOGETAUTHCODE", isAutoGetAuthCode);
                        // commit writes synchronously, so the value is already stored when this
                        // method returns.
                        editor.commit();
                    }

                }
            } else {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                        "store", MODE_PRIVATE);
                if (null != sharedPreferences) {
                    isAutoGetAuthCode = sharedPreferences.getBoolean("INTENT_BUNDLE_ISAUTOGETAUTHCODE",
                            false);
                }

            }
        }
        return isAutoGetAuthCode;
    }


    /**
     * Callback for results registered through registerResultListener or addResultListener.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     * Looked up again on every call. getPayRequest and setPayResult dereference the result, so
     * they need a cache entry for callingPid.
     */
    public PayInfo getPayInfo() {
        return PayInfoCache.get(callingPid);
    }

    public PayRequest getPayRequest() {
        return getPayInfo().getPayRequest();
    }

    public PayRequest getPayRequest2() {
        return getPayRequest();
    }

    public void setPayResult(PayResult payResult) {
        getPayInfo().setPayResult(payResult);
    }

    public void onPayResult(PayResult payResult) {
        setPayResult(payResult);
    }

    // The title members part 007's ActivityProxy calls.
    public void setTitleLogo(Drawable icon) {
        setTitleIcon(icon);
    }

    /**
     * The argument is ignored.
     */
    public void setTitleStyle(int titleStyle) {
        // part 001's title has one style, style 0
    }

    /**
     * Shows or removes the title back button; nothing happens when the layout has none.
     */
    public void setNavigable(boolean navigable) {
        View v = findViewById(ResourceIds.IdRes.titleBack);
        if (v != null) {
            v.setVisibility(navigable ? View.VISIBLE : View.GONE);
        }
    }

    public void hideProgress() {
        // Delegates to the page's goBack, as the title back button does.
        if (null != proxy) {
            proxy.goBack();
        }
    }

    public void addResultListener(int requestCode, ActivityResultListener listener) {
        registerResultListener(requestCode, listener);
    }
}
