package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.EventListActivity;
import com.bt.psm.activities.ShowTimesActivity;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists venues with colour, icon, address and optional distance. Tapping a row opens the show
 * times for that venue or its event list.
 */
public class VenueAdapter extends ArrayAdapter<Venue> {

	private ArrayList<Venue> mObjects;
	private Context context;
	private LayoutInflater inflater;
	private View emptyMessage;
	/**
	 * Lock used to modify the content of {@link #mObjects}. Any write operation
	 * performed on the array should be synchronized on this lock. This lock is
	 * also used by the filter (see {@link #getFilter()} to make a synchronized
	 * copy of the original array of data.
	 */
	private final Object mLock = new Object();
	/**
	 * The unfiltered list of venues.
	 */
	private ArrayList<Venue> mOriginalValues;
	/**
	 * Filter created lazily by {@link #getFilter()}.
	 */
	private ArrayFilter mFilter;
	boolean isGpsEnabled = false;

	public VenueAdapter(Context context, int resource,
			ArrayList<Venue> objects, View emptyMessage) {
		super(context, resource, objects);

		mObjects = objects;
		this.emptyMessage = emptyMessage;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// Computed once per adapter. Distance is shown only if the GPS provider was on and both
		// stored coordinates were non-zero at construction. Any exception leaves the flag false.
		try {
			if (Utils.isGpsProviderEnabled(context)
					&& StaticValues.latitude != 0
					&& StaticValues.longitude != 0) {
				isGpsEnabled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		final Venue current_venue = mObjects.get(position);

		VenueViewHolder holder;

		if (convertView == null) {
			holder = new VenueViewHolder();
			convertView = inflater.inflate(R.layout.row_venue, null);
			holder.VenueName = (TextView) convertView
					.findViewById(R.id.VenueName);
			holder.VenueAddress = (TextView) convertView
					.findViewById(R.id.VenueAddress);
			holder.VenueDistance = (TextView) convertView
					.findViewById(R.id.VenueDistance);
			holder.lytVenueLocation = (RelativeLayout) convertView
					.findViewById(R.id.lytVenueLocation);
			holder.eventTypeImage=(ImageView)convertView
					.findViewById(R.id.eventIcon);
			convertView.setTag(holder);
		} else {
			holder = (VenueViewHolder) convertView.getTag();
		}

		holder.VenueName.setText(current_venue.getVenueName());

		// Pipes are stripped from the venue type, so "|MT|" and "MT" map to the same colour and
		// icon. The string resource must be a colour that Color.parseColor accepts.
		String eventColor=context.getResources().getString(Utils.getTicketBackgroundColor(current_venue.getVenueType().replace("|","")));
		holder.VenueName.setTextColor(Color.parseColor(eventColor ));
		holder.eventTypeImage.setBackgroundResource(Utils.getEventIcon(current_venue.getVenueType().replace("|","")));

		// fakeDistance marks a venue without a real distance, so that value is never displayed.
		if (isGpsEnabled
				&& current_venue.getDistance() != StaticValues.fakeDistance) {
			holder.VenueDistance.setVisibility(View.VISIBLE);
			holder.VenueDistance.setText(current_venue.getDistanceWithUnit());
		} else {
			holder.VenueDistance.setVisibility(View.GONE);
		}

		// With a blank address, the name takes two lines to fill the row. Both branches set every
		// property because rows are recycled.
		if (current_venue.getVenueAddress().trim().length() == 0) {

			holder.VenueAddress.setVisibility(View.GONE);
			holder.VenueName.setSingleLine(false);
			holder.VenueName.setLines(2);

		} else {

			holder.VenueAddress.setVisibility(View.VISIBLE);
			holder.VenueAddress.setText(current_venue.getVenueAddress());
			holder.VenueName.setSingleLine(true);
			holder.VenueName.setLines(1);
		}

		// The location part (address and distance) hands its tap to the list, whose item click
		// opens the venue's map; the rest of the row opens its shows below.
		holder.lytVenueLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
			}
		});
		// The listener is set on every bind so that a recycled row opens its current venue, not
		// the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MT venues, with or without pipes, open show times. All other types open the
				// event list. The cast requires the context to be an Activity.
				if ((current_venue.getVenueType().equalsIgnoreCase("|MT|"))
						|| (current_venue.getVenueType()
								.equalsIgnoreCase("MT"))) {

					Intent intent = new Intent(context, ShowTimesActivity.class);
					intent.putExtra("ISFROMFAVORITE", false);
					intent.putExtra("ISFROMVENUEFLOW", true);
					intent.putExtra("SELECTED_VENUE", current_venue);
					((Activity) context).startActivity(intent);
					System.out.println("venue Id " + current_venue.getVenueCode());
				} else {

					Intent intent = new Intent(context, EventListActivity.class);
					intent.putExtra("ISFROMFAVORITE", true);
					intent.putExtra("ISFROMVENUEFLOW", true);
					intent.putExtra("SELECTED_VENUE", current_venue);
					((Activity) context).startActivity(intent);
				}
			}
		});
		// Return the completed view to render on screen
		return convertView;
	}
	

	public static class VenueViewHolder {
		TextView VenueName;
		TextView VenueAddress;
		TextView VenueDistance;
		ImageView eventTypeImage;
		RelativeLayout lytVenueLocation;
	}

	@Override
	public Venue getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public android.widget.Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * <p>
	 * An array filter constrains the content of the array adapter with a
	 * prefix. Each item whose text neither contains the prefix nor has a word
	 * starting with it is removed from the list.
	 * </p>
	 */
	private class ArrayFilter extends android.widget.Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				synchronized (mLock) {
					// This stores the same list object, not a copy. The unfiltered result and the
					// original share it with the constructor's caller.
					mOriginalValues = mObjects;
				}
			}

			// A null or empty prefix publishes the original list itself.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Venue> list;
				synchronized (mLock) {
					list = mOriginalValues;
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Locale.US lower-casing keeps matching independent of the device locale. A prefix
				// of only spaces trims to "" and matches every venue.
				String prefixString = prefix.toString().trim()
						.toLowerCase(Locale.US);

				ArrayList<Venue> values;
				synchronized (mLock) {
					values = mOriginalValues;
				}

				final int count = values.size();
				final ArrayList<Venue> newValues = new ArrayList<Venue>();

				for (int i = 0; i < count; i++) {
					final Venue value = values.get(i);
					final String valueText = value.toString().toLowerCase(
							Locale.US);

					// First match against the whole, non-splitted value
					if (valueText.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// noinspection unchecked
			mObjects = (ArrayList<Venue>) results.values;
			if (results.count > 0) {
				if (emptyMessage != null) {
					emptyMessage.setVisibility(View.GONE);
				}
				notifyDataSetChanged();
			} else {
				if (emptyMessage != null) {
					emptyMessage.setVisibility(View.VISIBLE);
				}
				notifyDataSetInvalidated();
			}
		}
	}

}
