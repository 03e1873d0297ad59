/*
 * Lists ticket categories in an ArrayAdapter; each row shows one shared show time, the category's
 * alternate name, a price formatted with the rs string, and an availability label.
 * Utils.getAvailabilityStatus computes the label from the session's available and total seats, and
 * the status selects both the text and its colour. Rows are recycled through CategoryExpAdapter's
 * ChildHolder kept in the view's tag.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Category;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends ArrayAdapter<Category> {

	private ArrayList<Category> arlCategories;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * One show time string is shown unchanged on every row.
	 */
	private String showTime;

	public CategoryAdapter(Context context, int resource, ArrayList<Category> objects, String strSHowTime) {
		super(context, resource, objects);

		arlCategories = objects;

		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		showTime = strSHowTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses the child holder type from CategoryExpAdapter, so the row_category layout must
		// supply every view id it fills.
		CategoryExpAdapter.ChildHolder childHolder;

		// Views are inflated and looked up only when no recycled row is passed in.
		if (convertView == null) {

			childHolder = new CategoryExpAdapter.ChildHolder();

			convertView = inflater.inflate(R.layout.row_category, null);

			childHolder.txvCatName = (TextView) convertView.findViewById(R.id.txvCatName);
			childHolder.txvCatStatus = (TextView) convertView.findViewById(R.id.txvCatStatus);
			childHolder.txvCatAmount = (TextView) convertView.findViewById(R.id.txvAmount);
			childHolder.txvShowTime = (TextView) convertView.findViewById(R.id.txvShowTime);
			childHolder.border = convertView.findViewById(R.id.vwBorder);

			convertView.setTag(childHolder);
		} else {
			childHolder = (CategoryExpAdapter.ChildHolder) convertView.getTag();
		}

		childHolder.txvShowTime.setText(showTime);
		childHolder.txvCatName.setText(arlCategories.get(position).getAltName());
		// Locale.US keeps the price formatting the same whatever the device locale.
		childHolder.txvCatAmount.setText(String.format(Locale.US, context.getResources().getString(R.string.rs),
				arlCategories.get(position).getPrice()));

		// The status depends only on the session's available and total seat counts for this
		// category.
		StaticValues.AvailabilityStatus availStatus = Utils.getAvailabilityStatus(
				arlCategories.get(position).getSessionAvailableSeats(), arlCategories.get(position).getSessionTotalSeats());

		if (availStatus == StaticValues.AvailabilityStatus.AVAILABLE) {
			childHolder.txvCatStatus.setText("available");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.available));

		} else if (availStatus == StaticValues.AvailabilityStatus.FILLING_FAST) {
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.filling_fast));

		} else if (availStatus == StaticValues.AvailabilityStatus.ALMOST_FULL) {
			// ALMOST_FULL shows the same "filling fast" text as FILLING_FAST and differs only in
			// colour.
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.almost_full));

		} else {
			// Any other status, including null, is shown as "sold out".
			childHolder.txvCatStatus.setText("sold out");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.sold_out));

		}

		return convertView;
	}

	@Override
	public int getCount() {
		return arlCategories.size();
	}

	@Override
	public Category getItem(int position) {
		return arlCategories.get(position);
	}

}
