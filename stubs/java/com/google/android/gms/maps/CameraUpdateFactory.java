// Stand-in for Google Maps Android API (com.google.android.gms.maps), written for this project:
// the library is not served here. Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate("newLatLngZoom " + latLng + " " + zoom);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate("zoomTo " + zoom);
	}

	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		return new CameraUpdate("scrollBy " + xPixel + "," + yPixel);
	}
}
