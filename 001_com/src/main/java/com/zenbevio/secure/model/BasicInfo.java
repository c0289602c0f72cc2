package com.zenbevio.secure.model;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础信息
 * 
 */
public class BasicInfo {
    /**
     * 商户授权通行证
     */
    public String token = "";
    /**
     * Collections, firstcard_bind and mAddParams stay null until filled, so they need null checks.
     * Only bindcards and mAddParams declare their element types.
     */
    public List<BankCard> bindcards = null;
    public List credits = null;
    public List debits = null;
    /**
     * 第一个签约或有效签约的卡
     */
    public BankCard firstcard_bind = null;
    public Set debits_suspend = null;
    public Set credits_suspend = null;
    public String oid_paybill = "";
    /**
     * String fields default to empty. Flags such as flag_paypasswd are strings, so compare them
     * with equals, not as booleans.
     */
    public String user_login = "";
    public String oid_userno = "";
    public String amt_balance = "";
    /**
     * 用户姓名
     */
    public String name_user = "";
    /**
     *  -1：代表首次，还未设置； 0：没有 1：有
     */
    public String flag_paypasswd = "";
    /**
     * [指纹支付] flag_nopasswd[指纹支付标识] 0-未开通1-已开通2-已关闭
     */
    public String flag_nopasswd = "";
    /**
     * flag_signcode 是否需要签约 0-不需要，1-需要
     */
    public String flag_signcode = "";
    /**
     * 标识是否需要 签约
     */
    public String need_signcode = "";
    /**
     * 标识是否需要 快捷密码
     */
    public String need_paypasswd = "";
    /**
     * 商户标识
     */
    public String oid_traderno = "";
    /**
     * 商户名称
     */
    public String name_trader = "";
    /**
     * 0-允许修改tpp;1-不允许修改
     */
    public String mod_passwd = "";
    public String url_download = "";
    public String no_idcard = "";
    public String mob_bind = "";
    public String service_phone = "";
    public Map<String, String> mAddParams = null;
    /**
     * 验密支付时，返回支持指纹支付的卡协议号。
     */
    public String pre_card_agreeno = "";

    /**
     * 原密码框无法输入提示转为另一个字段
     */
    public String grid_input = "";

    public String flag_addinfo = "0";


    public BasicInfo() {
    }

}
