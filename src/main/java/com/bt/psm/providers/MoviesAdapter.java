/*
 * Backs a sticky-header list of events: each row shows the event's title, language, certification,
 * 3D badge, rating and banner, and its book button opens a web page, the show-times screen or the
 * event-details screen depending on the event. The adapter reads rows only from mObjects. The text
 * filter takes a one-time snapshot of that list in mOriginalValues and replaces mObjects with each
 * result. The language and genre filters instead narrow mObjects in place, and the genre filter
 * also re-sorts it by the hosting activity's sort option. After each filter, the result size and
 * the activity's isNoDataFromFilter answer decide which of two empty-state views is shown.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.EventListActivity;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.ShowTimesActivity;
import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Genre;
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.widget.BMSTextView;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

/**
 * getItem and getCount are overridden to read mObjects, so filtering and header grouping act on
 * that list rather than on the list kept by the ArrayAdapter superclass.
 */
public class MoviesAdapter extends ArrayAdapter<Event> implements StickyListHeadersAdapter {
	protected ImageLoader imageLoader;
	/**
	 * Starts as the very list passed to the constructor, so the in-place clear and addAll in the
	 * language and genre filters also change the caller's list until the text filter swaps in a
	 * new one.
	 */
	private ArrayList<Event> mObjects;
	/**
	 * Stays null until the first text filtering, then holds a copy of mObjects taken at that
	 * moment, and every later text filter starts from it.
	 */
	private ArrayList<Event> mOriginalValues;
	private Context context;
	private Venue selectedVenue;
	private String eventType;
	private LayoutInflater inflater;
	private int measuredwidth;
	private int rowHeight;
	private ArrayFilter mFilter;
	private View emptyMessage;
	private View emptyFilterView;
	/**
	 * Chooses the header mode: 0 gives every row one shared spacer header, and 2 does the same
	 * when eventType is "MT". Any other value groups rows by filter-type sequence and shows a date
	 * and distance header for each group.
	 */
	public int SORT_TYPE = 0;
	/**
	 * Guards the reads and writes of mOriginalValues, since Filter runs performFiltering on a
	 * worker thread.
	 */
	private final Object mLock = new Object();
	private FragmentManager manager;
	private boolean isFromVenueFlow;
	boolean isFromFavorite;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	public MoviesAdapter(Context context, int textViewResourceId,
			ArrayList<Event> objects, View emptyMessage, View emptyView, Venue selectedVenue,
			String eventType, boolean isFromVenueFlow, boolean isFromFavorite, ImageLoader imageLoader) {
		super(context, textViewResourceId, objects);
		// Analytics setup failures are swallowed, which leaves mGaTracker null; the click
		// handler's own catch then absorbs the failed send.
		try {
			mGaInstance = GoogleAnalytics.getInstance(context);
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {
		}
		this.eventType = eventType;
		this.context = context;
		this.mObjects = objects;
		this.emptyMessage = emptyMessage;
		this.isFromVenueFlow = isFromVenueFlow;
		this.imageLoader = imageLoader;
		this.selectedVenue = selectedVenue;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.measuredwidth = context.getResources().getDisplayMetrics().widthPixels;
		// Poster height is 40% of the screen width, for example 1080 px wide gives (int)(1080 *
		// .40) = 432 px.
		this.rowHeight = (int) (measuredwidth * .40);
		this.isFromFavorite = isFromFavorite;
		this.emptyFilterView = emptyView;
	}

	/**
	 * Reuses the holder stored in the view's tag when a row is recycled, then rebinds every field
	 * and the click listener for the current position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder;
		Event current_event = mObjects.get(position);
		current_event.setEventType("MT");
		if (convertView == null) {
			holder = new EventViewHolder();
			convertView = inflater.inflate(R.layout.row_event, null);
			holder.event_rating_view = convertView.findViewById(R.id.event_rating_view);
			holder.EventTitle = (TextView) convertView.findViewById(R.id.EventTitle);
			holder.EventCensor = (TextView) convertView.findViewById(R.id.EventCensor);
			holder.EventLanguage = (TextView) convertView.findViewById(R.id.EventLanguage);
			holder.ThreeDimension = (ImageView) convertView.findViewById(R.id.ThreeDim);
			holder.bookTv = (BMSTextView) convertView.findViewById(R.id.book_bt);
			holder.EventPoster = (ImageView) convertView.findViewById(R.id.EventPoster);
			holder.txtRating = (TextView) convertView.findViewById(R.id.ratingPercentage);
			holder.txtPercent = (TextView) convertView.findViewById(R.id.percent);

			
			// The poster is sized once, when the row is inflated, to the full screen width and the
			// fixed row height, so recycled rows keep that size.
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					measuredwidth, rowHeight);
			holder.EventPoster.setLayoutParams(imageParams);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}

		holder.EventTitle.setText(current_event.getEventTitle());
		holder.EventLanguage.setText(current_event.getEventLanguageText());
		holder.EventCensor.setText(current_event.getEventCensorText());
		holder.EventCensor.setVisibility(current_event.getEventCensorVisibility());
		holder.ThreeDimension.setVisibility(current_event.getThreeDimentionVisibility());
		holder.bookTv.setStyle("MT");
		holder.EventTitle.setTextColor(current_event.getEventTitleTextColor());
	
		 if (current_event.getEventType().equalsIgnoreCase("MT")){
			 holder.event_rating_view.setVisibility(View.GONE);
		// A rating that is null, empty or "0" shows "NR" with a blank percent sign; any other
		// rating shows its own text followed by "%".
		if(current_event != null && current_event.getRatings() != null && !current_event.getRatings().equals("") && !current_event.getRatings().equals("0"))
		{
			holder.txtRating.setText(current_event.getRatings());
			holder.txtPercent.setText("%");
		}else
		{
			holder.txtPercent.setText("");
			holder.txtRating.setText("NR");
		}
			} else {
				holder.event_rating_view.setVisibility(View.GONE);
			}
		holder.bookTv.setClickable(true);
		// The position is stored on the button and read back at click time, so a recycled row's
		// button opens the event it currently shows.
		holder.bookTv.setTag(position);
		holder.bookTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Event current_event = mObjects.get(pos);
				try {
					mGaTracker.send(new HitBuilders.EventBuilder()
					.setCategory("EventList")
					.setAction("BookClick")
					.setLabel(current_event.getEventCode())
					.build());
					} catch (Exception e) {
					}
				// Events flagged "Y" for web view open in the web screen, with fixed "ac" and "av"
				// query parameters appended to their URL.
				if (current_event.getEventIsWebView().equalsIgnoreCase("Y")) {
					Intent showTimeIntent = new Intent(MoviesAdapter.this.context,
							WebEventActivity.class);
					showTimeIntent.putExtra("SELECTED_EVENT", current_event);
					showTimeIntent.putExtra("TITLE", current_event.getEventName());
					showTimeIntent.putExtra("URL",new StringBuilder(String.valueOf(current_event.getEventWebViewURL())).append("&ac=").
									append("ANDPSS").append("&av=").append("1").toString());
					MoviesAdapter.this.context.startActivity(showTimeIntent);
				} else if (current_event.getEventType().contains("MT")) {
					// An event with no dates gets no response to the click on this branch.
					if (current_event.getDates() != null
							&& current_event.getDates().size() > 0) {
						EventDate selectedDate = null;
						// Picks the date whose display text equals the event's show date, or else
						// the first date. For example, with dates displayed "Fri" and "Sat" and a
						// show date of "Sat", the second date is used.
						for (EventDate eventDate : current_event.getDates()) {
							if (eventDate.getShowDateDisplay()
									.contentEquals(
											current_event.getEventShowDate())) {
								selectedDate = eventDate;
								break;
							}
						}
						if (selectedDate == null) {
							selectedDate = current_event.getDates().get(0);
						}
						Intent showTimeIntent = new Intent(MoviesAdapter.this.context,
								ShowTimesActivity.class);
						showTimeIntent.putExtra("SELECTED_EVENT", current_event);
						// A date or venue already chosen on the event takes priority over the
						// matched date and the adapter's venue.
						if (current_event.getSelectedEventDate() != null) {
							showTimeIntent.putExtra("SELECTED_DATE",
									current_event.getSelectedEventDate());
						} else {
							showTimeIntent.putExtra("SELECTED_DATE", selectedDate);
						}
						if (current_event.getSelectedVenue() != null) {
							showTimeIntent.putExtra("SELECTED_VENUE",
									current_event.getSelectedVenue());
						} else {
							showTimeIntent.putExtra("SELECTED_VENUE", selectedVenue);
						}
						showTimeIntent.putExtra("ISFROMFAVORITE", isFromFavorite);
						showTimeIntent.putExtra("ISFROMSEARCH", true);
						MoviesAdapter.this.context.startActivity(showTimeIntent);
					}
				} else {
					Intent showTimeIntent = new Intent(MoviesAdapter.this.context,
							EventDetailsFragmentActivity.class);
					showTimeIntent.putExtra("SELECTED_EVENT_CODE",
							current_event.getEventCode());
					showTimeIntent.putExtra("SELECTED_EVENT_TITLE",
							current_event.getEventName());
					showTimeIntent.putExtra("SELECTED_EVENT_TYPE",
							current_event.getEventType());
					// The region code is sent only when a venue was given; otherwise the extra is
					// null.
					showTimeIntent.putExtra("REGIONCODE", selectedVenue != null ? selectedVenue.getRegionCode()
									: null);
					showTimeIntent.putExtra("ISFROMVENUEFLOW", isFromVenueFlow);
					MoviesAdapter.this.context.startActivity(showTimeIntent);
				}
			}
		});

		// The banner is requested on every bind, so a recycled poster is pointed at the new
		// event's URL.
		imageLoader.get(current_event.getBannerURL(), holder.EventPoster);
		return convertView;
	}

	@Override
	public Event getItem(int i) {
		return mObjects.get(i);
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	class HeaderViewHolder {
		TextView text;
		TextView row_header_distance;

	}

	/**
	 * Both modes that use one header give back a new 5 px high blank view each time. Only the
	 * grouped mode inflates and recycles the header layout.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		View view;
		if (SORT_TYPE == 0) {
			view = new View(context);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 5));
		} else if (SORT_TYPE == 2 && eventType.equalsIgnoreCase("MT")){
			view = new View(context);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 5));
		} else {
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater
						.inflate(R.layout.row_list_header, parent, false);
				holder.text = (TextView) convertView
						.findViewById(R.id.row_header_textview);
				holder.row_header_distance = (TextView) convertView
						.findViewById(R.id.row_header_distance);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// header shows the event's show date and venue distance
			Event current_event = mObjects.get(position);
			holder.text.setText(current_event.getEventShowDate());
			holder.row_header_distance.setText(current_event.getVenueDistance());
			view = convertView;
		}

		return view;
	}

	/**
	 * Must agree with getHeaderView: it returns 0 for every row in the single-header modes, and
	 * the event's filter-type sequence otherwise, so rows that share a sequence fall under one
	 * header.
	 */
	@Override
	public long getHeaderId(int position) {
		if (SORT_TYPE == 0) {
			return 0;
		}
		else if (SORT_TYPE == 2 && eventType.equalsIgnoreCase("MT")) {
			return 0;
		}
		else {
			return mObjects.get(position).getFilterTypeSeq();
		}
	}

	/**
	 * Created lazily and reused, so the snapshot in mOriginalValues survives from one text filter
	 * to the next.
	 */
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * <p>
	 * An array filter constrains the content of the array adapter. An item is
	 * kept if its text contains the supplied prefix or one of its words starts
	 * with it.
	 * </p>
	 */
	private class ArrayFilter extends Filter {

		/**
		 * An item is kept when its toString text, lowercased in Locale.US, contains the trimmed
		 * and lowercased prefix, or when a space-separated word of that text, with colons removed,
		 * starts with it. For example, "show 12:30" does not contain "1230", but its word "1230"
		 * matches.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The snapshot is taken only the first time, so later calls filter the full list even
			// after mObjects has been replaced.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Event>(mObjects);
				}
			}
			// An empty or null constraint restores a fresh copy of the whole snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Event> list;
				synchronized (mLock) {
					list = new ArrayList<Event>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().trim()
						.toLowerCase(Locale.US);
				ArrayList<Event> values;
				synchronized (mLock) {
					values = new ArrayList<Event>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<Event> newValues = new ArrayList<Event>();

				for (int i = 0; i < count; i++) {
					final Event value = values.get(i);
					final String valueText = value.toString().toLowerCase(
							Locale.US);

					// First match against the whole, non-splitted value
					if (valueText.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String valueTextSplitted = valueText.replace(":",
								"");
						// Splitting on single spaces gives empty words when spaces repeat, and
						// those match only an empty prefix.
						final String[] words = valueTextSplitted.split(" ");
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

		/**
		 * Replaces mObjects with the result list and then sets the empty-state views; the context
		 * must be a MainTabActivity here, otherwise the cast throws.
		 */
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// noinspection unchecked
			mObjects = (ArrayList<Event>) results.values;
			if(emptyFilterView != null)
				emptyFilterView.setVisibility(View.GONE);
			boolean isNoDataFromFilter = ((MainTabActivity) context)
					.isNoDataFromFilter(mObjects.size());
			if (results.count > 0) {
				if (emptyMessage != null) {
					emptyMessage.setVisibility(View.GONE);
				}
				if(emptyFilterView != null)
					emptyFilterView.setVisibility(View.GONE);
				notifyDataSetChanged();
			} else {
				if (emptyMessage != null) {
					Logger.i("isNoData", "nodata:" + isNoDataFromFilter
							+ ",constraint:" + constraint.length());
					// With no matches while text was typed, the plain empty message is shown. With
					// an empty constraint, the activity's isNoDataFromFilter decides whether the
					// filter empty view or the empty message appears.
					if (constraint.length() > 0) {
						
							if(emptyFilterView != null)
								emptyFilterView.setVisibility(View.GONE);
							emptyMessage.setVisibility(View.VISIBLE);
					} else {
						if (isNoDataFromFilter) {
							if(emptyFilterView != null)
								emptyFilterView.setVisibility(View.VISIBLE);
							emptyMessage.setVisibility(View.GONE);
						} else {
							emptyMessage.setVisibility(View.VISIBLE);
							if(emptyFilterView != null)
								emptyFilterView.setVisibility(View.GONE);
						}
					}
				}
				// An empty result invalidates the data set instead of only notifying a change.
				notifyDataSetInvalidated();
			}
		}
	}

	public FragmentManager getManager() {
		return manager;
	}

	public void setManager(FragmentManager manager) {
		this.manager = manager;
	}

	/**
	 * Keeps an event when its trimmed, lowercased language equals, ignoring case, the language of
	 * any selected entry whose header id is 1. It filters the current mObjects, so repeated calls
	 * only narrow further, and mOriginalValues is left untouched.
	 */
	public void setLanguageFilter(ArrayList<Language> filterLanguageArray) {
		ArrayList<Event> values = new ArrayList<Event>(mObjects);
		final int count = values.size();
		final ArrayList<Event> newValues = new ArrayList<Event>();
		Logger.i("events_size:", "count:" + count);
		for (int i = 0; i < count; i++) {
			// The break stops at the first matching language, so each event is added at most once.
			for (int j = 0; j < filterLanguageArray.size(); j++) {
				if (filterLanguageArray.get(j).getHeaderId() == 1
						&& filterLanguageArray.get(j).isSelected) {
					final Event value = values.get(i);
					String valueText = value.getLanguage().toLowerCase(
							Locale.US);
					valueText = valueText.trim();
					String lang = filterLanguageArray.get(j).getLanguage();
					lang = lang.trim();
					Logger.i("setLangFilter", "lang:" + valueText + "," + lang
							+ "," + value.getEventName());

					if (valueText.equalsIgnoreCase(lang)) {
						newValues.add(value);
						break;
					}
				}
			}

		}
		values = newValues;
		int size = newValues.size();
		// Clears and refills the existing list object instead of assigning a new one.
		mObjects.clear();
		mObjects.addAll(values);
		// The set*Filter methods need the context to be an EventListActivity, because they cast it
		// to read filter state and sort options.
		boolean isNoDataFromFilter = ((EventListActivity) context)
				.isNoDataFromFilter(mObjects.size());
		Logger.i("objsize", "size:" + mObjects.size());
		if (mObjects.size() > 0) {
			if (emptyMessage != null) {
				emptyMessage.setVisibility(View.GONE);
			}
			if(emptyFilterView != null)
				emptyFilterView.setVisibility(View.GONE);
		} else {
			if (emptyMessage != null) {
				Logger.i("isNoData", "nodata:" + isNoDataFromFilter);

				if (isNoDataFromFilter) {
					if(emptyFilterView != null)
						emptyFilterView.setVisibility(View.VISIBLE);
					emptyMessage.setVisibility(View.GONE);
				}
				else {
					emptyMessage.setVisibility(View.VISIBLE);
					if(emptyFilterView != null)
						emptyFilterView.setVisibility(View.GONE);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps events whose genre array has an entry equal, after trimming and ignoring case, to any
	 * selected genre whose header id is 1. It then removes repeats, re-sorts by the activity's
	 * sortOption and refills mObjects in place.
	 */
	public void setGenreFilter(ArrayList<Genre> filterGenreArray) {
		ArrayList<Event> listEvents = new ArrayList<Event>(mObjects);
		final ArrayList<Event> newValues = new ArrayList<Event>();
		Logger.i("events_size:", "count:" + listEvents.size() + ","
				+ filterGenreArray.size());
		for (int i = 0; i < listEvents.size(); i++) {
			for (int j = 0; j < filterGenreArray.size(); j++) {
				if (filterGenreArray.get(j).getHeaderId() == 1
						&& filterGenreArray.get(j).isSelected()) {
					final Event value = listEvents.get(i);
					try {
						Logger.i("genreArray", value.getEventName()
								+ ",genreArray:"
								+ value.getGenreArray());
					} catch (Exception e) {
						e.printStackTrace();
					}
					String genre = filterGenreArray.get(j).getGenre();
					genre = genre.trim();
					if (value.getGenreArray() != null) {
						Logger.i("at_if",
								"genreArray not null" + value.getEventName());
						// The inner break stops after the first matching genre, but the outer loop
						// goes on, so an event matching two selected genres is added twice until
						// the set below removes the repeats.
						for (int k = 0; k < value.getGenreArray().length; k++) {
							String genreTrim = value.getGenreArray()[k].trim();
							if (genreTrim.equalsIgnoreCase(genre)) {
								Logger.i(
										"setGenreFilter",
										"genre:"
												+ value.getGenreArray()[k]
												+ "," + genre + ","
												+ value.getEventName());
								newValues.add(value);
								break;
							}
						}
					} else {
						Logger.i("at_else",
								"genreArray null" + value.getEventName());
						// An event without a genre array leaves the selected-genre loop at once
						// and is never added.
						break;
					}
				}
			}

		}
		// Removes repeats as judged by Event's equals and hashCode, but the HashSet drops the list
		// order, so the result order is set only by the sort below.
		HashSet<Event> uniqueEvents = new HashSet<Event>(newValues);
		listEvents = new ArrayList<Event>(uniqueEvents);
		Logger.i("sort_type",
				"sort_type:" + ((EventListActivity) context).sortOption);
		switch (((EventListActivity) context).sortOption) {
		case 0:
			Logger.i("sort_type",
					"sort_type:popular"+ ((EventListActivity) context).sortOption);
			// For popular sorting, menus other than "MT" sort by name, while "MT" or no selected
			// menu sorts by sequence.
			if(((EventListActivity)context).selectedMenu != null && !((EventListActivity)context).selectedMenu.getCode().equalsIgnoreCase("MT"))
			{
				Collections.sort(listEvents, new SortByAlphabet());
			}else{
				Collections.sort(listEvents, new SortBySequence());
			}
			break;
		case 1:
			Logger.i("sort_type",
					"sort_type:venue"+ ((EventListActivity) context).sortOption);
				// Collections.sort is stable, so the natural order from the first sort is kept
				// among events whose distances compare equal.
				Collections.sort(listEvents);
				Collections.sort(listEvents, new SortByVenue());
			break;
		case 2:
			Logger.i("sort_type",
					"sort_type:date"+ ((EventListActivity) context).sortOption);
			// For date sorting, non-"MT" menus sort by sequence and then by natural order, so
			// sequence breaks ties. "MT" menus are not sorted and keep the HashSet's iteration
			// order.
			if (((EventListActivity) context).selectedMenu != null && !((EventListActivity) context).selectedMenu.getCode()
					.equalsIgnoreCase("MT")) {
				Collections.sort(listEvents, new SortBySequence());
				Collections.sort(listEvents);
			}
			break;
		default:
			break;
		}
		mObjects.clear();
		mObjects.addAll(listEvents);
		boolean isNoDataFromFilter = ((EventListActivity) context)
				.isNoDataFromFilter(mObjects.size());
		Logger.i("objsize", "size:" + mObjects.size());
		if (mObjects.size() > 0) {
			if (emptyMessage != null) {
				emptyMessage.setVisibility(View.GONE);
			}
			if(emptyFilterView != null)
				emptyFilterView.setVisibility(View.GONE);
		} else {
			if (emptyMessage != null) {
				if (isNoDataFromFilter) {
					if(emptyFilterView != null)
						emptyFilterView.setVisibility(View.VISIBLE);
					emptyMessage.setVisibility(View.GONE);
				}
				else {
					emptyMessage.setVisibility(View.VISIBLE);
					if(emptyFilterView != null)
						emptyFilterView.setVisibility(View.GONE);
				}
			}
		}
		notifyDataSetChanged();
	}

	public static class EventViewHolder {
		ImageView ThreeDimension;
		ImageView EventPoster;
		TextView EventTitle;
		TextView EventLanguage;
		TextView EventCensor;
		BMSTextView bookTv;
		TextView txtRating;
		TextView txtPercent;
		View event_rating_view;

	}
	 /**
	  * Compares event names lowercased in Locale.US, so "alpha" and "Alpha" compare equal.
	  */
	 public class SortByAlphabet implements Comparator<Event> {
	  
	  
	  @Override public int compare(Event o1, Event o2) { return
	  (o1.getEventName().toLowerCase(Locale.US)).compareTo((o2.getEventName().toLowerCase(Locale.US))); 
	  } }
	 
	 /**
	  * Orders events by ascending integer sequence; Integer.compareTo avoids the overflow that
	  * subtracting the values could cause.
	  */
	 public class SortBySequence implements Comparator<Event> {
	  
	  
	  @Override public int compare(Event o1, Event o2) { return
	  (Integer.valueOf(o1.getSequence())).compareTo((Integer.valueOf(o2.getSequence()))); 
	  } }
	 
	 public class SortByVenue implements Comparator<Event> {
		 
		    // events with non-negative distances are ordered and come before all others, which compare equal
		    @Override
		    public int compare(Event event1, Event event2) {
		        int comparision = 0;
		        if(event1.getDistance() >= 0.0 && event2.getDistance() >= 0.0){
		        if(event1.getDistance() < event2.getDistance()){
		            comparision = -1;
		        }else if(event1.getDistance() == event2.getDistance()){
		            
		        }else{
		            comparision= 1;
		        }
		        }else if(event1.getDistance() >= 0.0){
		            comparision = -1;
		        }else if(event2.getDistance() >= 0.0){
		            comparision = 1;
		        }
		        return comparision;
		    }

		 
		
	 }

}
