/*
 * Serves as the entry proxy for the SDK's pay or card-signing flow. onCreate looks up the PayInfo
 * registered for the calling process id, reports the partner and user to UmsAgent, then runs one
 * initialization task chosen by the request's sign mode. Sign mode stores the returned token in a
 * fresh BasicInfo and opens a card-signing screen. Pay mode stores the server's BasicInfo and
 * picks among agreement pay, a card-number query, or a card-list or main screen. Screens open by
 * starting BaseActivity with an "activity_proxy" extra that names the next proxy; many other
 * branches record a PayResult on the shared PayInfo instead.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.LogUtils;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.SupportBank;
import com.zenbevio.secure.task.BankCardSignedPayTask;
import com.zenbevio.secure.task.BankCardnoQueryTask;
import com.zenbevio.secure.task.HttpTransRetCode;
import com.zenbevio.secure.task.InitSignCardTask;
import com.zenbevio.secure.task.InitTask;
import com.zenbevio.secure.unicorn.UmsAgent;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.List;

import org.json.JSONObject;

/**
 * 插件客户端入口模块(支付SDK或快捷签约SDK)
 * 为支付SDK或快捷签约SDK的入口模块
 */
public class Plugin extends BaseProxy {

    private static final String TAG = "Plugin";

    private PayRequest mRequest = null;

    /**
     * Set by whichever init task succeeds; onInitSuccess and doSignaturePay read it, so they must
     * run only after that success callback.
     */
    private BasicInfo mBasicInfo = null;

    private PayInfo mPayInfo = null;

    /**
     * Holds the latest SMS dialog so a new one can replace it and onDestroy can dismiss it.
     */
    private PaySmsDialogPreCard mPaySmsDialog = null;

    private CompletePayInfoDialog mCompletePayInfoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The PayInfo is keyed by the pid of the calling process, and getPayRequest is called on
        // it at once, so a PayInfo must already exist for that pid; later steps read and write
        // results through this object.
        mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        mRequest = mPayInfo.getPayRequest();

        // 绑定SDK与合作伙伴用户信息
        UmsAgent.onBindUserIdentifier(
                mActivity,
                new StringBuilder().append(mRequest.oid_partner).append("|").append(mRequest.user_id).toString());

        // 发送环境信息
        UmsAgent.postClientData(mActivity);

        if (mRequest.isSignMode) {     //签约操作 (绑定银行卡)

            new InitSignCardTask(mActivity, mRequest, R.string.ll_sign_loading) {
                @Override
                public void onFail(JSONObject result, String retcode, String ret_msg) {
                    // In sign mode every failure is passed through as the server's own JSON,
                    // whereas pay mode maps known codes to fixed results.
                    Plugin.this.mPayInfo.setPayResult(new PayResult(result.toString()));
                }

                @Override
                public void onSuccess(SignCardMode mSignCardMode) {
                    // The task's own success handling runs before this proxy stores data and
                    // routes away.
                    super.onSuccess(mSignCardMode);
                    Plugin.this.mPayInfo.setmSignCardMode(mSignCardMode);

                    // Sign mode builds a new BasicInfo carrying only the token from SignCardMode
                    // and stores it on PayInfo; no other BasicInfo field is filled in this path.
                    Plugin.this.mBasicInfo = new BasicInfo();
                    Plugin.this.mBasicInfo.token = mSignCardMode.token;
                    Plugin.this.mPayInfo.setBasicInfo(Plugin.this.mBasicInfo);
                    Plugin.this.doSignCardRequest();
                }
            }.execute();
        } else {   //普通支付


            new InitTask(mActivity, mPayInfo.getPayRequest(), R.string.ll_pay_init) {

                @Override
                public void onSuccess(BasicInfo basic) {
                    super.onSuccess(basic);
                    Plugin.this.mPayInfo.setBasicInfo(basic);
                    // mBasicInfo is read back from PayInfo after setting, so onInitSuccess works
                    // on what PayInfo holds.
                    Plugin.this.mBasicInfo = Plugin.this.mPayInfo.getBasicInfo();

                    Plugin.this.onInitSuccess();
                }

                @Override
                public void onFail(JSONObject result, String retcode, String ret_msg) {
                    LogUtils.i(TAG, "SDK ＝》onFail:" + result.toString() + " retcode:" + retcode + " ret_msg:" + ret_msg);

                    // Known merchant or network errors become fixed SDK codes, e.g. a retcode
                    // equal to CODE_PAY_SIGN_INVALID yields ret_code 1001. The chain is ordered:
                    // the blank-code check applies only when none of the four named codes matched,
                    // and anything else forwards the server JSON.
                    if (HttpTransRetCode.CODE_PAY_SIGN_INVALID.code.equals(retcode)) {
                        PayResult payResult = new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}");
                        Plugin.this.mPayInfo.setPayResult(payResult);
                    } else if (HttpTransRetCode.NETWORK_CONN_TIMEOUT.code.equals(retcode)) {
                        PayResult payResult = new PayResult("{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}");
                        Plugin.this.mPayInfo.setPayResult(payResult);
                    } else if (HttpTransRetCode.TRADER_APP_ID_ILLEGAL.code.equals(retcode)) {
                        PayResult payResult = new PayResult("{'ret_code':'1010','ret_msg':'该app[app_id]未在连连支付报备'}");
                        Plugin.this.mPayInfo.setPayResult(payResult);
                    } else if (HttpTransRetCode.SIGN_CARD_UNSUPPORT.code.equals(retcode)) {//签约此卡不支持
                        PayResult payResult = new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}");
                        Plugin.this.mPayInfo.setPayResult(payResult);
                    } else if (FuncUtils.isNull(retcode) || FuncUtils.isNull(ret_msg)) {//无返回码或返回信息
                        PayResult payResult = new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}");
                        Plugin.this.mPayInfo.setPayResult(payResult);
                    } else {
                        Plugin.this.mPayInfo.setPayResult(new PayResult(result.toString()));
                    }
                }
            }.execute();
        }
    }

    /**
     * 成功获取支付请求基本信息
     */
    private void onInitSuccess() {
        // Routing has three exclusive branches checked in order: an agreement number, then a
        // specified card number, then the user's bound cards.
        String agreeno = mRequest.agree_no;
        List<BankCard> bindcards = mBasicInfo.bindcards;
        String bankno = "";
        // Only the first 10 characters of bank_no are used, and only when it is longer than 10;
        // e.g. "6222021234567890" (16 chars) gives "6222021234", while a value of 10 characters or
        // fewer leaves bankno empty and skips the card-number branch.
        if (mRequest.bank_no.length() > 10) {
            bankno = mRequest.bank_no.substring(0, 10);
        }

        // agree_no from the request takes priority; the server's pre_card_agreeno is used only
        // when the request gives none.
        if (FuncUtils.isNull(agreeno) && !FuncUtils.isNull(mBasicInfo.pre_card_agreeno)) {
            agreeno = mBasicInfo.pre_card_agreeno;
        }

        if (!TextUtils.isEmpty(agreeno)) {
            BankCard bindBankCard = null;
            List<BankCard> cards = mBasicInfo.bindcards;

            // Takes the first bound card whose agreementno equals agreeno; a null or empty list
            // leaves bindBankCard null, which ends in ret_code 1007.
            if (cards != null && !cards.isEmpty()) {
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).agreementno.equals(agreeno)) {
                        bindBankCard = cards.get(i);
                        break;
                    }
                }
            }

            if (bindBankCard != null) {//存在该绑定卡，签约协议支付
                // flag_addinfo is reset to "0" before each agreement payment; doSignaturePay
                // passes it as the last task argument.
                mPayInfo.getBasicInfo().flag_addinfo = "0";

                String mod = mBasicInfo.mod_passwd;

                // Only mod_passwd values "1" and "4" proceed, and both take the same path; any
                // other value is logged and reported as 9999.
                if (mod.equals("1")) {
                    doSignaturePay(bindBankCard);
                } else if (mod.equals("4")) {
                    doSignaturePay(bindBankCard);
                } else {
                    LogUtils.e(TAG, "卡前置协议支付，获取本次支付验密方式异常 mod_passwd[" + mod + "]");

                    PayResult payResult = new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}");
                    mPayInfo.setPayResult(payResult);
                }
            } else {//该绑定卡不存在
                PayResult payResult = new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}");
                mPayInfo.setPayResult(payResult);
            }
        } else if (!TextUtils.isEmpty(bankno)) { //指定卡号支付
            // The trimmed card number is queried with a second argument of "1"; on success the
            // card's BankItem is forwarded to the PayMain proxy.
            new BankCardnoQueryTask(mActivity, mPayInfo, R.string.ll_pay_init) {
                @Override
                public void onSuccess(BankItem bankcard, String key, String cardlength) {
                    Intent intent = new Intent(Plugin.this.mActivity, BaseActivity.class);
                    intent.putExtra("activity_proxy", "PayMain");
                    intent.putExtra("EXTRA_KEY_BANK_ITEM", bankcard);
                    Plugin.this.mActivity.startActivity(intent);
                    Plugin.this.mActivity.finish();
                }

                @Override
                public void onFail(JSONObject result, String retcode, String ret_msg) {
                    // An unsupported-card code forwards the server JSON. For any other failure,
                    // pay_product "2" also records 1008, and the task's default failure handling
                    // still runs.
                    if (!FuncUtils.isNull(retcode) && HttpTransRetCode.NOT_SUPPORT_BANKCARD.code.equals(retcode)) {//不支持的银行卡
                        mPayInfo.setPayResult(new PayResult(result.toString()));
                    } else {
                        if (Plugin.this.mRequest.pay_product.equals("2")) {
                            PayResult payResult = new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}");
                            mPayInfo.setPayResult(payResult);
                        }
                        super.onFail(result, retcode, ret_msg);
                    }
                }

                @Override
                public void onNoExist() {
                    // A card number with no matching record is reported as 1008, invalid card.
                    PayResult payResult = new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}");
                    mPayInfo.setPayResult(payResult);
                }
            }.execute(bankno, "1");
        } else {
            // With neither an agreement nor a card number: no bound cards, or none passing
            // SupportBank.hasValidate, go to PayMain; otherwise the PayBankList proxy opens.
            if (bindcards == null || bindcards.isEmpty()) {//无绑定卡
                Intent intent = new Intent(mActivity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                mActivity.startActivity(intent);
                mActivity.finish();
            } else if (SupportBank.hasValidate(mBasicInfo, bindcards)) {//有在支持列表的绑定卡
                Intent intent = new Intent(mActivity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayBankList");
                mActivity.startActivity(intent);
                mActivity.finish();
            } else {
                Intent intent = new Intent(mActivity, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayMain");
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        }
    }

    /**
     * 使用签约协议支付
     */
    private void doSignaturePay(BankCard bankcard) {
        // The task's payload comes from FuncUtils.protoclPayCover for this card; execute receives
        // mod_passwd, two empty strings and flag_addinfo, in that order.
        new BankCardSignedPayTask(mActivity, mPayInfo, FuncUtils.protoclPayCover(bankcard, mPayInfo), R.string.ll_pay_msg, true) {
            @Override
            public void onSuccess(PayResult result) {
                mPayInfo.setPayResult(result);
            }

            @Override
            public void onSendSms() {
                // Starts the countdown from getTimeCount(3) before showing the SMS dialog, and
                // dismisses any SMS dialog still showing so that only one is open.
                SendSmsTimeCount.getTimeCount(3).start();

                if (Plugin.this.mPaySmsDialog != null && Plugin.this.mPaySmsDialog.isShowing()) {
                    Plugin.this.mPaySmsDialog.dismiss();
                }
                Plugin.this.mPaySmsDialog = new PaySmsDialogPreCard(Plugin.this.mActivity, mPayInfo, bankcard, mPayInfo.getBasicInfo().mod_passwd, "");
                Plugin.this.mPaySmsDialog.show();
            }

            @Override
            public void onCompletePayInfo(JSONObject result) {
                // The add_pay_para value from the server response is passed to the dialog;
                // optString yields an empty string when the key is absent.
                Plugin.this.mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, bankcard, mPayInfo.getBasicInfo().mod_passwd, "", result.optString("add_pay_para"));
                Plugin.this.mCompletePayInfoDialog.show();
                Plugin.this.mCompletePayInfoDialog.setExitSDK(true);
                Plugin.this.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                    @Override
                    public void onComplete() {
                        // Once the extra details are completed, the SMS dialog opens with complete
                        // status "1" and flag_addinfo becomes "1"; cancelling sets it back to "0".
                        SendSmsTimeCount.getTimeCount(3).start();
                        Plugin.this.mPaySmsDialog = new PaySmsDialogPreCard(Plugin.this.mActivity, mPayInfo, bankcard, mPayInfo.getBasicInfo().mod_passwd, "");
                        Plugin.this.mPaySmsDialog.setCompleteStatus("1");
                        Plugin.this.mPaySmsDialog.show();
                        Plugin.this.mBasicInfo.flag_addinfo = "1";
                    }

                    @Override
                    public void onCancel() {
                        Plugin.this.mBasicInfo.flag_addinfo = "0";
                    }
                });
            }

            @Override
            public void onReVerify(String typepassword) {
            }

            @Override
            public void onAuthCodeFail() {
            }

            @Override
            public void onFail(PayResult payResult, String retcode, String retmsg) {
                // On failure the PayResult travels as a Parcelable under PAY_RESULT_FAILURE,
                // together with the retcode and the result's own ret_msg rather than retmsg, and
                // the PayFailure proxy opens; unlike the other routing branches, this activity is
                // not finished here.
                Intent confirm = new Intent(Plugin.this.mActivity, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
                confirm.putExtra("PAY_RESULT_RETCODE", retcode);
                confirm.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
                confirm.putExtra("activity_proxy", "PayFailure");
                confirm.putExtras(bundle);
                Plugin.this.startActivity(confirm);
            }
        }.execute(mBasicInfo.mod_passwd, "", "", mBasicInfo.flag_addinfo);
    }

    /**
     * 请求签约操作(弹出卡号输入页)
     */
    private void doSignCardRequest() {
        // pay_product "0" selects the SignQuickCard proxy and any other value selects SignCard;
        // either way the current activity finishes.
        if (mRequest.pay_product.equals("0")) {
            Intent intent = new Intent(mActivity, BaseActivity.class);
            intent.putExtra("activity_proxy", "SignQuickCard");
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            Intent intent = new Intent(mActivity, BaseActivity.class);
            intent.putExtra("activity_proxy", "SignCard");
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    /**
     * The remaining lifecycle hooks do nothing for this proxy.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStop() {
    }

    /**
     * mCompletePayInfoDialog is null unless onCompletePayInfo has run, hence the separate null
     * checks.
     */
    @Override
    public void onDestroy() {
        // The SMS and complete-info dialogs are dismissed here so they do not outlive the activity.
        if(mPaySmsDialog != null){
            mPaySmsDialog.dismiss();
        }
        if(mCompletePayInfoDialog != null){
            mCompletePayInfoDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key code, reporting the event as not handled by this proxy.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
