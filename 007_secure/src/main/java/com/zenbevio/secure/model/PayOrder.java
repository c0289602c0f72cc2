/*
 * Holds one merchant payment order read from a JSON request, and checks it before a payment
 * session starts. The constructor copies each known key into a public field. A missing key becomes
 * "", except id_type and pay_product, which become "0". test_mode and sign_mode turn into booleans
 * that are true only for the exact value "1". The constructor also builds signedParams from the
 * same JSON. validate then inspects the fields in a fixed order and returns the first failure it
 * meets, or null once every check passes, so callers read null as success.
 */
package com.zenbevio.secure.model;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.FormValidator;
import com.zenbevio.secure.util.IdCardUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder implements Serializable {
    public String partnerId;
    public String userNo;
    public String collectUserNo;
    public String orderNo;
    public String orderTime;
    public String orderAmount;
    public String goodsName;
    public String orderInfo;
    public String validOrder;
    public String notifyUrl;
    public String cardNo;
    public String sign;
    public String signType;
    public String platform;
    public boolean testMode;
    public boolean signMode;
    public String noAgree;
    public String userId;
    public long startTime;
    /**
     * Stays 0 until a GPS fix is written in by PayService while the session runs.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String location = "";
    public String flagModify;
    public String accountName;
    public String idNo;
    public String idType;
    public String riskItem;
    public String businessPartner;
    /**
     * Built from the raw JSON, not from the fields, so it keeps every key the caller sent,
     * including keys this class has no field for. Being transient, it is dropped when the order is
     * serialized.
     */
    transient public JSONObject signedParams = null;
    /**
     * Chooses extra checks in validate: "1" demands a valid id number and account name, and "6"
     * demands the repayment fields.
     */
    public String payProduct = "0";
    public String repaymentNo;
    public String repaymentPlan;
    public String smsParam;
    public String noRetryFlag; // read by PayFailurePage; no part sets it
    public transient PayRequest request; // part 001's order this one is read from (PayInfo.getPayOrder)

    public PayOrder(JSONObject obj, long startTime) {
        this.signType = obj.optString("sign_type", "");
        this.sign = obj.optString("sign", "");
        this.partnerId = obj.optString("oid_partner", "");

        this.businessPartner = obj.optString("busi_partner", "");
        this.orderNo = obj.optString("no_order", "");
        this.orderTime = obj.optString("dt_order", "");
        this.orderAmount = obj.optString("money_order", "");
        this.notifyUrl = obj.optString("notify_url", "");
        this.goodsName = obj.optString("name_goods", "");
        this.orderInfo = obj.optString("info_order", "");
        this.userNo = obj.optString("oid_userno", "");
        this.validOrder = obj.optString("valid_order", "");
        this.collectUserNo = obj.optString("col_userno", "");
        this.riskItem = obj.optString("risk_item", "");
        this.noAgree = obj.optString("no_agree", "");
        this.idType = obj.optString("id_type", "0");
        this.idNo = obj.optString("id_no", "");
        this.cardNo = obj.optString("card_no", "");
        this.userId = obj.optString("user_id", "");
        this.accountName = obj.optString("acct_name", "");
        this.flagModify = obj.optString("flag_modify", "");
        // Any value other than "1", such as "true" or a missing key, leaves the flag false.
        this.testMode = obj.optString("test_mode", "").equals("1");
        this.signMode = obj.optString("sign_mode", "").equals("1");
        this.payProduct = obj.optString("pay_product", "0");
        this.platform = obj.optString("platform", "");

        this.repaymentNo = obj.optString("repayment_no", "");
        this.repaymentPlan = obj.optString("repayment_plan", "");
        this.smsParam = obj.optString("sms_param", "");
        // The caller passes an elapsedRealtime reading; PayService measures its duplicate window
        // and its 30-minute timeout from this value.
        this.startTime = startTime;
        initSignedParams(obj);
    }

    private void initSignedParams(JSONObject json) {
        try {
            // Reparsing the serialized text gives an independent copy, so renaming keys below
            // leaves the caller's obj unchanged.
            signedParams = new JSONObject(json.toString());
            // optString yields "" when sign is absent, so partner_sign is present even when sign
            // was missing.
            signedParams.put("partner_sign", signedParams.optString("sign"));
            signedParams.remove("sign");

            signedParams.put("partner_sign_type", signedParams.optString("sign_type"));
            signedParams.remove("sign_type");

            signedParams.remove("test_mode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run top to bottom and the first failing field ends the method. signMode true skips
     * the busi_partner, no_order, dt_order, money_order, notify_url and repayment checks, but
     * sign, sign_type and the partner id are always required.
     */
    public static PayResult validate(PayOrder order) {
        if (CommonUtils.isEmpty(order.signType)) {
            return PayResult.fail("sign_type");
        }
        if (CommonUtils.isEmpty(order.sign)) {
            return PayResult.fail("sign");
        }

        String oid_partner = order.partnerId;
        // The partner id must be exactly 18 characters once trimmed; its content is not checked
        // here.
        if (CommonUtils.isEmpty(oid_partner) || oid_partner.trim().length() != 18) {
            return PayResult.fail("商户编号 oid_partner");
        }

        String bizType = order.businessPartner;
        if ((CommonUtils.isEmpty(bizType) || bizType.trim().length() != 6) && !order.signMode) {
            return PayResult.fail("业务类型 busi_partner");
        }

        if ((CommonUtils.isEmpty(order.orderNo)) && !order.signMode) {
            return PayResult.fail("唯一订单号 no_order");
        }

        String dt_order = order.orderTime;
        // Only the trimmed length of 14 is checked, not whether the characters form a valid time.
        if ((CommonUtils.isEmpty(dt_order) || dt_order.trim().length() != 14) && !order.signMode) {
            return PayResult.fail("订单时间  dt_order");
        }

        if (!FormValidator.isValidAmount(order.orderAmount) && !order.signMode) {
            return PayResult.fail("交易金额  money_order");
        }

        if (CommonUtils.isEmpty(order.notifyUrl) && !order.signMode) {
            return PayResult.fail("异步通知地址 notify_url");
        }

        // For product "1" the id number and name are mandatory. For other products, an id number
        // is checked only when one is given.
        if (order.payProduct.equals("1")) {
            if (!IdCardUtil.isValid(order.idNo)) {
                return PayResult.fail("身份证号码 ");
            }

            if (CommonUtils.isEmpty(order.accountName)) {
                return PayResult.fail("姓名 ");
            }
        } else {
            if (!CommonUtils.isEmpty(order.idNo)) {
                if (!IdCardUtil.isValid(order.idNo)) {
                    return PayResult.fail("身份证号码 ");
                }
            }
        }

        // Product "6" needs both repayment fields unless signMode is set.
        if (order.payProduct.equals("6")) {
            if (!order.signMode) {
                if (CommonUtils.isEmpty(order.repaymentNo)) {
                    return PayResult.fail("分期计划编号 ");
                }

                if (CommonUtils.isEmpty(order.repaymentPlan)) {
                    return PayResult.fail("分期计划 ");
                }
            }
        }

        String cardNo = order.cardNo;
        if (!CommonUtils.isEmpty(cardNo)) {
            // Card numbers of 14 to 19 characters pass, so 13 fails and 19 passes. The length is
            // taken without trimming, and an empty card number skips the check.
            if (cardNo.length() < 14 || cardNo.length() > 19) {
                return PayResult.fail("银行卡卡号 card_no");
            }
        }

        // null means every check passed.
        return null;
    }
}
