/*
 * Holds client-side settings for a payment; so far only whether the SMS code is fetched
 * automatically, which is false unless set.
 */
package com.zenbevio.secure.model;

/**
 *
 * 客户端环境参数定义
 *
 */
public class PayEnvParam {
    /**
     *是否自动获取短信验证码 默认不自动
     */
    private boolean isAutoGetAuthCode = false;

    public boolean isAutoGetAuthCode() {
        return isAutoGetAuthCode;
    }

    public void setAutoGetAuthCode(boolean autoGetAuthCode) {
        isAutoGetAuthCode = autoGetAuthCode;
    }


}
