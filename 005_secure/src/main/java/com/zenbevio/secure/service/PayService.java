package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.ActivityTracker;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {
    public static final SparseArray<IRemoteServiceCallback> callbacks = new SparseArray();
    private final IPayService.Stub binder = createBinder();
    private LocationManager locationManager;
    private PaySession paySession;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                if (location != null) {

                    paySession.getPayOrder().latitude = location.getLatitude();
                    paySession.getPayOrder().longitude = location.getLongitude();

                    if ((locationManager != null) && (locationListener != null)) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            } catch (Exception localException1) {
            }
        }

        @Override
        public void onProviderDisabled(String str) {

        }

        @Override
        public void onProviderEnabled(String str) {

        }

        @Override
        public void onStatusChanged(String str, int status, Bundle extras) {
        }
    };

    private IPayService.Stub createBinder() {
        return new IPayService.Stub() {
            @Override
            public void registerCallback(IRemoteServiceCallback callBack) throws RemoteException {
                synchronized (callbacks) {
                    callbacks.put(getCallingPid(), callBack);
                }
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callBack) throws RemoteException {
                synchronized (callbacks) {
                    callbacks.remove(getCallingPid());
                }
            }

            @Override
            public String test() throws RemoteException {
                return "2.4.6";
            }

            @Override
            public String pay(String aJson) throws RemoteException {
                Context context = getApplicationContext();
                int pid = getCallingPid();

                //獲取paysession 傳入 pid
                PaySession paySession = ModelProvider.getSession(pid);
                if (paySession != null) {
                    //如果paysession 不為空  && 已经启动支付 && 当前时间-上一次启动支付的事件<1000
                    if ((paySession.getPayOrder() != null)
                            && (SystemClock.elapsedRealtime() - paySession.getPayOrder().timestamp < 1000L)) {

                        paySession.onRepeatPay();
                        //支付返回对象
                        return new PayResult("{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}").toJson();
                    }
                    ModelProvider.removeSession(pid);
                    ActivityTracker.remove(pid);
                }

                PayOrder payOrder;
                try {
                    //解析json
                    payOrder = parseOrder(aJson);
                }catch (Exception ex){
                    return PayResult.paramError("json").toJson();
                }

                PayResult retPayResult = PayOrder.validate(payOrder);
                if (retPayResult != null) {
                    ModelProvider.removeSession(pid);
                    ActivityTracker.remove(pid);
                    return retPayResult.toJson();
                }
                 paySession = new PaySession();
                 paySession.setPayOrder(payOrder);//设置payOrder为PaySession的订单

                ModelProvider.putSession(pid, paySession);
                PayService.this.paySession = paySession;
                //有定位权限时获取位置和设备id
                 loadDeviceId();
                //获取调用pid的远程服务回调
                IRemoteServiceCallback callback;
                synchronized (callbacks) {
                    callback = callbacks.get(pid);
                }
                //获取打包数据的Bundle
                Bundle bundle = new Bundle();
                //设置Bundle中的定义常量activity_proxy,携带的数据为"Plugin"
                bundle.putString("activity_proxy", "Plugin");
                //启动插件BaseActivity，同时设置参数bundle -->与activity_proxy,Plugin绑定的数据
                callback.startActivity(context.getPackageName(), BaseActivity.class.getName(), pid, bundle);
                //返回支付结果的对象
                PayResult result;
                while (true) {
                    //从paySession中获取支付结果result
                    result = paySession.getPayResult();
                    //距下单超过1800秒则支付超时
                    if (SystemClock.elapsedRealtime() - payOrder.timestamp > 1800000L) {
                        result = new PayResult("{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}");
                        ModelProvider.removeSession(pid);
                        ActivityTracker.remove(pid);
                        SendSmsTimeCount.clear();
                    }
                    //拿到结果则退出循环
                    if (result != null) {
                        break;
                    }
                    try {
                        //支付结果为null的话,等待500毫秒后重新获取
                        Thread.sleep(500L);
                    } catch (InterruptedException localInterruptedException) {
                        break;
                    }
                }
                ActivityTracker.remove(pid);
                ModelProvider.removeSession(pid);
                SendSmsTimeCount.clear();

                return result.toJson();
            }

            @Override
            public String prePay(String s) throws RemoteException {
                return null;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((locationManager != null) && (locationListener != null)) {
            locationManager.removeUpdates(locationListener);
        }
        if (gpsLooper != null) {
            gpsLooper.quit();
        }
        ModelProvider.clear();
        ActivityTracker.clear();
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        return binder;
    }

    private PayOrder parseOrder(String aJson) throws JSONException {
        PayOrder order = new PayOrder(new JSONObject(aJson), SystemClock.elapsedRealtime());

        return order;
    }

    private void loadDeviceId() {
        String per = "android.permission.ACCESS_FINE_LOCATION";
        boolean b = false;
        try {
            //获取当前APK的Package信息,参数为GET_PERMISSIONS,可以获取AndroidManifest.xml中设置的权限列表
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 4096);
            if (info.requestedPermissions != null) {
                String[] permissions = info.requestedPermissions;
                for (String permission : permissions) {
                    if (permission.equals(per)) {
                        b = true;
                        break;
                    }
                }
            }
        } catch (Exception localException) {
            b = false;
        }
        if (b) {
            startLocationUpdates();
            paySession.getPayOrder().deviceId = DeviceInfo.getDeviceId(this);
        }
    }

    private volatile Looper gpsLooper;

    private void startLocationUpdates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Looper previous = gpsLooper;
                gpsLooper = Looper.myLooper();
                if (previous != null) {
                    previous.quit();
                }
                try {
                    locationManager = ((LocationManager) getSystemService("location"));
                    if (locationManager == null || !locationManager.isProviderEnabled("gps")) {
                        return;
                    }
                    locationManager.requestLocationUpdates("gps", 1000L, 1.0F, locationListener);

                    Location localLocation = locationManager.getLastKnownLocation("gps");
                    if (localLocation != null) {
                        paySession.getPayOrder().latitude = localLocation.getLatitude();
                        paySession.getPayOrder().longitude = localLocation.getLongitude();
                    }
                } catch (Exception localException) {
                    return;
                }
                Looper.loop();
            }
        }).start();
    }
}
