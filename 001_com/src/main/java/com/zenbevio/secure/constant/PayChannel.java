package com.zenbevio.secure.constant;

/**
 * Pay channels: the pay_chnl an order is sent with, which is also the product id of its
 * agreements and bank list.
 */
public enum PayChannel {
    PHONE_CHNL("10"),
    PAY_CHNL_REPAYMENT("45"),
    PAY_CHNL_FUND("46"),
    PAY_CHNL_EBANK("47");

    private final String value;

    PayChannel(String value) {
        this.value = value;
    }

    public String getChannel() {
        return value;
    }

    public String getValue() {
        return value;
    }
}
