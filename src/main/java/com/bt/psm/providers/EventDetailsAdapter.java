/*
 * Binds a list of event details to a sticky-header list, grouping the show rows under venue
 * headers. getView fills each row with its date, price and a BOOK or SOLD OUT button.
 * getHeaderView fills the venue name, address and distance, and makes the header clickable only
 * when a distance is known. onClick reads the venue that getHeaderView stored in the header's
 * holder and opens it on the map screen. Both row kinds keep their holder in the view tag, so a
 * recycled view skips the findViewById lookups.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.VenueMapActivity;
import com.bt.psm.datamodels.EventDetail;
import com.bt.psm.datamodels.Venue;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class EventDetailsAdapter extends ArrayAdapter<EventDetail> implements StickyListHeadersAdapter, View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * The same list handed to the superclass; getView, getItem, getCount and getHeaderId all read
	 * from it directly.
	 */
	private ArrayList<EventDetail> mObjects;

	public EventDetailsAdapter(Context context, int textViewResourceId, ArrayList<EventDetail> objects) {
		super(context, textViewResourceId, objects);
		this.mObjects = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventDetail eventDetail = mObjects.get(position);
		EventDetailsAdapter.EventDetailsHolder holder;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are cached in a holder kept as the tag.
		if (convertView == null) {
			holder = new EventDetailsHolder();
			convertView = inflater.inflate(R.layout.row_event_details, null);

			holder.eventDateRange = (TextView) convertView.findViewById(R.id.eventDateRange);
			holder.eventPriceRange = (TextView) convertView.findViewById(R.id.eventPriceRange);
			holder.eventBookAction = (TextView) convertView.findViewById(R.id.eventBookAction);
			convertView.setTag(holder);
		} else {
			holder = (EventDetailsHolder) convertView.getTag();
		}

		holder.eventDateRange.setText(eventDetail.getShowDateTimeDisplay());
		holder.eventPriceRange.setText(eventDetail.getPriceRange());

		// Both branches set both the background and the text, because a recycled row may still
		// show the other state.
		if (eventDetail.isSoldOut) {
			holder.eventBookAction.setBackgroundResource(R.drawable.sold_out_button);
			holder.eventBookAction.setText("SOLD OUT");
		} else {
			holder.eventBookAction.setBackgroundResource(R.drawable.orange_button);
			holder.eventBookAction.setText("BOOK");
		}

		return convertView;
	}

	@Override
	public EventDetail getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		EventDetailsAdapter.HeaderVenueViewHolder holder;
		EventDetail eventDetails = mObjects.get(position);
		// The header shows the venue of the row at this position; rows that share a venueSequence
		// share this header.
		Venue current_venue = eventDetails.getVenue();

		if (convertView == null) {
			holder = new HeaderVenueViewHolder();
			convertView = inflater.inflate(R.layout.row_venue_header, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.event_venue_name);
			holder.address = (TextView) convertView.findViewById(R.id.event_venue_address);
			holder.distance = (TextView) convertView.findViewById(R.id.event_venue_distance);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.event_location_icon);
			convertView.setTag(holder);
		} else {
			holder = (HeaderVenueViewHolder) convertView.getTag();
		}

		// The venue must be reset on every bind, because onClick reads it from the tag; a recycled
		// header would otherwise open the venue it showed before.
		holder.venue = current_venue;
		holder.address.setText(current_venue.getVenueAddress());
		holder.name.setText(current_venue.getVenueName());
		// A distance of "NA" (in any letter case) is handled the same as a missing one: the icon
		// is hidden and the header is not clickable.
		if (current_venue.getDistanceWithUnit() != null && !current_venue.getDistanceWithUnit().equalsIgnoreCase("NA")) {
			holder.locationIcon.setVisibility(View.VISIBLE);
			holder.distance.setText(current_venue.getDistanceWithUnit());
			convertView.setOnClickListener(this);
		} else {
			holder.locationIcon.setVisibility(View.GONE);
			holder.distance.setText("");
			// Clearing the listener stops a recycled header from keeping the click handler it had
			// for another venue.
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	class HeaderVenueViewHolder {
		TextView name, address, distance;
		ImageView locationIcon;
		Venue venue;
	}

	public static class EventDetailsHolder {
		TextView eventDateRange, eventPriceRange, eventBookAction;
	}

	@Override
	public long getHeaderId(int position) {

		// Rows with equal venueSequence values get the same header id, so they are grouped under
		// one venue header.
		return mObjects.get(position).venueSequence;
	}

	/**
	 * A venue header with a location opens that venue on the map.
	 */
	@Override
	public void onClick(View v) {
		// Only header views ever register this listener, so the tag here is always a
		// HeaderVenueViewHolder.
		Venue venue = ((HeaderVenueViewHolder) v.getTag()).venue;
		Intent mapIntent = new Intent(getContext(), VenueMapActivity.class);
		mapIntent.putExtra("SELECTED_VENUE", venue);
		mapIntent.putExtra("TITLE", venue.getVenueName());
		mapIntent.putExtra("EVENTTYPE", venue.getVenueType());
		getContext().startActivity(mapIntent);
	}
}
