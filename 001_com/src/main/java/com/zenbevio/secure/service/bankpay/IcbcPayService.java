/*
 * Sends a payment through the ICBC SDK, using five fields of the gateway's extra JSON. The SDK API
 * is created on first use and freed in release. Whether the pay app is found decides how the
 * result is read. With the app, waitingForResult is set and getPayResult maps the static reqErr
 * and payResp left in PayResultHandler. Without it, isWapPay is set and a fixed WAP-completed
 * result is returned. onGatewayLoaded clears both flags and both static fields before sending, so
 * an earlier attempt's outcome cannot be read.
 */
package com.zenbevio.secure.service.bankpay;

import android.content.Context;
import android.util.Log;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.pay.PayResultHandler;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.icbc.paysdk.services.ICBCLaunchAppServices;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.BasePayHandler;

import org.json.JSONObject;

/**
 * @Description : 工行网银支付处理类
 */
public class IcbcPayService extends BasePayHandler {

    private ICBCAPI api;
    private ICBCPAPIFactory factory;
    private boolean isWapPay = false;

    public IcbcPayService(Context acontext, String msUrl) {
        super(acontext, msUrl);
    }

    @Override
    public void release() {
        super.release();
        // Dropping the factory makes the next ensureApi build a new factory and API.
        if (factory != null) {
            factory.releaseICBCAPI(activity);
            factory = null;
        }
    }

    @Override
    public boolean isAppPay() {
        String packageName = null;
        try {
            // Any exception during the lookup is printed and treated as no app installed.
            packageName = new ICBCLaunchAppServices().getPayPackageName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName != null;
    }

    private ICBCAPI ensureApi() {
        // The null factory is the creation guard. The SDK's static host constants are assigned
        // each time a new factory is made, after the API is created.
        if (factory == null) {
            factory = new ICBCPAPIFactory();
            api = factory.createICBCAPI(activity);
            // 设置线上环境地址
            Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
            Constants.Start_B2C_IP = "https://mywap2.icbc.com.cn"; // 设置正式WAP地址
        }
        return api;
    }

    @Override
    public void onGatewayLoaded(JSONObject retJson, String asURL, JSONObject extra) {
        super.onGatewayLoaded(retJson, asURL, extra);
        waitingForResult = false;
        isWapPay = false;
        PayResultHandler.reqErr = null;
        PayResultHandler.payResp = null;

        PayReq req = new PayReq();
        req.setInterfaceName(extra.optString("interfaceName"));
        req.setInterfaceVersion(extra.optString("interfaceVersion"));
        req.setTranData(extra.optString("tranData"));
        req.setMerSignMsg(extra.optString("merSignMsg"));
        req.setMerCert(extra.optString("merCert"));
        ensureApi().sendReq(activity, req);
        // The mode is chosen only after sendReq has returned.
        if (isAppPay()) {
            waitingForResult = true;
        } else {
            isWapPay = true;
        }
    }

    @Override
    public PayResult getPayResult() {
        // Order of checks: the WAP result comes first. With neither reqErr nor payResp set the
        // result is cancel, and reqErr takes priority over payResp. Tran code "1" means success,
        // "4" means cancel, and any other code means failure.
        if (waitingForResult || isWapPay) {
            if (isWapPay) {
                return new PayResult("{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}");
            }
            ReqErr lpReqErr = PayResultHandler.reqErr;
            PayResp lpPayResp = PayResultHandler.payResp;
            if ((lpReqErr == null) && (lpPayResp == null)) {
                return new PayResult("{'ret_code':'LE0001','ret_msg':'用户中途取消支付操作'}");
            } else {
                if (lpReqErr != null) {
                    return new PayResult("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
                } else {
                    if (lpPayResp != null) {
                        String lsTranCode = lpPayResp.getTranCode();
                        if (lsTranCode.equals("1")) {
                            return new PayResult("{'ret_code':'LE0000','ret_msg':'交易成功!'}");
                        } else if (lsTranCode.equals("4")) {
                            return new PayResult("{'ret_code':'LE0001','ret_msg':'用户中途取消支付操作'}");
                        }
                    }
                }
            }
            return new PayResult("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
        } else {
            return null;
        }
    }

    @Override
    public boolean canHandle() {
        boolean flag = true;
        try {
            // This is a reflection probe only: a missing factory class is logged and makes the
            // handler decline the payment.
            Class.forName("com.icbc.icbcfactory.ICBCPAPIFactory");
        } catch (ClassNotFoundException e) {
            Log.d("MobileICBC", "checkEnv: ICBCJar Not Found");
            flag = false;
        }
        return flag;
    }
}
