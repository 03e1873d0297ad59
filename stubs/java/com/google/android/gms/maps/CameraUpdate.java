// Stand-in for Google Maps Android API (com.google.android.gms.maps), written for this project:
// a camera move made by CameraUpdateFactory. The stand-in map draws nothing, so it only
// describes itself.
package com.google.android.gms.maps;

public final class CameraUpdate {

	private final String description;

	CameraUpdate(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
