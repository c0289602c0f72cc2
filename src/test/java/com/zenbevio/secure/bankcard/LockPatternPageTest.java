package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.res.ResourceIds;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "the gesture password": set it (id check, then draw twice), pay with it, the rules of
 * drawing, the count-down of wrong gestures, and recovering a forgotten one by id and SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternPageTest {
    private static final String PARTNER = "201408071000001546";
    private static final String CARD = "6222020000000012344";
    private static final String PHONE = "13800000001";
    private static final String ID_NO = "11010519491231002X";

    private Future<String> pending;
    private int pid;

    /** A user with a bound card whose merchant asks for the gesture password (mod_passwd 2). */
    private static JSONObject gestureOrder(String user) throws Exception {
        Merchant.server().addBoundCard(PARTNER, user, CARD, "01020000", PHONE, "张三", ID_NO);
        Merchant.server().setModPasswd(PARTNER, user, "2");
        return Merchant.order().put("user_id", user);
    }

    @Test
    public void setsTheGestureThenPaysWithIt() throws Exception {
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(gestureOrder("g1").toString());
        BaseActivity bankList = Merchant.next(merchant.awaitScreen());
        Merchant.click(bankList, ResourceIds.StringRes.setSignCodeConfirm);

        BaseActivity idCard = Merchant.next(bankList);
        ((EditText) idCard.findViewById(IdRes.idCardInput)).setText("002x");
        idCard.findViewById(IdRes.idCardSubmit).performClick();
        BaseActivity lock = Merchant.next(returned(idCard, bankList));
        assertEquals(UiResources.Strings.drawPatternSetTip, tip(lock));
        draw(lock, "12369");
        draw(lock, "12369");

        BaseActivity payList = Merchant.next(Merchant.next(returned(lock, bankList)));
        int mark = Merchant.server().log().size();
        Merchant.click(payList, com.zenbevio.secure.ui.ResourceIds.StringRes.PAY_BUTTON_TEXT);
        BaseActivity verify = Merchant.next(payList);
        assertEquals(UiResources.Strings.drawPatternVerifyTip, tip(verify));
        draw(verify, "12369");
        returned(verify, payList);

        JSONObject reply = new JSONObject(Merchant.await(result));
        assertEquals("0000", reply.getString("ret_code"));
        assertEquals("SUCCESS", reply.getString("result_pay"));
        String log = String.join("\n", Merchant.server().log().subList(mark, Merchant.server().log().size()));
        assertTrue(log, log.indexOf("6005 signsPasswdVerify") < log.indexOf("7003 bankcardSignedPay"));
    }

    @Test
    public void aGestureNeedsFourPointsAndTwoEqualDrawings() throws Exception {
        BaseActivity lock = Merchant.next(open(session("g2"), "SET"));
        int mark = Merchant.server().log().size();

        draw(lock, "123");
        assertEquals(UiResources.Strings.patternTooShortTip, ShadowToast.getTextOfLatestToast());
        assertEquals(UiResources.Strings.drawPatternSetTip, tip(lock));

        draw(lock, "1235");
        assertEquals(UiResources.Strings.drawPatternAgainTip, tip(lock));
        draw(lock, "1236");
        assertEquals(UiResources.Strings.patternMismatchTip, ShadowToast.getTextOfLatestToast());
        assertEquals(mark, Merchant.server().log().size());

        // After a mismatch the next drawing is a first one again; a stroke over a cell's
        // neighbour takes the cell jumped over (1 -> 3 passes 2, 3 -> 9 passes 6).
        draw(lock, "139");
        draw(lock, "12369");
        returned(lock, lock);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals(UiResources.Strings.patternSetSuccessTip, ShadowToast.getTextOfLatestToast());
        assertEquals("12369", verified(lock, "12369"));
    }

    @Test
    public void wrongGesturesCountDownToALock() throws Exception {
        BaseActivity parent = session("g3");
        setGesture(parent, "1478");

        BaseActivity verify = Merchant.next(open(parent, "VERIFY"));
        assertTrue(toastAfter(() -> draw(verify, "1236")).contains("2次"));
        assertFalse(verify.isFinishing());
        draw(verify, "1478");
        returned(verify, parent);
        assertEquals("1478", shadowOf(verify).getResultIntent().getStringExtra(""));

        BaseActivity again = Merchant.next(open(parent, "VERIFY"));
        assertTrue(toastAfter(() -> draw(again, "1236")).contains("2次"));
        assertTrue(toastAfter(() -> draw(again, "9874")).contains("1次"));
        assertTrue(toastAfter(() -> draw(again, "3698")).contains("锁定"));
        assertTrue(toastAfter(() -> draw(again, "1478")).contains("锁定"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aForgottenGestureIsSetAnewAfterTheIdAndTheSmsChecks() throws Exception {
        SendSmsTimeCount.clear();
        BaseActivity parent = session("g4");
        setGesture(parent, "1478");
        BaseActivity lock = Merchant.next(open(parent, "VERIFY"));
        lock.findViewById(UiResources.Ids.forgetPattern).performClick();

        BaseActivity idCard = Merchant.next(lock);
        EditText idInput = (EditText) idCard.findViewById(IdRes.idCardInput);
        idInput.setText("1234");
        toastAfter(() -> idCard.findViewById(IdRes.idCardSubmit).performClick());
        assertFalse(idCard.isFinishing());
        idInput.setText("002X");
        idCard.findViewById(IdRes.idCardSubmit).performClick();

        BaseActivity sms = Merchant.next(returned(idCard, lock));
        String code = null;
        for (int i = 0; i < 200 && code == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            code = Merchant.server().latestSmsCode(PHONE);
        }
        EditText smsInput = (EditText) sms.findViewById(IdRes.et_sms_code);
        smsInput.setText(code.equals("000000") ? "111111" : "000000");
        toastAfter(() -> sms.findViewById(IdRes.bt_confirm).performClick());
        assertFalse(sms.isFinishing());
        smsInput.setText(code);
        sms.findViewById(IdRes.bt_confirm).performClick();

        returned(sms, lock);
        assertEquals(UiResources.Strings.drawPatternSetTip, tip(lock));
        assertEquals(View.GONE, lock.findViewById(UiResources.Ids.forgetPattern).getVisibility());
        draw(lock, "2589");
        draw(lock, "2589");
        returned(lock, parent);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals("2589", verified(parent, "2589"));
    }

    @After
    public void endThePayment() throws Exception {
        if (pending != null) {
            PayInfoCache.get(pid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
            Merchant.await(pending);
        }
    }

    /** Pays an order of a new gesture user and returns the bound-card page the start leads to. */
    private BaseActivity session(String user) throws Exception {
        Merchant merchant = new Merchant();
        pending = merchant.pay(gestureOrder(user).toString());
        Intent request = merchant.awaitRequest();
        pid = request.getIntExtra("CallingPid", 0);
        return Merchant.next(Merchant.startScreen(request));
    }

    /** Starts the gesture page in a mode from a screen, as the dialogs do. */
    private static BaseActivity open(BaseActivity from, String action) {
        Intent intent = new Intent(from, BaseActivity.class);
        intent.putExtra("activity_proxy", "PatternLock");
        intent.putExtra("SIGNCODE_EXTRA_ACTION", action);
        from.startActivityForResult(intent, "VERIFY".equals(action) ? 4 : 5);
        return from;
    }

    private static void setGesture(BaseActivity parent, String cells) throws Exception {
        BaseActivity lock = Merchant.next(open(parent, "SET"));
        draw(lock, cells);
        draw(lock, cells);
        returned(lock, lock);
    }

    /** Draws on a new verify page and returns the pattern it hands back, or null. */
    private static String verified(BaseActivity from, String cells) throws Exception {
        BaseActivity verify = Merchant.next(open(from, "VERIFY"));
        draw(verify, cells);
        returned(verify, verify);
        Intent data = shadowOf(verify).getResultIntent();
        return data == null ? null : data.getStringExtra("");
    }

    private static String tip(Activity page) {
        return ((TextView) page.findViewById(UiResources.Ids.patternTip)).getText().toString();
    }

    /** Runs an action and waits for the toast it leads to. */
    private static String toastAfter(Runnable action) throws Exception {
        int before = ShadowToast.shownToastCount();
        action.run();
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a screen to finish and hands its result to the screen that started it. */
    private static Activity returned(Activity child, Activity parent) throws Exception {
        for (int i = 0; i < 400 && !child.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("the screen did not finish", child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        if (parent != child) {
            shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        return parent;
    }

    /** Draws a pattern ("1" top left ... "9" bottom right) with the finger on the page's grid. */
    private static void draw(Activity page, String cells) {
        LockPatternView view = (LockPatternView) page.findViewById(UiResources.Ids.lockPatternView);
        float side = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - 3 * side) / 2f, top = (view.getHeight() - 3 * side) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length(); i++) {
            int k = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
            float x = left + side * (k % 3 + 0.5f), y = top + side * (k / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
