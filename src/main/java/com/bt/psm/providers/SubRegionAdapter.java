/*
 * Lists regions as rows labelled with their sub-region name. It marks the row whose sub-region
 * code matches currentRegion. When that row is drawn, it also sets the checked item on the
 * ListView passed to the constructor.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bt.psm.R;
import com.bt.psm.datamodels.Region;

import java.util.ArrayList;

public class SubRegionAdapter extends ArrayAdapter<Region> {

	private ArrayList<Region> arlRegions;
	private Region currentRegion;
	private ListView list;
	private Context context;

	public SubRegionAdapter(Context context, int resource,
			ArrayList<Region> objects, Region region, ListView list) {
		super(context, resource, objects);
		this.context = context;
		arlRegions = objects;
		currentRegion = region;
		this.list = list;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Region objRegion = arlRegions.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so a check mark set on one row never carries over
		// to another position.
		View rowView = inflater.inflate(R.layout.row_region, parent, false);
		RelativeLayout regionLayout = (RelativeLayout) rowView
				.findViewById(R.id.rowLayout);
		regionLayout.setClickable(false);
		CheckedTextView txvRegionName = (CheckedTextView) rowView
				.findViewById(R.id.ctxv_region_name);

		txvRegionName.setText(objRegion.getRegionName());

		txvRegionName.setText(objRegion.getSubRegionName());

		// Codes are compared ignoring case, but the list's checked position comes from
		// indexOf(currentRegion), which uses Region.equals rather than this code match.
		if (currentRegion != null
				&& getItem(position).getSubRegionCode().equalsIgnoreCase(
						currentRegion.getSubRegionCode())) {

			txvRegionName.setCheckMarkDrawable(R.drawable.check_mark_region);
			list.setItemChecked(arlRegions.indexOf(currentRegion), true);
		}

		return rowView;
	}

	@Override
	public Region getItem(int position) {
		return arlRegions.get(position);
	}

	@Override
	public int getCount() {
		return arlRegions.size();
	}

}
