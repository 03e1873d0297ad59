/*
 * Lists upcoming performances as rows showing the date, the show time and a seat availability
 * label. It reuses the category row layout and CategoryExpAdapter's ChildHolder, putting the date
 * in the name field and hiding the amount field. The availability label and color follow the same
 * mapping as the category rows.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.EventDetail;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class DateTimeAdapter extends ArrayAdapter<EventDetail> {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<EventDetail> eventSessions;

	public DateTimeAdapter(Context context, int resource, ArrayList<EventDetail> objects) {
		// The list is handed to the superclass and also kept in eventSessions; getItem and
		// getCount read eventSessions directly.
		super(context, resource, objects);
		this.eventSessions = objects;
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryExpAdapter.ChildHolder childHolder;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			childHolder = new CategoryExpAdapter.ChildHolder();
			convertView = inflater.inflate(R.layout.row_category, null);
			childHolder.txvCatName = (TextView) convertView.findViewById(R.id.txvCatName);
			childHolder.txvCatStatus = (TextView) convertView.findViewById(R.id.txvCatStatus);
			childHolder.txvCatAmount = (TextView) convertView.findViewById(R.id.txvAmount);
			childHolder.txvShowTime = (TextView) convertView.findViewById(R.id.txvShowTime);
			childHolder.border = (View) convertView.findViewById(R.id.vwBorder);

			convertView.setTag(childHolder);
		} else {
			childHolder = (CategoryExpAdapter.ChildHolder) convertView.getTag();
		}

		// The show time comes from the entry's session, and the name field shows the entry's date.
		childHolder.txvShowTime.setText(eventSessions.get(position).getEventSession().getShowTimeDisplay());
		childHolder.txvCatName.setText(eventSessions.get(position).getEventDate().getShowDateDisplay());

		// These rows carry no price, so the amount field is hidden on every bind.
		childHolder.txvCatAmount.setVisibility(View.GONE);

		StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(eventSessions.get(position).getEventSession()
				.getSeatsAvail(), eventSessions.get(position).getEventSession().getTotalSeats());
		// ALMOST_FULL reuses the filling-fast label with its own color, and any status not
		// matched, null included, reads as sold out.
		if (status == StaticValues.AvailabilityStatus.AVAILABLE) {
			childHolder.txvCatStatus.setText("available");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.available));
		} else if (status == StaticValues.AvailabilityStatus.FILLING_FAST) {
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.filling_fast));
		} else if (status == StaticValues.AvailabilityStatus.ALMOST_FULL) {
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.almost_full));
		} else {
			childHolder.txvCatStatus.setText("sold out");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.sold_out));
		}

		return convertView;
	}

	@Override
	public EventDetail getItem(int position) {
		return eventSessions.get(position);
	}

	@Override
	public int getCount() {
		return eventSessions.size();
	}
}
