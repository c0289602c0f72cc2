/*
 * Carries the state of one payment: the basic account information, the order request, the result,
 * client settings and the signing mode, each reached through getters and setters. clear drops only
 * the request and result, so basic information, settings and signing mode carry over to the next
 * order. Several methods are extra names for the same fields: getCardSettings and getConfig return
 * basicInfo, getSignInfo and getSignResult return the signing mode, and notifyResult, returnResult
 * and finishWithResult all just store the result.
 */
package com.zenbevio.secure.model;

public class PayInfo {

    /**
     * 基础信息 包含设置添加下来的基础信息。
     */
    private BasicInfo basicInfo = null;

    /**
     * 订单数据信息
     */
    private PayRequest payRequest = null;
    private PayResult payResult = null;
    /**
     * 客户端环境参数定义, 配置参数等
     */
    private PayEnvParam payEnvParam = new PayEnvParam();

    /**
     * 验密模式。
     */
    private SignCardMode mSignCardMode = null;

    public SignCardMode getmSignCardMode() {
        return mSignCardMode;
    }

    public void setmSignCardMode(SignCardMode mSignCardMode) {
        this.mSignCardMode = mSignCardMode;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    public PayRequest getPayRequest() {
        return payRequest;
    }

    public void setPayRequest(PayRequest payRequest) {
        this.payRequest = payRequest;
    }

    public void clear() {
        payRequest = null;
        payResult = null;
    }

    public PayEnvParam getPayEnvParam() {
        return payEnvParam;
    }

    public void setPayEnvParam(PayEnvParam payEnvParam) {
        this.payEnvParam = payEnvParam;
    }

    /**
     * 支付产品是否为 1、6 或 7
     */
    public boolean isAuthPayType() {
        // A request must be set first, because getPayRequest is dereferenced without a null check.
        // A pay_product of "1", "6" or "7" gives true; "0", for example, gives false.
        return getPayRequest().pay_product.equals("1") || getPayRequest().pay_product.equals("6") || getPayRequest().pay_product.equals("7");
    }

    // The names parts 007 and 008 use for the members above.
    public PayOrder getPayOrder() {
        if (payRequest == null) {
            return null;
        }
        // A new PayOrder is built on each call from the request's order JSON and timestamp, with
        // the request attached.
        PayOrder order = new PayOrder(payRequest.mPayOrder, payRequest.pay_timestamp);
        order.request = payRequest;
        return order;
    }

    public BasicInfo getCardSettings() {
        return basicInfo;
    }

    public void setCardSettings(BasicInfo info) {
        setBasicInfo(info);
    }

    public SignCardMode getSignInfo() {
        return mSignCardMode;
    }

    public void setSignInfo(SignCardMode mode) {
        mSignCardMode = mode;
    }

    public SignCardMode getSignResult() {
        return mSignCardMode;
    }

    public BasicInfo getConfig() {
        return basicInfo;
    }

    public void notifyResult(PayResult result) {
        setPayResult(result);
    }

    public void returnResult(PayResult result) {
        setPayResult(result);
    }

    public void finishWithResult(PayResult result) {
        setPayResult(result);
    }

    public OrderInfo getOrderInfo() {
        // Likewise builds a fresh OrderInfo on each call, or returns null when no request is set.
        return payRequest == null ? null : new OrderInfo(payRequest);
    }
}
