package com.bt.psm.providers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.ReviewListActivity;
import com.bt.psm.activities.ShowDetailsListActivity;
import com.bt.psm.activities.ShowTimesActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.widget.BMSTextView;

import java.util.ArrayList;

/**
 * Rows of the movie details screen, below the banner header of ShowDetailsListActivity: the
 * critic and user review counts, which open ReviewListActivity, a BOOK row, which opens
 * ShowTimesActivity, then one row per known detail of the event (synopsis, cast, director, genre,
 * language, length, trailer). With a null event, as in the discover flow before the event is
 * loaded, there are no rows.
 */
public class EventDetailsListAdapter extends BaseAdapter {

	private static final int TYPE_REVIEWS = 0;
	private static final int TYPE_BOOK = 1;
	private static final int TYPE_INFO = 2;

	/** Number of synopsis lines shown until the synopsis row is tapped. */
	private static final int SYNOPSIS_COLLAPSED_LINES = 3;

	private Context context;
	private LayoutInflater inflater;
	private Event event;
	private EventDate selectedDate;
	private Venue selectedVenue;
	private boolean isFromFavorite;
	/** One entry per row: its type, and for info rows the label and the value. */
	private ArrayList<DetailRow> rows = new ArrayList<DetailRow>();

	/**
	 * context must be the ShowDetailsListActivity, whose isDetailsClicked keeps the synopsis
	 * expanded or collapsed. The list view is the one these rows go into; the rows get their parent
	 * in getView, so it is not kept. Date and venue may be null; they are handed on to the show
	 * times screen as they are.
	 */
	public EventDetailsListAdapter(Context context, ListView listView,
			Event event, EventDate selectedDate, Venue selectedVenue,
			boolean isFromFavorite) {
		this.context = context;
		this.event = event;
		this.selectedDate = selectedDate;
		this.selectedVenue = selectedVenue;
		this.isFromFavorite = isFromFavorite;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (event != null) {
			rows.add(new DetailRow(TYPE_REVIEWS, null, null));
			// A coming-soon movie has no shows to book yet.
			if (!event.getIsComingSoon().equalsIgnoreCase("Y")) {
				rows.add(new DetailRow(TYPE_BOOK, null, null));
			}
			// getEventSynopsis gives "-" when there is none, so the synopsis row is always there.
			addInfoRow("Synopsis", event.getEventSynopsis());
			addInfoRow("Cast", event.getActors());
			addInfoRow("Director", event.getDirector());
			addInfoRow("Genre", event.getGenre());
			addInfoRow("Language", event.getLanguage());
			addInfoRow("Length", event.getLength());
			addInfoRow("Trailer", event.getTrailerURL());
		}
	}

	/**
	 * Rows with an empty value are left out.
	 */
	private void addInfoRow(String label, String value) {
		if (value.trim().length() > 0) {
			rows.add(new DetailRow(TYPE_INFO, label, value));
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public DetailRow getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailRow row = rows.get(position);
		switch (row.type) {
		case TYPE_REVIEWS:
			return getReviewsView(convertView, parent);
		case TYPE_BOOK:
			return getBookView(convertView, parent);
		default:
			return getInfoView(row, convertView, parent);
		}
	}

	/**
	 * Critic and user review counts side by side. Each half opens the reviews screen on its own
	 * tab: "CR" for critics, "UR" for users. A missing count shows as 0.
	 */
	private View getReviewsView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_details_reviews,
					parent, false);
		}
		TextView criticCount = (TextView) convertView
				.findViewById(R.id.txvCriticReviewCount);
		TextView userCount = (TextView) convertView
				.findViewById(R.id.txvUserReviewCount);
		criticCount.setText(countText(event.getEvent_CriticsRatingsCount()));
		userCount.setText(countText(event.getEvent_UserReviewCount()));

		convertView.findViewById(R.id.lytCriticReviews).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openReviews("CR");
					}
				});
		convertView.findViewById(R.id.lytUserReviews).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openReviews("UR");
					}
				});
		return convertView;
	}

	private String countText(String count) {
		return count.trim().length() == 0 ? "0" : count;
	}

	/**
	 * ReviewListActivity requires both extras, SELECTED_EVENT and TYPE.
	 */
	private void openReviews(String type) {
		Intent reviewIntent = new Intent(context, ReviewListActivity.class);
		reviewIntent.putExtra("SELECTED_EVENT", event);
		reviewIntent.putExtra("TYPE", type);
		context.startActivity(reviewIntent);
	}

	/**
	 * The BOOK row opens the venues and show times of this movie, with the date, venue and
	 * favourite flag this screen was opened with. ISFROMSEARCH is set as the list's Book button
	 * sets it, so a region without shows gets the "no shows" message.
	 */
	private View getBookView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_details_book, parent,
					false);
		}
		BMSTextView bookTv = (BMSTextView) convertView
				.findViewById(R.id.book_bt);
		bookTv.setStyle(event.getEventType());
		bookTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showTimeIntent = new Intent(context,
						ShowTimesActivity.class);
				showTimeIntent.putExtra("SELECTED_EVENT", event);
				showTimeIntent.putExtra("SELECTED_DATE", selectedDate);
				showTimeIntent.putExtra("SELECTED_VENUE", selectedVenue);
				showTimeIntent.putExtra("ISFROMFAVORITE", isFromFavorite);
				showTimeIntent.putExtra("ISFROMVENUEFLOW", false);
				showTimeIntent.putExtra("ISFROMSEARCH", true);
				context.startActivity(showTimeIntent);
			}
		});
		return convertView;
	}

	/**
	 * A label and its value. The synopsis shows a few lines until tapped, and a tap toggles it;
	 * the trailer row opens the trailer URL in whatever app handles it. Every bind sets the
	 * listener and line limit, because rows are recycled.
	 */
	private View getInfoView(final DetailRow row, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_details_info, parent,
					false);
		}
		TextView label = (TextView) convertView.findViewById(R.id.title);
		TextView value = (TextView) convertView.findViewById(R.id.description);
		label.setText(row.label);

		final ShowDetailsListActivity activity = (ShowDetailsListActivity) context;
		if (row.label.equals("Synopsis")) {
			value.setText(row.value);
			value.setMaxLines(activity.isDetailsClicked ? Integer.MAX_VALUE
					: SYNOPSIS_COLLAPSED_LINES);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.isDetailsClicked = !activity.isDetailsClicked;
					notifyDataSetChanged();
				}
			});
		} else if (row.label.equals("Trailer")) {
			value.setText("Watch trailer");
			value.setMaxLines(Integer.MAX_VALUE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(row.value)));
					} catch (Exception e) {
						// No app can show the trailer; the row stays as it is.
						e.printStackTrace();
					}
				}
			});
		} else {
			value.setText(row.value);
			value.setMaxLines(Integer.MAX_VALUE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	/**
	 * One row of the list.
	 */
	public static class DetailRow {
		int type;
		String label, value;

		DetailRow(int type, String label, String value) {
			this.type = type;
			this.label = label;
			this.value = value;
		}
	}

}
