// Stand-in for Google Maps Android API (com.google.android.gms.maps), written for this project:
// the library is not served here. Only the members the app calls.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
