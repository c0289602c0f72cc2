/*
 * Runs one payment at a time for each calling process, behind a single binder stub. The pay call
 * parses and checks the JSON request and stores it in PayInfoManager under the caller's pid. It
 * starts GPS and cell lookups that write into that request, and asks the callback the caller
 * registered to open BaseActivity. It then blocks, polling every half second until the PayInfo
 * holds a result or thirty minutes pass. Callers register a callback before pay, since pay looks
 * it up by pid. On return the pid's PayInfoManager and ActivityManager entries are cleared, and
 * onDestroy clears them for every pid.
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
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.support.ActivityManager;
import com.zenbevio.secure.support.Constants;
import com.zenbevio.secure.support.PayInfoManager;
import com.zenbevio.secure.support.PhoneInfo;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {
	public static final String TAG = "PayService";
	/**
	 * Built once when the field is initialised, so onBind hands every client the same stub.
	 */
	private final IPayService.Stub stub = createPayServiceStub();
	/**
	 * Holds the PayInfo from the latest pay call; the GPS thread and listener write coordinates
	 * into its request, so a newer call sends later fixes to the newer request.
	 */
	private PayInfo payinfo;
	// 超时时间30分钟
	private static final long PAY_TIMEOUT = 30 * 60 * 1000;
	/**
	 * Keyed by binder caller pid; every read and write synchronizes on this map.
	 */
	public final static SparseArray<IRemoteServiceCallback> callBacks = new SparseArray<IRemoteServiceCallback>();

	private IPayService.Stub createPayServiceStub() {
		return new IPayService.Stub() {
			public String pay(String payReq) throws RemoteException {
				Context context = getApplicationContext();
				// The pid is the shared key into the callback map, PayInfoManager and
				// ActivityManager.
				int callingPid = getCallingPid();
				PayInfo payinfo = PayInfoManager.getPayInfo(callingPid);
				// An existing entry means this pid already has a payment in progress or left
				// behind.
				if (payinfo != null) {
					// 如果支付较为频繁，则提示稍后
					if (payinfo.getPayRequest() != null
							&& SystemClock.elapsedRealtime()
									- payinfo.getPayRequest().pay_timestamp < 1000) {
						// A repeat within 1000 ms gets code 1003; for example stamps 5000 and 5600
						// differ by 600, so it is refused, and the earlier PayInfo is cleared but
						// stays registered.
						payinfo.clear();
						return new PayResult(
								"{'ret_code':'1003','ret_msg':'正在支付中,请稍后'}")
								.toJsonFormat();
					}
					// 这个请求重新开始
					PayInfoManager.clear(callingPid);
					// 先把原来的activity关闭
					ActivityManager.finish(callingPid);
				}
				// 验证请求参数
				PayRequest payRequest = null;
				try {
					// Any exception from parsing or constructing the request becomes a json
					// parameter error.
					payRequest = buildPayRequest(payReq);
				} catch (Exception e) {
					return PayResult.paramInvalid("json").toJsonFormat();
				}
				PayResult result = null;
				// checkPayRequest returns null when the request is acceptable; anything else is
				// sent back as the error.
				result = PayRequest.checkPayRequest(payRequest);
				if (result != null) {
					// 这个请求重新开始
					PayInfoManager.clear(callingPid);
					ActivityManager.finish(callingPid);
					return result.toJsonFormat();
				}

				payinfo = new PayInfo();
				payinfo.setPayRequest(payRequest);
				// The polling loop below reads this same object, so the result has to be set on
				// it.
				PayInfoManager.setPayInfo(callingPid, payinfo);

				// start location
				PayService.this.payinfo = payinfo;
				// initLocation reads the payinfo field, so the field is assigned first.
				initLocation();

				// 跳转支付页面

				// 获得调用方回调
				IRemoteServiceCallback callBack;
				// Synchronized because registerCallback and unregisterCallback change the map from
				// other binder threads.
				synchronized (callBacks) {
					callBack = callBacks.get(callingPid);
				}
				Bundle mBundle = new Bundle();
				mBundle.putString(Constants.INTENT_PROXY_TAG, "Plugin");
				// The activity is started by package and class name in the caller's process,
				// carrying the pid and the "Plugin" tag.
				callBack.startActivity(context.getPackageName(),
						BaseActivity.class.getName(), callingPid, mBundle);

				// 循环获得支付结果。
				while (true) {
					result = payinfo.getPayResult();
					// The timeout counts from when the request was parsed, so the 30 minutes
					// include launching the activity.
					if (SystemClock.elapsedRealtime()
							- payRequest.pay_timestamp > PayService.PAY_TIMEOUT) {
						result = new PayResult(
								"{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}");
						PayInfoManager.clear(callingPid);
						ActivityManager.finish(callingPid);
						SendSmsTimeCount.clear();
					}
					if (result != null) {// 获得结果，返回，然后把activity移除掉
						break;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				// Runs on every loop exit, including after the timeout branch has already done the
				// same cleanup.
				ActivityManager.finish(callingPid);
				PayInfoManager.clear(callingPid);
				SendSmsTimeCount.clear();
				return result.toJsonFormat();
			}

			public String prePay(String preReq) throws RemoteException {
				// Always returns null.
				return null;
			}

			public void registerCallback(IRemoteServiceCallback callback)
					throws RemoteException {
				synchronized (callBacks) {
					// A second registration from the same pid replaces the first.
					callBacks.put(getCallingPid(), callback);
				}
			}

			public String test() throws RemoteException {
				return Constants.APP_VERSION;
			}

			public void unregisterCallback(IRemoteServiceCallback callback)
					throws RemoteException {
				synchronized (callBacks) {
					// Removes by caller pid; the callback argument is not compared.
					callBacks.remove(getCallingPid());
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除定位监听
		if (loctionManager != null && locationListener != null) {
			loctionManager.removeUpdates(locationListener);
		}
		if (gpsLooper != null) {
			gpsLooper.quit();
		}
		// 清楚所有请求
		PayInfoManager.clear();
		// 清楚所有activity
		ActivityManager.finish();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

	/**
	 * elapsedRealtime is monotonic and counts deep sleep, so the timestamps are unaffected by wall
	 * clock changes.
	 */
	private PayRequest buildPayRequest(String payReq) throws JSONException {
		return new PayRequest(new JSONObject(payReq),
				SystemClock.elapsedRealtime());
	}

	/**
	 * 开始位置定位
	 */

	private void initLocation() {
		// 定位权限
		String reqpermisson = "android.permission.ACCESS_FINE_LOCATION";
		// Set only when the app's own manifest lists fine location; an exception while reading the
		// package info leaves it false, so no lookups run.
		boolean getloc_flag = false;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(
					getPackageName(),
					PackageManager.GET_PERMISSIONS);

			if (null != pinfo.requestedPermissions) {
				for (String permission : pinfo.requestedPermissions) {
					if (permission.equals(reqpermisson)) {
						getloc_flag = true;// 存在权限
						break;
					}
				}
			}
		} catch (Exception e) {
			getloc_flag = false;// 不存在权限
		}
		if (getloc_flag) {
			initGPSLocation();
			// The cell lookup runs on the calling binder thread, while the GPS lookup runs on its
			// own thread.
			payinfo.getPayRequest().station_info = PhoneInfo.getCellIDInfo(PayService.this);
		}
	}

	/**
	 * Shared by the GPS thread, the listener and onDestroy.
	 */
	private LocationManager loctionManager;

	/**
	 * volatile because each GPS thread writes it and onDestroy reads it from another thread.
	 */
	private volatile Looper gpsLooper;

	/**
	 * 初始化GPS定位，经度纬度
	 */
	private void initGPSLocation() {
		// Each call starts a new thread whose looper replaces the previous one in gpsLooper, and
		// the previous looper is quit.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// requestLocationUpdates without a looper argument delivers to this thread's
				// looper, so the thread prepares one and loops below.
				Looper.prepare();
				Looper previous = gpsLooper;
				gpsLooper = Looper.myLooper();
				if (previous != null) {
					previous.quit();
				}
				try {
					// 获取定位服务
					loctionManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					// With no service or GPS disabled the thread ends without looping.
					if (loctionManager == null
							|| !loctionManager
									.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						// GPS模块未开启则不定位
						return;
					}
					// Updates at least 1000 ms and 1 metre apart.
					loctionManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 1000, 1,
							locationListener);
					// The last known fix fills coordinates at once; the listener overwrites them
					// with a fresh fix.
					Location location = loctionManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);

					if (location != null) {
						payinfo.getPayRequest().latitude = location
								.getLatitude();
						payinfo.getPayRequest().longitude = location
								.getLongitude();
					}
				} catch (Exception e) {
					return;
				}
				// Keeps the thread alive for callbacks until a later GPS thread or onDestroy quits
				// this looper.
				Looper.loop();
			}

		}).start();
	}

	/**
	 * Takes the first non-null fix into the current payinfo and then unregisters itself;
	 * exceptions are swallowed.
	 */
	private LocationListener locationListener = new LocationListener() {

		/**
		 * 位置信息变化时触发
		 */
		@Override
		public void onLocationChanged(Location location) {
			try {
				if (location != null) {
					payinfo.getPayRequest().latitude = location.getLatitude();
					payinfo.getPayRequest().longitude = location.getLongitude();
					if (loctionManager != null && locationListener != null) {
						loctionManager.removeUpdates(locationListener);
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * GPS状态变化时触发
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * GPS禁用时触发
		 */
		@Override
		public void onProviderDisabled(String provider) {
		}

		/**
		 * GPS开启时触发
		 */
		@Override
		public void onProviderEnabled(String provider) {
		}
	};
}
