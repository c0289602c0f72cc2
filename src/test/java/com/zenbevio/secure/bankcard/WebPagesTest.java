package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.PayInfoCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web pages "PayIntro", "BankSupport", "Agreement" and the installment details dialog, opened
 * from the new-card pay page: each WebView is asked for a page of the stand-in, which serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Merchant merchant;
    private Future<String> result;

    private BaseActivity payMain(JSONObject order) throws Exception {
        merchant = new Merchant();
        result = merchant.pay(order.toString());
        BaseActivity page = Merchant.next(merchant.awaitScreen());
        assertEquals("PayMain", page.getIntent().getStringExtra("activity_proxy"));
        return page;
    }

    /** The page a WebView was asked for, fetched from the stand-in: it must answer 200. */
    private static String served(View root) throws Exception {
        WebView web = Merchant.find(root, WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Merchant.server().baseUrl()));
        URL u = new URL(url);
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) { // quoted as a browser does
            uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null);
        }
        HttpURLConnection http = (HttpURLConnection) uri.toURL().openConnection();
        assertEquals(url, 200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Leaves a web page; the user then gives up the payment: pay() answers 1006. */
    private void leaveAndCancel(BaseActivity web, BaseActivity page) throws Exception {
        web.findViewById(ResourceIds.IdRes.titleBack).performClick();
        assertTrue(web.isFinishing());
        cancel(page);
    }

    private void cancel(BaseActivity page) throws Exception {
        PayInfoCache.get(page.callingPid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
        assertEquals("1006", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    @Test
    public void theTitleHelpOpensTheMorePage() throws Exception {
        BaseActivity page = payMain(Merchant.order().put("user_id", "web" + System.nanoTime()));
        page.findViewById(ResourceIds.IdRes.titleHelp).performClick();
        BaseActivity intro = Merchant.next(page);
        assertEquals("PayIntro", intro.getIntent().getStringExtra("activity_proxy"));
        assertTrue(served(intro.getWindow().getDecorView()).contains("支持的银行"));
        leaveAndCancel(intro, page);
    }

    @Test
    public void theBankCountOpensTheSupportedBanks() throws Exception {
        BaseActivity page = payMain(Merchant.order().put("user_id", "web" + System.nanoTime()));
        Merchant.click(page, "支持银行11家>>");
        BaseActivity banks = Merchant.next(page);
        assertEquals("BankSupport", banks.getIntent().getStringExtra("activity_proxy"));
        String html = served(banks.getWindow().getDecorView());
        assertTrue(html, html.contains("中国工商银行") && html.contains("信用卡"));
        leaveAndCancel(banks, page);
    }

    @Test
    public void theAgreementLinkOfTheSmsDialogOpensTheChosenAgreement() throws Exception {
        int lists = count8003();
        Merchant.server().addBoundCard("201408071000001547", "w3", "6222020000000012344", "01020000", "13800000001", "张三",
                "11010519491231002X");
        merchant = new Merchant();
        result = merchant.pay(installment().put("oid_partner", "201408071000001547").put("user_id", "w3").toString());
        BaseActivity page = Merchant.next(merchant.awaitScreen());
        assertEquals("PayBankList", page.getIntent().getStringExtra("activity_proxy"));
        for (int i = 0; i < 200 && count8003() == lists; i++) { // the dialog asks for its agreement list
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(com.zenbevio.secure.layout.ResourceIds.IdRes.agreement).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        BaseActivity agreement = Merchant.next(page);
        assertEquals("Agreement", agreement.getIntent().getStringExtra("activity_proxy"));
        assertTrue(served(agreement.getWindow().getDecorView()).contains("分期还款服务协议"));
        leaveAndCancel(agreement, page);
    }

    private static int count8003() throws Exception {
        return (int) Merchant.server().log().stream().filter(line -> line.contains("8003")).count();
    }

    private static JSONObject installment() throws Exception {
        JSONObject plan = new JSONObject().put("periods", "3").put("first_date", "20270116");
        return Merchant.order().put("user_id", "web" + System.nanoTime()).put("pay_product", "6").put("repayment_no", "R20261216").put("repayment_plan", plan.toString())
                .put("id_no", "11010519491231002X").put("acct_name", "张三");
    }

    @Test
    public void anInstallmentOrderShowsItsPlan() throws Exception {
        BaseActivity page = payMain(installment());
        page.findViewById(com.zenbevio.secure.layout.ResourceIds.IdRes.REPAYMENT_DETAIL).performClick();
        String html = served(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(html, html.contains("20270116"));
        ShadowDialog.getLatestDialog().dismiss();
        cancel(page);
    }
}
