package com.zenbevio.secure.bankcard;

import static com.zenbevio.example.Merchant.press;
import static com.zenbevio.example.Merchant.texts;
import static com.zenbevio.example.Merchant.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ResourceIds.IdRes;
import com.zenbevio.secure.layout.ResourceIds.StringRes;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "pay with a new bank card" (PayMain, bankcard/BankCardPayFragment): the card lookup
 * (6015), the form its bank asks for, the 7003 rounds (SMS, more card info, wrong code) and the
 * result back through pay(). A user with no bound card gets this page from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardPayFragmentTest {
    private static final String ICBC_DEBIT = "6222020000000012344";
    private static final String ICBC_CREDIT = "6253300000012349";
    /** A Bank of China debit card whose bank asks at pay time for CVV2 and expiry too (777777). */
    private static final String BOC_MORE_INFO = "6216620000000012340";
    private static final String UNKNOWN_CARD = "6999990000000012343";
    private static final String ID_NO = "110101199003077774";
    private static int users = 0;
    private BaseActivity page;
    private Future<String> result;

    /** The user leaves: a pay still running ends as cancelled, so the next test's pay() is not refused. */
    @After
    public void leave() throws Exception {
        if (result != null && !result.isDone()) {
            PayInfoCache.get(page.callingPid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
            Merchant.await(result);
        }
    }

    @Test
    public void paysANewCardWithItsSmsCode() throws Exception {
        Merchant merchant = new Merchant();
        JSONObject order = order();
        result = merchant.pay(order.toString());
        page = Merchant.next(merchant.awaitScreen());
        assertTrue(Merchant.screen(page).contains("Goods\n0.01元"));

        fill(page, ICBC_DEBIT, "张三", ID_NO, "13800138000");
        assertEquals("中国工商银行  借记卡", bankName(page));
        Merchant.click(page, StringRes.SEND_SMS_TEXT);
        String code = until(() -> Merchant.server().latestSmsCode("13800138000"));
        type(page, IdRes.CAPTCHA_EDIT, code);
        pay(page);

        JSONObject reply = new JSONObject(Merchant.await(result));
        assertEquals("0000", reply.getString("ret_code"));
        assertEquals("SUCCESS", reply.getString("result_pay"));
        assertEquals(order.getString("no_order"), reply.getString("no_order"));
        assertEquals("0.01", reply.getString("money_order"));
        assertEquals("201408071000001546", reply.getString("oid_partner"));
    }

    @Test
    public void theFormFollowsTheCardsBankAndBadInputSendsNothing() throws Exception {
        Merchant merchant = new Merchant();
        result = merchant.pay(order().toString());
        page = Merchant.next(merchant.awaitScreen());
        // an unknown card (pasted): the server's message, no form
        int before = lookups();
        ((EditText) page.findViewById(IdRes.CARD_NO_EDIT)).setText(UNKNOWN_CARD);
        assertEquals("该银行卡暂不支持", until(() -> toast()));
        assertFalse(page.findViewById(IdRes.FORM_CONTAINER).isShown());
        assertEquals(++before, lookups());

        // the lookup goes by the first ten digits, once a prefix
        retype(page, IdRes.CARD_NO_EDIT, ICBC_CREDIT.substring(0, 9));
        idle(10);
        assertEquals(before, lookups());
        // bank_para of a credit card: name, CVV2 and expiry; of a debit card: name only
        type(page, IdRes.CARD_NO_EDIT, ICBC_CREDIT.substring(9, 10));
        until(() -> page.findViewById(IdRes.CARD_TYPE_LAYOUT).isShown() ? "" : null);
        type(page, IdRes.CARD_NO_EDIT, ICBC_CREDIT.substring(10));
        assertEquals("中国工商银行  信用卡", bankName(page));
        assertEquals(before + 1, lookups());
        assertShown(page, true, IdRes.ACCT_NAME_LAYOUT, IdRes.ID_NUMBER_EDIT, IdRes.PHONE_EDIT, IdRes.CVV_LAYOUT,
                IdRes.VALID_DATE_LAYOUT);
        fill(page, null, "张三", ID_NO, "13800138000");
        type(page, IdRes.CVV_EDIT, "12");
        refused(page, StringRes.CVV_ERROR);

        retype(page, IdRes.CARD_NO_EDIT, "");
        typeCard(page, ICBC_DEBIT);
        assertEquals("中国工商银行  借记卡", bankName(page));
        assertShown(page, true, IdRes.ACCT_NAME_LAYOUT, IdRes.ID_NUMBER_EDIT, IdRes.PHONE_EDIT);
        assertShown(page, false, IdRes.CVV_LAYOUT, IdRes.VALID_DATE_LAYOUT);
        retype(page, IdRes.USER_NAME_EDIT, "");
        refused(page, StringRes.NAME_ERROR);
        retype(page, IdRes.USER_NAME_EDIT, "张三");
        retype(page, IdRes.ID_NUMBER_EDIT, "110101199003077775");
        refused(page, StringRes.ID_NO_ERROR);
        retype(page, IdRes.ID_NUMBER_EDIT, ID_NO);
        retype(page, IdRes.PHONE_EDIT, "2380013800");
        refused(page, StringRes.PHONE_ERROR);

        // the agreements of the card's bank (8003): a list, each opening the Agreement page
        page.findViewById(IdRes.AUTH_TIP).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getListView().getCount());
        assertEquals("《快捷支付服务协议》", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals("Agreement", agreement.getStringExtra("activity_proxy"));
        assertTrue(agreement.getStringExtra("server_api_url").contains("bank_code=01020000"));
    }

    @Test
    public void theRepliesTo7003() throws Exception {
        // 777777 to the SMS request: the page adds the rows named by add_pay_para and shows the
        // message; then 888888, a wrong code (700305) leaves the page as it is, the right one pays
        Merchant merchant = new Merchant();
        result = merchant.pay(order().toString());
        page = Merchant.next(merchant.awaitScreen());
        fill(page, BOC_MORE_INFO, "张三", ID_NO, "13800138001");
        assertShown(page, false, IdRes.CVV_LAYOUT, IdRes.VALID_DATE_LAYOUT);
        Merchant.click(page, StringRes.SEND_SMS_TEXT);
        assertEquals("请完善CVV2、有效期信息", until(() -> page.findViewById(IdRes.ADD_PAY_TIP).isShown()
                ? text(page, IdRes.ADD_PAY_TIP) : null));
        assertShown(page, true, IdRes.CVV_LAYOUT, IdRes.VALID_DATE_LAYOUT);
        assertEquals(null, Merchant.server().latestSmsCode("13800138001"));
        type(page, IdRes.CVV_EDIT, "123");
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(texts(date.getWindow().getDecorView()).contains(StringRes.date_select_title));
        press(date, StringRes.confirm);
        Merchant.click(page, StringRes.SEND_SMS_TEXT);
        String code = until(() -> Merchant.server().latestSmsCode("13800138001"));
        type(page, IdRes.CAPTCHA_EDIT, code.equals("000000") ? "111111" : "000000");
        pay(page);
        assertEquals("短信验证码错误，请重新输入", until(() -> toast()));
        assertFalse(result.isDone());
        retype(page, IdRes.CAPTCHA_EDIT, code);
        pay(page);
        assertEquals("0000", new JSONObject(Merchant.await(result)).getString("ret_code"));

        // 777777 to the pay request (a code typed before asking for one): CompletePayInfoDialog
        // takes the CVV2 and expiry (DateSelectDialog), 888888 opens PaySmsDialogPreCard, whose
        // code pays
        result = merchant.pay(order().toString());
        BaseActivity second = page = Merchant.next(merchant.awaitScreen());
        fill(second, BOC_MORE_INFO, "张三", ID_NO, "13800138002");
        type(second, IdRes.CAPTCHA_EDIT, "123456");
        pay(second);
        Dialog complete = until(() -> shows("CVV2"));
        assertTrue(texts(complete.getWindow().getDecorView()).contains("CVV2"));
        EditText cvv = (EditText) complete.findViewById(IdRes.complete_cvv2);
        for (char c : "123".toCharArray()) {
            cvv.append(String.valueOf(c));
        }
        press(ShadowDialog.getLatestDialog(), StringRes.confirm);
        press(complete, StringRes.confirm);
        String code2 = until(() -> Merchant.server().latestSmsCode("13800138002"));
        Dialog sms = until(() -> shows("138****8002"));
        EditText codeEdit = (EditText) sms.findViewById(IdRes.authCodeEdit);
        for (char c : code2.toCharArray()) {
            codeEdit.append(String.valueOf(c));
        }
        assertEquals("0000", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    // helpers of this job's tests

    private static JSONObject order() throws Exception {
        return Merchant.order().put("user_id", "newcard" + (++users)).put("name_goods", "Goods");
    }

    private static void fill(BaseActivity page, String cardNo, String name, String idNo, String phone) throws Exception {
        if (cardNo != null) {
            typeCard(page, cardNo);
        }
        type(page, IdRes.USER_NAME_EDIT, name);
        type(page, IdRes.ID_NUMBER_EDIT, idNo);
        type(page, IdRes.PHONE_EDIT, phone);
    }

    /** The user types into a field, one key at a time. */
    private static void type(BaseActivity page, int id, String text) throws Exception {
        EditText edit = (EditText) page.findViewById(id);
        edit.requestFocus();
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
            idle(2);
        }
    }

    /** Types a known card's number; past ten digits the page has the lookup's answer. */
    private static void typeCard(BaseActivity page, String cardNo) throws Exception {
        type(page, IdRes.CARD_NO_EDIT, cardNo.substring(0, 10));
        until(() -> page.findViewById(IdRes.CARD_TYPE_LAYOUT).isShown() ? "" : null);
        type(page, IdRes.CARD_NO_EDIT, cardNo.substring(10));
    }

    private static void retype(BaseActivity page, int id, String text) throws Exception {
        ((EditText) page.findViewById(id)).setText("");
        type(page, id, text);
    }

    /** Asks for the SMS code: the page shows its message and the stand-in gets no request. */
    private static void refused(BaseActivity page, String message) throws Exception {
        int requests = answered("7003");
        ShadowToast.reset();
        page.findViewById(IdRes.SEND_SMS_BUTTON).performClick();
        idle(10);
        assertEquals(message, toast());
        assertEquals(requests, answered("7003"));
    }

    private static void pay(BaseActivity page) {
        View button = page.findViewById(IdRes.PAY_BUTTON);
        assertTrue("the pay button is enabled", button.isEnabled());
        ShadowToast.reset();
        button.performClick();
    }

    /** The bank and card type the page shows once the lookup has answered. */
    private String bankName(BaseActivity page) throws Exception {
        return until(() -> page.findViewById(IdRes.FORM_CONTAINER).isShown() ? text(page, IdRes.BANK_NAME) : null);
    }

    /** The card lookups (6015) the stand-in has answered. */
    private static int lookups() throws Exception {
        return answered("6015");
    }

    /** The requests of this transaction the stand-in has answered. */
    private static int answered(String transcode) throws Exception {
        int n = 0;
        for (String line : Merchant.server().log()) {
            n += line.startsWith("-> " + transcode + " ") ? 1 : 0;
        }
        return n;
    }

    private static void assertShown(BaseActivity page, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals("view " + id, shown, page.findViewById(id).isShown());
        }
    }

    private static String text(BaseActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top, if it shows this text. */
    private static Dialog shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    private static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
