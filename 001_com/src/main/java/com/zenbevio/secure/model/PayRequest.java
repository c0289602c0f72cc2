package com.zenbevio.secure.model;

import android.text.TextUtils;

import com.zenbevio.secure.constant.PayChannel;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.model.RequestBeans.BasePayRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的请求信息、支付信息
 * 
 */
public class PayRequest extends BasePayRequest implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String partner_sign_type;
    /**
     * 签名；[必选]，不同签名类型要求不同
     */
    public String partner_sign;
    /**
     * 业务类型，6 位字符串
     */
    public String busi_partner;
    /**
     * 你的订单日期，[必填]，输入数据格式：20121116153856
     */
    public String dt_order;
    /**
     * 订单描述，[可选]，描述订单主题
     */
    public String name_goods;
    /**
     * 订单详细描述，[可选]，描述订单的一些信息等。
     */
    public String info_order;
    /**
     * 异步通知地址，[必填]
     */
    public String notify_url;

    public String return_url;
    /**
     * 支付方式链接地址标识码
     */
    public String pay_chnl;
    /**
     * 用户唯一号，[可选]
     */


    public String oid_userno;


    public String bank_code;


    public String valid_order;

    public String pay_type;
    /**
     * 强制使用的网银代号,[可选]
     */
    public String force_bank;
    /***********************
     * [可选]，主动抓取的时候填写平台标识
     ******************************/


    public String col_userno;


    public String risk_item;

    /**
     * 卡号；[普通、认证、网银]， [免密、签约、快捷]，用户的卡号
     */
    public String bank_no;// 必选[普通、认证、网银]，[可选]
    /**
     * [非必传]指纹支付，该支付下收银台传输协议号
     */
    public String agree_no;
    /**
     * 证件类型；[认证]，默认身份证、[快捷][可选] ，如果支付类型为快捷，并上送了身份证信息的这里上送该值。 '0'‐'身份证''1'‐'其他'
     */
    public String id_type;// 可选,默认身份证
    /**
     * 证件号；[认证]，[快捷][可选]， 用户申请卡的身份证号码
     */
    public String id_no;// 可选,[认证？][快捷]
    /**
     * 姓名；[认证]， [快捷][可选] ，用户申请卡的姓名
     */
    public String acct_name;// 可选,[认证？][快捷]
    /**
     * 是否修改密码
     */
    public String flag_modify;// [快捷][可选]
    /**
     * 
     * 信用卡分期参数
     */
    /**
     * 还款区间
     */
    public String repayment_no;
    /**
     * 还款期数
     */
    public String repayment_plan;
    /**
     * 短信参数, 由分期定义
     */
    public String sms_param;

    // [专属信息]回扣方信息
    /**
     * shareing_data
     */
    public String shareing_data;
    /**
     * 基金名称
     */
    public String fund_name;
    /**
     * 基金公司附加数据
     */
    public String fund_attach;
    /**
     * 基金代码
     */
    public String fund_no;
    /**
     * 交易类型
     */
    public String trans_type;
    /**
     * 基金清算日
     */
    public String settle_date;

    /**
     * 构造函数
     * 
     * @param jsonObj
     *            订单参数
     */
    public PayRequest(JSONObject jsonObj) {

        // Every field is read with optString and a default, so missing keys never throw. Some
        // input keys differ from field names: "sign" fills partner_sign, "no_agree" fills
        // agree_no, and "card_no" fills bank_no.
        partner_sign_type = jsonObj.optString("sign_type", "");// 必须传[必选]，例如：partner_sign_type:
                                                               // RSA
        partner_sign = jsonObj.optString("sign", "");// 必须传 [必选]
        oid_partner = jsonObj.optString("oid_partner", "");// 必须传 [必选]
        busi_partner = jsonObj.optString("busi_partner", "");// [必选]
        no_order = jsonObj.optString("no_order", "");// [必选]
        dt_order = jsonObj.optString("dt_order", "");// [必选]
        money_order = jsonObj.optString("money_order", "");// [必选]
        notify_url = jsonObj.optString("notify_url", "");// 必须设置，商家返回处理交易完成的通知地址 [必选]
        return_url = jsonObj.optString("return_url", ServerSetting.at("https://sdk.payment.example/"));// 后台调用回调地址[必选]

        name_goods = jsonObj.optString("name_goods", "");// 商品名[推荐]
        info_order = jsonObj.optString("info_order", "");// [可选]，订单描述尽量有
        oid_userno = jsonObj.optString("oid_userno", "");// 用户唯一号[非快捷支付必须]
        valid_order = jsonObj.optString("valid_order", "");// 订单有效时间[可选]
        col_userno = jsonObj.optString("col_userno", "");// [主动抓取必要参数]平台标识
        // ==============
        risk_item = jsonObj.optString("risk_item", "");// 风控参数[部分支付类型需要]
        agree_no = jsonObj.optString("no_agree", "");// [免密]，[签约]，[POS签约]
        // id_type defaults to "0", and pay_product below also defaults to "0" when absent.
        id_type = jsonObj.optString("id_type", "0");// 可选,默认身份证[认证]
        id_no = jsonObj.optString("id_no", "");// 可选,[认证？] [快捷？]
        bank_no = jsonObj.optString("card_no", "");// 可选[认证？] [网银？]
        user_id = jsonObj.optString("user_id", "");// 可选,[认证？] [快捷？]
        acct_name = jsonObj.optString("acct_name", "");// 可选,[认证？] [快捷？]
        flag_modify = jsonObj.optString("flag_modify", "");
        pay_product = jsonObj.optString("pay_product", "0");// [必选]
        platform = jsonObj.optString("platform", "");// [参考]平台标记
        repayment_no = jsonObj.optString("repayment_no", "");// [可选][分期]，[分期]的一些字段参数，由分期自定义
        repayment_plan = jsonObj.optString("repayment_plan", "");// 同上
        sms_param = jsonObj.optString("sms_param", "");// 同上
        // ==============
        // [专属信息]回扣方信息
        shareing_data = jsonObj.optString("shareing_data", "");// [可选]
        fund_name = jsonObj.optString("fund_name", "");// 基金名称[可选]
        fund_attach = jsonObj.optString("fund_attach", "");// 基金公司附加数据[可选]
        fund_no = jsonObj.optString("fund_no", "");// 基金代码[可选]
        trans_type = jsonObj.optString("trans_type", "");// 交易类型[可选]
        settle_date = jsonObj.optString("settle_date", "");// 清算日[可选]
        bank_code = jsonObj.optString("bank_code", "");// 网银代码
        // The channel defaults to the phone channel. Only pay_product 7, 6 and 8 replace it.
        pay_chnl = PayChannel.PHONE_CHNL.getChannel();
        if ("7".equals(pay_product)) {
	    	pay_chnl = PayChannel.PAY_CHNL_FUND.getChannel();
	    	// For pay_product 7 with no user_id, it is built from id_no followed by id_type. For
	    	// example, id_no "123" with id_type "0" gives "1230".
	    	if(TextUtils.isEmpty(user_id)){
	    		user_id = id_no + id_type;
	    	}
		} else if ("6".equals(pay_product)) {
	    	pay_chnl = PayChannel.PAY_CHNL_REPAYMENT.getChannel();
	    } else if ("8".equals(pay_product)) {
	    	pay_chnl = PayChannel.PAY_CHNL_EBANK.getChannel();
	    }
        // Must run after the fields above. mPayOrder is copied from the raw JSON, not from these
        // fields.
        initOrder(jsonObj);
    }

    protected void initOrder(JSONObject reqParams) {
        try {
            // The string round-trip makes a separate object, so the renames below leave the
            // caller's JSON untouched.
            mPayOrder = new JSONObject(reqParams.toString());
            // put comes before remove because optString still reads the old key. A missing "sign"
            // yields an empty partner_sign.
            mPayOrder.put("partner_sign", mPayOrder.optString("sign"));
            mPayOrder.remove("sign");
            mPayOrder.put("partner_sign_type", mPayOrder.optString("sign_type"));
            mPayOrder.remove("sign_type");
            mPayOrder.remove("test_mode");
        } catch (JSONException e) {
            // The exception is only printed, and the constructor still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public PayResult checkPayRequest() {
        PayResult merchantResult = super.checkPayRequest();
        if (merchantResult != null)
            return merchantResult;

        if (UiHelper.isEmpty(partner_sign_type))
            return PayResult.paramInvalid("sign_type");// "请填写签名类型"
        if (UiHelper.isEmpty(partner_sign))
            return PayResult.paramInvalid("sign");

        // In sign mode the order fields are not checked, but sign_type and sign are always
        // required.
        if (!isSignMode) { // 不验密,那字段不能为空
            // Length is checked after trim. busi_partner needs 6 characters, and dt_order needs
            // 14, e.g. "20121116153856".
            if (UiHelper.isEmpty(busi_partner) || busi_partner.trim().length() != 6)
                return PayResult.paramInvalid("业务类型 busi_partner");// 请填写业务类型
            if (UiHelper.isEmpty(no_order))
                return PayResult.paramInvalid("唯一订单号 no_order");// 请填写唯一订单号

            if (UiHelper.isEmpty(dt_order) || dt_order.trim().length() != 14)
                return PayResult.paramInvalid("订单时间  dt_order");// 请填写订单时间

            if (!InputValidator.isValidAmount(money_order))
                return PayResult.paramInvalid("交易金额  money_order");// 请填写交易金额

            if (UiHelper.isEmpty(notify_url))
                return PayResult.paramInvalid("异步通知地址 notify_url");
        }

        // pay_product "1" requires a valid ID number and a name. Other products check id_no only
        // when it is given.
        if (pay_product.equals("1")) {
            if (!IdCardUtils.isValidIdCard(id_no))
                return PayResult.paramInvalid("身份证号码 ");
            if (UiHelper.isEmpty(acct_name))
                return PayResult.paramInvalid("姓名 ");
        } else {
            if (!UiHelper.isEmpty(id_no) && !IdCardUtils.isValidIdCard(id_no))
                return PayResult.paramInvalid("身份证号码 ");
        }
        // pay_product "7" also requires the five fund fields, again only outside sign mode.
        if (pay_product.equals("7")) {
            if (!isSignMode) {
                if (UiHelper.isEmpty(fund_name))
                    return PayResult.paramInvalid("基金名称");
                if (UiHelper.isEmpty(fund_attach))
                    return PayResult.paramInvalid("基金公司附加数据");
                if (UiHelper.isEmpty(fund_no))
                    return PayResult.paramInvalid("基金代码");
                if (UiHelper.isEmpty(trans_type))
                    return PayResult.paramInvalid("交易类型");
                if (UiHelper.isEmpty(settle_date))
                    return PayResult.paramInvalid("基金清算日期");

            }

        }

        // 判断卡号长度
        String cardno = bank_no;// 银行卡卡号
        // The card number is optional. When present, its length must be 14 to 19 inclusive, and
        // only the length is checked.
        if (!UiHelper.isEmpty(cardno)) {
            if ((cardno.length() < 14) || cardno.length() > 19) {
                return PayResult.paramInvalid("银行卡卡号 card_no");
            }
        }
        
        return null;
    }
    /**
     * 标准收银台版本
     * @return
     */
    public boolean isStandardSdk() {
        // True only when pay_mode equals "0". Null or any other value gives false.
        return "0".equals(pay_mode);
    }

}
