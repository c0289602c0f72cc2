package com.zenbevio.secure.model;

/**
 * The merchant's order under the name parts 002 and 004 use: 001 PayRequest. It is read off the
 * session's PayRequest; each field is the PayRequest field of the same role, one a line.
 */
public class OrderInfo {
    public boolean testMode;
    public String payType;
    public String flagPayProduct;
    public String signType;
    public boolean quickPay;
    public String cardId;
    public String bankNo;
    public String partnerId;
    public String merchantId;
    public String userId;
    public double latitude;
    public double longitude;
    public String stationInfo;
    public String moneyOrder;
    public String goodsName;
    public String amount;
    public String rawJson;
    public PayRequest payRequest;
    // Part 004's names: the prefilled ID and card numbers, the lock on them (flag_modify "1"), the
    // title over the amount; 001's order holds no phone, so it stays empty.
    public String idNo, idNumber, cardNo, cardNumber, infoLocked, title, phone = "";
    public OrderInfo(PayRequest request) {
        testMode = request.isTestMode;
        payType = request.pay_product;
        flagPayProduct = request.pay_product;
        signType = request.pay_product;
        quickPay = request.isSignMode;
        cardId = request.agree_no;
        bankNo = request.bank_no == null ? "" : request.bank_no;
        partnerId = request.oid_partner;
        merchantId = request.platform;
        userId = request.user_id;
        latitude = request.latitude;
        longitude = request.longitude;
        stationInfo = request.station_info;
        moneyOrder = request.money_order;
        goodsName = request.name_goods;
        amount = request.money_order;
        rawJson = request.mPayOrder == null ? "{}" : request.mPayOrder.toString();
        payRequest = request;
        idNo = idNumber = request.id_no;
        cardNo = cardNumber = bankNo;
        infoLocked = request.flag_modify;
        title = request.name_goods;
    }
}
