package com.zenbevio.example;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.ResourceIds;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a merchant's app pays the order in the file named by -Dorder, prints the screen that
 * comes up, then the user leaves it (back, confirm) and the result JSON is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantApp {

    @Test
    public void run() throws Exception {
        String order = new String(Files.readAllBytes(Paths.get(System.getProperty("order", "example/order.json"))),
                StandardCharsets.UTF_8);
        Merchant merchant = new Merchant();
        Future<String> result = merchant.pay(order);
        BaseActivity screen = null;
        try {
            screen = Merchant.next(merchant.awaitScreen());
        } catch (AssertionError noScreen) {
            System.out.println("No screen.");
        }
        if (screen != null) {
            System.out.println("== Screen ==\n" + Merchant.screen(screen));
            screen.confirmExit();
            Merchant.click(screen, ResourceIds.StringRes.BRIGHT_BUTTON_TEXT);
        }
        System.out.println("== Result ==\n" + Merchant.await(result));
    }
}
