package com.bt.psm.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device location with the GPS and network providers and hands the fix to a
 * BMSLocationListener. An attempt delivers the newest last known fix at once when there is
 * one; otherwise it asks each enabled provider for a single update and delivers the first
 * that arrives (on the main thread).
 */
public class BMSLocationFinder implements LocationListener {

	/**
	 * Receives the fix of an attempt.
	 */
	public interface BMSLocationListener {
		void gotLocation(Location location);
	}

	private static final String TAG = "BMSLocationFinder";

	private final BMSLocationListener listener;
	private final Context context;
	private final LocationManager locationManager;
	// True from startUpdates until a fix is delivered or stopUpdates is called.
	private boolean waitingForFix;
	// True while single updates are requested from the providers.
	private boolean listening;

	public BMSLocationFinder(BMSLocationListener listener, Context context) {
		this.listener = listener;
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * True when the GPS or the network provider is on.
	 */
	public boolean isProviderEnabled() {
		return Utils.isGpsProviderEnabled(context);
	}

	/**
	 * Starts a new attempt.
	 */
	public void startUpdates() {
		waitingForFix = true;
		Location lastKnown = getLastKnownLocation();
		if (lastKnown != null) {
			deliver(lastKnown);
		} else {
			requestUpdates();
		}
	}

	/**
	 * Ends the attempt; no fix is delivered after this.
	 */
	public void stopUpdates() {
		waitingForFix = false;
		removeUpdates();
	}

	/**
	 * Resumes listening (screen started) when an attempt is still waiting for a fix.
	 */
	public void onStartLocationUpdates() {
		if (waitingForFix) {
			requestUpdates();
		}
	}

	/**
	 * Stops listening while the screen is stopped; onStartLocationUpdates resumes the attempt.
	 */
	public void onStoptLocationUpdates() {
		removeUpdates();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (waitingForFix) {
			deliver(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private void deliver(Location location) {
		waitingForFix = false;
		removeUpdates();
		listener.gotLocation(location);
	}

	/**
	 * The GPS and network providers that are present and on.
	 */
	private List<String> getEnabledProviders() {
		List<String> providers = new ArrayList<String>();
		List<String> enabled = locationManager.getProviders(true);
		if (enabled.contains(LocationManager.GPS_PROVIDER)) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
		}
		return providers;
	}

	/**
	 * The newest last known fix of the enabled providers, or null.
	 */
	private Location getLastKnownLocation() {
		Location newest = null;
		for (String provider : getEnabledProviders()) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
				Logger.e(TAG, "no location permission", e);
			}
		}
		return newest;
	}

	private void requestUpdates() {
		if (listening) {
			return;
		}
		for (String provider : getEnabledProviders()) {
			try {
				locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
				listening = true;
			} catch (SecurityException e) {
				Logger.e(TAG, "no location permission", e);
			}
		}
	}

	private void removeUpdates() {
		if (listening) {
			locationManager.removeUpdates(this);
			listening = false;
		}
	}
}
