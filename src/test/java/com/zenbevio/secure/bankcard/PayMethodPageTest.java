package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.SetSignPasswordRequest;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The job "pay with a bound card" (PayBankList) and its dialogs, through the start. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodPageTest {
    static final String PARTNER = "201408071000001546";
    static final String ICBC_DEBIT = "6222020000000012344", ICBC_CREDIT = "6253300000012349";
    static final String CCB_DEBIT = "6217000000000012348";
    static int users = 0;
    static Flow open;

    @After
    public void endTheOpenFlow() throws Exception {
        if (open != null && !open.future.isDone()) {
            open.info().setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
            Merchant.await(open.future);
        }
    }

    @Test
    public void aBoundCardIsPaidFromTheList() throws Exception {
        Merchant merchant = new Merchant();
        Merchant.server().addBoundCard(PARTNER, "bound1", ICBC_DEBIT, "01020000", "13800000001", "张三",
                "110101199001011237");
        Future<String> result = merchant.pay(Merchant.order().put("user_id", "bound1").toString());
        BaseActivity screen = Merchant.next(merchant.awaitScreen());
        assertEquals("PayBankList", screen.getIntent().getStringExtra("activity_proxy"));
        tap(ResourceIds.StringRes.PAY_BUTTON_TEXT);
        assertEquals("0000", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    /** mod_passwd 4 asks for an SMS code; 2 without a gesture sets one up first, then asks for it. */
    @Test
    public void theListOpensTheDialogOfModPasswdAndNeedSigncode() throws Exception {
        Flow sms = new Flow("4", null, ICBC_DEBIT, "01020000");
        BaseActivity list = Merchant.next(sms.plugin);
        assertNotNull(dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.authCodeEdit));
        sms.end();

        Flow gesture = new Flow("2", null, ICBC_DEBIT, "01020000");
        list = Merchant.next(gesture.plugin);
        tap(com.zenbevio.secure.res.ResourceIds.StringRes.setSignCodeConfirm);
        Intent idCard = askedForResult(list, "PayAuthIdCard", 1);
        shadowOf(list).receiveResult(idCard, Activity.RESULT_OK, new Intent());
        Intent set = askedForResult(list, "PatternLock", 5);
        assertEquals("SET", set.getStringExtra("SIGNCODE_EXTRA_ACTION"));
        // What the gesture screen sends, then its result: the plugin starts over.
        new SetSignPasswordRequest(list, gesture.info(), "") { }.execute("14789", "");
        idle();
        shadowOf(list).receiveResult(set, Activity.RESULT_OK, new Intent());
        BaseActivity again = Merchant.next(list);
        assertEquals("Plugin", again.getIntent().getStringExtra("activity_proxy"));
        list = Merchant.next(again);
        assertEquals("PayBankList", list.getIntent().getStringExtra("activity_proxy"));
        tap(ResourceIds.StringRes.PAY_BUTTON_TEXT);
        Intent verify = askedForResult(list, "PatternLock", 4);
        assertEquals("VERIFY", verify.getStringExtra("SIGNCODE_EXTRA_ACTION"));
        assertNotNull(verify.getParcelableExtra("SIGNCODE_SELECT_CARD"));
        // The gesture checked: the stand-in, not told of it here, asks for an SMS code.
        shadowOf(list).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("", "14789"));
        idle();
        typeCode(ResourceIds.IdRes.authCodeInput, gesture.phone);
        tap(ResourceIds.StringRes.payButton);
        assertEquals("0000", gesture.result());
    }

    /** An order naming an agreement pays at once by mod_passwd, or ends with its own result. */
    @Test
    public void anOrderWithAnAgreementPaysStraightAway() throws Exception {
        Flow direct = new Flow("1", "AGREE", ICBC_DEBIT, "01020000");
        assertEquals("0000", direct.result());

        Flow sms = new Flow("4", "AGREE", ICBC_CREDIT, "01020000");
        idle();
        completeCvv2(); // 777777, then the SMS round of PaySmsDialogPreCard
        TextView code = (TextView) dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.authCodeEdit);
        code.setText("000000".equals(Merchant.server().latestSmsCode(sms.phone)) ? "111111" : "000000");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertTrue(!sms.future.isDone());
        typeCode(com.zenbevio.secure.layout.ResourceIds.IdRes.authCodeEdit, sms.phone);
        assertEquals("0000", sms.result());

        assertEquals("1011", new Flow("6", "AGREE", ICBC_DEBIT, "01020000").result());
        assertEquals("1007", new Flow("1", "2000000000000000", ICBC_DEBIT, "01020000").result());
    }

    /** PaySelectSmsDialog wants a code, CompletePayInfoDialog the missing CVV2/expiry (777777), then either pays. */
    @Test
    public void theDialogsAskForWhatIsMissing() throws Exception {
        Flow sms = new Flow("4", null, ICBC_CREDIT, "01020000");
        BaseActivity list = Merchant.next(sms.plugin);
        dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.confirmBtn).performClick();
        assertEquals(com.zenbevio.secure.layout.ResourceIds.StringRes.authCodeEmpty, ShadowToast.getTextOfLatestToast());
        dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.sendSms).performClick();
        idle();
        tap(com.zenbevio.secure.layout.ResourceIds.StringRes.confirm);
        assertEquals(com.zenbevio.secure.layout.ResourceIds.StringRes.cvv2_empty, ShadowToast.getTextOfLatestToast());
        completeCvv2();
        typeCode(com.zenbevio.secure.layout.ResourceIds.IdRes.authCodeEdit, sms.phone);
        assertEquals("0000", sms.result());

        Flow direct = new Flow("1", null, ICBC_CREDIT, "01020000");
        list = Merchant.next(direct.plugin);
        tap(ResourceIds.StringRes.PAY_BUTTON_TEXT);
        completeCvv2();
        assertEquals("0000", direct.result());
    }

    /** BankcardSelectDialog: another bound card is paid with, or "another card" opens PayMain. */
    @Test
    public void theUserSwitchesCardOrTakesAnother() throws Exception {
        Flow two = new Flow("1", null, ICBC_DEBIT, "01020000", CCB_DEBIT, "01050000");
        BaseActivity list = Merchant.next(two.plugin);
        pickRow(list, 1);
        tap(ResourceIds.StringRes.PAY_BUTTON_TEXT);
        assertEquals("0000", two.result());
        assertTrue(Merchant.server().log().toString().contains("paid: 0.01 by 中国建设银行"));

        Flow other = new Flow("1", null, ICBC_DEBIT, "01020000");
        list = Merchant.next(other.plugin);
        pickRow(list, 1);
        assertEquals("PayMain", Merchant.next(list).getIntent().getStringExtra("activity_proxy"));
        other.end();
    }


    /** Fills CVV2 in CompletePayInfoDialog (the expiry stays this month) and confirms. */
    static void completeCvv2() throws Exception {
        ((TextView) dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.complete_cvv2)).setText("123");
        idle();
        if (top().findViewById(com.zenbevio.secure.layout.ResourceIds.IdRes.complete_cvv2) == null) {
            top().dismiss(); // the expiry picker the third digit opened: this month stays
        }
        tap(com.zenbevio.secure.layout.ResourceIds.StringRes.confirm);
    }

    // helpers of this job

    /** A payment of a new user of the merchant with one bound card, up to the Plugin screen. */
    static class Flow {
        final String user = "bu" + (++users), phone = "1390000" + String.format("%04d", users);
        final String agree;
        final String agreeNo;
        Future<String> future;
        BaseActivity plugin;
        int pid;

        /** cards: card number, bank code, ... (the first is bound last, so it is the most recent). */
        Flow(String mod, String agreeNo, String... cards) throws Exception {
            String last = null;
            for (int i = cards.length - 2; i >= 0; i -= 2) {
                last = Merchant.server().addBoundCard(PARTNER, user, cards[i], cards[i + 1], phone, "张三",
                        "110101199001011237");
            }
            agree = last;
            Merchant.server().setModPasswd(PARTNER, user, mod);
            this.agreeNo = agreeNo;
            Merchant merchant = new Merchant();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            JSONObject order = Merchant.order().put("user_id", user);
            if (agreeNo != null) {
                order.put("no_agree", "AGREE".equals(agreeNo) ? agree : agreeNo);
            }
            future = merchant.pay(order.toString());
            Intent request = merchant.awaitRequest();
            pid = request.getIntExtra("CallingPid", 0);
            plugin = Merchant.startScreen(request);
            open = this;
        }

        PayInfo info() {
            return PayInfoCache.get(pid);
        }

        String result() throws Exception {
            return new JSONObject(Merchant.await(future)).getString("ret_code");
        }

        /** The user leaves: the flow ends with 1006. */
        void end() throws Exception {
            info().setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
            assertEquals("1006", result());
        }
    }

    static Intent askedForResult(BaseActivity from, String proxy, int requestCode) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing was asked for", asked);
        assertEquals(proxy, asked.intent.getStringExtra("activity_proxy"));
        assertEquals(requestCode, asked.requestCode);
        shadowOf(from).getNextStartedActivity(); // the same start, seen as a plain one too
        return asked.intent;
    }

    /** Types the SMS code the stand-in sent to the phone into the dialog on top. */
    static void typeCode(int id, String phone) throws Exception {
        String code = Merchant.server().latestSmsCode(phone);
        assertNotNull("no SMS sent to " + phone, code);
        ((TextView) dialogView(id)).setText(code);
        idle();
    }

    static void pickRow(BaseActivity list, int row) throws Exception {
        dialogView(com.zenbevio.secure.ui.ResourceIds.IdRes.SELECT_CARD).performClick();
        idle();
        ListView rows = (ListView) dialogView(com.zenbevio.secure.layout.ResourceIds.IdRes.bankcardList);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idle();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The newest dialog still showing (the latest shown may be a closed progress dialog). */
    static Dialog top() {
        Dialog top = Merchant.topDialog();
        if (top == null) {
            throw new AssertionError("no dialog shows");
        }
        return top;
    }

    /** Clicks the visible view of the dialog on top that shows this text. */
    static void tap(String text) throws Exception {
        Merchant.press(top(), text);
        idle();
    }

    static View dialogView(int id) {
        View v = top().getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " in the dialog on top");
        }
        return v;
    }
}
