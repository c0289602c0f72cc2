/*
 * Shows the payment failure screen from the PayInfo for the caller's process id, a PayResult
 * parcel and the return code and message passed in the intent extras. onCreate builds the layout,
 * finds the views, turns the return code into a 4-bit mask that sets which buttons are visible,
 * and then wires the clicks. onPostCreate runs after that and uses the same fields to adjust the
 * hint text and icon. The title back button, the back-to-business button, the back key and
 * doFinish all hand mPayResult to mPayInfo.setPayResult; pay-again only finishes the screen.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.layout.PayFailureLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.PayInfoManager;

/**
 * onClick tells the three buttons apart by object identity, so the fields must hold the same views
 * that got this listener.
 */
public class PayFailure extends BaseProxy implements View.OnClickListener {

    /**
     * Read from the PAY_RESULT_RETCODE extra; it drives the button mask and the "032008" check in
     * onPostCreate, so it must be non-null.
     */
    private String mRetCode;
    private String mRetMsg;
    private TextView mFailureReason;
    private TextView ll_failure_hint ;
    private Button mPayAgain;
    private Button mBackBusiness;
    private View mCallService;
    /**
     * Comes from the "PAY_RESULT_FAILURE" parcel and is handed back unchanged on every exit path
     * except pay-again.
     */
    private PayResult mPayResult;
    private PayInfo mPayInfo;
    private PayRequest mPayRequest;

    /**
     * PAY_RESULT_RETCODE(支付返回码)
     */
    public static final String PAY_RESULT_RETCODE = "PAY_RESULT_RETCODE";
    /**
     * PAY_RESULT_RETMSG(支付返回结果)
     */
    public static final String PAY_RESULT_RETMSG = "PAY_RESULT_RETMSG";

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 说明：<br>
     * 基本页面组建事件<br>
     */
    private void initEvent() {
        // Must run after initView, because these fields are null until the views are found.
        mPayAgain.setOnClickListener(this);
        mBackBusiness.setOnClickListener(this);
        mCallService.setOnClickListener(this);

    }

    /**
     * 说明：<br>
     * 初始化页面组建<br>
     */
    private void initView() {
        // Must run before handlerPayFailureMsg, which writes to mFailureReason and changes button
        // visibility.
        mFailureReason = (TextView) findViewById(R.id.ll_failure_reason);
        ll_failure_hint = (TextView) findViewById(R.id.ll_failure_hint);
        mPayAgain = (Button) findViewById(R.id.ll_failure_pay_again);
        mBackBusiness = (Button) findViewById(R.id.ll_failure_back_business);
        mCallService = findViewById(R.id.ll_failure_call_service);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置布局
        mActivity.setContentView(new PayFailureLayout(mActivity));
        // 初始化数据
        Bundle bundle = mActivity.getIntent().getExtras();
        // Both this PayInfo and its PayRequest are dereferenced directly, here and in
        // onPostCreate, so they must exist for mCallingPid.
        mPayInfo = PayInfoManager.getPayInfo(mActivity.mCallingPid);
        mPayRequest = mPayInfo.getPayRequest();
        // getExtras() is used without a check, so the starting intent must carry extras.
        mPayResult = (PayResult) bundle.getParcelable("PAY_RESULT_FAILURE");
        mRetCode = mActivity.getIntent().getStringExtra(PAY_RESULT_RETCODE);
        mRetMsg = mActivity.getIntent().getStringExtra(PAY_RESULT_RETMSG);
        // 初始化界面
        initView();
        handlerPayFailureMsg(mRetCode);
        // 添加监听事件
        initEvent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onDestroy()
     */
    @Override
    public void onDestroy() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPause()
     */
    @Override
    public void onPause() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostCreate(android.os.
     * Bundle)
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The title back button only records the result here; it does not finish the screen
        // itself.
        View back = findViewById(R.id.ll_title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPayInfo.setPayResult(mPayResult);
                }
            });
        }
        // pay_product "2" switches the hint to the prepay failure text.
        if(mPayRequest.pay_product.equals("2")){
            ll_failure_hint.setText(R.string.ll_prepay_failure_text);
        }
        // This is checked after the prepay case, so for "032008" the processing text and the asset
        // icon "ll_fail_process" replace whatever hint was set above.
        if(mRetCode.equals("032008")){
            ll_failure_hint.setText(R.string.ll_pay_process_text);
            ll_failure_hint.setCompoundDrawablesWithIntrinsicBounds(FuncUtils.getDrawableFromAssets(mActivity, "ll_fail_process"), null, null, null);
        }
        
        // The title menu is hidden on this screen when the layout has one.
        View menu = findViewById(R.id.ll_title_menu);
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onPostResume()
     */
    @Override
    public void onPostResume() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onResume()
     */
    @Override
    public void onResume() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStart()
     */
    @Override
    public void onStart() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onStop()
     */
    @Override
    public void onStop() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Pay again only finishes this screen and records no result.
        if (v == mPayAgain) {
            finish();
        } else if (v == mBackBusiness) {
            // Going back to the business records the failure result, as the back key does.
            mPayInfo.setPayResult(mPayResult);
        } else if (v == mCallService) {
            // 直接拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPayInfo.getBasicInfo().service_phone));
            // ACTION_DIAL opens the dialer with service_phone filled in; it does not place the
            // call.
            startActivity(intent);
        }
    }

    /**
     * 说明：<br>
     * 处理失败页面的错误<br>
     * 
     * @param retcode
     */
    private void handlerPayFailureMsg(String retcode) {
        // Example: for "032008" the leading "03" is hex 3, which gives "11", padded to "0011";
        // pay-again is then hidden, and call-service and back-to-business are shown.
        String rank_btn_code = stringToBinaryString(retcode);
        mFailureReason.setText(mRetMsg);
        // 再次交易，退回收银台，拨打客服电话显示逻辑
        if (!FuncUtils.isNull(rank_btn_code) && rank_btn_code.length() == 4) {
            // Either of the first two bits is enough to show pay-again.
            if (rank_btn_code.charAt(0) == '1' || rank_btn_code.charAt(1) == '1') {
                mPayAgain.setVisibility(View.VISIBLE);
            } else {
                mPayAgain.setVisibility(View.GONE);
            }
            // 若为绑卡支付，不显示再次支付按钮
            if (mPayInfo.getPayRequest().agree_no != null) {
                mPayAgain.setVisibility(View.GONE);
            }
            if (rank_btn_code.charAt(2) == '1') {
                mCallService.setVisibility(View.VISIBLE);
            } else {
                mCallService.setVisibility(View.GONE);
            }
            if (rank_btn_code.charAt(3) == '1') {
                mBackBusiness.setVisibility(View.VISIBLE);
            } else {
                mBackBusiness.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 说明：<br>
     * 转换16进制的字符到2进制<br>
     * 
     * @param retcode
     */
    private String stringToBinaryString(String retcode) {
        // Strips the last four characters, parses the rest as hex and left-pads the binary form to
        // four digits; for example "C1001" gives "C", which is 12, which gives "1100".
        String ret = null;
        try {
            // With four or fewer characters there is no hex prefix, so an empty mask is returned.
            if (retcode.length() <= 4) {
                return "";
            }
            String hex_code = retcode.substring(0, retcode.length() - 4);
            // A value of 0 gives "0", which is padded to "0000"; values of 16 or more give five or
            // more digits and are left unpadded.
            ret = Integer.toBinaryString(Integer.valueOf(hex_code, 16));
            if (ret.length() == 1) {
                ret = "000" + ret;
            } else if (ret.length() == 2) {
                ret = "00" + ret;
            } else if (ret.length() == 3) {
                ret = "0" + ret;
            }
        } catch (NumberFormatException e) {
            // A prefix that is not hex, such as "ZZ", gives an empty mask, so the buttons keep
            // their layout defaults.
            return "";
        }
        return ret;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#doFinish()
     */
    @Override
    public void doFinish() {
        // Finishing through the proxy also records the failure result.
        mPayInfo.setPayResult(mPayResult);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onKeyDown(int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key records the result and returns true, reporting the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPayInfo.setPayResult(mPayResult);
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenbevio.secure.activityproxy.BaseProxy#onError()
     */
    @Override
    public void onError() {
        
    }

}
