/*
 * Fetches a GPS position for PayService on a worker thread: it publishes the LocationManager on
 * the service, registers the service's listener for GPS updates and reports the last known fix
 * straight away.
 */
package com.zenbevio.secure.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

class LocationFetcher implements Runnable {

	final PayService service;

	LocationFetcher(PayService payService) {
		this.service = payService;
	}

	@Override
	public void run() {

		// The thread needs its own Looper before requesting updates, because location callbacks
		// are delivered on it; loop() below then keeps the thread alive for them.
		Looper.prepare();
		try {
			service.locationManager = ((LocationManager) service
					.getSystemService(Context.LOCATION_SERVICE));
			if ((service.locationManager == null)
					|| (!service.locationManager.isProviderEnabled("gps"))) {
				// Returning here skips Looper.loop(), so without GPS the thread simply ends.
				return;
			}
			service.locationManager.requestLocationUpdates("gps", 1000, 1,
					service.locationListener);
			Location location = service.locationManager.getLastKnownLocation("gps");
			if (location != null)
				service.updateLocation(location);
		} catch (Exception e) {
			return;
		}

		Looper.loop();

	}
}
