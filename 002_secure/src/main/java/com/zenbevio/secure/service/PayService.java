/*
 * Bound Android service exposing the IPayService binder; onBind returns a PayServiceBinder that
 * was given this instance. checkLocationPermission starts a LocationFetcher thread and records the
 * IMEI when the manifest requests fine location, and the fetcher and LocationUpdateListener then
 * write coordinates into the PayContext singleton through updateLocation. parseOrder turns order
 * JSON into an OrderInfo, and validateOrder reports the first invalid field. onDestroy unregisters
 * the listener and calls the SDK release and clear helpers.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.secure.util.AmountValidator;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.SdkCleaner;
import com.zenbevio.secure.util.SdkReleaser;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

	private final IPayService.Stub binder = createBinder();
	public static final SparseArray pendingRequests = new SparseArray();

	/**
	 * The same instance is registered by LocationFetcher and removed by LocationUpdateListener and
	 * onDestroy.
	 */
	LocationListener locationListener = new LocationUpdateListener(this);
	/**
	 * Stays null until LocationFetcher has run; it is assigned from that worker thread.
	 */
	LocationManager locationManager;
	PayContext payData;

	private IPayService.Stub createBinder() {
		return new PayServiceBinder(this);
	}

	/**
	 * 判断是否有定位权限，并在有权限的时候开启定位线程
	 */
	final void checkLocationPermission() {
		String permission = "android.permission.ACCESS_FINE_LOCATION";
		boolean hasPermission = false;
		try {
			// 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; the loop
			// then looks for fine location among the permissions the manifest requests.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 4096);
			if (pi.requestedPermissions != null) {
				for (String str : pi.requestedPermissions) {
					if (str.equals(permission)) {
						hasPermission = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any lookup failure counts as no permission, so no location thread is started.
			hasPermission = false;
		}

		if (hasPermission) {
			startLocationThread();
			try {
				// A failed IMEI read is ignored and leaves PayContext.imei as it was.
				String imei = DeviceInfo.getImei(this);
				PayContext.getInstance().imei = imei;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 开启定位线程
	 */
	private void startLocationThread() {
		new Thread(new LocationFetcher(this)).start();
	}

	/**
	 * Called from the fetcher thread and from the listener; a null fix leaves the stored
	 * coordinates unchanged.
	 */
	void updateLocation(Location location) {
		if (location != null) {
			PayContext.getInstance().latitude = location.getLatitude();
			PayContext.getInstance().longitude = location.getLongitude();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// locationManager stays null if the fetcher never ran, so this guard keeps removeUpdates
		// from being called on null.
		if ((locationManager != null) && (locationListener != null)) {
			locationManager.removeUpdates(locationListener);
		}
		
		SdkReleaser.release();
		
		SdkCleaner.clear();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	OrderInfo parseOrder(String json) throws JSONException {
		// elapsedRealtime stamps the order with milliseconds since boot, a clock that keeps
		// counting in deep sleep and ignores wall-clock changes.
		return new OrderInfo(new JSONObject(json), SystemClock.elapsedRealtime());
	}

	/**
	 * 支付参数校验
	 * 
	 * @param orderInfo
	 *            订单信息
	 * @return 返回 null 表示没有错误
	 */
	PayResult validateOrder(OrderInfo orderInfo) {

		// 签名类型
		if (CommonUtils.isEmpty(orderInfo.signType)) {
			return PayResult.paramError("sign_type");
		}

		// 签名
		if (CommonUtils.isEmpty(orderInfo.sign)) {
			return PayResult.paramError("sign");
		}

		// 商户编号
		String str = orderInfo.oidPartner;
		// The partner number must be exactly 18 characters after trimming, so 18 characters with
		// surrounding spaces still pass.
		if (CommonUtils.isEmpty(str) || (str.trim().length() != 18)) {
			return PayResult.paramError("商户编号 oid_partner");
		}

		// 业务类型
		str = orderInfo.busiPartner;
		// skipOrderCheck waives this check and the next four (order number, time, amount, notify
		// URL), but never the signature, partner, identity or card checks.
		if ((CommonUtils.isEmpty(str) || (str.trim().length() != 6))
				&& !orderInfo.skipOrderCheck) {
			return PayResult.paramError("业务类型 busi_partner");
		}
		if (CommonUtils.isEmpty(orderInfo.noOrder) && !orderInfo.skipOrderCheck) {
			return PayResult.paramError("唯一订单号 no_order");
		}
		str = orderInfo.dtOrder;
		if ((CommonUtils.isEmpty(str) || (str.trim().length() != 14))
				&& !orderInfo.skipOrderCheck) {
			return PayResult.paramError("订单时间  dt_order");
		}
		if (!AmountValidator.isValidAmount(orderInfo.moneyOrder)
				&& !orderInfo.skipOrderCheck) {
			return PayResult.paramError("交易金额  money_order");
		}
		if (CommonUtils.isEmpty(orderInfo.notifyUrl) && !orderInfo.skipOrderCheck) {
			return PayResult.paramError("异步通知地址 notify_url");
		}

		// With flag "1" both a valid ID number and an account name are required; otherwise an ID
		// number is checked only when one is supplied.
		if (orderInfo.realNameFlag.equals("1")) {
			str = orderInfo.idNo;
			if (CommonUtils.isEmpty(str) || !IdCardValidator.isValid(str)) {
				return PayResult.paramError("身份证号码 ");
			}
			str = orderInfo.acctName;
			if (CommonUtils.isEmpty(str)) {
				return PayResult.paramError("姓名 ");
			}

		} else {
			if (!CommonUtils.isEmpty(orderInfo.idNo)
					&& !IdCardValidator.isValid(orderInfo.idNo)) {
				return PayResult.paramError("身份证号码 ");
			}
		}
		str = orderInfo.cardNo;
		// A card number, when present, must be 14 to 19 characters long; it is not trimmed, so
		// spaces count toward that length.
		if ((!CommonUtils.isEmpty(str)) && (str.length() < 14 || str.length() > 19)) {
			return PayResult.paramError("银行卡卡号 card_no");
		}

		// Null means every check passed; otherwise the first failing field determines the returned
		// PayResult.
		return null;
	}
}
