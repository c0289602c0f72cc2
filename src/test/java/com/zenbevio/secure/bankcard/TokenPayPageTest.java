package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The job "token pay and token sign" (TokenPayInitProxy), through the merchant's start. */
@RunWith(RobolectricTestRunner.class)
public class TokenPayPageTest {

    private static final String PARTNER = "201408071000001546";
    private static int phones = 0;

    @Test
    public void paysWithTheTokensCardAfterTheSmsRound() throws Exception {
        String phone = phone();
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("token", token("u1", phone)).toString());
        BaseActivity screen = merchant.awaitScreen();
        assertEquals("TokenPayInitProxy", screen.getIntent().getStringExtra("activity_proxy"));

        String dialog = dialogText(awaitDialog());
        assertTrue(dialog, dialog.contains("支付确认") && dialog.contains("0.01") && dialog.contains(phone.substring(7)));
        typeCode(Merchant.server().latestSmsCode(phone));

        JSONObject reply = new JSONObject(Merchant.await(result));
        assertEquals("0000", reply.getString("ret_code"));
        assertEquals("SUCCESS", reply.getString("result_pay"));
    }

    /** A token the server refuses (unknown, used up, or its card has no phone) ends the pay with the server's own code. */
    @Test
    public void aRefusedTokenReachesTheCallerInPayAndSignMode() throws Exception {
        Merchant merchant = new Merchant();
        JSONObject unknown = payToTheEnd(merchant, Merchant.order().put("token", "NOSUCHTOKEN"));
        assertEquals("0120", unknown.getString("ret_code"));
        assertEquals("1", unknown.getString("error_show_mode"));

        JSONObject sign = payToTheEnd(merchant, Merchant.order().put("token", "NOSUCHTOKEN").put("sign_mode", "1"));
        assertEquals("0120", sign.getString("ret_code"));

        String phone = phone();
        String token = token("u2", phone);
        Future<String> first = merchant.pay(Merchant.order().put("user_id", "u2").put("token", token).toString());
        merchant.awaitScreen();
        awaitDialog();
        typeCode(Merchant.server().latestSmsCode(phone));
        assertEquals("0000", new JSONObject(Merchant.await(first)).getString("ret_code"));
        JSONObject again = payToTheEnd(merchant, Merchant.order().put("user_id", "u2").put("token", token));
        assertEquals("0120", again.getString("ret_code"));

        JSONObject noPhone = payToTheEnd(merchant, Merchant.order().put("user_id", "u5").put("token", token("u5", "123")));
        assertEquals("0120", noPhone.getString("ret_code"));
        assertEquals("银行预留手机号无效", noPhone.getString("ret_msg"));
    }

    /** A wrong code is told and cleared, the dialog stays and the pay goes on; cancel gives 1006. */
    @Test
    public void aWrongCodeIsToldAndTheDialogStaysThenCancelReturns1006() throws Exception {
        String phone = phone();
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", "u3").put("token", token("u3", phone)).toString());
        merchant.awaitScreen();
        Dialog dialog = awaitDialog();
        String right = Merchant.server().latestSmsCode(phone);
        typeCode(right.equals("000000") ? "111111" : "000000");
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("短信验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", editOf(dialog).getText().toString());
        assertTrue(dialog.isShowing());
        assertFalse(result.isDone());

        dialog.cancel();
        assertEquals("1006", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    /** Sign mode runs the sign transactions: the dialog shows no amount, the result is the signed card. */
    @Test
    public void signModeSignsTheTokensCard() throws Exception {
        String phone = phone();
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", "u4").put("sign_mode", "1")
                .put("token", token("u4", phone)).toString());
        merchant.awaitScreen();
        String dialog = dialogText(awaitDialog());
        assertTrue(dialog, dialog.contains("输入验证码") && !dialog.contains("0.01"));
        typeCode(Merchant.server().latestSmsCode(phone));

        JSONObject reply = new JSONObject(Merchant.await(result));
        assertEquals("0000", reply.getString("ret_code"));
        assertEquals("SUCCESS", reply.getString("result_sign"));
        assertFalse(reply.getString("no_agree").isEmpty());
        String log = String.join("\n", Merchant.server().log());
        assertTrue(log.contains("6024 tokenSignInit") && log.contains("6025 tokenSignApply") && log.contains("6026 tokenSignVerify"));
    }

    private static String phone() {
        return "1390000" + String.format("%04d", ++phones);
    }

    private static String token(String userId, String phone) throws Exception {
        return Merchant.server().issueToken(PARTNER, userId, "6222020000000012344", phone, "张三", "110101199001011234");
    }

    private static JSONObject payToTheEnd(Merchant merchant, JSONObject order) throws Exception {
        Future<String> result = merchant.pay(order.toString());
        merchant.awaitScreen();
        return new JSONObject(Merchant.await(result));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    private static Dialog awaitDialog() throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && editOf(dialog) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no SMS dialog");
    }

    /** Types the code into the SMS dialog; a full code submits it. */
    private static void typeCode(String code) throws Exception {
        editOf(ShadowDialog.getLatestDialog()).setText(code);
        idle();
    }

    private static EditText editOf(Dialog dialog) {
        return Merchant.find(dialog.getWindow().getDecorView(), EditText.class);
    }

    private static String dialogText(Dialog dialog) {
        return Merchant.texts(dialog.getWindow().getDecorView());
    }
}
