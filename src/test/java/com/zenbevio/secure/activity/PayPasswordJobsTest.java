package com.zenbevio.secure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.R;
import com.zenbevio.secure.config.ServerConfig;
import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.util.HttpSession;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.PasswordValidator;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** 003's pay-password jobs, reached from the start through 001 PayStartProxy's mod_passwd 3 route. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordJobsTest {

    private static final String PARTNER = "201408071000001546";
    private static final String ID_NO = "11010519491231002X";

    /** A caller's pid is never 0 on a device (003's screens refuse 0 as an illegal call). */
    @Before
    public void callerHasAPid() {
        ShadowProcess.setPid(4242);
    }

    @Test
    public void paysWithTheTypedPayPassword7001() throws Exception {
        String user = user("1", "135790");
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", user).put("name_goods", "书").toString());
        Activity payMain = toPayMain(merchant);
        ListView cards = (ListView) payMain.findViewById(R.id.ll_stand_card_item);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ll_stand_auth_pay_pwd_et))
                .setText("135790");
        Merchant.click(payMain, "确认支付");
        Activity success = next(payMain);
        assertTrue(Merchant.screen(success).contains("书"));
        Merchant.click(success, "完成");
        back(success, payMain);
        JSONObject reply = new JSONObject(Merchant.await(result));
        assertEquals("0000", reply.getString("ret_code"));
        assertEquals("SUCCESS", reply.getString("result_pay"));
    }

    @Test
    public void aUserWithNoCardPaysWithANewCardThroughTheSms6008And7001() throws Exception {
        String user = "pwd-new-" + (++users) + "-" + System.nanoTime();
        Merchant.server().setModPasswd(PARTNER, user, "3");
        Merchant merchant = new Merchant();
        // 003's form has no holder name: the merchant's order gives it, as the bank asks for it
        Future<String> result = merchant.pay(Merchant.order().put("user_id", user).put("acct_name", "张三").toString());
        Activity payMain = toPayMain(merchant);
        assertTrue(!payMain.findViewById(R.id.ll_stand_nobind_cancle_btn).isShown());
        payMain.findViewById(R.id.ll_stand_select_bank_spinner).performClick();
        ListView banks = (ListView) Merchant.topDialog().findViewById(R.id.ll_stand_bank_list_view);
        for (int i = 0; i < banks.getCount(); i++) {
            if ("01020000".equals(((BankCardItem) banks.getItemAtPosition(i)).getCode())) {
                banks.performItemClick(null, i, i);
            }
        }
        ((EditText) payMain.findViewById(R.id.ll_stand_et_bankcard_no)).setText("6222 0200 0000 0012 344");
        ((EditText) payMain.findViewById(R.id.ll_stand_et_id_card)).setText(ID_NO);
        ((EditText) payMain.findViewById(R.id.ll_stand_et_bind_phone)).setText("13800000091");
        Merchant.click(payMain, "支付");
        Activity sms = next(payMain);
        assertEquals(PaySendSMS.class, sms.getClass());
        ((EditText) sms.findViewById(R.id.ll_stand_sms_code)).setText(Merchant.server().latestSmsCode("13800000091"));
        Merchant.click(sms, "同意并支付");
        awaitFinished(sms);
        back(sms, payMain);
        Activity success = next(payMain);
        assertEquals(PaySuccess.class, success.getClass());
        Merchant.click(success, "完成");
        back(success, payMain);
        assertEquals("0000", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    @Test
    public void setsAPayPassword6006ThenPaysWithIt() throws Exception {
        String user = user("2", null);
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", user).toString());
        Activity payMain = toPayMain(merchant);
        Merchant.click(payMain, "设置");
        Activity auth = next(payMain);
        assertEquals("设置支付密码", ((TextView) auth.findViewById(R.id.ll_stand_auth_idcard_titile)).getText().toString());
        ((EditText) auth.findViewById(R.id.ll_stand_et_idcard)).setText("002X");
        Merchant.click(auth, "下一步");
        awaitFinished(auth);
        back(auth, payMain);
        Activity setPwd = next(payMain);
        assertEquals(SetPayPwd.class, setPwd.getClass());
        ((EditText) setPwd.findViewById(R.id.ll_stand_name_et)).setText("张三");
        ((EditText) setPwd.findViewById(R.id.ll_stand_id_card_et)).setText(ID_NO);
        ((EditText) setPwd.findViewById(R.id.ll_stand_pay_pwd_et)).setText("864200");
        Merchant.click(setPwd, "设置支付密码");
        awaitFinished(setPwd);
        Object cards = com.zenbevio.secure.common.BaseActivity.infoCache.get("bindcard_info");
        back(setPwd, payMain);
        for (int i = 0; i < 200 && cards == com.zenbevio.secure.common.BaseActivity.infoCache.get("bindcard_info"); i++) {
            idle(); // PayMain loads the wallet again (6001)
            Thread.sleep(20);
        }
        assertEquals("0000", payWith(payMain, "864200", result).getString("ret_code"));
    }

    @Test
    public void aWrongPayPasswordLeadsToFindingIt6010To6013() throws Exception {
        String user = user("3", "135790");
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", user).toString());
        Activity payMain = toPayMain(merchant);
        tapCardAndType(payMain, "111111");
        Merchant.click(payMain, "确认支付");
        for (int i = 0; i < 200 && !shows(Merchant.topDialog(), R.id.ll_stand_message); i++) {
            idle(); // 7001 answers 700128: the find-password prompt
            Thread.sleep(20);
        }
        Merchant.click(payMain, "确认");
        Activity find = next(payMain);
        assertEquals(PayFindPayPasswd.class, find.getClass());
        ((EditText) find.findViewById(R.id.ll_stand_findpwd_id_card_et)).setText(ID_NO);
        Merchant.click(find, "下一步");
        String phone = ((JSONObject) com.zenbevio.secure.common.BaseActivity.infoCache.get("user_info")).getString("user_login");
        String code = null;
        for (int i = 0; i < 200 && (code == null || !find.findViewById(R.id.ll_stand_step_two_layout).isShown()); i++) {
            idle();
            code = Merchant.server().latestSmsCode(phone);
            Thread.sleep(20);
        }
        ((EditText) find.findViewById(R.id.ll_stand_sms_et)).setText(code);
        EditText password = find.findViewById(R.id.ll_stand_new_pass_word_et);
        ((CheckBox) find.findViewById(R.id.ll_stand_show_pwd_cb)).setChecked(true); // the password shown, still typed as text
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        password.setText("246802");
        Merchant.click(find, "完成");
        awaitFinished(find);
        back(find, payMain);
        assertEquals("0000", payWith(payMain, "246802", result).getString("ret_code"));
    }

    @Test
    public void aLostConnectionOnPayOpensTheExceptionScreen() throws Exception {
        String user = user("4", "135790");
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(Merchant.order().put("user_id", user).toString());
        Activity payMain = toPayMain(merchant);
        tapCardAndType(payMain, "135790");
        String server = ServerConfig.baseUrl;
        ServerConfig.baseUrl = "http://127.0.0.1:1/"; // nothing listens: 7001 ends in 999996
        Activity exception;
        try {
            Merchant.click(payMain, "确认支付");
            exception = next(payMain);
        } finally {
            ServerConfig.baseUrl = server;
        }
        assertEquals(PayException.class, exception.getClass());
        assertTrue(Merchant.screen(exception).contains("支付结果未知"));
        Merchant.click(exception, "返回商户");
        back(exception, payMain);
        assertEquals("1002", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    @Test
    public void theInputRulesOfThePasswordScreens() {
        // ID card check character (SetPayPwd, PayFindPayPasswd, PayMain)
        assertTrue(IdCardValidator.getInstance().isValidIdCard(ID_NO));
        assertTrue(!IdCardValidator.isValid("110105194912310021"));
        assertTrue(IdCardValidator.isValid("110105491231002"));
        assertTrue(!IdCardValidator.isValid("11010519491231002"));
        // typed pay password: 6 to 20 letters or digits
        assertTrue(PasswordValidator.isValidPassword("abc123"));
        assertTrue(!PasswordValidator.isValidPassword("12345"));
        assertTrue(!PasswordValidator.isValidPassword("12345 6"));
        // the typed password goes out digested twice, never plain
        HttpSession session = new HttpSession();
        String twice = session.encrypt(session.encrypt("135790"));
        assertEquals(32, twice.length());
        assertTrue(!twice.equals(session.encrypt("135790")));
    }

    @Test
    public void theFailureScreenShowsTheButtonsItsCodeNames() {
        // the code less its last 4 characters, as hex bits: modify, other card, call, return
        Activity failure = Robolectric.buildActivity(PayFailure.class, new Intent()
                .putExtra("ret_msg", "{\"ret_code\":\"50001\",\"ret_msg\":\"余额不足\"}")).setup().get();
        String screen = Merchant.screen(failure);
        assertTrue(screen, screen.contains("余额不足") && screen.contains("更换银行卡") && screen.contains("返回商户"));
        assertTrue(screen, !screen.contains("修改信息") && !screen.contains("拨打客服热线"));
        Activity all = Robolectric.buildActivity(PayFailure.class, new Intent()
                .putExtra("ret_msg", "{\"ret_code\":\"700103\",\"ret_msg\":\"风控\"}")).setup().get();
        assertTrue(Merchant.screen(all).contains("修改信息") && Merchant.screen(all).contains("拨打客服热线"));
    }

    private static boolean shows(Dialog dialog, int id) {
        View view = dialog == null ? null : dialog.findViewById(id);
        return view != null && view.isShown();
    }

    /** Taps the first card, types the pay password, confirms; the success screen's 完成 ends pay(). */
    private static JSONObject payWith(Activity payMain, String pwd, Future<String> result) throws Exception {
        tapCardAndType(payMain, pwd);
        Merchant.click(payMain, "确认支付");
        Activity success = next(payMain);
        assertEquals(PaySuccess.class, success.getClass());
        Merchant.click(success, "完成");
        back(success, payMain);
        return new JSONObject(Merchant.await(result));
    }

    private static void tapCardAndType(Activity payMain, String pwd) {
        ListView cards = (ListView) payMain.findViewById(R.id.ll_stand_card_item);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ll_stand_auth_pay_pwd_et))
                .setText(pwd);
    }

    private static void awaitFinished(Activity activity) throws Exception {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getClass().getSimpleName() + " did not finish:\n" + Merchant.screen(activity), activity.isFinishing());
    }

    // helpers

    private static int users = 0;

    /** A user of the example merchant with mod_passwd 3, one bound ICBC debit card, the pay password given. */
    private static String user(String tag, String payPwd) throws Exception {
        String user = "pwd" + tag + "-" + (++users) + "-" + System.nanoTime();
        Merchant.server().setModPasswd(PARTNER, user, "3");
        Merchant.server().addBoundCard(PARTNER, user, "6222020000000012344", "01020000", "13800000001", "张三", ID_NO);
        if (payPwd != null) {
            Merchant.server().setPayPwd(PARTNER, user, payPwd);
        }
        return user;
    }

    /** Start, 001 PayStartProxy's init (6001), 003's Plugin (6001 again), 003's PayMain. */
    private static Activity toPayMain(Merchant merchant) throws Exception {
        Activity start = Merchant.startScreen(merchant.awaitRequest());
        Activity plugin = next(start);
        assertEquals(Plugin.class, plugin.getClass());
        Activity payMain = next(plugin);
        assertEquals(PayMain.class, payMain.getClass());
        return payMain;
    }

    private static final Map<Activity, Intent> startedBy = new HashMap<Activity, Intent>();

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(startedBy.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and its clock) until the activity starts another one, then starts it. */
    private static Activity next(Activity from) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity started = Robolectric.buildActivity(cls, intent).setup().get();
                startedBy.put(started, intent);
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no next screen after " + from.getClass().getSimpleName() + ":\n" + Merchant.screen(from));
    }
}
