/*
 * Shows each legend code as a checked, non-clickable row with a readable label. A new row is
 * inflated on every call.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.bt.psm.R;

import java.util.ArrayList;

public class VenueLegendAdapter extends ArrayAdapter<String> {

	private ArrayList<String> arlLegends;
	private Context context;

	public VenueLegendAdapter(Context context, int resource,
			ArrayList<String> objects) {
		super(context, resource, objects);
		this.context = context;
		arlLegends = objects;
	}

	/**
	 * legend must not be null, since equalsIgnoreCase is called on it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		String legend = arlLegends.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_venue_legend, parent,
				false);
		rowView.setClickable(false);
		CheckedTextView txvMenuName = (CheckedTextView) rowView
				.findViewById(R.id.ctv_menu_name);

		// Codes match ignoring case, so "wc" and "WC" both show "Wheel Chair"; any code outside
		// the six listed shows "Others".
		if (legend.equalsIgnoreCase("GAM")) {
			txvMenuName.setText("Gaming Zone");
		} else if (legend.equalsIgnoreCase("WC")) {
			txvMenuName.setText("Wheel Chair");
		} else if (legend.equalsIgnoreCase("CAR")) {
			txvMenuName.setText("Parking");
		} else if (legend.equalsIgnoreCase("FOD")) {
			txvMenuName.setText("Food Court");
		} else if (legend.equalsIgnoreCase("REC")) {
			txvMenuName.setText("Recliners");
		} else if (legend.equalsIgnoreCase("LC")) {
			txvMenuName.setText("Loyalty Cards");
		} else {
			txvMenuName.setText("Others");
		}

		// Every row is drawn checked, whatever its code.
		txvMenuName.setChecked(true);

		return rowView;
	}

	@Override
	public String getItem(int position) {
		return arlLegends.get(position);
	}

	@Override
	public int getCount() {
		return arlLegends.size();
	}

}
