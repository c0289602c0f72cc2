package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayServer;

/**
 * The jobs "BankCardManage" (list and unbind bound cards) and "ModifyPhoneNum" (change a card's
 * bound phone), opened from the SMS pay dialog of a bound-card payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardManageTest {
    private static final String SMS_MERCHANT = "201408071000001547";
    private static final String ICBC = "6222020000000012344", CCB = "6217000000000012348";

    private Merchant merchant;

    @Test
    public void theCardListUnbindsACardAndThePaymentGoesOn() throws Exception {
        BaseActivity page = payWithBoundCards("m1", ICBC, CCB);
        BaseActivity list = openCardList(page);
        String shown = Merchant.screen(list);
        assertTrue(shown, shown.contains("尾号2344") && shown.contains("尾号2348"));

        // the dialog holds the card used last (CCB, recently_used "0"); the other one is unbound
        clickCard(list, ICBC);
        Merchant.click(list, "解绑");
        Merchant.click(list, "解绑");
        waitFor(() -> boundCards(list).size() == 1);
        assertFalse(Merchant.screen(list).contains("尾号2344"));
        assertTrue(Merchant.server().log().toString(), Merchant.server().log().toString().contains("6002 bankcardRemove.htm"));

        list.findViewById(com.zenbevio.secure.ui.ResourceIds.IdRes.titleBack).performClick();
        assertTrue(list.isFinishing());
        returnResult(page, list);
        assertEquals("0000", new JSONObject(payBySms(page, "13800000002")).getString("ret_code"));
    }

    @Test
    public void aPhoneTheBankNoLongerHoldsIsChangedAndThePaymentGoesOn() throws Exception {
        BaseActivity page = payWithBoundCards("m2", ICBC);
        // the bank's reserved phone changes after the payment began: the next SMS request gets 700315
        Merchant.server().addBoundCard(SMS_MERCHANT, "m2", ICBC, "01020000", "13700000003", "", "");
        Merchant.click(page, "获取验证码");
        waitFor(() -> dialogText().contains("修改手机号"));
        Merchant.click(page, "修改手机号");
        BaseActivity modify = Merchant.next(page);
        assertEquals("ModifyPhoneNum", modify.getIntent().getStringExtra("activity_proxy"));
        assertTrue(Merchant.screen(modify), Merchant.screen(modify).contains("尾号2344"));

        changePhone(modify, "13900000002");
        String modifyCode = Merchant.server().latestSmsCode("13900000002");
        assertEquals("13900000002", shadowOf(modify).getResultIntent().getStringExtra("intent_extra_phone_num"));
        returnResult(page, modify);
        // back on the dialog, a code goes to the new phone at once
        waitFor(() -> !modifyCode.equals(Merchant.server().latestSmsCode("13900000002")));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.authCodeEdit))
                .setText(Merchant.server().latestSmsCode("13900000002"));
        assertEquals("0000", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    private Future<String> result;
    private Dialog payDialog;

    @Test
    public void theListAnswersToEitherNameAndReportsAPhoneChange() throws Exception {
        BaseActivity page = payWithBoundCards("m3", ICBC);
        int pid = page.callingPid;

        // the other parts start the page as "BankCardManager"
        Intent other = new Intent(page, BaseActivity.class)
                .putExtra("activity_proxy", "BankCardManager").putExtra("CallingPid", pid);
        assertTrue(Merchant.screen(Merchant.startScreen(other)).contains("尾号2344"));

        BaseActivity list = openCardList(page);
        clickCard(list, ICBC);
        assertTrue(dialogText(), dialogText().contains("解绑"));
        Merchant.click(list, "修改手机号");
        BaseActivity modify = Merchant.next(list);
        changePhone(modify, "13900000003");
        returnResult(list, modify);
        assertEquals("13900000003", boundCards(list).get(0).bind_mob);
        list.findViewById(com.zenbevio.secure.ui.ResourceIds.IdRes.titleBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        returnResult(page, list);

        // for a pay_product 1 order the card action is a plain cancel, not an unbind
        PayInfoCache.get(pid).getPayRequest().pay_product = "1";
        BaseActivity again = openCardList(page);
        clickCard(again, ICBC);
        assertTrue(dialogText(), dialogText().contains("取消") && !dialogText().contains("解绑"));
        cancel(pid);
    }

    @Test
    public void thePhonePageRefusesABadNumberAndAWrongCode() throws Exception {
        BaseActivity page = payWithBoundCards("m4", ICBC);
        BaseActivity list = openCardList(page);
        clickCard(list, ICBC);
        Merchant.click(list, "修改手机号");
        BaseActivity modify = Merchant.next(list);
        EditText phone = modify.findViewById(UiResources.Ids.phoneInput);
        View send = modify.findViewById(UiResources.Ids.sendSmsButton);
        int requests = Merchant.server().log().size();

        // empty: the send button is off; malformed: the page's own tip, nothing is sent
        phone.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isEnabled());
        phone.setText("1234567");
        shadowOf(Looper.getMainLooper()).idle();
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiResources.Strings.invalidPhoneTip, ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Merchant.server().log().size());

        // the server refuses the card's own number: its message, and the code can be asked again
        phone.setText("13800000001");
        send.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("原手机号相同"));
        assertTrue(send.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        // a wrong code: the server's message, the page stays
        phone.setText("13900000004");
        send.performClick();
        waitFor(() -> Merchant.server().latestSmsCode("13900000004") != null);
        String code = Merchant.server().latestSmsCode("13900000004");
        ((EditText) modify.findViewById(UiResources.Ids.smsInput)).setText(code.equals("111111") ? "222222" : "111111");
        Merchant.click(modify, "下一步");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("验证码错误"));
        assertFalse(modify.isFinishing());
        cancel(page.callingPid);
    }

    private void cancel(int pid) throws Exception {
        PayInfoCache.get(pid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
        assertTrue(Merchant.await(result).contains("1006"));
    }

    /** Pays as a user with the given cards bound; returns the bound-card page with its SMS dialog. */
    private BaseActivity payWithBoundCards(String userId, String... cards) throws Exception {
        PayServer server = Merchant.server();
        for (int i = 0; i < cards.length; i++) {
            server.addBoundCard(SMS_MERCHANT, userId, cards[i], cards[i].startsWith("6222") ? "01020000" : "01050000",
                    "1380000000" + (i + 1), "张三", "110101199001011234");
        }
        merchant = new Merchant();
        result = merchant.pay(Merchant.order().put("oid_partner", SMS_MERCHANT).put("user_id", userId).toString());
        BaseActivity page = Merchant.next(merchant.awaitScreen());
        assertEquals("PayBankList", page.getIntent().getStringExtra("activity_proxy"));
        payDialog = ShadowDialog.getLatestDialog();
        return page;
    }

    /** The card list, opened by the SMS dialog's title icon. */
    private BaseActivity openCardList(BaseActivity page) throws Exception {
        payDialog.findViewById(ResourceIds.IdRes.dialog_right_icon).performClick();
        BaseActivity list = Merchant.next(page);
        assertEquals("BankCardManage", list.getIntent().getStringExtra("activity_proxy"));
        return list;
    }

    private static ListView cardList(BaseActivity list) {
        ListView view = list.findViewById(com.zenbevio.secure.ui.ResourceIds.ID.CARD_LIST);
        shadowOf(view).populateItems();
        return view;
    }

    /** Clicks the list row of the card ending in the given digits. */
    private static void clickCard(BaseActivity list, String cardno) {
        ListView view = cardList(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            BankCard card = ((BankCardAdapter) view.getAdapter()).getCardItem(i).card;
            if (card != null && card.cardno.endsWith(cardno.substring(cardno.length() - 4))) {
                view.performItemClick(view.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + cardno);
    }

    private static List<BankCard> boundCards(Activity page) {
        return PayInfoCache.get(((BaseActivity) page).callingPid).getBasicInfo().bindcards;
    }

    private static String dialogText() {
        return Merchant.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        Merchant.until(condition);
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the phone page: types the number, asks for the code, types the code the stand-in sent. */
    private static void changePhone(BaseActivity page, String phone) throws Exception {
        ((EditText) page.findViewById(UiResources.Ids.phoneInput)).setText(phone);
        Merchant.click(page, "获取验证码");
        waitFor(() -> Merchant.server().latestSmsCode(phone) != null);
        ((EditText) page.findViewById(UiResources.Ids.smsInput)).setText(Merchant.server().latestSmsCode(phone));
        Merchant.click(page, "下一步");
        waitFor(page::isFinishing);
    }

    /** In the SMS dialog: asks for a code for the selected card's phone and pays with it. */
    private String payBySms(BaseActivity page, String phone) throws Exception {
        String before = Merchant.server().latestSmsCode(phone);
        Merchant.click(page, "获取验证码");
        waitFor(() -> Merchant.server().latestSmsCode(phone) != null && !Merchant.server().latestSmsCode(phone).equals(before));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.authCodeEdit))
                .setText(Merchant.server().latestSmsCode(phone)); // a complete code pays at once
        return Merchant.await(result);
    }
}
