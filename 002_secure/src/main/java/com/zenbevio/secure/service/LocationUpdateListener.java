/*
 * Receives the GPS updates registered by LocationFetcher and hands each fix to
 * PayService.updateLocation; the provider and status callbacks do nothing.
 */
package com.zenbevio.secure.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {

	final PayService service;

	LocationUpdateListener(PayService payService) {
		this.service = payService;
	}

	public void onLocationChanged(Location location) {

		if (location != null) {
			service.updateLocation(location);
			// Unregistering after the first non-null fix turns this into a one-shot position
			// lookup.
			service.locationManager.removeUpdates(service.locationListener);
		}
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
