package com.zenbevio.secure.model;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.MoneyUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder implements Serializable {
    public boolean testMode;
    public boolean signMode;
    public String signType;
    public String sign;
    public String payProduct;
    public String oidPartner;
    public String busiPartner;
    public String noOrder;
    public String dtOrder;
    public String moneyOrder;
    public String notifyUrl;
    public String nameGoods;
    public String infoOrder;
    public String oidUserNo;
    public String validOrder;
    public String colUserNo;
    public String riskItem;
    public String noAgree;
    public long timestamp;

    public String platform;
    public String deviceId;
    public double latitude;
    public double longitude;
    public String userId;
    public String idType;
    public String idNo;
    public String acctName;
    public String cardNo;
    public String flagModify;

    /**
     * 商户订单json的副本，签名字段已改名为partner_sign、partner_sign_type
     * **/
    public JSONObject partnerJson = null;


    public PayOrder(JSONObject jsonOrder, long launchTimestamp){
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.deviceId = "";
        this.payProduct = "0";
        this.signType = jsonOrder.optString("sign_type", "");
        this.sign = jsonOrder.optString("sign", "");
        this.oidPartner = jsonOrder.optString("oid_partner", "");
        this.busiPartner = jsonOrder.optString("busi_partner", "");
        this.noOrder = jsonOrder.optString("no_order", "");
        this.dtOrder = jsonOrder.optString("dt_order", "");
        this.moneyOrder = jsonOrder.optString("money_order", "");
        this.notifyUrl = jsonOrder.optString("notify_url", "");
        this.nameGoods = jsonOrder.optString("name_goods", "");
        this.infoOrder = jsonOrder.optString("info_order", "");
        this.oidUserNo = jsonOrder.optString("oid_userno", "");
        this.validOrder = jsonOrder.optString("valid_order", "");
        this.colUserNo = jsonOrder.optString("col_userno", "");
        this.riskItem = jsonOrder.optString("risk_item", "");
        this.noAgree = jsonOrder.optString("no_agree", "");
        this.idType = jsonOrder.optString("id_type", "0");
        this.idNo = jsonOrder.optString("id_no", "");
        this.cardNo = jsonOrder.optString("card_no", "");
        this.userId = jsonOrder.optString("user_id", "");
        this.acctName = jsonOrder.optString("acct_name", "");
        this.flagModify = jsonOrder.optString("flag_modify", "");

        this.testMode = jsonOrder.optString("test_mode", "").equals("1");
        this.signMode = jsonOrder.optString("sign_mode", "").equals("1");
        this.payProduct = jsonOrder.optString("pay_product", "0");
        this.platform = jsonOrder.optString("platform", "");

        if (("0".equals("0")) && (this.payProduct.equals("1"))) {
            this.payProduct = "0";
        }

        if ("0".equals("1")) {
            this.payProduct = "1";
        }

        this.timestamp = launchTimestamp;

        //重新构造
        rewriteSignFields(jsonOrder);
    }

    /**
     * 复制订单json，将sign、sign_type改名为partner_sign、partner_sign_type，并移除test_mode
     */
    private void rewriteSignFields(JSONObject jsonOrder){
        try {
            partnerJson = new JSONObject(jsonOrder.toString());

            partnerJson.put("partner_sign", partnerJson.optString("sign"));
            partnerJson.remove("sign");

            partnerJson.put("partner_sign_type", partnerJson.optString("sign_type"));
            partnerJson.remove("sign_type");

            partnerJson.remove("test_mode");
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }


    public static PayResult validate(PayOrder payOrder){
        if (CommonUtils.isEmpty(payOrder.signType))
            return PayResult.paramError("sign_type");
        if (CommonUtils.isEmpty(payOrder.sign))
            return PayResult.paramError("sign");

        if ((CommonUtils.isEmpty(payOrder.oidPartner)) || (payOrder.oidPartner.trim().length() != 18)) {
            return PayResult.paramError("商户编号 oid_partner");
        }

        if ((CommonUtils.isEmpty(payOrder.busiPartner)) || (payOrder.busiPartner.trim().length() != 6)) {
            if (!(payOrder.signMode))
                return PayResult.paramError("业务类型 busi_partner");
        }

        if ((CommonUtils.isEmpty(payOrder.noOrder))&&(!(payOrder.signMode))) {
            return PayResult.paramError("唯一订单号 no_order");
        }

        if ((CommonUtils.isEmpty(payOrder.dtOrder)) || (payOrder.dtOrder.trim().length() != 14)) {
            if (!(payOrder.signMode)) {
                return PayResult.paramError("订单时间  dt_order");
            }
        }

        if((!(MoneyUtils.isValidMoney(payOrder.moneyOrder)))&&(!(payOrder.signMode))){
            return PayResult.paramError("交易金额  money_order");
        }

        if ((CommonUtils.isEmpty(payOrder.notifyUrl))&&(!(payOrder.signMode))) {
            return PayResult.paramError("异步通知地址 notify_url");
        }

        if (payOrder.payProduct.equals("1")) {
            if (!IdCardUtils.isValidIdCard(payOrder.idNo)) {
                return PayResult.paramError("身份证号码 ");
            }
            if (CommonUtils.isEmpty(payOrder.acctName))
                return PayResult.paramError("姓名 ");
        }
        else
        {
            if ((!CommonUtils.isEmpty(payOrder.idNo)) && (!IdCardUtils.isValidIdCard(payOrder.idNo)))
                return PayResult.paramError("身份证号码 ");
        }
        String str = payOrder.cardNo;
        if ((!CommonUtils.isEmpty(str)) && ((str.length() < 14) || (str.length() > 19)))
            return PayResult.paramError("银行卡卡号 card_no");
        return null;
    }
}
