package com.zenbevio.secure.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbevio.example.Merchant;
import com.zenbevio.secure.model.RequestBeans.PayRequestBeanFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order checks that pay() runs before any screen opens (1004 = parameter invalid). */
@RunWith(RobolectricTestRunner.class)
public class PayRequestCheckTest {

    static JSONObject order() throws Exception {
        return Merchant.order();
    }

    static PayResult check(JSONObject order) {
        return PayRequestBeanFactory.requestBeanWithType(order).checkPayRequest();
    }

    static void assertRejected(JSONObject order, String field) {
        PayResult result = check(order);
        assertEquals("1004", result.getRet_code());
        assertTrue(result.getRet_msg(), result.getRet_msg().contains(field));
    }

    @Test
    public void merchantIdAndSignatureAreRequired() throws Exception {
        assertNull(check(order()));
        assertRejected(order().put("oid_partner", "20140807100000154"), "oid_partner");
        assertRejected(order().put("oid_partner", ""), "oid_partner");
        assertRejected(order().put("sign_type", ""), "sign_type");
        assertRejected(order().put("sign", ""), "sign");
    }

    @Test
    public void orderFieldsAreCheckedOutsideSignMode() throws Exception {
        assertRejected(order().put("busi_partner", "10100"), "busi_partner");
        assertRejected(order().put("no_order", ""), "no_order");
        assertRejected(order().put("dt_order", "2026121612000"), "dt_order");
        assertRejected(order().put("money_order", "0"), "money_order");
        assertRejected(order().put("money_order", "0.001"), "money_order");
        assertRejected(order().put("notify_url", ""), "notify_url");
        JSONObject sign = order().put("sign_mode", "1").put("busi_partner", "").put("money_order", "");
        assertNull(check(sign));
        assertRejected(sign.put("sign", ""), "sign");
    }

    @Test
    public void idNumberAndNameRules() throws Exception {
        assertRejected(order().put("pay_product", "1").put("acct_name", "张三"), "身份证");
        assertRejected(order().put("pay_product", "1").put("id_no", "110105194912310021").put("acct_name", "张三"), "身份证");
        assertRejected(order().put("pay_product", "1").put("id_no", "11010519491231002X"), "姓名");
        assertNull(check(order().put("pay_product", "1").put("id_no", "11010519491231002x").put("acct_name", "张三")));
        assertRejected(order().put("id_no", "1101051949"), "身份证");
        assertNull(check(order().put("id_no", "440524188001010014")));
    }

    @Test
    public void fundOrdersNeedTheFundFields() throws Exception {
        JSONObject fund = order().put("pay_product", "7").put("fund_name", "f").put("fund_attach", "a")
                .put("fund_no", "000001").put("trans_type", "1").put("settle_date", "20261217");
        assertNull(check(fund));
        assertRejected(new JSONObject(fund.toString()).put("fund_no", ""), "基金代码");
        assertRejected(new JSONObject(fund.toString()).put("settle_date", ""), "基金清算日期");
        assertNull(check(new JSONObject(fund.toString()).put("fund_no", "").put("sign_mode", "1")));
    }

    @Test
    public void cardNumberLengthIsFourteenToNineteen() throws Exception {
        assertRejected(order().put("card_no", "6222021234567"), "card_no");
        assertRejected(order().put("card_no", "62220212345678901234"), "card_no");
        assertNull(check(order().put("card_no", "62220212345678")));
        assertNull(check(order().put("card_no", "6222021234567890123")));
    }
}
