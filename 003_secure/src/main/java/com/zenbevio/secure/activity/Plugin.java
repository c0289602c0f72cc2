/*
 * Shows a loading screen while the payment initialisation request runs. onCreate starts a 40 s
 * PluginTimeoutTimer, two repeating Timers for the progress and dot displays, and the spinner and
 * dot animations. It then checks the calling process id and either finishes or posts message 4 to
 * the handler after 1.5 s. getToken builds and sends the TRANS_LLWALLET_INIT request. onSuccess
 * and onFailure pass the reply to the handler as messages 5 and 6, while handleInitResponse and
 * handleInitError turn a reply into the PayMain launch or a PayResult. onDestroy cancels all three
 * timers.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardSuspend;
import com.zenbevio.secure.domain.PayRequest;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.service.StatusChecker;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Plugin extends BaseActivity implements OnClickListener {

    /**
     * Messages 2, 4, 5 and 6 are posted to it from this class, and StatusChecker is given it as
     * well.
     */
    Handler handler = new PluginResultHandler(this);
    
    private ImageView spinnerImage;
    
    TextView dotText;

    TextView hintText;

    TextView progressText;

    PayRequest payRequest;

    StatusChecker statusChecker;

    /**
     * Drives PluginDotsTask every 500 ms and is cancelled once an init reply is accepted.
     */
    Timer statusTimer;

    /**
     * Drives ProgressTimerTask every 100 ms until onDestroy.
     */
    Timer progressTimer;

    private BankCardCacheManager bankCardCacheManager;

    private PluginTimeoutTimer initCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 40000 ms in 1000 ms steps; cancelled in onDestroy.
        initCountDownTimer = new PluginTimeoutTimer(this, 40000, 1000);
        initCountDownTimer.start();

        statusChecker = new StatusChecker(this);
        statusChecker.setHandler(handler);

        setContentView(R.layout.ll_stand_scanning);

        spinnerImage = (ImageView) findViewById(R.id.ll_stand_checking_zhuan);
        dotText = (TextView)findViewById(R.id.ll_stand_checking_dot);
        hintText = (TextView)findViewById(R.id.ll_stand_checking_hint);
        progressText = (TextView)findViewById(R.id.ll_stand_text_progress);

        
        startProgressPolling();
        
        // One full turn from 0 to 359 degrees about the image centre every 2000 ms, repeated
        // without end at a constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation( (float) 0.0,
                (float) 359, Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        spinnerImage.setAnimation(rotateAnimation);
        spinnerImage.startAnimation(rotateAnimation);
        
        startStatusPolling();

        // Each dot gets its own duration, scale range and start delay; the first one grows from
        // 0.1 to 0.5 over 1000 ms after a 200 ms delay.
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot01), 1000, (float) 0.1, (float) 0.5, 200);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot02), 800, (float) 0.2, (float) 0.7, 1500);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot03), 600, (float) 0.1, (float) 1, 600);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot04), 700, (float) 1, (float) 0.1, 1000);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot05), 1500, (float) 1, (float) 0.2, 1500);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot06), 1000, (float) 0.8, (float) 0.5, 1000);
        animateDot((ImageView) findViewById(R.id.ll_stand_checking_dot07), 1300, (float) 0.7, (float) 0.3, 1000);

        // A missing CallingPid extra reads as 0 and goes to isPidValid like any other value.
        if (!isPidValid(getCallingPid(getIntent())))
        {
            finish();
            Toast.makeText(this, R.string.ll_stand_illegal_call, Toast.LENGTH_LONG).show();
        }
        else
        {
            handler.sendMessageDelayed(handler.obtainMessage(4), 1500L);
        }
    }

    /**
     * Returns the CallingPid extra. Null extras give 0, and Bundle.getInt also gives 0 when the
     * key is absent.
     */
    private int getCallingPid(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return extras.getInt("CallingPid");
        }

        return 0;
    }

    private void startStatusPolling()
    {
        LoadingDotsHandler loadingDotsHandler = new LoadingDotsHandler(this);
        PluginDotsTask statusTimerTask = new PluginDotsTask(this,
                loadingDotsHandler);
        // Timer(true) runs on a daemon thread, so this timer alone does not keep the process
        // alive.
        statusTimer = new Timer(true);
        statusTimer.schedule(statusTimerTask, 0, 500);
    }

    private void startProgressPolling()
    {
        ProgressPercentHandler loadingDotsHandler = new ProgressPercentHandler(this);
        ProgressTimerTask statusTimerTask = new ProgressTimerTask(this,
                loadingDotsHandler);
        progressTimer = new Timer(true);
        progressTimer.schedule(statusTimerTask, 0, 100);
    }
    

    /**
     * Builds the init request from the PayRequest for callingPid. The bank card cache is loaded
     * for the request's oid_partner (empty when absent) so that its version can be sent as
     * bank_version. Without a network the activity finishes and reports CONN_EXCPTION without
     * sending anything; a caught exception is only printed and the loading screen stays up.
     */
    protected void getToken() {
    	payRequest = getPayRequest(callingPid);
    	try {

    		JSONObject jsonObj = new JSONObject();
    		jsonObj = JsonUtils.toJsonObject(payRequest);
    		if (bankCardCacheManager == null) {
    			bankCardCacheManager = BankCardCacheManager.get(this.getApplicationContext());
    		}
    		String partnerId = jsonObj.optString("oid_partner", "");
    		bankCardCacheManager.loadCache(partnerId);
    		// 银行版本
    		jsonObj.put("bank_version", bankCardCacheManager.getCacheVersion());
    		jsonObj.put("pay_chnl", "10");
    		// 获取交易码
    		jsonObj.put("transcode", TransCode.TRANS_LLWALLET_INIT.code);

    		if(!PayUtils.isNetworkConnected(this)){
    			finish();
    			sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
    			return;
    		}
    		startRequest(jsonObj, "hide");
    	} catch (Resources.NotFoundException e) {
    		e.printStackTrace();
    	}catch (JSONException e) {
    		e.printStackTrace();
    	}
	}
    
    /**
     * Scales the view between fromScale and toScale about its top-left corner and keeps the final
     * size. The ScaleAnimationListener is built with the two scales in swapped order, along with
     * the same duration, offset and view.
     */
    private void animateDot(final View view, final long animationDuration, final float fromScale, final float toScale, final long startOffset) {
		ScaleAnimation animation =  new ScaleAnimation(fromScale, toScale, fromScale, toScale);
		animation.setDuration(animationDuration);
		animation.setFillAfter(true);
		animation.setStartOffset(startOffset);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new ScaleAnimationListener(this, toScale, fromScale, animationDuration, startOffset, view));
		view.startAnimation(animation);
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the result of PayMain, started with request code 1052673. RESULT_OK or 16909584
        // is passed on as this activity's result along with PAY_RESULT, which defaults to false
        // when absent.
        if (((resultCode == RESULT_OK) || (resultCode == 16909584)) && (requestCode == 1052673))
        {
            setResult(resultCode, new Intent().putExtra("PAY_RESULT", data.getBooleanExtra("PAY_RESULT", false)));
            finish();
        }
        else if (requestCode == 268442009)
        {
            // Request code 268442009 becomes handler message 2; any other request code or result
            // closes this screen.
            this.handler.obtainMessage(2).sendToTarget();
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        super.onSuccess(result);
        // The reply is handed to the handler as message 5 rather than handled inside the callback.
        handler.obtainMessage(5, result).sendToTarget();
    }

    /**
     * A null result reports CONN_EXCPTION. A missing transcode makes result.get throw
     * JSONException, which is also reported as CONN_EXCPTION, and a different transcode is
     * ignored. On an init reply the dot timer stops and the goods name and amount from payRequest
     * are added before the reply is saved as user info. The bank list then refreshes the card
     * cache and BankCardSuspend, and PayMain is started before this activity finishes.
     */
    final void handleInitResponse(JSONObject result)
    {
        try {
            if (result == null) {
                sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
                finish();
                return;
            }
            if (TransCode.TRANS_LLWALLET_INIT.getCode().equals(result.get("transcode")))
            {
                statusTimer.cancel();
                result.put("name_goods", JsonUtils.toJsonObject(payRequest).optString("name_goods"));
                result.put("money_order", JsonUtils.toJsonObject(payRequest).optString("money_order"));
                saveUserInfo(result);

                this.bankCardCacheManager.checkNeedupdateCache(JsonUtils.getString(result, "oid_traderno"), result.optJSONObject("bank_list"));

                BankCardSuspend.init(result.optJSONObject("bank_list"));

                startActivityForResult(new Intent(this, PayMain.class), 1052673);

                finish();
            }
        }
        catch (JSONException e)
        {
            sendResult(new PayResult(PayResultCode.CONN_EXCPTION));
            finish();
        }
    }

    @Override
    public void onFailure(JSONObject result)
    {
        super.onFailure(result);
        handler.obtainMessage(6, result).sendToTarget();
    }

    /**
     * Ignores anything but an init reply. ret_code 600103 maps to SIGN_INVALID and every other
     * code to SYSTEM_EXCEPTION; either way the result is reported and the screen closes.
     */
    final void handleInitError(JSONObject result)
    {
        if (!TransCode.TRANS_LLWALLET_INIT.getCode().equals(JsonUtils.getString(result, "transcode"))) {
            return;
        }
        PayResult payResult = null;
        //签名验证（600103）
        if ("600103".equals(JsonUtils.getString(result, "ret_code"))) {
            payResult = new PayResult(PayResultCode.SIGN_INVALID);
        } else {
            payResult = new PayResult(PayResultCode.SYSTEM_EXCEPTION);
        }
                
        sendResult(payResult);
        finish();
    }

    /**
     * Unlike PaySendSMS, this makes no base parsing call; a null or empty body gives null.
     */
    @Override
    public JSONObject parseJson(String result)
    {
        if (PayUtils.isNullOrEmpty(result)) {
            return null;
        }
        return JsonUtils.parseJson(result);
    }

    public void onClick(View v)
    {
        switch (v.getId()){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is ignored while initialisation is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // handleInitResponse may already have cancelled statusTimer; further calls to Timer.cancel
        // have no effect.
        initCountDownTimer.cancel();
        statusTimer.cancel();
        progressTimer.cancel();
        super.onDestroy();
    }
}
