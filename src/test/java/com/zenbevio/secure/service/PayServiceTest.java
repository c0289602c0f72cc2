package com.zenbevio.secure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zenbevio.example.Merchant;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.TransType;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.PayInfoCache;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PayServer;

/** The job "the payment service": bind, register, pay, and the first screen it asks for. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    @Test
    public void paysThroughTheScreenItAsksForAndCancelReturns1006() throws Exception {
        Merchant merchant = new Merchant();
        assertEquals("3.2.1", merchant.service.test());
        assertNull(merchant.service.prePay("{}"));

        Future<String> result = merchant.pay(Merchant.order().toString());
        Intent request = merchant.awaitRequest();
        assertEquals(BaseActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("Plugin", request.getStringExtra("activity_proxy"));

        BaseActivity screen = Merchant.next(Merchant.startScreen(request));
        screen.findViewById(ResourceIds.IdRes.titleBack).performClick();
        Merchant.click(screen, ResourceIds.StringRes.BRIGHT_BUTTON_TEXT);
        assertEquals("1006", new JSONObject(Merchant.await(result)).getString("ret_code"));
    }

    @Test
    public void aBadOrderIsRefusedWithoutAScreen() throws Exception {
        Merchant merchant = new Merchant();
        JSONObject bad = Merchant.order().put("dt_order", "2026");
        JSONObject reply = new JSONObject(Merchant.await(merchant.pay(bad.toString())));
        assertEquals("1004", reply.getString("ret_code"));
        assertEquals("1004", new JSONObject(Merchant.await(merchant.pay("not json"))).getString("ret_code"));
    }

    @Test
    public void aTokenOrderOpensTokenPayAndASecondPayWaits() throws Exception {
        Merchant merchant = new Merchant();
        Future<String> first = merchant.pay(Merchant.order().put("token", "T1").toString());
        Intent request = merchant.awaitRequest();
        assertEquals("TokenPayInitProxy", request.getStringExtra("activity_proxy"));

        String second = Merchant.await(merchant.pay(Merchant.order().toString()));
        assertEquals("1003", new JSONObject(second).getString("ret_code"));

        int pid = request.getIntExtra("CallingPid", 0);
        PayInfoCache.get(pid).setPayResult(new PayResult(PayResult.PAY_USER_CANCEL));
        assertTrue(Merchant.await(first).contains("1006"));
    }

    @Test
    public void aRetryWithTheNewKeyThatGetsNoReplyEndsWithNoAnswer() throws Exception {
        PayServer server = Merchant.server();
        int port = URI.create(server.baseUrl()).getPort();
        String newKey = new JSONObject().put("ret_code", "444444").put("pub_key", server.publicKey())
                .put("ver_pub_key", "2.0").toString();
        server.stop();
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AtomicInteger posts = new AtomicInteger();
        gate.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = newKey.getBytes("UTF-8");
            if (posts.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } else {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        gate.start();
        try {
            assertNull(PayHttpRequester.sendRequest(RuntimeEnvironment.getApplication(), new JSONObject(), null,
                    TransType.TRANS_PAYSDK_INIT));
            assertEquals(2, posts.get());
        } finally {
            gate.stop(0);
            server.start("127.0.0.1", port);
        }
    }
}
