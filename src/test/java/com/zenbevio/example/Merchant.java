package com.zenbevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.PayService;
import com.zenbevio.secure.util.PayCleaner;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PayServer;

/**
 * Plays the merchant's app, as its host does: binds PayService, registers a callback that starts
 * the activity it is asked for, and calls pay() from a background thread, as a binder call comes.
 * The payment server is the in-process stand-in on 127.0.0.1, which the server setting points at.
 */
public class Merchant {
    private static PayServer server;
    private static final Map<Activity, ActivityController<BaseActivity>> screens =
            new HashMap<Activity, ActivityController<BaseActivity>>();

    public final IPayService service;
    private final LinkedBlockingQueue<Intent> requested = new LinkedBlockingQueue<Intent>();
    private final ExecutorService binderThreads = Executors.newCachedThreadPool();

    /** The one stand-in server of this JVM (the server setting is read once). */
    public static synchronized PayServer server() throws Exception {
        if (server == null) {
            server = new PayServer();
            server.start("127.0.0.1", 0);
            System.setProperty("zenbevio.server.url", server.baseUrl());
        }
        return server;
    }

    private static int orders = 0;

    /** A good order of the stand-in's example merchant, with a new order number each time. */
    public static JSONObject order() throws Exception {
        return new JSONObject()
                .put("oid_partner", "201408071000001546")
                .put("sign_type", "MD5")
                .put("sign", "0123456789abcdef")
                .put("busi_partner", "101001")
                .put("no_order", "20261216" + String.format("%06d", ++orders))
                .put("dt_order", "20261216120000")
                .put("money_order", "0.01")
                .put("notify_url", "http://127.0.0.1/notify")
                .put("user_id", "u1")
                .put("test_mode", "1");
    }

    public Merchant() throws Exception {
        server();
        endOpenFlow();
        PayService payService = Robolectric.buildService(PayService.class).create().get();
        service = IPayService.Stub.asInterface(payService.onBind(new Intent()));
        service.registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public void startActivity(String packageName, String className, int callingPid, Bundle extras) {
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                intent.putExtras(extras);
                intent.putExtra("CallingPid", callingPid);
                requested.add(intent);
            }
        });
    }

    /** Ends what an earlier merchant left open in this JVM: pay() answers 1003 while a flow runs. */
    private static void endOpenFlow() throws Exception {
        int pid = android.os.Process.myPid();
        PayInfo open = PayInfoCache.get(pid);
        if (open != null) {
            open.setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
        }
        for (int i = 0; i < 100 && PayInfoCache.get(pid) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PayInfoCache.remove(pid);
        PayCleaner.cleanAll();
        SendSmsTimeCount.clear();
        server.forgetSms();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Future<String> pay(final String orderJson) {
        return binderThreads.submit(() -> service.pay(orderJson));
    }

    /** Runs the main looper until the service asks for a screen, then starts it. */
    public BaseActivity awaitScreen() throws Exception {
        return start(awaitRequest());
    }

    /** Runs the main looper until the service asks the callback to start a screen. */
    public Intent awaitRequest() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = requested.poll(25, TimeUnit.MILLISECONDS);
        }
        if (intent == null) {
            throw new AssertionError("the service asked for no screen");
        }
        return intent;
    }

    /** Runs the main looper until the activity starts another one, then starts that one. */
    public static BaseActivity next(Activity from) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                BaseActivity started = start(intent);
                destroyFinished();
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no next screen");
    }

    /** Starts the screen an intent names, as the callback's host would. */
    public static BaseActivity startScreen(Intent intent) {
        return start(intent);
    }

    private static BaseActivity start(Intent intent) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Ends, as the system would, the screens that have finished. */
    private static void destroyFinished() {
        for (Iterator<Activity> it = screens.keySet().iterator(); it.hasNext();) {
            Activity activity = it.next();
            if (activity.isFinishing()) {
                screens.get(activity).pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Runs the main looper until pay() returns. */
    public static String await(Future<String> result) throws Exception {
        for (int i = 0; i < 800 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Clicks the visible view showing this text on the activity's dialog on top, else on the activity. */
    public static void click(Activity activity, String text) {
        Dialog dialog = topDialog();
        View found = dialog == null || activityOf(dialog) != activity ? null
                : find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
        idle();
    }

    /** Clicks the visible view showing this text in the dialog. */
    public static void press(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        found.performClick();
        idle();
    }

    private static Context activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** The newest dialog still showing, or null. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The visible view under root showing this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view of this type under root, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the value is there (neither null nor false), at most ten seconds. */
    public static <T> T until(Callable<T> value) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("not in time");
    }

    /** The visible texts, hints and buttons of a screen, one a line. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts, hints and buttons under a view, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (view instanceof Button) {
                out.append("[").append(shown).append("]\n");
            } else if (view instanceof EditText) {
                out.append("<").append(shown.isEmpty() ? text.getHint() : shown).append(">\n");
            } else if (!shown.isEmpty()) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
