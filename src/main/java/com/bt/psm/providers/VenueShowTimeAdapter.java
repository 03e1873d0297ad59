package com.bt.psm.providers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the venues showing one event on one date, one row each, showing the venue name, its
 * distance, a favourite mark and the session times coloured by seat availability. Rows come from
 * arlVenues, which the filter replaces, not from the list held by the superclass.
 */
public class VenueShowTimeAdapter extends ArrayAdapter<Venue> {

	private ArrayList<Venue> arlVenues;
	private LayoutInflater inflater;
	private Context context;
	private BMSPreferences preference;
	private View emptyMessage;
	/**
	 * Lock used to modify the content of {@link #arlVenues}. Any write operation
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

	public VenueShowTimeAdapter(Context context, int resource,
			ArrayList<Venue> objects, View emptyMessage) {
		super(context, resource, objects);
		this.context = context;
		arlVenues = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.emptyMessage = emptyMessage;
		preference = new BMSPreferences(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VenueShotimeViewHolder holder;
		if (convertView == null) {
			holder = new VenueShotimeViewHolder();
			convertView = inflater.inflate(R.layout.row_venue_showtime, null);
			holder.txvVenueName = ((TextView) convertView
					.findViewById(R.id.txvVenueName));
			holder.distanceTv = ((TextView) convertView
					.findViewById(R.id.distanceTv));
			holder.gridView = (TextView) convertView
					.findViewById(R.id.gridview);
			holder.favIcon = (ImageView)convertView
					.findViewById(R.id.favIcon);
			convertView.setTag(holder);
		} else {
			holder = (VenueShotimeViewHolder) convertView.getTag();
		}

		Venue venue = arlVenues.get(position);

		// The session times are a single display-only text, so the view is neither enabled nor
		// clickable.
		holder.gridView.setEnabled(false);
		holder.gridView.setClickable(false);

		holder.txvVenueName.setText(venue.getVenueName());

		// The distance is shown only for a GPS location and a known distance. ShowTimesActivity
		// blanks the label of favourite venues and of the venue chosen earlier, which hides it
		// too. Both branches set the visibility because rows are recycled.
		if (preference.isGpsLocation()
				&& venue.getDistance() != StaticValues.fakeDistance
				&& !Utils.isEmpty(venue.getDistanceWithUnit())) {
			holder.distanceTv.setVisibility(View.VISIBLE);
			holder.distanceTv.setText(venue.getDistanceWithUnit());
		} else {
			holder.distanceTv.setVisibility(View.GONE);
		}

		holder.favIcon.setVisibility(venue.isFavorite() ? View.VISIBLE : View.GONE);

		// Each time slot is given 60dp of screen width. For example, a 1080px screen at density 3
		// gives 180px per slot, so factor is 6. The screen must be at least 60dp wide, or factor
		// is 0 and i % factor throws.
		int itemWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, context
						.getResources().getDisplayMetrics());

		// no of items in a row
		int factor = context.getResources()
				.getDisplayMetrics().widthPixels / itemWidth;

		ArrayList<Session> sessions = venue.getArlShowTimes();
		SpannableStringBuilder strBuilder = new SpannableStringBuilder();
		for (int i = 0; i < sessions.size(); i++) {
			// Session 0 has no separator. Every factor-th session after it (6, 12, ... when factor
			// is 6) starts a new row after a blank line. All other sessions are separated by four
			// spaces.
			if (i != 0 && i % factor == 0) {
				strBuilder.append("\n\n");
			} else if (i != 0) {
				strBuilder.append("    ");
			}

			// The span bounds are taken before appending, so only the session text is coloured,
			// not the separator. SPAN_EXCLUSIVE_EXCLUSIVE stops later appends at either edge from
			// inheriting the colour.
			int from = strBuilder.length();
			int to = strBuilder.length() + sessions.get(i).toString().length();

			strBuilder.append(sessions.get(i).toString());
			
			// Any status other than AVAILABLE, FILLING_FAST or ALMOST_FULL falls through to the
			// sold-out colour.
			if(Utils.getAvailabilityStatus(sessions.get(i).getSeatsAvail(), sessions.get(i).getTotalSeats()) ==
					StaticValues.AvailabilityStatus.AVAILABLE){
				
				strBuilder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.available)), from, to,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if(Utils.getAvailabilityStatus(sessions.get(i).getSeatsAvail(), sessions.get(i).getTotalSeats()) ==
					StaticValues.AvailabilityStatus.FILLING_FAST){
				
				strBuilder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.filling_fast)), from, to,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if(Utils.getAvailabilityStatus(sessions.get(i).getSeatsAvail(), sessions.get(i).getTotalSeats()) ==
					StaticValues.AvailabilityStatus.ALMOST_FULL){
				
				strBuilder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.almost_full)), from, to,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else{
				strBuilder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.sold_out)), from, to,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.gridView.setText(strBuilder);
		return convertView;
	}


	public static class VenueShotimeViewHolder {

		TextView txvVenueName, distanceTv, gridView;
		ImageView favIcon;

	}

	/**
	 * Reads the current, possibly filtered, list, so filtering changes which rows appear.
	 */
	@Override
	public Venue getItem(int position) {
		return arlVenues.get(position);
	}

	@Override
	public int getCount() {
		return arlVenues.size();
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

			// The unfiltered list is copied only on the first filter run. Every later run filters
			// from that snapshot, so changes to arlVenues made after that point are never seen by
			// the filter.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Venue>(
							arlVenues);
				}
			}

			// A null or empty prefix returns a fresh copy of every original venue.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Venue> list;
				synchronized (mLock) {
					list = new ArrayList<Venue>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Both sides are lower-cased with Locale.US so the match does not depend on the
				// device locale. A prefix of only spaces trims to "", which every venue contains.
				String prefixString = prefix.toString().trim()
						.toLowerCase(Locale.US);

				ArrayList<Venue> values;
				synchronized (mLock) {
					values = new ArrayList<Venue>(mOriginalValues);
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
						// Words come from splitting on single spaces, so consecutive spaces yield
						// empty words.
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
			arlVenues = (ArrayList<Venue>) results.values;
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
