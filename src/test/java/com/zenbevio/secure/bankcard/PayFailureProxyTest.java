package com.zenbevio.secure.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.PayInfoCache;

import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The job "PayFailure": a failed payment's page, started as the pay pages start it after a 7003
 * failure, over the session of a real payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFailureProxyTest {
    private Future<String> result;

    /** A real payment, up to its first page. */
    private BaseActivity pay() throws Exception {
        Merchant merchant = new Merchant();
        result = merchant.pay(Merchant.order().toString());
        return Merchant.next(merchant.awaitScreen());
    }

    /** The failure page as the pay pages start it for a 7003 answer with this code. */
    private static BaseActivity failure(BaseActivity page, String retCode, String retMsg) throws Exception {
        PayResult failed = new PayResult(new JSONObject().put("ret_code", "1005").put("ret_msg", retMsg).toString());
        Intent intent = new Intent(page, BaseActivity.class).putExtra("PAY_RESULT_FAILURE", failed)
                .putExtra("PAY_RESULT_RETCODE", retCode).putExtra("PAY_RESULT_RETMSG", retMsg)
                .putExtra("activity_proxy", "PayFailure").putExtra("CallingPid", page.callingPid);
        return Merchant.startScreen(intent);
    }

    private static boolean shown(BaseActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void closingHandsTheFailureBack() throws Exception {
        BaseActivity page = failure(pay(), "091019", "银行卡余额不足");
        assertEquals("银行卡余额不足", ((TextView) page.findViewById(IdRes.failMessageText)).getText().toString());
        page.findViewById(IdRes.closeButton).performClick();
        JSONObject back = new JSONObject(Merchant.await(result));
        assertEquals("1005", back.getString("ret_code"));
        assertEquals("银行卡余额不足", back.getString("ret_msg"));
    }

    @Test
    public void theCodesPrefixPicksTheButtons() throws Exception {
        // 0x03 = 0011: call the service phone and close; the bank is still processing
        BaseActivity payPage = pay();
        BaseActivity page = failure(payPage, "032008", "银行处理中");
        assertTrue(shown(page, IdRes.callView) && shown(page, IdRes.closeButton));
        assertEquals(ResourceIds.StringRes.failDescProcessing,
                ((TextView) page.findViewById(IdRes.failDescText)).getText().toString());
        page.findViewById(IdRes.callView).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PayInfoCache.get(page.callingPid).getBasicInfo().service_phone, dial.getDataString());

        // 0x01 = 0001: close only
        page = failure(payPage, "012005", "交易处理失败");
        assertTrue(!shown(page, IdRes.callView) && shown(page, IdRes.closeButton) && !shown(page, IdRes.retryButton));
        // 0x09 = 1001: retry and close, but an order's agree_no (never null) hides retry
        page = failure(payPage, "091019", "交易失败");
        assertTrue(!shown(page, IdRes.callView) && shown(page, IdRes.closeButton));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        JSONObject back = new JSONObject(Merchant.await(result));
        assertEquals("1005", back.getString("ret_code"));
        assertEquals("交易失败", back.getString("ret_msg"));
    }
}
