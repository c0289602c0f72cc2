/*
 * Bound service that runs one payment per calling process through the IPayService binder. pay
 * takes order JSON and validates it, then stores a PaySession in PayInfoCache under the caller's
 * pid. It asks that caller's registered callback to open BaseActivity and then blocks the binder
 * thread, polling the session until a result appears or 30 minutes pass. Callbacks sit in the
 * static callbacks map keyed by pid, so registerCallback must come before pay. Meanwhile a
 * background thread with its own Looper listens for GPS and writes the position into the request.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.common.PluginLauncher;
import com.zenbevio.secure.common.YTApp;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.model.RequestBeans.BasePayRequest;
import com.zenbevio.secure.model.RequestBeans.PayRequestBeanFactory;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayCleaner;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayService extends Service {

	/**
	 * Keyed by caller pid. Every access is wrapped in synchronized(callbacks) because binder calls
	 * arrive on different threads.
	 */
	public static final SparseArray callbacks = new SparseArray();
	private final IPayService.Stub binder = createBinder();
	private LocationManager locationManager;
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			try {
				if (location != null) {
					payInfo.getPayRequest().latitude = location.getLatitude();
					payInfo.getPayRequest().longitude = location.getLongitude();
					// One non-null fix is enough: the listener unregisters itself and quits the
					// location thread's Looper, which ends that thread.
					if (locationManager != null && locationListener != null) {
						locationManager.removeUpdates(locationListener);
						quitLocationLooper(null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Session of the latest pay or resumePay call; the location code writes into its request.
	 */
	private PayInfo payInfo;
	private Looper locationLooper;

	private IPayService.Stub createBinder() {
		IPayService.Stub stub = new IPayService.Stub() {
			@Override
			public String pay(String orderJson) throws RemoteException {
				Context context = getApplicationContext();
				// The caller's pid keys the callback, the cached session and the cleanup.
				int pid = getCallingPid();
				// 如果支付不可恢复，需要启动支付
				if (resumePay(pid)) {
					return new PayResult(PayResult.PAY_WAITING)
							.toJsonFormat();
				}
				PayRequest payRequest;
				try {
					payRequest = parseRequest(orderJson);
				} catch (Exception e) {
					e.printStackTrace();
					// Unparsable JSON answers with code 1004 and a message naming json.
					return PayResult.paramInvalid("json").toJsonFormat();
				}
				PayResult payResult = payRequest.checkPayRequest();
				if (payResult != null) {
					cleanupPay(pid); // 参数不合法清除状态
					return payResult.toJsonFormat();
				}
				payInfo = new PaySession(); // parts 005 and 006 read the session as a PaySession
				payInfo.setPayRequest(payRequest);
				// Cached under the pid before the activity starts; waitForResult reads it back
				// from the cache.
				PayInfoCache.put(pid, payInfo);
				requestLocationIfPermitted();
				startPayActivity(context, pid, payRequest.pay_mode);

				return waitForResult(pid, payRequest).toJsonFormat();
			}

			@Override
			public String prePay(String json) throws RemoteException {
				return null;
			}

			@Override
			public void registerCallback(IRemoteServiceCallback callback)
					throws RemoteException {
				int pid = getCallingPid();
				synchronized (callbacks) {
					callbacks.put(pid, callback);
				}
			}

			@Override
			public String test() throws RemoteException {
				return "3.2.1";
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback)
					throws RemoteException {
				int pid = getCallingPid();
				synchronized (callbacks) {
					callbacks.remove(pid);
				}
			}
		};
		return stub;
	}

	private void startPayActivity(Context context, int pid, String payMode)
			throws RemoteException {
		IRemoteServiceCallback callback;
		synchronized (callbacks) {
			callback = (IRemoteServiceCallback) callbacks.get(pid);
		}
		Bundle bundle = new Bundle();
		// tokensign requests open BaseActivity through the TokenPayInitProxy proxy and all others
		// through Plugin. The caller's own callback starts the activity, given this service's
		// package name.
		if ("tokensign".equals(payMode)) {
			bundle.putString("activity_proxy", "TokenPayInitProxy");
		} else {
			bundle.putString("activity_proxy", "Plugin");
		}

		// callback is null for a pid that never registered, which throws here.
		callback.startActivity(context.getPackageName(),
				BaseActivity.class.getName(), pid, bundle);
	}

	private PayResult waitForResult(int pid, BasePayRequest request) {
		PayResult payResult = null;
		PayInfo session = PayInfoCache.get(pid);
		// Polls every 500 ms. Once 1000 * 30 * 60 = 1,800,000 ms (30 minutes) have passed since
		// pay_timestamp, it substitutes PAY_TIMEOUT. An interrupt ends the loop with the result
		// last read.
		while (true) {
			payResult = session.getPayResult();
			if ((SystemClock.elapsedRealtime() - request.pay_timestamp) > 1000 * 30 * 60) {
				payResult = new PayResult(PayResult.PAY_TIMEOUT);
				cleanupPay(pid);
				// 清除发短信时间计时
				SendSmsTimeCount.clear();
			}
			if (payResult != null) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Runs on every exit from the loop, so the pid can start a fresh payment next time.
		cleanupPay(pid);
		// 清除发短信时间计时
		SendSmsTimeCount.clear();
		return payResult;
	}

	private boolean resumePay(int pid) {
		payInfo = PayInfoCache.get(pid);
		// A pid whose cached session still holds a request has that session cleared, and pay
		// answers PAY_WAITING. A cached session without a request is removed, and the new payment
		// goes ahead.
		return (payInfo != null && isResumable(pid)) ? true : false;
	}

	private boolean isResumable(int pid) {
		if (payInfo.getPayRequest() != null) {
			payInfo.clear();
			return true;
		} else {
			cleanupPay(pid);
			return false;
		}
	}

	/**
	 * Drops the pid's cached session and whatever PayCleaner keeps for it.
	 */
	private void cleanupPay(int pid) {
		PayInfoCache.remove(pid);
		PayCleaner.clean(pid);
	}

	/**
	 * Synchronized because the location thread and binder threads both call it. It quits the
	 * stored Looper unless that is the one being installed; null just stops the current thread.
	 */
	private synchronized void quitLocationLooper(Looper next) {
		if (locationLooper != null && locationLooper != next) {
			locationLooper.quit();
		}
		locationLooper = next;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		quitLocationLooper(null);
		PayInfoCache.clear();
		PayCleaner.cleanAll();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	PayRequest parseRequest(String orderJsonStr) throws JSONException {
		// 解析订单json
		JSONObject object = new JSONObject(orderJsonStr);
		String pay_mode = object.optString("pay_mode");
		String token = object.optString("token","");
		// An empty pay_mode is filled in: 0 without a token, tokensign with one, so
		// {"token":"abc"} becomes a token request. An explicit pay_mode is kept.
		if(TextUtils.isEmpty(pay_mode)){
			if(TextUtils.isEmpty(token)){
			object.put("pay_mode", "0");
			}else{
				object.put("pay_mode", "tokensign");
			}
		}
		return PayRequestBeanFactory.requestBeanWithType(object);
	}

	private void requestLocationIfPermitted() {
		// 权限检验
		boolean hasAccessFineLocation = false;
		try {
			// Checks only that the manifest requests fine location, not that it was granted at
			// runtime; any lookup failure counts as not requested.
			String permission = "android.permission.ACCESS_FINE_LOCATION";
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_PERMISSIONS);
			if (packageInfo.requestedPermissions != null) {
				for (String requestedPermission : packageInfo.requestedPermissions) {
					if (requestedPermission.equals(permission)) {
						hasAccessFineLocation = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			hasAccessFineLocation = false;
		}
		// 获取经纬度, 基站信息
		if (hasAccessFineLocation) {
			startLocationUpdates();
			payInfo.getPayRequest().station_info = DeviceInfo
					.getCellInfo(getApplicationContext());
		}
	}

	private void startLocationUpdates() {
		new Thread(new Runnable() {
			public void run() {
				// The thread needs its own Looper because requestLocationUpdates without a Looper
				// argument delivers callbacks on the calling thread's Looper.
				Looper.prepare();
				String provider = "gps";
				Location location = null;
				try {
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if (locationManager != null) {
						/* 判断GPS是否正常启动 */
						if (!locationManager.isProviderEnabled(provider))
							return;

						// Removing first avoids a second registration of the same listener.
						// Updates use a 1000 ms minimum interval and a 1 m minimum distance, and
						// the thread returns without looping when GPS is off.
						locationManager.removeUpdates(locationListener);
						locationManager.requestLocationUpdates(provider, 1000,
								1, locationListener);
						// Records this thread's Looper and quits any earlier location thread.
						quitLocationLooper(Looper.myLooper());
						/* 返回最后一次的位置 */
						location = locationManager
								.getLastKnownLocation(provider);
						// The last known fix fills the position at once; later updates may replace
						// it.
						if (location != null) {
							/* 更新我的位置 纬度 */
							payInfo.getPayRequest().latitude = location
									.getLatitude();

							/* 更新我的位置 经度 */
							payInfo.getPayRequest().longitude = location
									.getLongitude();
						}
					} else {
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Blocks until quitLocationLooper quits this Looper.
				Looper.loop();
			}
		}).start();
	}

	PayResult validateRequest(PayRequest request) {
		return request.checkPayRequest();
	}

	static IRemoteServiceCallback callback;
	static final Map results = Collections.synchronizedMap(new HashMap());
	static final Handler handler = new PayMessageHandler();

	/**
	 * Per-pid values live in YTApp.getValues() under keys built from the pid. For example pid 1234
	 * uses 1234, 1234_PayRequest and 1234_Handler, and clearState removes those three.
	 */
	static void savePid(Context context, int pid) {
		YTApp.getValues().put(pid + "", pid);
	}

	static int loadPid(Context context, int pid) {
		Object v = YTApp.getValues().get(pid + "");
		// Returns 0 when nothing was saved for the pid.
		return v != null ? ((Integer) v).intValue() : 0;
	}

	static void saveHandler(Context context, int pid, Handler h) {
		YTApp.getValues().put(pid + "_Handler", h);
	}

	static void savePayRequest(Context context, int pid, com.zenbevio.secure.domain.PayRequest req) {
		YTApp.getValues().put(pid + "_PayRequest", req);
	}

	static com.zenbevio.secure.domain.PayRequest loadPayRequest(Context context, int pid) {
		return (com.zenbevio.secure.domain.PayRequest) YTApp.getValues().get(pid + "_PayRequest");
	}

	static void clearState(Context context, int pid) {
		for (String k : new String[] { "", "_PayRequest", "_Handler" }) {
			YTApp.getValues().remove(pid + k);
		}
	}

	static com.zenbevio.secure.domain.PayRequest buildRequest(String data) {
		return PluginLauncher.request(JsonUtils.parseJson(data));
	}

	/**
	 * Returns null for a valid request. Otherwise it returns the model error converted to the
	 * domain PayResult, keeping the same code and message.
	 */
	static com.zenbevio.secure.domain.PayResult validateRequest(String data) {
		PayResult r = PayRequestBeanFactory.requestBeanWithType(JsonUtils.parseJson(data)).checkPayRequest();
		return r == null ? null : new com.zenbevio.secure.domain.PayResult(r.getRet_code(), r.getRet_msg());
	}
}
