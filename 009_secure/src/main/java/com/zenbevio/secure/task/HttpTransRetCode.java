/*
 * Names the server's ret_code values, each with a default message. Tasks compare a reply's
 * ret_code against code, and getMsgByCode maps a raw code back to its message.
 */
package com.zenbevio.secure.task;

import com.zenbevio.secure.support.FuncUtils;

public enum HttpTransRetCode {
    SUCCESS("000000", "交易成功"),
    CODE_PAY_SIGN_INVALID("600103", "商户请求签名错误"),
    NETWORK_CONN_TIMEOUT("999997", "网络连接超时，请检查网络设置！"),
    NETWORK_ERROR("999996", "连接服务时发生未知错误，请稍后重试！"),
    RET_DATA_FORMATE_ERROR("999995", "返回数据格式错误"),
    NOT_SUPPORT_BANKCARD("601503", "该银行卡暂不支持"),
    PAY_TIMEOUT("999998", "支付超时"),
    NEED_ADD_INFO("777777", "请完善%s信息"),
    APPLY_SUCC_NEED_VERIFY("888888", "申请成功，待验证!"),
    NEW_SIGNPAY_RISK_DENY("700312", "该笔交易高风险，请使用其它银行卡支付"),
    NEW_SIGNPAY_OVER_AMTLIMIT("700314", "单笔金额超限[700314]"),
    CARDNO_QUERY_OVER_AMTLIMIT("091019", "单笔金额超限[1019]"),
    KEY_INVALIDE("444444", "密钥非法"),
    TRADER_APP_ID_ILLEGAL("600114", "商户APP应用标识[app_id]未报备"),
    SIGN_CARD_UNSUPPORT("601804","暂不支持该银行卡"),
    SYSTEM_ERROR("999999", "系统错误，请稍后重试！");
    public final String code;
    public final String api_msg;

    private HttpTransRetCode(String code, String api_msg) {
        this.code = code;
        this.api_msg = api_msg;
    }

    /**
     * Scans the constants in declaration order and returns the first message whose code matches,
     * so "601503" yields NOT_SUPPORT_BANKCARD's message. An unknown code, or one FuncUtils.isNull
     * flags, gives the empty string.
     */
    public static String getMsgByCode(String param){
        if(FuncUtils.isNull(param)) return "";
        for (HttpTransRetCode s : HttpTransRetCode.values()) {
            if (s.code.equals(param)) {
                return s.api_msg;
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    public String getApi_msg() {
        return api_msg;
    }
}
