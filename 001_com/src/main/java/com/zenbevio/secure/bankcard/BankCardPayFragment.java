/*
 * Runs a bank card payment page that takes a card number and looks up the issuing bank from its
 * first ten digits. It then uses the bank's parameter string to decide which holder, CVV and
 * expiry rows to show. Input widgets get this page through setProxy, and button rechecks go
 * through uiHandler messages 1 and 2, which decide when the send-SMS and pay buttons are enabled.
 * The send-SMS button submits the card through BankCardPayTask with no captcha and starts a
 * countdown; the pay button submits again with the typed captcha. A server request for extra
 * fields sets addPayFlag to "1", stores the returned flag string under the card's key and reveals
 * the matching rows, while per-field typing times are packed into a JSON object sent with the
 * send-SMS submit.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.KeyboardLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.net.AgreementListRequest;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.net.CardNoCheckTask;
import com.zenbevio.secure.util.BankListUtils;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.util.BindCardUtils;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.util.IdCardUtils;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.BankCardNoEdit;
import com.zenbevio.secure.widget.BankCardStateImageView;
import com.zenbevio.secure.widget.BasePayInfoTipImageView;
import com.zenbevio.secure.widget.CAPTCHAEdit;
import com.zenbevio.secure.widget.CVVEdit;
import com.zenbevio.secure.widget.CVVStateImageView;
import com.zenbevio.secure.widget.ChooseBankCardTextView;
import com.zenbevio.secure.widget.ChooseBankImageView;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.IDInfoImageView;
import com.zenbevio.secure.widget.IDNumberEdit;
import com.zenbevio.secure.widget.IDValidEdit;
import com.zenbevio.secure.widget.LLCheckBox;
import com.zenbevio.secure.widget.PhoneNumberEdit;
import com.zenbevio.secure.widget.PhoneStateImageView;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.SupportBankNumberTextView;
import com.zenbevio.secure.widget.UserNameEdit;
import com.zenbevio.secure.widget.ValidTimeStateImageView;
import com.zenbevio.secure.widget.ValidTimeTextView;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.CompletePayInfoDialog;
import com.zenbevio.secure.widget.dialog.IDCardTypeSelectDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialog;
import com.zenbevio.secure.widget.dialog.PaySmsDialogPreCard;
import com.zenbevio.secure.widget.dialog.RepaymentDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡支付页面。
 */

public class BankCardPayFragment extends BasePage implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    //启动SendSmsButton的定时器。
    protected SendSmsTimeCount timeCount = null;

    /***
     * base
     */
    private KeyboardLayout keyboardLayout;// 键盘切换器

    /**
     * top
     */
    //发卡行
    protected View cardTypeLayout;
    //选择发卡行
    protected View bankListLayout;
    /**
     * Holds the bank-dependent input rows; resetLayout rebuilds its children and restoreAddParams
     * moves rows to its end.
     */
    private LinearLayout formContainer;//需要输入的表单容器
    /**
     * Shown with the form whenever a bank is applied and hidden on every reset.
     */
    private LinearLayout  cvvRow;
    //分期付款信息容器
    private LinearLayout repaymentLayout;
    //还款方案容器
    private LinearLayout  repaymentDetailLayout;

    //开户名
    private View acctNameLayout;
    //有效期
    protected View validDateLayout;
    //CVV
    protected View cvvLayout;
    //验证码
    private View captchaLayout ;
    //预留手机号
    private View phoneLayout;

    /**
     * detail info in goods info layout
     */
    private TextView goodsNameText;
    private TextView amountText;
    /**
     * Tappable tip that opens the agreement list; bindViews sets its text from the pay type.
     */
    private TextView authTipText;
    private TextView validDateHintText;

    /**
     * 分期支付信息
     */
    //商品名称
    private TextView repaymentNameText;
    //金额
    private TextView  repaymentAmountText;
    //分期还款方案
    private TextView repaymentPlanText;
    //查看详情
    private TextView repaymentDetailText;

    /***银行名称**/
    private TextView bankNameText;

    //附加支付提示
    protected TextView addPayText;


    /**
     * animation group
     */
    //选择发卡行
    private ChooseBankCardTextView chooseBankCardText;
    private BankCardStateImageView bankCardStateImage;
    private IDInfoImageView idInfoStateImage;
    /**
     * Second ID state image; applyBankItem shows it in place of idInfoHelpIcon when the last
     * lookup was not personal.
     */
    private IDInfoImageView idInfoStateImage2;
    private PhoneStateImageView phoneStateImage;
    //更改有效期
    private ValidTimeStateImageView validTimeStateImage;
    //更改cvv2

    private CVVStateImageView cvvStateImage;

    /**
     * Toggles idValidRow on click; visible only when the last lookup returned personal as true.
     */
    private ImageView idInfoHelpIcon;


    /**
     * input
     */
    //银行卡号
    private BankCardNoEdit cardNoEdit;
    //开户名
    protected UserNameEdit userNameEdit;
    //证件号
    protected IDNumberEdit idNumberEdit;
    // 证件有效期
    private IDValidEdit idValidEdit;
    //长期有效
    private LLCheckBox longTermCheckBox;
    //更改有效期
    protected ValidTimeTextView validTimeText;
    //更改CVV2
    protected CVVEdit cvvEdit;
    //预留手机号
    protected PhoneNumberEdit phoneEdit;
    //短信验证码
    protected CAPTCHAEdit captchaEdit;

    /**
     * footer
     */
    private TextView supportBankText;
    private Button sendSmsButton;
    /**
     * Enabled only by checkCaptchaState, so it needs a passing validateForm and a typed captcha.
     */
    private Button payButton;
    private HelpTextView helpText;
    private SupportBankNumberTextView supportBankNumberText;
    private ChooseBankImageView chooseBankImage;

    //对应的卡信息，发卡行。
    private BankItem selectedBank;
    //银行卡的信息
    private List bankItems = null;

    /**
     * The personal flag from the last successful lookup; reset to false when a new lookup starts.
     */
    private boolean bankItemsFlag = false;

    PaySmsDialog paySmsDialog = null;

    /**
     * True once a lookup has answered with results; it gates the length check in validateForm, the
     * not-matched toast and which view showBankName writes to.
     */
    boolean bankQueried = false;

    /**
     * data exchange
     */
    private PayInfo payInfo;
    protected BasicInfo basicInfo;
    protected PayRequest payRequest;

    private BaseDialog baseDialog;
    /**
     * Unmasked name and ID from the request; the edit boxes show masked forms, and these fields
     * are used whenever the box text still equals the mask.
     */
    private String acctName = "";
    private String idNo = "";

    //附加支付标志位，随请求上送。
    public String addPayFlag = "0";
    /**
     * 查银行卡
     */
    private CardNoCheckTask bankQueryTask = null;
    /**
     * Prefix of the last answered lookup, whether it succeeded or failed; the same input is not
     * queried again.
     */
    private String lastQueriedPrefix = "";

    //补全信息的弹出框
    CompletePayInfoDialog completePayInfoDialog;

    //补全信息后的短信弹出框
    PaySmsDialogPreCard paySmsDialogPreCard = null;

    /**
     * 证件类型
     */
    private TextView idTypeText;

    private View cardTypeRow;

    private View idValidRow;
    /**
     * ID type code sent by buildBankCard; starts at "0" and changes only through the type dialog.
     */
    private String idType = "0";//证件类型

    private RepaymentDetailDialog repaymentDetailDialog = null;

    /**
     * Agreement list for the current bank, passed to the agreement tip; null until loaded and
     * reset by each new lookup.
     */
    private List bankList = null;

    // 风控数据相关
    private List fkRecords = null;//卡片风控信息的集合
    /**
     * Timing string for the field being typed; recordField moves it into fkRecords.
     */
    private StringBuilder fkBuffer = null;
    /**
     * Time of the last recorded input or focus gain, in milliseconds since the epoch.
     */
    private long lastInputTime = 0;
    /**
     * True right after a focus gain, so the next entry is written without a leading '&'.
     */
    private boolean focusFlag = false;
    /**
     * Set by applyBankItem when it fills fields; while set, recordInput drops one focus-driven
     * input.
     */
    private boolean acctNamePrefilled = false;
    /**
     * Built by buildFkRecords and passed only to the submitPay task.
     */
    private JSONObject fkJson = null;
    /**
     * True while paused; it suppresses the keyboard-driven card check.
     */
    private boolean timeoutFlag = false;

    /**
     * Runs the two button checks on the thread that created the handler, so callers such as
     * onPageStep and applyBankItem can request a recheck by message code: 1 re-evaluates the
     * send-SMS button, 2 the pay button, and any other code is ignored.
     */
    protected Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {//更新ui中的内容
            switch (msg.what) {
                case 1:
                    checkSubmitEnabled();
                    break;
                case 2:
                    checkCaptchaState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 计时器监听
     * onTick：每隔1s调用。
     * onFinish：完成。
     */
    SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled for the whole countdown; the seconds are an integer
            // quotient, so 59999 ms remaining shows 59.
            sendSmsButton.setEnabled(false);
            sendSmsButton.setText(String.format(Locale.getDefault(),
                    ResourceIds.StringRes.SMS_COUNTDOWN_FORMAT,
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Hands the enabled state back to checkSubmitEnabled, which requires ID and phone,
            // plus name and CVV when their rows are visible.
            checkSubmitEnabled();
            sendSmsButton.setText(ResourceIds.StringRes.SEND_SMS_TEXT);
        }
    };

    /**
     * Order matters: payInfo, basicInfo and payRequest must be loaded before bindViews, which
     * reads them, and the KeyboardLayout must be the content view before any findViewById2 lookup.
     * The countdown listener attached here is detached in onDestroy. Focus goes to the card number
     * box only when the request carries no card number, because a prefilled number is shown masked
     * and locked in onSaveState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // PayInfoCache is looked up by the calling process id, and getBasicInfo is called on the
        // result at once, so an entry must exist.
        payInfo = PayInfoCache.get(activity.callingPid);
        basicInfo = payInfo.getBasicInfo();
        payRequest = payInfo.getPayRequest();
        KeyboardLayout layout = new KeyboardLayout(activity);
        activity.setContentView(layout);
        bindViews();
        showGoodsInfo();
        setupListeners();
        // The countdown comes from the static SendSmsTimeCount.getTimeCount(4) rather than being
        // constructed here; the listener is what ties its ticks to this page's button.
        timeCount = SendSmsTimeCount.getTimeCount(4);
        timeCount.setTimeTickListener(timeTickListener);

        if (!hasPrefilledBankNo()) {
            FocusHelper.requestFocus(cardNoEdit);
        }
    }

    /**
     * Looks up every view once and passes this page to most custom widgets through setProxy so
     * they can call back into it. Widgets that show tip dialogs also receive basicInfo and the
     * current baseDialog reference. It ends with updateProductView, which needs the rows bound
     * above.
     */
    private void bindViews() {

        //布局内容  分期支付的显示信息
        keyboardLayout = (KeyboardLayout) findViewById2(ResourceIds.IdRes.KEYBOARD_LAYOUT);//键盘输入
        cardTypeLayout = findViewById2(ResourceIds.IdRes.CARD_TYPE_LAYOUT);//发卡行容器
        bankListLayout = findViewById2(ResourceIds.IdRes.BANK_LIST_LAYOUT);//银行卡列表容器
        formContainer = (LinearLayout) findViewById2(ResourceIds.IdRes.FORM_CONTAINER);//展开表单容器
        cvvRow = (LinearLayout) findViewById2(ResourceIds.IdRes.CVV_ROW);
        repaymentLayout= (LinearLayout) findViewById2(ResourceIds.IdRes.REPAYMENT_LAYOUT);//分期付款信息
        repaymentDetailLayout = (LinearLayout)findViewById2(ResourceIds.IdRes.REPAYMENT_DETAIL_LAYOUT);//还款方案

        acctNameLayout = findViewById2(ResourceIds.IdRes.ACCT_NAME_LAYOUT);//开户名
        validDateLayout = findViewById2(ResourceIds.IdRes.VALID_DATE_LAYOUT);//有效期
        cvvLayout = findViewById2(ResourceIds.IdRes.CVV_LAYOUT);//cvv2
        captchaLayout = findViewById2(ResourceIds.IdRes.CAPTCHA_LAYOUT);//获得短信验证码
        phoneLayout = findViewById2(ResourceIds.IdRes.PHONE_LAYOUT);//预留手机号

        //goods info   商品信息的显示
        goodsNameText = (TextView) findViewById2(ResourceIds.IdRes.GOODS_NAME);
        amountText = (TextView) findViewById2(ResourceIds.IdRes.AMOUNT);
        authTipText = (TextView) findViewById2(ResourceIds.IdRes.AUTH_TIP);
        addPayText = (TextView) findViewById2(ResourceIds.IdRes.ADD_PAY_TIP);

        //分期付款信息
        repaymentNameText =(TextView)findViewById2(ResourceIds.IdRes.REPAYMENT_NAME);//分期商品名称
        repaymentAmountText = (TextView)findViewById2(ResourceIds.IdRes.REPAYMENT_AMOUNT);//分期的商品金额
        repaymentPlanText = (TextView)findViewById2(ResourceIds.IdRes.REPAYMENT_PLAN);//分期还款金额
        repaymentDetailText = (TextView)findViewById2(ResourceIds.IdRes.REPAYMENT_DETAIL);//还款方案

        SpannableString wrap;
        //按支付类型设置提示文字，从第三个字符起标蓝
        if (payInfo.isAuthPayType()) {
            wrap = new SpannableString(ResourceIds.StringRes.AUTH_PAY_TIP);
        } else {
            wrap = new SpannableString(ResourceIds.StringRes.PAY_TIP);
        }
        // setSpan throws if the tip string is shorter than two characters, since start 2 would
        // pass the end, so both tip resources must be at least that long.
        wrap.setSpan(
                new ForegroundColorSpan(UiHelper.getColor(activity, "ll_stand_blue_color")),
                2, wrap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authTipText.setText(wrap);

        bankNameText = (TextView) findViewById2(ResourceIds.IdRes.BANK_NAME);

        //选择发卡行
        chooseBankCardText = (ChooseBankCardTextView) findViewById2(ResourceIds.IdRes.CHOOSE_BANK_CARD);
        chooseBankCardText.setProxy(this);
        chooseBankCardText.setBasicInfo(basicInfo);

        //输入银行卡号
        bankCardStateImage = (BankCardStateImageView) findViewById2(ResourceIds.IdRes.BANK_CARD_STATE);
        bankCardStateImage.setProxy(this);

        //持卡人信息
        idInfoStateImage = (IDInfoImageView) findViewById2(ResourceIds.IdRes.ID_INFO_STATE);
        idInfoStateImage.setProxy(this);
        idInfoStateImage.setBasicInfo(basicInfo);
        idInfoStateImage.setBaseDialog(baseDialog);

        //身份证信息
        idInfoStateImage2 = (IDInfoImageView) findViewById2(ResourceIds.IdRes.ID_INFO_STATE2);
        idInfoStateImage2.setProxy(this);
        idInfoStateImage2.setBasicInfo(basicInfo);
        idInfoStateImage2.setBaseDialog(baseDialog);

        //手机
        phoneStateImage = (PhoneStateImageView) findViewById2(ResourceIds.IdRes.PHONE_STATE);
        phoneStateImage.setProxy(this);

        //银行卡号
        cardNoEdit = (BankCardNoEdit) findViewById2(ResourceIds.IdRes.CARD_NO_EDIT);
        cardNoEdit.setProxy(this);
        userNameEdit = (UserNameEdit) findViewById2(ResourceIds.IdRes.USER_NAME_EDIT);//名字
        userNameEdit.setProxy(this);
        idNumberEdit = (IDNumberEdit) findViewById2(ResourceIds.IdRes.ID_NUMBER_EDIT);//身份证
        idNumberEdit.setProxy(this);
        idInfoHelpIcon = (ImageView) findViewById2(ResourceIds.IdRes.ID_INFO_HELP);
        idInfoHelpIcon.setOnClickListener(this);

        idValidRow = findViewById2(ResourceIds.IdRes.ID_VALID_ROW);//证件有效期
        // Hidden until the help icon is tapped; validateForm and buildBankCard read the validity
        // field only while this row is visible.
        idValidRow.setVisibility(View.GONE);//默认不显示
        idValidEdit = (IDValidEdit) findViewById2(ResourceIds.IdRes.ID_VALID_EDIT); //证件
        idValidEdit.setProxy(this);
        longTermCheckBox = (LLCheckBox) findViewById2(ResourceIds.IdRes.LONG_TERM_CHECK);//长期有效
        longTermCheckBox.setOnCheckedChangeListener(this);

        BasePayInfoTipImageView id3ImageView = (BasePayInfoTipImageView) findViewById2(ResourceIds.IdRes.ID_VALID_TIP);
        id3ImageView.setBasicInfo(basicInfo);
        id3ImageView.setBaseDialog(baseDialog);
        cvvEdit = (CVVEdit) findViewById2(ResourceIds.IdRes.CVV_EDIT);
        cvvEdit.setProxy(this);
        phoneEdit = (PhoneNumberEdit) findViewById2(ResourceIds.IdRes.PHONE_EDIT);//预留手机号
        phoneEdit.setProxy(this);

        captchaEdit = (CAPTCHAEdit) findViewById2(ResourceIds.IdRes.CAPTCHA_EDIT);
        captchaEdit.setProxy(this);
        captchaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        bindValidTime();

        sendSmsButton = (Button) findViewById2(ResourceIds.IdRes.SEND_SMS_BUTTON);//发送短信
        payButton = (Button) findViewById2(ResourceIds.IdRes.PAY_BUTTON);//确认支付

        chooseBankImage = (ChooseBankImageView) findViewById2(ResourceIds.IdRes.CHOOSE_BANK_IMAGE);
        chooseBankImage.setProxy(this);
        chooseBankImage.setBasicInfo(basicInfo);

        supportBankText = (TextView) findViewById2(ResourceIds.IdRes.SUPPORT_BANK);
        supportBankNumberText = (SupportBankNumberTextView) findViewById2(ResourceIds.IdRes.SUPPORT_BANK_NUMBER);
        supportBankNumberText.setProxy(this);
        supportBankNumberText.setText(
                String.format(Locale.getDefault(), ResourceIds.StringRes.SUPPORT_BANK_NUMBER_FORMAT,
                        BankSupportCache.getSupportBankNumber(activity, payRequest.oid_partner)));
        helpText = (HelpTextView) findViewById2(ResourceIds.IdRes.HELP_TEXT);
        helpText.setProxy(this);
        helpText.setBasicInfo(basicInfo);
        helpText.setBaseDialog(baseDialog);

        //支付产品3的证件类型
        cardTypeRow = findViewById2(ResourceIds.IdRes.ID_TYPE_ROW);
        idTypeText = (TextView) findViewById2(ResourceIds.IdRes.ID_TYPE_TEXT);

        validDateHintText = (TextView) findViewById2(ResourceIds.IdRes.VALID_DATE_HINT);
        validTimeStateImage = (ValidTimeStateImageView) findViewById2(ResourceIds.IdRes.VALID_TIME_STATE);
        validTimeStateImage.setProxy(this);
        validTimeStateImage.setBasicInfo(basicInfo);
        validTimeStateImage.setBaseDialog(baseDialog);

        cvvStateImage = (CVVStateImageView) findViewById2(ResourceIds.IdRes.CVV_STATE);
        cvvStateImage.setProxy(this);
        cvvStateImage.setBasicInfo(basicInfo);
        cvvStateImage.setBaseDialog(baseDialog);

        this.updateProductView();
    }

    private void bindValidTime() {
        validTimeText = (ValidTimeTextView) findViewById2(ResourceIds.IdRes.VALID_TIME);
        validTimeText.setProxy(this);
        validTimeText.setValidTime(2000,1);
    }

    /**
     * Only product "3" shows the ID type row, and tapping that row is the only way idType changes.
     * Product "6" with a non-empty repayment_plan swaps the summary row for a fully blue detail
     * link; product "6" without a plan changes nothing here.
     */
    private void updateProductView() {
        if (isPay3Product()) {
            cardTypeRow.setVisibility(View.VISIBLE);
        } else {
            cardTypeRow.setVisibility(View.GONE);
        }

        supportBankText.setText(getTitleText());

        //分期付款的显示
        if(payRequest.pay_product.equals("6")){
            if (!TextUtils.isEmpty(payRequest.repayment_plan)) {
                repaymentLayout.setVisibility(View.GONE);
                repaymentDetailLayout.setVisibility(View.VISIBLE);
                SpannableString wrap =
                    new SpannableString(ResourceIds.StringRes.REPAYMENT_DETAIL);
                wrap.setSpan(
                    new ForegroundColorSpan(UiHelper.getColor(activity, "ll_stand_blue_color")),
                    0, wrap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                repaymentDetailText.setText(wrap);

            }
        } else if (payRequest.pay_product.equals("3")) {
            validDateHintText.setText(ResourceIds.StringRes.PRODUCT3_HINT);
            ViewGroup.LayoutParams layoutParams = validDateHintText.getLayoutParams();
            // Adds 20 pixels to the hint's layout width by editing the existing LayoutParams
            // object.
            layoutParams.width += 20;
        }
    }

    private boolean isPay3Product() {
        return payRequest.pay_product.equals("3");
    }

    /**
     * Falls back to TITLE_DEFAULT for any product code not listed and for product "6" without a
     * repayment plan; for example pay_product "7" returns TITLE_FUND.
     */
    private String getTitleText() {
        String text = ResourceIds.StringRes.TITLE_DEFAULT;
        if (payRequest.pay_product.equals("1")) {
            text = ResourceIds.StringRes.TITLE_PRODUCT1;
        } else if (payRequest.pay_product.equals("6")) {
            //分期支付的情况下
            if(!TextUtils.isEmpty(payRequest.repayment_plan)){
                text = ResourceIds.StringRes.TITLE_REPAYMENT;
            }
        } else if (payRequest.pay_product.equals("7")) {
            text = ResourceIds.StringRes.TITLE_FUND;
        } else if (payRequest.pay_product.equals("2")) {
            text = ResourceIds.StringRes.TITLE_PRODUCT2;
        } else if (payRequest.pay_product.equals("3")) {
            text = ResourceIds.StringRes.TITLE_PRODUCT3;
        }
        return text;
    }

    //商品信息的显示
    private void showGoodsInfo() {
        // With no request, no goods text is set at all.
        if (null == payRequest) {
            return;
        }
        // 基金类
        if ("7".equals(payRequest.pay_product)) {
            String str = payRequest.fund_name + "(" + payRequest.fund_no + ")";
            goodsNameText.setText(str);
            amountText.setText(ResourceIds.StringRes.FUND_AMOUNT_PREFIX + payRequest.money_order);
        }else if (("6".equals(payRequest.pay_product))&&!(TextUtils.isEmpty(payRequest.repayment_plan))){
            //分期商品信息
            repaymentNameText.setText(ResourceIds.StringRes.REPAYMENT_NAME_PREFIX+payRequest.name_goods);
            repaymentAmountText.setText(payRequest.money_order);
            // Only this branch fills the repayment rows; the plain goods name and amount rows stay
            // unset for installment orders.
            showRepaymentPlan();
        }else {
            String wrap = payRequest.name_goods;
            goodsNameText.setText(wrap);
            String temp = payRequest.money_order + ResourceIds.StringRes.AMOUNT_SUFFIX;
            amountText.setText(temp);
        }
    }

    /**
     * Parses repayment_plan as JSON and reads its repaymentPlan array; a missing array leaves the
     * text unchanged. An empty array makes getJSONObject(0) throw, which is caught and only
     * printed, so the text is also left unset.
     */
    private void showRepaymentPlan() {
        if(payRequest==null){
            return;
        }
        String  repaymentSchedule = payRequest.repayment_plan;
        if(repaymentSchedule==null){
            return;
        }
        //开始解析分期还款方案字符串
        try {
            JSONObject jsonObject = new JSONObject(repaymentSchedule);
            JSONArray repaymentPlanJsonArray = jsonObject.optJSONArray("repaymentPlan");//把还款计划加到数组中
            if (null!=repaymentPlanJsonArray){
                String beginAmount = repaymentPlanJsonArray.getJSONObject(0).optString("amount","");
                int i;
                // Compares each later period's amount with the first. Example: amounts 100, 100,
                // 120 break at i = 2 and show the unequal format with count 3 and first amount
                // 100.
                for (i = 1;i<repaymentPlanJsonArray.length();i++){
                    if (!beginAmount.equals(repaymentPlanJsonArray.getJSONObject(i).optString("amount",""))){
                        //各期金额不同
                        repaymentPlanText.setText(ResourceIds.StringRes.REPAYMENT_PLAN_PREFIX
                                +String.format(Locale.getDefault(),
                                ResourceIds.StringRes.REPAYMENT_PLAN_UNEQUAL_FORMAT,
                                repaymentPlanJsonArray.length(),
                                beginAmount));
                        break;
                    }
                }
                // i reaches the array length only when no break happened, including the one-period
                // case where the loop never runs; amounts 100, 100 show the equal format with 100
                // and 2.
                if(i==repaymentPlanJsonArray.length()){
                    //各期金额相同
                    repaymentPlanText.setText(ResourceIds.StringRes.REPAYMENT_PLAN_PREFIX
                            +String.format(
                            Locale.getDefault(),
                            ResourceIds.StringRes.REPAYMENT_PLAN_EQUAL_FORMAT,
                            beginAmount,
                            repaymentPlanJsonArray.length()));
                }
            }
        } catch(JSONException e){

            e.printStackTrace();
        }
    }

    /**
     * Only keyboard state 3 is handled: it runs the card-number lost-focus check, but only while
     * the page is not paused (timeoutFlag is set in onPause and cleared in onResume) and the
     * public keyboardHidden field is true.
     */
    private void setupListeners() {
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKeyboardStateListener() {

            @Override
            public void onKeyboardStateChanged(int stateType) {

                switch (stateType) {
                    case 3:
                        //输入银行卡号
                        if (!timeoutFlag && keyboardHidden) {
                            onCardNoFocusLost();
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        // The risk-data list and buffer are created here, before any input, because recordInput
        // and recordField append to them without null checks.
        fkRecords = new ArrayList();
        fkBuffer = new StringBuilder();

        authTipText.setOnClickListener(this);
        //获取验证码
        sendSmsButton.setOnClickListener(this);
        //确认支付
        payButton.setOnClickListener(this);
        //证件类型
        cardTypeRow.setOnClickListener(this);
        //查看详情
        repaymentDetailText.setOnClickListener(this);
    }

    /**
     * 附加参数中第 tagIndex 位是否为 '1'
     */
    protected boolean hasAddParamFlag(int tagIndex) {
        // Reads the flag string stored in basicInfo.mAddParams under the selected bank's card key,
        // the same key onPasswordRequired writes add_pay_para to. Strings shorter than 7
        // characters count as no flags. Example: "0000011" returns true for tagIndex 6 and false
        // for tagIndex 4. Once mAddParams exists, selectedBank is dereferenced, so a bank must
        // already be selected.
        if (basicInfo.mAddParams == null) {
            return false;
        }
        String flag = (String) basicInfo.mAddParams.get(
                selectedBank.additionParamCardKey());
        if (flag == null || flag.length() < 7) {
            return false;
        }
        if (flag.charAt(tagIndex) == '1') {
            return true;
        }
        return false;
    }

    /**
     * 卡号改变
     */
    public void onCardNoChanged() {

        // Ten or more digits start a lookup on the first ten; queryBankByPrefix skips repeats, so
        // typing an eleventh digit does not query again. During a server-requested extra-field
        // round a still-selected bank is reapplied, which rebuilds the form through applyBankItem.
        // A single lookup result is then matched against the full number.
        if (getCardNo().length() >= 10) {
            queryBankByPrefix(getCardPrefix());
            if (addPayFlag.equals("1") && selectedBank != null) {
                showBankItem(selectedBank);
            }
            if (hasSingleBank()) {
                matchBankByCardNo();
            }
        } else {
            // 删除卡号，重置查询
            lastQueriedPrefix = "";

            // clear
            resetForm();
        }

        // Any change to the card number ends a running SMS countdown, which lets the send button
        // be re-enabled for the new number.
        if (!timeCount.isFinish()) {
            timeCount.finish();
        }
    }

    private boolean hasSingleBank() {
        return bankItems != null && bankItems.size() == 1;
    }

    /**
     * Returns false when BankListUtils finds no item for the full number; on a match it fills the
     * form, moves focus to the first open field and hides the manual bank chooser.
     * onCardNoFocusLost uses the return value to decide whether to warn.
     */
    private boolean matchBankByCardNo() {
        String cardNo = getCardNo();

        BankItem item = BankListUtils.findByCardNo(bankItems, cardNo);
        if (item != null) {
            showBankItem(item);
            focusNextField();
            bankListLayout.setVisibility(View.GONE);
            return true;
        }

        return false;
    }
    /*自动填充保存的银行卡信息
     * */
    public void showBankItem(BankItem item) {

        // Starts the agreement list load for this bank before the form is filled; loadBankList
        // returns at once if a list is already held.
        loadBankList(item.bankcode);

        applyBankItem(item);
    }

    /**
     * True if the number's length equals any result's cardlength, so with results of length 16 and
     * 19 a 17-digit number fails. Each cardlength must parse as an integer, and bankItems must be
     * non-null when this runs.
     */
    private boolean isCardLengthMatched(String cardNo) {
        for (BankItem item : (List<BankItem>) bankItems) {
            int length = Integer.parseInt(item.cardlength);
            if (cardNo.length() == length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Warns only if the match fails and a lookup has already answered with results; before that
     * nothing happens. With ten or more digits the lookup summary stays visible while the input
     * rows collapse; shorter numbers clear everything.
     */
    public void onCardNoFocusLost() {
        String cardNo = getCardNo();

        if (cardNo.length() < 1) {
            return;
        }

        // 尝试匹配
        if (!matchBankByCardNo() && bankQueried) {

            Toast.makeText(activity, ResourceIds.StringRes.CARD_NOT_MATCHED, Toast.LENGTH_LONG).show();

            if (cardNo.length() >= 10) {
                showBankFromList();
                resetFormNoText();
            } else {
                resetForm();
            }
        }
    }

    /**
     * Collapses the whole bank-dependent part of the form and ends any extra-field round by
     * setting addPayFlag to "0". It differs from resetFormNoText only in also hiding
     * cardTypeLayout.
     */
    private void resetForm() {
        cardTypeLayout.setVisibility(View.GONE);
        bankListLayout.setVisibility(View.GONE);
        acctNameLayout.setVisibility(View.GONE);

        formContainer.setVisibility(View.GONE);
        cvvRow.setVisibility(View.GONE);
        chooseBankCardText.setText(ResourceIds.StringRes.CHOOSE_BANK_HINT);
        cvvEdit.setText("");
        addPayText.setText("");
        addPayText.setVisibility(View.GONE);
        addPayFlag = "0";
    }

    /**
     * Leaves cardTypeLayout as showBankFromList just set it, so the bank name found for the prefix
     * stays on screen.
     */
    private void resetFormNoText() {
        bankListLayout.setVisibility(View.GONE);
        acctNameLayout.setVisibility(View.GONE);

        formContainer.setVisibility(View.GONE);
        cvvRow.setVisibility(View.GONE);
        chooseBankCardText.setText(ResourceIds.StringRes.CHOOSE_BANK_HINT);
        cvvEdit.setText("");
        addPayText.setText("");
        addPayText.setVisibility(View.GONE);
        addPayFlag = "0";
    }

    /**
     * 通过查询结果填充页面
     */
    public void applyBankItem(BankItem item) {

        // set current item
        selectedBank = item;

        // Fills the form for one bank result and is the only place selectedBank is set to a bank.
        // If an extra-field round was active, resetLayout first restores the default row order and
        // the flag returns to "0".
        if (addPayFlag.equals("1")) {
            resetLayout();
            addPayFlag = "0";
        }
        // Clears any captcha typed for a previous card.
        captchaEdit.setText("");
        //显示银行名称和卡类型
        showBankName(item);

        formContainer.setVisibility(View.VISIBLE);

        cvvRow.setVisibility(View.VISIBLE);

        // 业务参数, 是否显示开户名，cvv，有效期。
        String bankParas = BankSupportCache.getBankPara(basicInfo, item);
        int acctNameLayoutVisibility = shouldShowAcctName(bankParas) ? View.VISIBLE : View.GONE;
        acctNameLayout.setVisibility(acctNameLayoutVisibility);

        int cvvLayoutVisibility = shouldShowCvv(bankParas) ? View.VISIBLE : View.GONE;
        cvvLayout.setVisibility(cvvLayoutVisibility);

        int validDateLayoutVisibility = shouldShowValidDate(bankParas) ? View.VISIBLE : View.GONE;
        validDateLayout.setVisibility(validDateLayoutVisibility);

        if (payRequest != null) {
            // 填充
            //第三方传入的姓名
            if (acctNameLayout.getVisibility() == View.VISIBLE) {
                // The real name stays in acctName while the box shows only its masked form;
                // validateForm and buildBankCard recognise the masked text and substitute the real
                // value.
                acctName = payRequest.acct_name;
                acctNamePrefilled = true;
                userNameEdit.setText(UiHelper.maskLeadingChar(acctName));
            }
            //第三方传入的身份证号

            idNo = payRequest.id_no;
            // Set even when the name row is hidden; while it is set, recordInput drops one
            // focus-driven input.
            acctNamePrefilled = true;
            idNumberEdit.setText(UiHelper.maskName(idNo));
            //自动填充开户名，证件号  不可编辑
            if (isFlagModify() || payInfo.isAuthPayType()) {
                acctNameLayout.setOnKeyListener(null);
                acctNameLayout.setFocusable(false);
                userNameEdit.setOnKeyListener(null);
                userNameEdit.setFocusable(false);
                idNumberEdit.setOnKeyListener(null);
                idNumberEdit.setFocusable(false);
            }
            // bankItemsFlag is the personal flag from the last lookup: true shows the help icon
            // that toggles the ID validity row, false shows the second ID state image instead.
            if (bankItemsFlag) {
                idInfoHelpIcon.setVisibility(View.VISIBLE);
                idInfoStateImage2.setVisibility(View.GONE);
            } else {
                idInfoHelpIcon.setVisibility(View.GONE);
                idInfoStateImage2.setVisibility(View.VISIBLE);
            }
        }

        // Queues a send-button recheck through uiHandler message 1, which runs after this method
        // returns.
        uiHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Example: bank parameters "0100000" show the row, and so does any non-empty acct_name from
     * the request, even when the bank string is null or too short.
     */
    private boolean shouldShowAcctName(String bankParas) {
        if ((bankParas != null && bankParas.length() >= 2 && bankParas.charAt(1) == '1')
                || (payRequest != null && !UiHelper.isEmpty(payRequest.acct_name))) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least six characters with '1' at index 5, as in "0000010"; a null or shorter string
     * hides the CVV row.
     */
    private boolean shouldShowCvv(String bankParas) {
        if (bankParas != null && bankParas.length() >= 6 && bankParas.charAt(5) == '1') {
            return true;
        }
        return false;
    }

    /**
     * Needs at least seven characters with '1' at index 6, as in "0000001"; a null or shorter
     * string hides the expiry row.
     */
    private boolean shouldShowValidDate(String bankParas) {
        if (bankParas != null && bankParas.length() >= 7 && bankParas.charAt(6) == '1') {
            return true;
        }
        return false;
    }

    /**
     * flag_modify must be non-null, since equals is called on it.
     */
    private boolean isFlagModify() {
        return payRequest.flag_modify.equals("1");
    }

    /**
     * Before any lookup has answered, the name goes into the chooser text; after one, it fills the
     * separate bank-name row. Two spaces separate the bank name from the card type.
     */
    private void showBankName(BankItem item) {
        String cardType = item.getCardTypeString();
        if (bankQueried) {
            cardTypeLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(item.bankname + "  " + cardType);
        } else {
            chooseBankCardText.setText(item.bankname + "  " + cardType);
        }
    }

    /**
     * Shows only what the prefix settles: one result gives name and type; several results from one
     * bank give name and type if their types agree, else the name alone; results from different
     * banks show nothing.
     */
    private void showBankFromList() {

        if (null == bankItems) {
            return;
        }

        int size = bankItems.size();
        if (size <= 0) {
            return;
        }

        BankItem item0 = (BankItem) bankItems.get(0);

        if (1 == size) {
            showBankName(item0);
            return;
        }

        // 多个结果：同一银行时显示银行名，卡类型也一致时连同卡类型一起显示
        if (BankListUtils.isSameBank(bankItems)) {
            if (BankListUtils.isSameCardType(bankItems)) {
                showBankName(item0);
            } else {
                cardTypeLayout.setVisibility(View.VISIBLE);
                bankNameText.setText(item0.bankname);
            }
        }

    }

    /**
     * 重置附加支付生成的展示模块。
     */
    private void resetLayout() {
        // Removes every child and re-adds the known rows in a fixed order, undoing the reordering
        // restoreAddParams does when it moves rows to the end.
        if (formContainer != null) {
            formContainer.removeAllViews();
            formContainer.addView(acctNameLayout);
            formContainer.addView(captchaLayout);
            formContainer.addView(idValidRow);
            formContainer.addView(validDateLayout);
            formContainer.addView(cvvLayout);
            formContainer.addView(phoneLayout);
            formContainer.addView(addPayText);
        }

        // Also hides the rows; applyBankItem then re-decides name, CVV and expiry from the bank
        // parameters. The phone and captcha rows keep their state.
        idValidRow.setVisibility(View.GONE);
        acctNameLayout.setVisibility(View.GONE);
        validDateLayout.setVisibility(View.GONE);
        cvvLayout.setVisibility(View.GONE);
        addPayText.setVisibility(View.GONE);
    }

    /**
     * 检查验证码输入状态，是否可以提交，
     */
    private void checkCaptchaState() {
        // Runs the full validateForm, so each message 2 may show an error toast for the first
        // invalid field; pay is enabled only when validation passes and a captcha has been typed.
        String captcha = captchaEdit.toStringWithoutBlank();
        if (validateForm() && !UiHelper.isEmpty(captcha)) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
        }
    }

    /**
     * 检查提交状态，是否可以提交，<br>
     * PS：发送验证码，以及后面的各个输入。
     */
    private void checkSubmitEnabled() {
        // Unlike checkCaptchaState, this checks only presence: ID and phone non-empty, and name
        // and CVV non-empty when their rows are visible. Format checks wait for validateForm in
        // submitPay, and a running countdown keeps the button off.
        String idNumber = idNumberEdit.toStringWithoutBlank();
        String phone = phoneEdit.toStringWithoutBlank();
        if (!timeCount.isFinish()) {
            sendSmsButton.setEnabled(false);
        } else if (!UiHelper.isEmpty(idNumber)
                && !UiHelper.isEmpty(phone)
                && isNameValid()
                && isCvvValid()) {
            sendSmsButton.setEnabled(true);
        } else {
            sendSmsButton.setEnabled(false);
        }
    }

    private boolean isNameValid() {
        if (acctNameLayout.getVisibility() == View.VISIBLE) {
            String acctName = userNameEdit.toStringWithoutBlank();
            if (UiHelper.isEmpty(acctName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A hidden CVV row counts as filled; only emptiness is checked here, while validateForm checks
     * the length.
     */
    private boolean isCvvValid() {
        if (cvvLayout.getVisibility() == View.VISIBLE) {
            String cvv2 = cvvEdit.toStringWithoutBlank();
            if (UiHelper.isEmpty(cvv2)) {
                return false;
            }
        }

        return true;
    }

      /*
    * 检验输入的信息的合法性
    * */

    private boolean validateForm() {
        // Checks fields in a fixed order and stops at the first failure with one toast. As a side
        // effect it empties hidden name, validity and CVV boxes. The card length check applies
        // only after a lookup has answered.
        String cardNo = getCardNo();
        if (bankQueried && !isCardLengthMatched(cardNo)) {
            UiHelper.showToast(activity, ResourceIds.StringRes.CARD_LENGTH_ERROR, 0);
            return false;
        }

        // validate name
        String acctName = "";
        // If the box still shows the masked prefilled name, the real name is validated instead;
        // any other text counts as a newly typed name.
        if (UiHelper.maskLeadingChar(this.acctName).equals(userNameEdit.toStringWithoutBlank())) {
            //第三方传入的姓名
            acctName = this.acctName;
        } else {
            acctName = userNameEdit.toStringWithoutBlank();
        }

        // 开户名(user.account_name)校验
        if (acctNameLayout.getVisibility() == View.VISIBLE) {

            if (!InputValidator.isValidName(acctName)) {
                UiHelper.showToast(activity, ResourceIds.StringRes.NAME_ERROR, 0);
                return false;
            }
        } else {
            // 为不显示的情况
            acctName = "";
            userNameEdit.setText(acctName);
        }

        // 证件号(user.id_no)校验
        String idNo = "";
        // Same masked-value substitution for the ID number, compared ignoring case.
        if (UiHelper.maskName(this.idNo).equalsIgnoreCase(idNumberEdit.toStringWithoutBlank())) {
            idNo = this.idNo;
        } else {
            idNo = idNumberEdit.toStringWithoutBlank();
        }

        // The ID number is validated whatever rows are visible.
        if (!IdCardUtils.isValidIdNo(idNo)) {
            UiHelper.showToast(activity, ResourceIds.StringRes.ID_NO_ERROR, 0);
            return false;
        }

        // 证件有效期
        if (idValidRow.getVisibility() == View.VISIBLE) {
            String validDate = idValidEdit.toStringWithoutBlank();
            // An empty validity date passes; only a non-empty one must be a valid date.
            if (!UiHelper.isEmpty(validDate)) {
                if (!InputValidator.isValidDate(validDate)) {
                    UiHelper.showToast(activity, ResourceIds.StringRes.ID_VALID_ERROR, 0);
                    return false;
                }
            }
        } else {
            idValidEdit.setText("");
        }

        // 银行卡CVV2验证
        String cvv2 = cvvEdit.toStringWithoutBlank();
        if (cvvLayout.getVisibility() == View.VISIBLE) {
            // 银行卡CVV2验证
            if (UiHelper.isEmpty(cvv2)) {
                return false;
            } else if (cvv2.length() != 3) {
                UiHelper.showToast(activity, ResourceIds.StringRes.CVV_ERROR, 0);
                return false;
            }
        } else {
            cvv2 = "";
            cvvEdit.setText("");
        }

        // 手机号校验
        String phoneNo = phoneEdit.toStringWithoutBlank();
        // The phone is validated whatever rows are visible and is the last check.
        if (!InputValidator.isValidPhone(phoneNo)) {
            UiHelper.showToast(activity, ResourceIds.StringRes.PHONE_ERROR, 0);
            return false;
        }

        return true;
    }

    /**
     * Builds the card sent to the server from current form state without validating it; submitPay
     * validates first, while submitCaptchaPay and the modify-phone dialog call it directly. Fields
     * parsed from selectedBank come first and the form values are set after them. Hidden rows send
     * empty values, except the holder name, which falls back to the request's acct_name.
     */
    public BankCard buildBankCard() {
        BankCard bankCard = new BankCard();

        String cardNo = getCardNo();
        bankCard.parseCardbinItemInfo(selectedBank);
        // 卡号
        bankCard.cardno = cardNo;
        // parse form info
        String acctName = "";
        String idNo = "";
        String phoneNo = "";
        String cvv2 = "";
        acctName = userNameEdit.toStringWithoutBlank();
        idNo = idNumberEdit.toStringWithoutBlank();

        phoneNo = phoneEdit.toStringWithoutBlank();

        cvv2 = cvvEdit.toStringWithoutBlank();

        if (validDateLayout.getVisibility() == View.VISIBLE) {
            bankCard.validate = validTimeText.getValidString();
        } else {
            bankCard.validate = "";
        }

        if (cvvLayout.getVisibility() == View.VISIBLE) {
            bankCard.cvv2 = cvv2;
        } else {
            bankCard.cvv2 = "";
        }

        // 持卡人姓名
        if (acctNameLayout.getVisibility() == View.VISIBLE) {
            // Masked prefilled text is swapped for the real name kept in this.acctName.
            if (UiHelper.maskLeadingChar(this.acctName).equals(acctName)) {
                bankCard.acctname = this.acctName;
            } else {
                bankCard.acctname = acctName;
            }
        } else if (payRequest != null) {
            bankCard.acctname = payRequest.acct_name;
        }
        //持卡人证件号
        if (UiHelper.maskName(this.idNo).equalsIgnoreCase(idNo)) {
            bankCard.idCard = this.idNo;
        } else {
            bankCard.idCard = idNo;
        }

        //预留号手机号
        bankCard.bind_mob = phoneNo;

        // 为支持证件类型做
        bankCard.idtype = idType;
        if (idValidRow.getVisibility() == View.VISIBLE) {
            String validity = idValidEdit.toStringWithoutBlank();
            // A checked and enabled long-term box replaces typed text with a fixed value; an empty
            // result leaves certificate_validity unset rather than empty.
            if (longTermCheckBox.isEnabled() && longTermCheckBox.isChecked()) {
                validity = "99999999";
            }

            if (UiHelper.isNotEmpty(validity)) {
                bankCard.certificate_validity = validity;
            }
        }
        return bankCard;
    }

    private String getCardNo() {
        String cardNo = "";
        //有预置卡号时无需用户输入
        if (hasPrefilledBankNo()) {
            cardNo = payRequest.bank_no;
        } else {
            cardNo = cardNoEdit.toStringWithoutBlank();
        }
        // Callers call length() on the result, so a null number becomes an empty string.
        if (cardNo == null) {
            cardNo = "";
        }
        return cardNo;
    }

    /**
     * 获取银行卡信息
     */
    private void loadBankList(String bankCode) {
        // Loads agreements once per lookup: bankList stays set until queryBankByPrefix resets it
        // to null.
        if (bankList != null) {
            return;
        }
        AgreementListRequest request = new AgreementListRequest(
                activity, null, payInfo, bankCode, true) {
            @Override
            public void onAgreementList(List bankList) {
                BankCardPayFragment.this.bankList = bankList;
            }
        };
        if (null != request) {
            request.startTask();
        }
    }

    /**
     * 基类 监听器的实现
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view identity: the send-SMS button runs the validated first submit, and
        // the pay button runs the captcha submit.
        if (view == authTipText) {
            BindCardUtils.showAgreement(activity, payInfo, bankList);
        } else if (view == sendSmsButton) {
            submitPay();//验证码的支付
        } else if (view == payButton) {//确认支付
            submitCaptchaPay();
        } else if (view == cardTypeRow) {//弹出证件类型对话框
            IDCardTypeSelectDialog dialog = new IDCardTypeSelectDialog();
            dialog.show(activity,  new IDCardTypeSelectDialog.IDCardTypeSelectListener() {
                @Override
                public void onSelect(String[] item) {
                    // item[0] is the type code buildBankCard sends as idtype, item[1] the label
                    // shown.
                    idType = item[0];
                    idTypeText.setText(item[1]);
                }
            });
        }else if(view==repaymentDetailText){//显示还款详情
            // Closes a still-showing detail dialog before the reference is replaced, so only one
            // is open.
            if (repaymentDetailDialog!=null && repaymentDetailDialog.isShowing()){
                repaymentDetailDialog.dismiss();
            }
            repaymentDetailDialog = new RepaymentDetailDialog(activity,payRequest);
            repaymentDetailDialog.show();
        } else if (idInfoHelpIcon == view) {
            // The help icon toggles the ID validity row, which controls whether validity is
            // checked and sent.
            if (idValidRow.getVisibility() == View.VISIBLE) {
                idValidRow.setVisibility(View.GONE);
            } else {
                idValidRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Validation must pass before the countdown starts, so a failed check leaves the send button
     * usable. Risk data is packed into fkJson just before this request, the only one that sends
     * it. startTask gets an empty captcha and the current addPayFlag.
     */
    private void submitPay() {
        if (!validateForm()) {
            return;
        }
        timeCount.start();
        final BankCard card = buildBankCard();
        //把最后四位数字给了验证码类
        captchaEdit.updateSmsInfo(UiHelper.lastFour(card.cardno), payInfo.getPayRequest().money_order);
        buildFkRecords();

        // 业务逻辑
        new BankCardPayTask(activity, payInfo, card, 0, fkJson) {
            @Override
            public void onPayFinished(PayResult payResult) {
                // do nothing.
            }

            @Override
            public void onPayResult(PayResult payResult, String retCode, String retMsg) {

                // 跳转失败页面
                Intent intent = new Intent(activity, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
                intent.putExtra("PAY_RESULT_RETCODE", retCode);
                intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                BankCardPayFragment.this.startActivity(intent);
            }

            @Override
            public void onError(JSONObject response, String retCode, String retMsg) {
                // For code 700315 the countdown is cut short so the send button can be used again
                // after the phone is changed; other codes take the default handling.
                if ("700315".equals(retCode)) {
                    if (!timeCount.isFinish()) {
                        timeCount.finish();
                    }
                    showModifyPhoneDialog(retMsg);
                } else {
                    super.onError(response, retCode, retMsg);
                }
            }

            @Override
            public void onSmsRequired() {
                // do nothing.
            }

            @Override
            public void onPasswordRequired(JSONObject responseJsonObject) {
                // Starts an extra-field round: the server's add_pay_para is stored under this
                // card's key for hasAddParamFlag, the requested rows are revealed with focus,
                // ret_msg is displayed, and the countdown ends so the user can resend once the
                // fields are filled.
                addPayFlag = "1";
                if (basicInfo.mAddParams == null) {
                    basicInfo.mAddParams = new HashMap();
                }
                //添加附加支付参数。
                basicInfo.mAddParams.put(selectedBank.additionParamCardKey(),
                        responseJsonObject.optString("add_pay_para", ""));
                restoreAddParams(true, responseJsonObject.optString("add_pay_para", ""));
                addPayText.setText(responseJsonObject.optString("ret_msg", ""));
                addPayText.setVisibility(View.VISIBLE);

                if (!timeCount.isFinish()) {
                    timeCount.finish();
                }
            }

            @Override
            public void onBinaryHelp(JSONObject responseJsonObject) {
                // binary_help marks which inputs get the help-hint icon.
                showHelpHint(responseJsonObject.optString("binary_help", ""));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onPasswordResult(String para) {
            }

        }.startTask(payInfo.getBasicInfo().mod_passwd, "", "", addPayFlag);
    }

    /**
     * Does not call validateForm itself; the pay button is enabled only by checkCaptchaState after
     * validation passes. The typed captcha is the third startTask argument, sent with addPayFlag.
     */
    private void submitCaptchaPay() {
        //获取验证码
        String captcha = captchaEdit.toStringWithoutBlank();
        final BankCard card = buildBankCard();
        // 业务逻辑
        new BankCardPayTask(activity, payInfo, card, ResourceIds.StringRes.PAYING_MESSAGE) {
            @Override
            public void onPayFinished(PayResult payResult) {
                // Only this flow stores the final result on payInfo.
                payInfo.setPayResult(payResult);
            }

            @Override
            public void onCompleted() {
                // do nothing.
            }

            @Override
            public void onPayResult(PayResult payResult, String retCode, String retMsg) {
                // 跳转失败页面
                Intent intent = new Intent(activity, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
                intent.putExtra("PAY_RESULT_RETCODE", retCode);
                intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                BankCardPayFragment.this.startActivity(intent);
            }

            @Override
            public void onError(JSONObject response, String retCode, String retMsg) {
                // Unlike submitPay, no countdown is stopped here.
                if ("700315".equals(retCode)) {
                    showModifyPhoneDialog(retMsg);
                } else {
                    super.onError(response, retCode, retMsg);
                }
            }

            @Override
            public void onPasswordRequired(JSONObject responseJsonObject) {
                // Asks for the extra fields in a dialog instead of revealing rows on the page.
                // Completion starts the countdown from getTimeCount(3), opens the SMS dialog for
                // the same card and sets addPayFlag to "1"; cancelling sets it back to "0".
                completePayInfoDialog = new CompletePayInfoDialog(
                        context,
                        payInfo,
                        card,
                        payInfo.getBasicInfo().mod_passwd,
                        "",
                        responseJsonObject.optString("add_pay_para"));
                completePayInfoDialog.show();
                completePayInfoDialog.setExitSDK(true);
                completePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                    @Override
                    public void onComplete() {

                        SendSmsTimeCount.getTimeCount(3).start();
                        // Closes any earlier instance so only one SMS dialog is open for this
                        // card.
                        if (paySmsDialogPreCard != null
                                && paySmsDialogPreCard.isShowing()) {
                            paySmsDialogPreCard.dismiss();
                        }
                        paySmsDialogPreCard = new PaySmsDialogPreCard(
                                activity,
                                payInfo,
                                card,
                                payInfo.getBasicInfo().mod_passwd, "");
                        paySmsDialogPreCard.setCompleteStatus("1");
                        paySmsDialogPreCard.show();
                        addPayFlag = "1";
                    }

                    @Override
                    public void onCancel() {
                        addPayFlag = "0";
                    }
                });
            }

            @Override
            public void onPasswordResult(String para) {
            }

            @Override
            public void onSmsRequired() {
                // Hands the SMS step to a dialog for the same card, started with the countdown
                // from getTimeCount(3).
                SendSmsTimeCount.getTimeCount(3).start();
                paySmsDialog = new PaySmsDialog(activity, payInfo, card, payInfo.getBasicInfo().mod_passwd, "");
                paySmsDialog.show();
            }
        }.startTask(payInfo.getBasicInfo().mod_passwd, "", captcha, addPayFlag);
    }

    final void showModifyPhoneDialog(String message) {
        // Dismisses any previous dialog first because baseDialog holds only one reference. The
        // close button only dismisses; the modify button opens the ModifyPhoneNum screen with the
        // current card under request code 6, so onActivityResult can put in the new phone and
        // resubmit.
        UiHelper.dismissSafely(baseDialog);

        baseDialog = MessageDialog.show(activity, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UiHelper.dismissSafely(baseDialog);
                    }
                }, ResourceIds.StringRes.DIALOG_CLOSE, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UiHelper.dismissSafely(baseDialog);
                        //跳转到修改预留手机号。
                        Intent intent = new Intent(activity, BaseActivity.class);
                        intent.putExtra("activity_proxy", "ModifyPhoneNum");
                        intent.putExtra("intent_extra_bank_card", buildBankCard());
                        activity.startActivityForResult(intent, 6);
                    }
                }, ResourceIds.StringRes.MODIFY_PHONE);

        baseDialog.title(ResourceIds.StringRes.PHONE_DIALOG_TITLE);
    }

    @Override
    public void onDestroy() {

        // Closes each dialog this page may have open, detaches the countdown listener so later
        // ticks no longer touch this page's button, and cancels an unfinished bank lookup.
        UiHelper.dismissSafely(baseDialog);

        if (paySmsDialogPreCard != null
                && paySmsDialogPreCard.isShowing()) {
            paySmsDialogPreCard.dismiss();
        }

        if (paySmsDialog != null
                && paySmsDialog.isShowing()) {
            paySmsDialog.dismiss();
        }

        if (timeCount != null) {
            timeCount.setTimeTickListener(null);
        }

        if (bankQueryTask != null) {
            bankQueryTask.cancelTask(true);
            bankQueryTask = null;
        }
    }

    /*按前缀查银行卡，根据卡号去服务器查询对应的银行
     * 卡type   银行卡 名称   * */
    public void queryBankByPrefix(String cardNo) {
        // Skips when the same prefix is already in flight or was the last one answered. Otherwise
        // the previous lookup's results are dropped and any pending task is cancelled before the
        // new one starts, so nothing old is matched while it runs.
        if ((bankQueryTask != null && bankQueryTask.cardNo.equals(cardNo)) ||
                lastQueriedPrefix.equals(cardNo)) {
            return;
        }
        /*初始代表为null*/
        bankItems = null;
        bankList = null;
        selectedBank = null;
        bankQueried = false;
        bankItemsFlag = false;

        if (bankQueryTask != null) {
            bankQueryTask.cancelTask(true);
            bankQueryTask = null;
        }

        bankQueryTask = new CardNoCheckTask(
                activity,
                payInfo,
                0) {
            @Override
            public void onCardListLoaded(List items, boolean personal, String resultCardNo) {
                // Late results from a cancelled task are ignored.
                if (isTaskCancelled()) {
                    return;
                }

                // Records the answered prefix for the repeat check above.
                lastQueriedPrefix = resultCardNo;
                bankQueried = true;

                // Results apply only if they still match the current first ten digits, so an
                // answer for a prefix the user has since edited is discarded. With a prefilled
                // card number the full number is matched at once; otherwise the prefix summary is
                // shown.
                if (resultCardNo.equals(getCardPrefix())) {
                    bankItems = items;
                    bankItemsFlag = personal;
                    //有预置卡号时直接匹配，否则显示查询结果
                    if (hasPrefilledBankNo()) {
                        matchBankByCardNo();
                    } else {
                        showBankFromList();
                    }
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResponse((JSONObject) result);
            }

            @Override
            protected void handleResponse(JSONObject response) {
                super.handleResponse(response);
                // Clearing the field after handling lets the next prefix start without cancelling
                // a finished task.
                bankQueryTask = null;
            }

            @Override
            public void onCheckFailed() {
                if (isTaskCancelled()) {
                    return;
                }

                // 认证支付查不到输入不显示下面布局
                if (payRequest.pay_product.equals("2")) {
                    Toast.makeText(activity, ResourceIds.StringRes.CARD_NOT_MATCHED, Toast.LENGTH_LONG).show();
                    return;
                }
                // 查询失败时显示选择发卡行
                lastQueriedPrefix = this.cardNo;
                if (this.cardNo.equals(getCardPrefix())) {
                    bankListLayout.setVisibility(View.VISIBLE);
                    cardTypeLayout.setVisibility(View.GONE);
                }
                bankQueried = false;
            }
        };
        bankQueryTask.startTask(cardNo, "1");
    }

    private boolean hasPrefilledBankNo() {
        return !UiHelper.isEmpty(payRequest.bank_no);
    }

    /**
     * Example: "1234567890123456" gives "1234567890"; a shorter number is returned whole.
     */
    protected String getCardPrefix() {
        String cardNo = getCardNo();
        if (cardNo.length() >= 10) {
            return cardNo.substring(0, 10);
        }
        return cardNo;
    }

    @Override
    public void onPageStep(int stepCode) {
        // Turns a widget step code into a uiHandler message; 1 and 2 run the button checks and
        // other codes do nothing.
        uiHandler.obtainMessage(stepCode).sendToTarget();
    }

    @Override
    public void onSaveState(Bundle state) {
        // Shows a prefilled number masked and locks the box; getCardNo still reads the real number
        // from payRequest.
        if (hasPrefilledBankNo()) {
            // 有预置卡号时显示掩码卡号且不可编辑
            String maskedBankNo = UiHelper.maskCardNumber(payRequest.bank_no);
            cardNoEdit.setText(maskedBankNo);
            cardNoEdit.setOnKeyListener(null);
            cardNoEdit.setFocusable(false);
        }
    }

    protected void showHelpHint(String binaryHelp) {
        // Indexes 0, 1, 3 and 4 are read; an index past the end of a shorter string counts as
        // not '1'.
        if (UiHelper.isEmpty(binaryHelp)) {
            return;
        }

        // Every flagged icon uses the same drawable, and the help text row appears for any
        // non-empty string, even one with no '1'.
        Drawable helpHintDrawable = UiHelper.loadDrawable(activity, "ll_help_hint");

        if (binaryHelp.charAt(0) == '1') {
            bankCardStateImage.setVisibility(View.VISIBLE);
            bankCardStateImage.setImageDrawable(helpHintDrawable);
        }

        if (binaryHelp.length() > 1 && binaryHelp.charAt(1) == '1') {
            idInfoStateImage.setVisibility(View.VISIBLE);
            idInfoStateImage.setImageDrawable(helpHintDrawable);
        }

        if (binaryHelp.length() > 3 && binaryHelp.charAt(3) == '1') {
            idInfoStateImage2.setVisibility(View.VISIBLE);
            idInfoStateImage2.setImageDrawable(helpHintDrawable);
        }

        if (binaryHelp.length() > 4 && binaryHelp.charAt(4) == '1') {
            phoneStateImage.setVisibility(View.VISIBLE);
            phoneStateImage.setImageDrawable(helpHintDrawable);
        }
        helpText.setVisibility(View.VISIBLE);
    }

    /**
     * Parses addParams as a binary number, so it may hold only 0s and 1s. Example: "0000110" is 6,
     * which sets 0x04 and 0x02 and reveals the CVV and expiry rows. Each revealed row is moved to
     * the end of formContainer; rows already visible stay in place. Focus goes to the first
     * revealed of name then CVV, only when withFocus is true, and the expiry row never takes
     * focus.
     */
    protected void restoreAddParams(boolean withFocus, String addParams) {
        if (UiHelper.isEmpty(addParams)) {
            return;
        }

        View vieToFocus = null;
        int tagInt = Integer.parseInt(addParams, 2);
        if ((tagInt & 0x40) != 0 && acctNameLayout.getVisibility() == View.GONE) {
            formContainer.removeView(acctNameLayout);
            formContainer.addView(acctNameLayout);
            acctNameLayout.setVisibility(View.VISIBLE);
            if (vieToFocus == null) {
                vieToFocus = userNameEdit;
            }
        }

        if ((tagInt & 0x04) != 0 && cvvLayout.getVisibility() == View.GONE) {
            formContainer.removeView(cvvLayout);
            formContainer.addView(cvvLayout);
            cvvLayout.setVisibility(View.VISIBLE);
            if (vieToFocus == null) {
                vieToFocus = cvvLayout;
            }
        }

        if ((tagInt & 0x02) != 0 && validDateLayout.getVisibility() == View.GONE) {
            formContainer.removeView(validDateLayout);
            formContainer.addView(validDateLayout);
            validDateLayout.setVisibility(View.VISIBLE);
        }

        if (vieToFocus != null && withFocus) {
            vieToFocus.requestFocus();
        }
    }

    /**
     * Appends name|elapsed-ms entries joined by '&'. The first entry after a focus gain has no
     * separator, because onFocusChange sets focusFlag and resets lastInputTime. Example: focus at
     * 1000 ms, then input "a" at 1300 and "b" at 1500, gives "a|300&b|200". While
     * acctNamePrefilled is set, one focus-driven input is dropped and the flag cleared.
     */
    public void recordInput(String name, boolean focusInput) {
        if (!TextUtils.isEmpty(name)) {
            if (focusInput && acctNamePrefilled) {

                acctNamePrefilled = false;
            } else {
                if (focusFlag) {
                    focusFlag = false;
                } else {
                    fkBuffer.append("&");
                }
                fkBuffer.append(name).append("|").append(System.currentTimeMillis() - lastInputTime);
                lastInputTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Closes the current field's timing string into a map of input name and data with spaces
     * removed, adds it to fkRecords and empties the buffer for the next field.
     */
    public void recordField(String name) {
        Map fkItem = new HashMap();
        fkItem.put("input", name);
        fkItem.put("fk_data", fkBuffer.toString().replace(" ", ""));
        fkRecords.add(fkItem);
        fkBuffer.setLength(0);
    }

    private void buildFkRecords() {
        if (null == fkRecords) {
            return;
        }
        // JSONArray wraps each map as a JSON object, giving
        // {"records":[{"input":...,"fk_data":...}]}. Since fkRecords is only appended to, each
        // submitPay rebuilds fkJson from all records so far.
        JSONArray array = new JSONArray(fkRecords);
        fkJson = new JSONObject();
        try {
            fkJson.putOpt("records", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void focusNextField() {
        // A hidden or locked name field cannot take focus, so focus skips to CVV or phone.
        if (acctNameLayout.getVisibility() == View.VISIBLE && userNameEdit.isFocusable()) {
            FocusHelper.requestFocus(userNameEdit);
        } else if (cvvLayout.getVisibility() == View.VISIBLE) {
            FocusHelper.requestFocus(cvvEdit);
        } else {
            FocusHelper.requestFocus(phoneEdit);
        }
    }

    public void focusOnBankResult(BankNoParser.FormattedText formattedText) {

        // Moves focus only when the formatted card text is exactly 18 characters. Expiry comes
        // first, then CVV, then phone; flag 6 of the stored extra fields skips both expiry and
        // CVV.
        if (!UiHelper.isEmpty(formattedText.text) && formattedText.text.length() == 18) {
            if (validDateLayout.getVisibility() == View.VISIBLE && !hasAddParamFlag(6)) {
                FocusHelper.requestFocus(validTimeText);
            } else if (cvvLayout.getVisibility() == View.VISIBLE && !hasAddParamFlag(6)) {
                FocusHelper.requestFocus(cvvEdit);
            } else {
                FocusHelper.requestFocus(phoneEdit);
            }
        }
    }

    @Override
    public void onTextInput(Editable edited) {

        String validString = idValidEdit.toStringWithoutBlank();
        // The checkbox listener is removed during the update, since onCheckedChanged would write
        // or clear the validity text and feed back into this method. Any typed text other than the
        // long-term word unchecks and disables the box; an empty field re-enables it.
        longTermCheckBox.setOnCheckedChangeListener(null);
        if (edited.length() > 0) {
            if (validString.equals("长期")) {
                longTermCheckBox.setChecked(true);
                longTermCheckBox.setEnabled(true);
            } else {
                longTermCheckBox.setChecked(false);
                longTermCheckBox.setEnabled(false);
            }
        } else {
            longTermCheckBox.setChecked(false);
            longTermCheckBox.setEnabled(true);
        }

        longTermCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onTextChanging(Editable editable) {
        // Acts only at exactly three characters: with flag 6 set it opens the expiry picker,
        // otherwise focus jumps to the phone box.
        String input = editable.toString();
        if (UiHelper.isEmpty(input)) {
            return;
        }

        if (editable.length() != 3) {
            return;
        }

        if (hasAddParamFlag(6)) {
            validTimeText.selectDate();
        } else {
            FocusHelper.requestFocus(phoneEdit);
        }

    }

    @Override
    public void onTextEdited(Editable editable) {
        // Acts only at exactly 13 characters: flag 5 sends focus to CVV, else flag 1 to the name
        // box, else to the captcha.
        String input = editable.toString();
        if (UiHelper.isEmpty(input)) {
            return;
        }

        if (editable.length() != 13) {
            return;
        }

        if (hasAddParamFlag(5)) {
            FocusHelper.requestFocus(cvvEdit);
        } else if (hasAddParamFlag(1)) {
            FocusHelper.requestFocus(userNameEdit);
        } else {
            FocusHelper.requestFocus(captchaEdit);
        }
    }

    @Override
    public void onStop() {
        // Picks a focus target on stop: captcha when CVV is visible and flag 6 is set, CVV when it
        // is only visible, otherwise phone.
        if (cvvLayout.getVisibility() == View.VISIBLE && hasAddParamFlag(6)) {
            FocusHelper.requestFocus(captchaEdit);
        } else if (cvvLayout.getVisibility() == View.VISIBLE) {
            FocusHelper.requestFocus(cvvEdit);
        } else {
            FocusHelper.requestFocus(phoneEdit);
        }
    }

    /**
     * Public so it can be set from outside; it starts false, which keeps the keyboard state 3 card
     * check off until then.
     */
    public boolean keyboardHidden = false;

    @Override
    public void onStart() {

    }


    @Override
    public BankItem getBankItem() {

        // Null before any bank is applied and again after each new lookup starts.
        return selectedBank;
    }


    @Override
    public void onResume() {
        // Clears the pause flag so keyboard state changes can run the card check again.
        timeoutFlag = false;
    }


    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // Request code 6 comes from showModifyPhoneDialog; on success the returned phone replaces
        // the typed one and submitPay runs again, which revalidates and restarts the countdown.
        if (requestCode == 6 && result == Activity.RESULT_OK) {
            if (data != null) {
                String phone = data.getStringExtra("intent_extra_phone_num");
                //exchange
                phoneEdit.setText(phone);
                submitPay();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to default handling.
        return false;
    }

    public void setTimeoutFlag(boolean timeout) {
        // Lets the host suppress the keyboard-driven card check, as onPause does.
        timeoutFlag = timeout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus marks the next recordInput entry as the first of its field and restarts
        // the elapsed-time clock.
        if (hasFocus) {
            focusFlag = true;
            lastInputTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set after super.onPause so keyboard changes while paused do not run the card check.
        timeoutFlag = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

        // Checking writes the long-term word into the validity box; unchecking clears it only if
        // that word is still there, so a typed date is kept.
        if (compoundButton == longTermCheckBox) {
            if (isCheck) {
                idValidEdit.setText("长期");
            } else {
                String validInput = idValidEdit.toStringWithoutBlank();
                if (validInput.equalsIgnoreCase("长期")) {
                    idValidEdit.setText("");
                }
            }
        }
    }
}
