package com.zenbevio.secure.model;

/**
 * The session of one payment under the name part 002 uses: 001 PayInfo. A PayContext stands for
 * the session kept in PayInfoCache (util.SdkCleaner hands it out) and reads and writes through to
 * it, so a result set here reaches PayService; each member 002 calls under another name is mapped
 * onto it in a short method.
 */
public class PayContext extends PayInfo {
    private final PayInfo session;

    public PayContext(PayInfo session) {
        this.session = session;
    }

    @Override
    public BasicInfo getBasicInfo() {
        return session.getBasicInfo();
    }

    @Override
    public void setBasicInfo(BasicInfo basicInfo) {
        session.setBasicInfo(basicInfo);
    }

    @Override
    public PayRequest getPayRequest() {
        return session.getPayRequest();
    }

    @Override
    public void setPayRequest(PayRequest payRequest) {
        session.setPayRequest(payRequest);
    }

    @Override
    public PayResult getPayResult() {
        return session.getPayResult();
    }

    @Override
    public void setPayResult(PayResult payResult) {
        session.setPayResult(payResult);
    }

    @Override
    public SignCardMode getmSignCardMode() {
        return session.getmSignCardMode();
    }

    @Override
    public void setmSignCardMode(SignCardMode mode) {
        session.setmSignCardMode(mode);
    }

    @Override
    public PayEnvParam getPayEnvParam() {
        return session.getPayEnvParam();
    }

    @Override
    public void setPayEnvParam(PayEnvParam param) {
        session.setPayEnvParam(param);
    }

    @Override
    public void clear() {
        session.clear();
    }

    @Override
    public PayOrder getPayOrder() {
        return session.getPayOrder();
    }

    @Override
    public BasicInfo getCardSettings() {
        return session.getCardSettings();
    }

    @Override
    public SignCardMode getSignInfo() {
        return session.getSignInfo();
    }

    @Override
    public SignCardMode getSignResult() {
        return session.getSignResult();
    }

    @Override
    public BasicInfo getConfig() {
        return session.getConfig();
    }

    public BasicInfo getPayConfig() {
        return getBasicInfo();
    }

    public void setConfig(BasicInfo config) {
        setBasicInfo(config);
    }

    public OrderInfo getOrderInfo() {
        return getPayRequest() == null ? null : new OrderInfo(getPayRequest());
    }

    public void handleResult(PayResult result) {
        setPayResult(result);
    }

    public void onPayResult(PayResult result) {
        setPayResult(result);
    }

    public void setQueryResult(SignCardMode result) {
        setmSignCardMode(result);
    }
}
