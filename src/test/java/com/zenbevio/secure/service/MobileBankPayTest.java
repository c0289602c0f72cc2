package com.zenbevio.secure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.icbc.pay.PayResultHandler;
import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activity.PayReturnActivity;
import com.zenbevio.secure.activity.PayReturnCMBActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.bankpay.AbcPayService;
import com.zenbevio.secure.service.bankpay.CcbPayService;
import com.zenbevio.secure.service.bankpay.CmbPayService;
import com.zenbevio.secure.service.bankpay.IcbcPayService;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The job "pay through a bank's own app or page" (MobileBankProxy), through the merchant's start. */
@RunWith(RobolectricTestRunner.class)
public class MobileBankPayTest {

    private static final String ICBC = "01020000", ABC = "01030000", CCB = "01050000", CMB = "03080000";

    /** No bank app is here, so each bank pays on its page; back from it, the page returns LE0002. */
    @Test
    public void eachBankPaysOnItsPageAndTheResultReachesTheCaller() throws Exception {
        Merchant merchant = new Merchant();
        for (String bank : new String[]{ICBC, ABC, CCB, CMB}) {
            Future<String> result = merchant.pay(order(bank).toString());
            BaseActivity page = Merchant.next(merchant.awaitScreen());
            assertEquals("MobileBankProxy", page.getIntent().getStringExtra("activity_proxy"));
            if (bank.equals(ICBC)) {
                // the ICBC SDK opens its own WAP page; the user comes back from it
                Instrumentation lifecycle = new Instrumentation();
                for (int i = 0; i < 400 && !result.isDone(); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    lifecycle.callActivityOnPause(page);
                    lifecycle.callActivityOnResume(page);
                    Thread.sleep(25);
                }
            } else {
                WebView web = awaitWebView(page);
                if (!bank.equals(CMB)) { // CMB posts to its gateway, which the test's WebView does not record
                    String gateway = shadowOf(web).getLastLoadedUrl();
                    assertTrue(gateway, gateway.startsWith(Merchant.server().baseUrl() + "_standin/bank?") && gateway.contains(bank));
                }
                String back = PayInfoCache.get(page.callingPid).getPayRequest().return_url;
                assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back + "?result_pay=SUCCESS"));
            }
            JSONObject reply = new JSONObject(Merchant.await(result));
            assertEquals(bank, "LE0002", reply.getString("ret_code"));
        }
    }

    /** The bank code picks the handler; the handlers read their manifest meta-data; an unknown bank ends at once. */
    @Test
    public void theBankCodePicksTheHandlerAndAnUnknownBankEndsWithLE0011() throws Exception {
        Merchant merchant = new Merchant();
        Future<String> pending = merchant.pay(order(ICBC).toString());
        BaseActivity page = Merchant.next(merchant.awaitScreen());
        assertTrue(PayHandlerFactory.create(page, ICBC) instanceof IcbcPayService);
        assertTrue(PayHandlerFactory.create(page, ABC) instanceof AbcPayService);
        assertTrue(PayHandlerFactory.create(page, CCB) instanceof CcbPayService);
        assertTrue(PayHandlerFactory.create(page, CMB) instanceof CmbPayService);
        assertNull(PayHandlerFactory.create(page, "01040000"));
        assertNull(PayHandlerFactory.create(page, "1020000"));
        assertEquals(PayInfoCache.get(page.callingPid).getPayRequest().return_url,
                ((BasePayHandler) PayHandlerFactory.create(page, ABC)).returnUrl);
        assertEquals("zenbeviopay", new CcbPayService(page, CCB).getRequestExtra());
        assertEquals("zenbeviopay://", new CmbPayService(page, CMB).getRequestExtra());
        assertFalse(new IcbcPayService(page, ICBC).isAppPay() || new AbcPayService(page, ABC).isAppPay()
                || new CcbPayService(page, CCB).isAppPay() || new CmbPayService(page, CMB).isAppPay());
        PayInfoCache.get(page.callingPid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
        Merchant.await(pending);

        Future<String> unknown = merchant.pay(order("01040000").toString());
        Merchant.next(merchant.awaitScreen());
        assertEquals("LE0011", new JSONObject(Merchant.await(unknown)).getString("ret_code"));
    }

    /** What each bank answers through its return activity or SDK becomes the LE code the caller gets. */
    @Test
    public void theBanksAnswersBecomeTheLECodes() throws Exception {
        Merchant merchant = new Merchant();
        Future<String> pending = merchant.pay(order(CMB).toString());
        BaseActivity page = Merchant.next(merchant.awaitScreen());
        awaitWebView(page); // the page's own handler is done with the gateway reply

        IcbcPayService icbc = new IcbcPayService(page, ICBC);
        assertNull(icbc.getPayResult());
        icbc.waitingForResult = true;
        PayResultHandler.payResp = null;
        PayResultHandler.reqErr = null;
        assertEquals("LE0001", icbc.getPayResult().getRet_code());
        assertEquals("LE0000", icbcAnswers(icbc, "1"));
        assertEquals("LE0001", icbcAnswers(icbc, "4"));
        assertEquals("LE1001", icbcAnswers(icbc, "2"));
        assertEquals("LE1001", icbcAnswers(icbc, null));

        AbcPayService abc = new AbcPayService(page, ABC);
        abc.waitingForResult = true;
        assertEquals("LE0000", returns(abc, "from_bankabc_param", "STT=0000"));
        assertEquals("LE0001", returns(abc, "from_bankabc_param", "STT=9999"));
        assertEquals("LE1001", returns(abc, "from_bankabc_param", "STT=1234"));
        assertEquals("LE0001", returns(abc, null, null));
        assertNull(returnsResult(abc, "from_bankabc_param", "MSG=x"));

        CcbPayService ccb = new CcbPayService(page, CCB);
        ccb.waitingForResult = true;
        assertEquals("LE0000", returns(ccb, "CCBPARAM", "SUCCESS=Y&ORDERID=1"));
        assertEquals("LE1001", returns(ccb, "CCBPARAM", "SUCCESS=N"));
        assertEquals("LE0001", returns(ccb, null, null));

        CmbPayService cmb = new CmbPayService(page, CMB);
        assertNull(cmb.getPayResult());
        cmb.waitingForResult = true;
        Robolectric.buildActivity(PayReturnCMBActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zenbeviopay://pay?ret=0"))).setup();
        assertEquals("LE0003", cmb.getPayResult().getRet_code());

        // the CCB SDK's own message (its stand-in: no bank, failed) ends the pay
        new CcbPayService(page, CCB).receivedMessage(0, "");
        assertEquals("LE1001", new JSONObject(Merchant.await(pending)).getString("ret_code"));
    }

    private static JSONObject order(String bank) throws Exception {
        return Merchant.order().put("pay_product", "8").put("bank_code", bank);
    }

    private static String icbcAnswers(IcbcPayService icbc, String tranCode) {
        Intent intent = new Intent();
        if (tranCode != null) {
            intent.putExtra("tranCode", tranCode);
        }
        Robolectric.buildActivity(PayResultHandler.class, intent).setup();
        return icbc.getPayResult().getRet_code();
    }

    private static String returns(BasePayHandler handler, String extra, String value) {
        return returnsResult(handler, extra, value).getRet_code();
    }

    private static PayResult returnsResult(BasePayHandler handler, String extra, String value) {
        Intent intent = new Intent();
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        Robolectric.buildActivity(PayReturnActivity.class, intent).setup();
        return handler.getPayResult();
    }

    private static WebView awaitWebView(Activity page) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = Merchant.find(page.getWindow().getDecorView(), WebView.class);
            if (web != null && web.isShown()) {
                return web;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no bank page");
    }
}
