// Stand-in for Google Maps Android API (com.google.android.gms.maps), written for this project:
// a support-library Fragment that shows a plain coloured View in place of the map, and hands out
// one stand-in GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(Color.rgb(0xCF, 0xE3, 0xC8));
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
