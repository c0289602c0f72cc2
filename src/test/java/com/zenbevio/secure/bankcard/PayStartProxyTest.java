package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PayServer;

/**
 * The job "start a payment" (Plugin): the order goes to the server's init (6001, or 6018 for a
 * sign order) and the reply routes it to the next page, or ends the payment with a result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStartProxyTest {

    private static final String PARTNER = "201408071000001546";
    private static final String SMS_PARTNER = "201408071000001547";
    private static int users = 0;

    /**
     * A pay of the order as far as Plugin takes it: the page Plugin opens (null if none), a dialog
     * it shows over itself, or the end of the pay.
     */
    static final class Start {
        final Future<String> result;
        final Activity plugin;
        final Intent next;
        final Dialog dialog;

        Start(JSONObject order) throws Exception {
            this(order, true);
        }

        /** A start whose request, when not named, has its page name taken out. */
        Start(JSONObject order, boolean named) throws Exception {
            Merchant merchant = new Merchant();
            result = merchant.pay(order.toString());
            Intent request = merchant.awaitRequest();
            assertEquals("Plugin", request.getStringExtra("activity_proxy"));
            if (!named) {
                request.removeExtra("activity_proxy");
            }
            Dialog before = ShadowDialog.getLatestDialog();
            plugin = Merchant.startScreen(request);
            Intent opened = null;
            Dialog shown = null;
            for (int i = 0; i < 400 && opened == null && shown == null && !result.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(plugin).getNextStartedActivity();
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != before && latest != null && latest.isShowing() && !(latest instanceof ProgressDialog)) {
                    shown = latest;
                }
                Thread.sleep(25);
            }
            next = opened;
            dialog = shown;
        }

        String page() {
            return next == null ? null : next.getStringExtra("activity_proxy");
        }

        /** The result JSON of the pay; a pay left on a page is ended by the user cancelling. */
        JSONObject end() throws Exception {
            if (!result.isDone() && PayInfoCache.get(plugin.getIntent().getIntExtra("CallingPid", 0)) != null) {
                PayInfoCache.get(plugin.getIntent().getIntExtra("CallingPid", 0))
                        .setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
            }
            return new JSONObject(Merchant.await(result));
        }
    }

    static String newUser() {
        return "start" + (++users) + "-" + System.nanoTime();
    }

    static JSONObject order(String userId) throws Exception {
        return Merchant.order().put("user_id", userId);
    }

    static boolean logged(String text) throws Exception {
        List<String> log = Merchant.server().log();
        for (String line : log) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGoodOrderGoesToThePageTheInitReplyNames() throws Exception {
        PayServer server = Merchant.server();
        String user = newUser();
        Start start = new Start(order(user));
        assertEquals("PayMain", start.page());
        start.end();

        server.addBoundCard(PARTNER, user, "6222020000000012344", "01020000", "13800000001", "张三", "");
        start = new Start(order(user));
        assertEquals("PayBankList", start.page());
        start.end();

        String other = newUser();
        start = new Start(order(other).put("card_no", "6217000000000012348"));
        assertEquals("PayMain", start.page());
        assertTrue(logged("6015 cardnoCheck.htm " + other + ": 000000"));
        start.end();

        start = new Start(order(newUser()).put("pay_product", "8").put("bank_code", "01020000"));
        assertEquals("MobileBankProxy", start.page());
        start.end();

        String investor = newUser();
        start = new Start(order(investor).put("pay_product", "7").put("fund_name", "f").put("fund_attach", "a")
                .put("fund_no", "000001").put("trans_type", "1").put("settle_date", "20261217"));
        assertEquals("PayMain", start.page());
        assertTrue(logged("6020 fundTypeQuery.htm : 000000"));
        assertTrue(logged("6001 llwalletInit.htm " + investor + ": 000000"));
        start.end();
    }

    @Test
    public void aStartWithoutAPageNameRunsPlugin() throws Exception {
        Start start = new Start(order(newUser()), false);
        assertEquals("PayMain", start.page());
        assertEquals("1006", start.end().getString("ret_code"));
    }

    @Test
    public void aSignOrderGoesThroughSignInitToTheSignPage() throws Exception {
        String user = newUser();
        Start start = new Start(order(user).put("sign_mode", "1"));
        assertEquals("SignQuickCard", start.page());
        assertTrue(logged("6018 bankcardauthInit.htm " + user + ": 000000"));
        assertFalse(logged("6001 llwalletInit.htm " + user));
        start.end();

        start = new Start(order(newUser()).put("sign_mode", "1").put("pay_product", "1")
                .put("id_no", "11010519491231002X").put("acct_name", "张三"));
        assertEquals("SignCard", start.page());
        start.end();
    }

    @Test
    public void anOrdersAgreementIsPaidDirectlyAsModPasswdSays() throws Exception {
        PayServer server = Merchant.server();
        String user = newUser();
        String agreement = server.addBoundCard(PARTNER, user, "6214830000012343", "03080000", "13800000002",
                "张三", "11010519491231002X");
        JSONObject order = order(user).put("no_agree", agreement);
        Start start = new Start(order);
        assertNull(start.page());
        JSONObject paid = start.end();
        assertEquals("0000", paid.getString("ret_code"));
        assertEquals("SUCCESS", paid.getString("result_pay"));
        assertEquals(order.getString("no_order"), paid.getString("no_order"));
        assertEquals(agreement, paid.getString("agreementno"));

        String smsUser = newUser();
        String smsAgreement = server.addBoundCard(SMS_PARTNER, smsUser, "6214830000012343", "03080000",
                "13800000004", "张三", "11010519491231002X");
        start = new Start(order(smsUser).put("oid_partner", SMS_PARTNER).put("no_agree", smsAgreement));
        assertNull(start.page());
        assertTrue(texts(start.dialog.getWindow().getDecorView()), texts(start.dialog.getWindow().getDecorView())
                .contains("验证码已发送至您手机138****0004"));
        assertNotNull(server.latestSmsCode("13800000004"));
        start.end();

        server.setModPasswd(PARTNER, user, "2");
        assertEquals("1011", new Start(order(user).put("no_agree", agreement)).end().getString("ret_code"));
        assertEquals("1007", new Start(order(user).put("no_agree", "2099000000000001")).end().getString("ret_code"));
    }

    @Test
    public void aRefusedOrderOrALostServerEndsThePayWithItsResult() throws Exception {
        PayServer server = Merchant.server();
        JSONObject refused = new Start(order("")).end(); // the stand-in's own refusal, its code less "60" as PayResult keeps it
        assertEquals("0104", refused.getString("ret_code"));
        assertEquals("用户标识[user_id]不能为空", refused.getString("ret_msg"));

        String partner = "201408071000009901";
        server.registerApp(partner, "com.example.otherapp");
        assertEquals("1010", new Start(order(newUser()).put("oid_partner", partner)).end().getString("ret_code"));

        JSONObject unknownCard = order(newUser()).put("card_no", "9999990000000000001");
        assertEquals("1008", new Start(unknownCard).end().getString("ret_code"));

        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
        try {
            assertEquals("1009", new Start(order(newUser())).end().getString("ret_code"));
        } finally {
            server.start("127.0.0.1", port);
        }
    }

    /** The texts a view tree shows, one after another. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
