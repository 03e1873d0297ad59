// Stand-in for Google Maps Android API (com.google.android.gms.maps.model), written for this
// project: a marker added to the stand-in GoogleMap. Getters let a test see what was placed.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
