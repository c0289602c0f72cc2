package com.zenbevio.secure.bankcard;

import static com.zenbevio.example.Merchant.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.ui.ResourceIds.ID;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.ValidTimeTextView;

import java.util.Calendar;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayServer;

/**
 * The job "bind (sign) a bank card": a sign order (sign_mode 1) goes through 6018 to SignQuickCard
 * (the user types the card, pay_product 0) or SignCard (the order gives it); 6019 asks for the SMS
 * code, then binds, and the bind result goes back through pay().
 */
@RunWith(RobolectricTestRunner.class)
public class SignCardTest {
    private static final String ID_NO = "110105199003071239";

    private static PayServer server;
    private Merchant merchant;
    private Future<String> result;

    @Before
    public void setUp() throws Exception {
        merchant = new Merchant();
        server = Merchant.server();
        SendSmsTimeCount.clear(); // the countdown is shared by every page of the JVM
    }

    @Test
    public void bindsATypedCardAndTheResultGoesBackThroughPay() throws Exception {
        BaseActivity page = signPage(Merchant.order().put("sign_mode", "1").put("user_id", "sign-quick"));
        assertEquals("SignQuickCard", page.getIntent().getStringExtra("activity_proxy"));

        type(page, IdRes.CARD_NO_INPUT, "6222020000000012344");
        until(() -> Merchant.screen(page).contains("中国工商银行"));
        type(page, IdRes.NAME_INPUT, "张三");
        type(page, IdRes.ID_NO_INPUT, ID_NO);
        type(page, IdRes.PHONE_INPUT, "13800138000");

        page.findViewById(IdRes.AGREEMENT_TEXT).performClick();
        assertEquals("Agreement", shadowOf(page).getNextStartedActivity().getStringExtra("activity_proxy"));

        assertTrue(page.findViewById(IdRes.SEND_SMS_BUTTON).isEnabled());
        page.findViewById(IdRes.SEND_SMS_BUTTON).performClick();
        String code = smsCode("13800138000");
        type(page, IdRes.SMS_CODE_INPUT, code);
        assertTrue(page.findViewById(IdRes.SUBMIT_BUTTON).isEnabled());
        page.findViewById(IdRes.SUBMIT_BUTTON).performClick();

        JSONObject bound = new JSONObject(Merchant.await(result));
        assertEquals("0000", bound.getString("ret_code"));
        assertEquals("SUCCESS", bound.getString("result_sign"));
        assertEquals("201408071000001546", bound.getString("oid_partner"));
        assertEquals("sign-quick", bound.getString("user_id"));
        assertFalse(bound.getString("no_agree").isEmpty());
        assertFalse(bound.getString("sign").isEmpty());
        assertEquals("MD5", bound.getString("sign_type"));
    }

    /** The order's card: agreements (8003) to the Agreement page, CVV2 and expiry, wrong then right code. */
    @Test
    public void signsTheOrdersCardAndHandlesEach6019Reply() throws Exception {
        int agreements = count("8003");
        BaseActivity page = signPage(Merchant.order().put("sign_mode", "1").put("pay_product", "1")
                .put("user_id", "sign-card").put("card_no", "6253300000012349")
                .put("acct_name", "张三").put("id_no", ID_NO));
        assertEquals("SignCard", page.getIntent().getStringExtra("activity_proxy"));
        until(() -> count("8003") > agreements);

        page.findViewById(ID.AGREEMENT).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals("Agreement", agreement.getStringExtra("activity_proxy"));
        assertTrue(agreement.getStringExtra("server_api_url").startsWith(server.baseUrl()));

        // a credit card: CVV2 then the expiry from the date dialog, a year on
        type(page, ID.CVV_EDIT, "123");
        Dialog date = ShadowDialog.getLatestDialog();
        date.findViewById(ResourceIds.IdRes.date_year_plus).performClick();
        Merchant.click(page, ResourceIds.StringRes.confirm);
        assertFalse(date.isShowing());
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%02d%02d", (now.get(Calendar.YEAR) + 1) % 100,
                now.get(Calendar.MONTH) + 1), ((ValidTimeTextView) page.findViewById(ID.VALID_TIME)).getValidString());
        int signs = count("6019");
        type(page, ID.PHONE_EDIT, "1380013800");
        assertFalse(page.findViewById(ID.SEND_SMS_BUTTON).isEnabled());
        page.findViewById(ID.SEND_SMS_BUTTON).performClick(); // a bad phone asks for nothing
        type(page, ID.PHONE_EDIT, "13800138002");
        assertTrue(page.findViewById(ID.SEND_SMS_BUTTON).isEnabled());
        page.findViewById(ID.SEND_SMS_BUTTON).performClick();
        smsCode("13800138002");
        assertEquals(signs + 1, count("6019"));
        assertFalse(result.isDone()); // 888888: the code was sent, nothing ends

        type(page, ID.CAPTCHA_EDIT, "000000");
        page.findViewById(ID.CONFIRM_BUTTON).performClick();
        until(() -> "短信验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(result.isDone()); // 700305: the user may type the code again

        type(page, ID.CAPTCHA_EDIT, server.latestSmsCode("13800138002"));
        page.findViewById(ID.CONFIRM_BUTTON).performClick();
        JSONObject bound = new JSONObject(Merchant.await(result));
        assertEquals("0000", bound.getString("ret_code"));
        assertEquals("SUCCESS", bound.getString("result_sign"));
        assertFalse(bound.getString("no_agree").isEmpty());
    }

    /** The typed card's fields: the page's own messages and no 6019; the id type from its dialog. */
    @Test
    public void checksTheTypedFieldsBeforeAnyRequest() throws Exception {
        BaseActivity page = signPage(Merchant.order().put("sign_mode", "1").put("user_id", "sign-rules"));

        type(page, IdRes.CARD_NO_INPUT, "6200000000000000008");
        until(() -> "该银行卡暂不支持".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(IdRes.INFO_CONTAINER).getVisibility());

        type(page, IdRes.CARD_NO_INPUT, "6214830000012343"); // CMB takes an id card or a passport
        until(() -> Merchant.screen(page).contains("招商银行"));
        type(page, IdRes.NAME_INPUT, "Li Si");
        type(page, IdRes.ID_NO_INPUT, ID_NO);
        type(page, IdRes.PHONE_INPUT, "13800138003");
        int signs = count("6019");
        assertRefused(page, StringRes.INVALID_NAME);
        type(page, IdRes.NAME_INPUT, "李四");
        type(page, IdRes.ID_NO_INPUT, "110105199003071238");
        assertRefused(page, StringRes.INVALID_ID_NO);
        type(page, IdRes.ID_NO_INPUT, ID_NO);
        type(page, IdRes.PHONE_INPUT, "2380013800");
        assertRefused(page, StringRes.INVALID_PHONE);

        page.findViewById(IdRes.ID_TYPE_LAYOUT).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(
                ResourceIds.IdRes.idtype_list);
        for (int i = 0; i < types.getCount(); i++) {
            if ("护照".equals(((String[]) types.getItemAtPosition(i))[1])) {
                shadowOf(types).performItemClick(i);
            }
        }
        assertEquals("护照", ((TextView) page.findViewById(IdRes.ID_TYPE_TEXT)).getText().toString());
        type(page, IdRes.ID_NO_INPUT, "E12345678"); // the id card rule is for type 0 alone
        type(page, IdRes.PHONE_INPUT, "13800138003");
        page.findViewById(IdRes.SEND_SMS_BUTTON).performClick();
        smsCode("13800138003");
        assertEquals(signs + 1, count("6019")); // the refused ones asked for nothing

        page.confirmExit();
        Merchant.click(page, StringRes.BRIGHT_BUTTON_TEXT);
        assertEquals("1006", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    /** SignQuickCard's 6019 errors: a dialog; OK lets the user go on, cancel ends with the reply. */
    @Test
    public void aRefusedSignShowsTheReplyAndCancelReturnsIt() throws Exception {
        BaseActivity page = signPage(Merchant.order().put("sign_mode", "1").put("user_id", "sign-wrong"));
        type(page, IdRes.CARD_NO_INPUT, "6217000000000012348");
        until(() -> Merchant.screen(page).contains("中国建设银行"));
        type(page, IdRes.NAME_INPUT, "王五");
        type(page, IdRes.ID_NO_INPUT, ID_NO);
        type(page, IdRes.PHONE_INPUT, "13800138004");
        page.findViewById(IdRes.SEND_SMS_BUTTON).performClick();
        smsCode("13800138004");

        type(page, IdRes.SMS_CODE_INPUT, "000000");
        page.findViewById(IdRes.SUBMIT_BUTTON).performClick();
        until(() -> dialogShows("短信验证码错误，请重新输入"));
        Merchant.click(page, StringRes.BRIGHT_BUTTON_TEXT);
        assertFalse(result.isDone());

        page.findViewById(IdRes.SUBMIT_BUTTON).performClick();
        until(() -> dialogShows("短信验证码错误，请重新输入"));
        Merchant.click(page, StringRes.GRAY_BUTTON_TEXT);
        assertEquals("0305", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    /** A card of the order that no bank takes: 6018 refuses it and its reply goes back at once. */
    @Test
    public void anUnknownCardOfTheOrderEndsTheSign() throws Exception {
        result = merchant.pay(Merchant.order().put("sign_mode", "1").put("pay_product", "1")
                .put("user_id", "sign-unknown").put("card_no", "6200000000000000008")
                .put("acct_name", "张三").put("id_no", ID_NO).toString());
        merchant.awaitScreen();
        JSONObject reply = new JSONObject(Merchant.await(result));
        assertNotEquals("0000", reply.getString("ret_code"));
        assertEquals("暂不支持该银行卡", reply.getString("ret_msg"));
    }

    // helpers of this job

    private BaseActivity signPage(JSONObject order) throws Exception {
        result = merchant.pay(order.toString());
        return Merchant.next(merchant.awaitScreen());
    }

    private static void type(BaseActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRefused(BaseActivity page, String message) {
        ShadowToast.reset();
        page.findViewById(IdRes.SEND_SMS_BUTTON).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && describe(dialog).contains(text);
    }

    private static String describe(Dialog dialog) {
        return Merchant.texts(dialog.getWindow().getDecorView());
    }

    /** The stand-in's answers to this transaction so far. */
    private static int count(String transcode) {
        int answered = 0;
        for (String line : server.log()) {
            if (line.startsWith("-> " + transcode + " ")) {
                answered++;
            }
        }
        return answered;
    }

    /** Waits for the SMS code the stand-in sent to this phone (the 888888 reply). */
    private static String smsCode(String phone) throws Exception {
        until(() -> server.latestSmsCode(phone) != null);
        return server.latestSmsCode(phone);
    }
}
