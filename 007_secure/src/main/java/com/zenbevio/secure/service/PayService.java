/*
 * Bound service that takes a payment order as a JSON string from a client process and validates
 * it. It then asks the client, through its registered callback, to open BaseActivity, and blocks
 * the binder thread until the session posts a result or 30 minutes pass. Sessions are keyed by
 * calling pid in PayStore and callbacks by pid in the static callbacks map, so a client has to
 * call registerCallback before pay. While a session runs, a background looper thread writes GPS
 * coordinates into the order of the most recently started session.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.util.SessionCleaner;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

    /**
     * Static and written from binder threads, so each access is synchronized on the map itself.
     */
    public static final SparseArray<IRemoteServiceCallback> callbacks = new SparseArray<IRemoteServiceCallback>();
    private final IPayService.Stub binder = createBinder();
    /**
     * Replaced on every accepted pay call; the location listener and location thread write into
     * this session's order.
     */
    private PayInfo paySession;
    private LocationManager locationManager;
    /**
     * volatile because the location thread writes it and onDestroy reads it from another thread.
     */
    private volatile Looper gpsLooper;
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // The first non-null fix is stored, and then updates are removed, so only one fix is
            // taken from the listener.
            try {
                if (location != null) {
                    paySession.getOrder().latitude = location.getLatitude();
                    paySession.getOrder().longitude = location.getLongitude();
                    if (locationManager != null && locationListener != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private IPayService.Stub createBinder() {
        return new IPayService.Stub() {

            @Override
            public String test() throws RemoteException {
                // Returns a fixed version string.
                return "2.6.2";
            }

            @Override
            public String prePay(String arg0) throws RemoteException {
                return null;
            }

            @Override
            public String pay(String orderJSON) throws RemoteException {
                Context context = getApplicationContext();
                // The pid of the calling process is the key for both the session and the callback,
                // and it is only valid inside this binder call.
                int pid = getCallingPid();

                // 判断是否有相同pid的请求在处理中
                PayInfo paySession = PayStore.get(pid);
                if (paySession != null) {
                    // A second pay from the same pid within 1 second of the first order's start
                    // cancels that session and is answered with 1003. For example, a start at
                    // 10000 ms and a new call at 10600 ms gives 600 < 1000, so the call is
                    // rejected. An older session is dropped and a new one proceeds.
                    if (paySession.getOrder() != null
                            && (SystemClock.elapsedRealtime() - paySession.getOrder().startTime < 1000)) {
                        paySession.cancel();
                        PayResult result = new PayResult("{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}");
                        return result.toJson();
                    } else {
                        PayStore.remove(pid);
                        SessionCleaner.clear(pid);
                    }
                }

                PayOrder order = null;
                try {
                    // Any exception while parsing, not only bad JSON, is reported as a "json"
                    // failure.
                    order = parseOrder(orderJSON);
                } catch (Exception e) {
                    return PayResult.fail("json").toJson();
                }
                // 验证
                PayResult result = PayOrder.validate(order);
                // A non-null result is a validation failure; stored state for this pid is cleared
                // before replying.
                if (result != null) {
                    PayStore.remove(pid);
                    SessionCleaner.clear(pid);
                    return result.toJson();
                }

                // 验证通过，开始新的session
                paySession = new PayInfo();
                paySession.setOrder(order);
                PayStore.put(pid, paySession);

                // 启动位置线程
                PayService.this.paySession = paySession;
                startLocationIfPermitted();

                IRemoteServiceCallback callback;
                synchronized (callbacks) {
                    callback = callbacks.get(pid);
                }
                Bundle options = new Bundle();
                options.putString("activity_proxy", "Plugin");
                // Starts BaseActivity from this service's package through the caller's callback,
                // passing the pid under which the session is stored.
                callback.startActivity(context.getPackageName(), BaseActivity.class.getName(), pid, options);

                // 阻塞模式
                do {
                    result = paySession.getResult();
                    // 支付时间超过30分钟
                    long timeOut = SystemClock.elapsedRealtime() - order.startTime;
                    if (timeOut > 30 * 60 * 1000) {
                        result = new PayResult("{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}");
                        PayStore.remove(pid);
                        SessionCleaner.clear(pid);
                        SendSmsTimeCount.clear();
                    }
                    if (result != null) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        break;
                    }
                } while (true);

                // Runs however the wait ended, so the pid's session, its cleaner state and the SMS
                // countdown never outlive the call.
                SessionCleaner.clear(pid);
                PayStore.remove(pid);
                SendSmsTimeCount.clear();

                return result.toJson();
            }

            @Override
            public void registerCallback(IRemoteServiceCallback callback)
                    throws RemoteException {
                synchronized (callbacks) {
                    // Keyed by the caller's pid, so a second registration from the same process
                    // replaces the first.
                    callbacks.put(getCallingPid(), callback);
                }
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callback)
                    throws RemoteException {
                synchronized (callbacks) {
                    // Removes by calling pid; the callback argument is not compared.
                    callbacks.remove(getCallingPid());
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops GPS updates and ends the location thread's looper, then drops every stored
        // session.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (gpsLooper != null) {
            gpsLooper.quit();
        }

        PayStore.clearAll();
        SessionCleaner.clearAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    private PayOrder parseOrder(String orderJSON) throws JSONException {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the duplicate or
        // timeout checks.
        return new PayOrder(new JSONObject(orderJSON), SystemClock.elapsedRealtime());
    }

    private void startLocationIfPermitted() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        boolean hasPermission = false;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // Check whether the permission is requested in the manifest
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    if (p.equals(permission)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure reading package info counts as no permission, and then no location is
            // collected.
            hasPermission = false;
        }
        if (hasPermission) {
            startLocationUpdates();
            // The location string is filled in on this thread, while GPS coordinates arrive later
            // from the location thread.
            paySession.getOrder().location = DeviceInfo.getLocation(getApplicationContext());
        }
    }

    private void startLocationUpdates() {
        // Runs on its own thread with its own Looper, because requestLocationUpdates delivers
        // listener callbacks on the calling thread's looper.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                // A newer session's thread takes over gpsLooper and quits the previous looper,
                // ending the older thread.
                Looper previous = gpsLooper;
                gpsLooper = Looper.myLooper();
                if (previous != null) {
                    previous.quit();
                }
                try {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // With GPS off or no LocationManager, the thread ends without looping, and the
                    // order keeps coordinates 0.
                    if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        return;
                    }
                    // Asks for GPS updates at most every 1000 ms or 1 m of movement.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
                    // The last known fix fills the coordinates at once, before any new fix
                    // arrives.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        paySession.getOrder().latitude = location.getLatitude();
                        paySession.getOrder().longitude = location.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Blocks here until the looper is quit by onDestroy or by the next session's
                // thread.
                Looper.loop();
            }
        }).start();
    }

}
