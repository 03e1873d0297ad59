/*
 * Backs a sticky-header list of events. Each row shows an event's title, language, censor text, 3D
 * marker, book button and banner poster. Tapping book opens a web page, a show-times screen or an
 * event-details screen, depending on the event. The rows come from mObjects, which three paths
 * rewrite: setLanguageFilter and setGenreFilter narrow it in place from its current contents,
 * while the text filter from getFilter replaces it with matches taken from a snapshot saved on the
 * first text search. Header grouping depends on SORT_TYPE and eventType, and the context must be
 * an EventListActivity, whose flags and sort option the adapter reads and writes.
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
 * As a StickyListHeadersAdapter, rows that return the same getHeaderId share one header, which
 * getHeaderView builds.
 */
public class EventAdapter extends ArrayAdapter<Event> implements StickyListHeadersAdapter {

    /**
     * Grouping mode read by getHeaderView and getHeaderId. Only 0 and 2 are tested there; any
     * other value gives per-group headers. It is public so the owner can change it before
     * refreshing the list.
     */
    public int SORT_TYPE = 0;

    /**
     * The list the rows are drawn from. It starts as the same list object passed to the
     * constructor, so in-place filtering also changes the caller's list, until publishResults
     * assigns it a fresh list from a text-filter result.
     */
    private ArrayList<Event> mObjects;
    /**
     * Guards the copies made from mOriginalValues in the filter, which runs off the UI thread.
     */
    private final Object mLock = new Object();
    private String eventType;
    private Context context;
    private EventAdapter.ArrayFilter mFilter;
    /**
     * Snapshot of mObjects taken on the first text search; every later text search, and clearing
     * the text, starts from it.
     */
    private ArrayList<Event> mOriginalValues;
    /**
     * emptyMessage is shown when the list is empty for a reason other than filtering, and
     * emptyFilterView when the activity reports that filters caused it. Either may be null, and
     * the empty-list branches only touch emptyFilterView when emptyMessage exists.
     */
    private View emptyMessage;
    private View emptyFilterView;
    private LayoutInflater inflater;

    private int measuredwidth;
    private int rowHeight;
    private boolean isFromVenueFlow;
    boolean isFromFavorite;
    protected ImageLoader imageLoader;

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    private Venue selectedVenue;

    /*
     * Filter Options Fragment Manager
     */
    private FragmentManager manager;

    public EventAdapter(Context context, int textViewResourceId, ArrayList<Event> objects,
                        View emptyView, View emptyFilterView, Venue selectedVenue, String event_type, boolean isFromVenueFlow,
                        boolean isFromFavorite, ImageLoader imageLoader) {
        super(context, textViewResourceId, objects);
        // Analytics setup failures are swallowed. mGaTracker then stays null, and the book-click
        // send is wrapped in its own try, so that case is absorbed there too.
        try {
            // Get a Tracker
            mGaInstance = GoogleAnalytics.getInstance(context);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception e) {
        }

        this.eventType = event_type;
        this.context = context;
        mObjects = objects;

        this.emptyMessage = emptyView;
        this.isFromVenueFlow = isFromVenueFlow;

        this.imageLoader = imageLoader;
        this.selectedVenue = selectedVenue;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        measuredwidth = context.getResources().getDisplayMetrics().widthPixels;
        // Poster height is 40% of screen width, truncated; a 1080-pixel-wide screen gives
        // 432-pixel posters.
        rowHeight = (int) (measuredwidth * 0.4);

        this.isFromFavorite = isFromFavorite;
        this.emptyFilterView = emptyFilterView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reads from mObjects rather than the superclass's array, so rows reflect the current
        // filtered list.
        final Event current_event = mObjects.get(position);

        final EventViewHolder holder;

        // Only fresh rows inflate the layout, look up child views and fix the poster size.
        // Recycled rows reuse the holder stored in their tag, so every field set below must be set
        // on every bind, or a previous event's data would show.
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
        holder.bookTv.setStyle(current_event.getBookButtonStyle());
        holder.EventTitle.setTextColor(current_event.getEventTitleTextColor());

        // The rating container is hidden for every event type. For MT events the rating text is
        // still filled: the value with a percent sign, or NR when the rating is null, empty or
        // "0".
        if (current_event.getEventType().equalsIgnoreCase("MT")) {
            holder.event_rating_view.setVisibility(View.GONE);
            if (current_event != null
                    && current_event.getRatings() != null
                    && !current_event.getRatings().equals("")
                    && !current_event.getRatings().equals("0")) {
                holder.txtRating.setText(current_event.getRatings());
                holder.txtPercent.setText("%");
            } else {
                holder.txtPercent.setText("");
                holder.txtRating.setText("NR");
            }
        } else {
            holder.event_rating_view.setVisibility(View.GONE);
        }

        holder.bookTv.setClickable(true);
        // The position is stored on the button and read back in the click handler, because the
        // same button is rebound to different positions as rows recycle.
        holder.bookTv.setTag(position);
        holder.bookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity's isClicked flag blocks repeated taps from launching several
                // screens. This handler sets it, and clears it itself only when an MT event has no
                // dates and nothing is launched.
                if (!((EventListActivity) context).isClicked) {

                    ((EventListActivity) context).isClicked = true;
                    int pos = (Integer) v.getTag();
                    final Event currentEvent = mObjects.get(pos);

                    try {
                        mGaTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("EventList")
                                .setAction("BookClick")
                                .setLabel(currentEvent.getEventCode())
                                .build());
                    } catch (Exception e) {
                    }

                    // Events flagged "Y" open in WebEventActivity. The URL is extended with two
                    // fixed query parameters joined by '&', which assumes the stored URL already
                    // carries a query part.
                    if (currentEvent.getEventIsWebView().equalsIgnoreCase("Y")) {
                        Intent showTimeIntent = new Intent(context, WebEventActivity.class);
                        showTimeIntent.putExtra("SELECTED_EVENT", currentEvent);
                        showTimeIntent.putExtra("TITLE",
                                currentEvent.getEventName());
                        showTimeIntent.putExtra("URL", currentEvent
                                .getEventWebViewURL()
                                + "&ac="
                                + "ANDPSS"
                                + "&av="
                                + "1");
                        context.startActivity(showTimeIntent);

                    } else {
                        // This check uses contains, while getView uses equalsIgnoreCase, so the
                        // two can disagree for type codes that merely include MT or differ in
                        // case.
                        if (currentEvent.getEventType().contains("MT")) {

                            if (currentEvent.getDates() != null
                                    && currentEvent.getDates().size() > 0) {

                                // Picks the first date whose display text equals the event's show
                                // date, else the first date. For example, dates [Fri, Sat] with
                                // show date Sat yield Sat, and show date Sun yields Fri.
                                EventDate selectedDate = null;

                                for (EventDate eventDate : currentEvent.getDates()) {
                                    if (eventDate.getShowDateDisplay().contentEquals(
                                            currentEvent.getEventShowDate())) {
                                        selectedDate = eventDate;
                                        break;
                                    }
                                }
                                if (selectedDate == null) {
                                    selectedDate = currentEvent.getDates().get(0);
                                }

                                Intent showTimeIntent = new Intent(context,
                                        ShowTimesActivity.class);
                                showTimeIntent
                                        .putExtra("SELECTED_EVENT", currentEvent);
                                // The event's own selected date and venue take precedence over the
                                // computed date and the adapter's selectedVenue.
                                if (currentEvent.getSelectedEventDate() != null) {
                                    showTimeIntent.putExtra("SELECTED_DATE",
                                            currentEvent.getSelectedEventDate());
                                } else {
                                    showTimeIntent.putExtra("SELECTED_DATE",
                                            selectedDate);
                                }

                                if (currentEvent.getSelectedVenue() != null) {
                                    showTimeIntent.putExtra("SELECTED_VENUE",
                                            currentEvent.getSelectedVenue());
                                } else {
                                    showTimeIntent.putExtra("SELECTED_VENUE",
                                            selectedVenue);
                                }
                                showTimeIntent.putExtra("ISFROMFAVORITE",
                                        isFromFavorite);
                                showTimeIntent.putExtra("ISFROMSEARCH", true);
                                context.startActivity(showTimeIntent);
                            } else
                                ((EventListActivity) context).isClicked = false;
                        } else {
                            // Non-MT events open the details screen by event code; the region
                            // comes from selectedVenue, or null when no venue was given.
                            Intent showTimeIntent = new Intent(context,
                                    EventDetailsFragmentActivity.class);
                            showTimeIntent.putExtra("SELECTED_EVENT_CODE",
                                    currentEvent.getEventCode());
                            showTimeIntent.putExtra("SELECTED_EVENT_TITLE",
                                    currentEvent.getEventName());
                            showTimeIntent.putExtra("SELECTED_EVENT_TYPE",
                                    currentEvent.getEventType());
                            showTimeIntent.putExtra("REGIONCODE", selectedVenue != null ?
                                    selectedVenue.getRegionCode() : null);
                            showTimeIntent.putExtra("ISFROMVENUEFLOW",
                                    isFromVenueFlow);
                            context.startActivity(showTimeIntent);
                        }
                    }
                }
            }
        });

        // Requested on every bind, so recycled rows ask for the current event's banner.
        imageLoader.get(current_event.getBannerURL(), holder.EventPoster);

        return convertView;

    }

    /**
     * Overridden together with getCount so the list view reads mObjects, even after publishResults
     * assigns it a new list object.
     */
    @Override
    public Event getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        View viewHeader;
        // With SORT_TYPE 0, or 2 for MT lists, each header is a fresh 5-pixel blank spacer,
        // matching getHeaderId's shared id 0. Otherwise a date-and-distance header is built or
        // recycled.
        if (SORT_TYPE == 0) {
            viewHeader = new View(context);
            viewHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 5));
        } else if ((SORT_TYPE == 2) && eventType.equalsIgnoreCase("MT"))
        {
            viewHeader = new View(context);
            viewHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 5));
        } else {
            final HeaderViewHolder holder;

            // set the header (if using a header sectioner it *must* return
            // a unique id that matches the sectionheader.
            // for example if the header
            // is for section A return 0 as the headerId if it is section B
            // return 1
            // and so on
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.row_list_header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.row_header_textview);
                holder.row_header_distance = (TextView) convertView.findViewById(R.id.row_header_distance);
                convertView.setTag(holder);

            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // Header text is the show date and venue distance of the event at the given position.
            final Event current_event = mObjects.get(position);
            holder.text.setText(current_event.getEventShowDate());

            holder.row_header_distance.setText(current_event.getVenueDistance());

            return convertView;
        }

        return viewHeader;
    }

    @Override
    public long getHeaderId(int position) {
        // The condition reduces to SORT_TYPE == 0, or SORT_TYPE == 2 with an MT eventType, the
        // same cases getHeaderView makes blank, so all rows share id 0. Otherwise rows group by
        // getFilterTypeSeq. For example, SORT_TYPE 1 with sequences 1, 1, 2 yields two headers,
        // which relies on equal sequences sitting next to each other.
        if (!((SORT_TYPE != 0) && ((SORT_TYPE != 2) || !(eventType
                .equalsIgnoreCase("MT"))))) {
            return 0;
        }
        return mObjects.get(position).getFilterTypeSeq();
    }

    class HeaderViewHolder {
        TextView text;
        TextView row_header_distance;
    }

    public static class EventViewHolder {
        TextView EventTitle;
        TextView EventCensor;
        TextView EventLanguage;
        ImageView EventPoster;
        ImageView ThreeDimension;
        BMSTextView bookTv;
        TextView txtRating;
        TextView txtPercent;
        View event_rating_view;
    }

    public class SortByAlphabet implements Comparator<Event> {

        /**
         * Compares names case-insensitively by lowercasing with the US locale, so ordering does
         * not shift with the device language.
         */
        public int compare(Event event1, Event event2) {
            return event1.getEventName().toLowerCase(Locale.US)
                    .compareTo(event2.getEventName().toLowerCase(Locale.US));
        }

    }

    public class SortByVenue implements Comparator<Event> {

        // Events with a non-negative distance are ordered and come before all others, which
        // compare as equal
        public int compare(Event event1, Event event2) {
            // For example, distances 3, -1, 1 sort to 1, 3, -1. Two negatives return 0 and keep
            // their prior order, because Collections.sort is stable.
            int result = 0;
            if (event1.getDistance() >= 0 && event2.getDistance() >= 0) {
                if (event1.getDistance() < event2.getDistance())
                    result = -1;
                else if (event1.getDistance() != event2.getDistance())
                    result = 1;
            } else if (event1.getDistance() >= 0) {
                result = -1;
            } else if (event2.getDistance() >= 0) {
                result = 1;
            }
            return result;
        }

    }

    public class SortBySequence implements Comparator<Event> {

        public int compare(Event event1, Event event2) {
            // Ascending by sequence; Integer comparison avoids the overflow that subtracting the
            // two values could give.
            return Integer.valueOf(event1.getSequence()).compareTo(Integer.valueOf(event2.getSequence()));
        }
    }

    /*
     * Custom Filter implementation for custom suggestions we provide.
     */
    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused for every later search.
        if (mFilter == null) {
            mFilter = new EventAdapter.ArrayFilter();
        }
        return mFilter;
    }

    public FragmentManager getManager() {
        return manager;
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Keeps events whose trimmed, lowercased language equals, ignoring case, the trimmed language
     * of any entry that has header id 1 and is selected. The break stops at the first match so
     * each event is added once, and the original order is kept. It filters the current mObjects,
     * so successive calls narrow further rather than starting over, and with no selected entries
     * the list becomes empty.
     */
    public void setLanguageFilter(ArrayList<Language> filterArray) {

        ArrayList<Event> values;

        values = new ArrayList<>(mObjects);
        final int count = values.size();

        final ArrayList<Event> newValues = new ArrayList<>();
        Logger.i("events_size:", "count:" + count);
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < filterArray.size(); j++) {
                if ((filterArray.get(j).getHeaderId() == 1) && filterArray.get(j).isSelected) {
                    final Event value = values.get(i);

                    final String valueText = value.getLanguage().toLowerCase(Locale.US).trim();

                    final String langName = filterArray.get(j).getLanguage().trim();

                    Logger.i("setLangFilter", "lang:" + valueText + ","
                            + langName + "," + value.getEventName());
                    if (valueText.equalsIgnoreCase(langName)) {
                        newValues.add(value);
                        break;
                    }
                }
            }

        }

        values = newValues;
        int count2 = newValues.size();

        // Replaces the contents in place rather than assigning a new list, so the same list object
        // stays shared with whoever else holds it.
        mObjects.clear();
        mObjects.addAll(values);

        // The activity decides whether the emptiness comes from filtering. With results, both
        // empty views are hidden; when empty, either the filter view or the plain message is
        // shown.
        boolean isNoDataFromFilter = ((EventListActivity) context).isNoDataFromFilter(mObjects.size());
        Logger.i("objsize","size:"+mObjects.size());

        if (mObjects.size() > 0) {
            if (emptyMessage != null) {
                emptyMessage.setVisibility(View.GONE);
            }

            if (emptyFilterView != null) {
                emptyFilterView.setVisibility(View.GONE);
            }
        } else {

            if (emptyMessage != null) {
                Logger.i("isNoData", "nodata:" + isNoDataFromFilter);
                if (isNoDataFromFilter) {
                    if (emptyFilterView != null) {
                        emptyFilterView.setVisibility(View.VISIBLE);
                    }
                    emptyMessage.setVisibility(View.GONE);
                } else {
                    emptyMessage.setVisibility(View.VISIBLE);
                    if (emptyFilterView != null) {
                        emptyFilterView.setVisibility(View.GONE);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps events with at least one genre that equals, after trimming and ignoring case, any
     * selected entry with header id 1. An event is added once per matching entry, so duplicates
     * are removed through a HashSet. The HashSet drops the order, so the list is then re-sorted by
     * the activity's sortOption.
     */
    public void setGenreFilter(ArrayList<Genre> filterArray) {

        ArrayList<Event> listEvents = new ArrayList<>(mObjects);;

        ArrayList<Event> newValues = new ArrayList<>();
        Logger.i("events_size:", "count:" + listEvents.size() +"," +filterArray.size());
        for (int i = 0; i < listEvents.size(); i++) {
            innerLoop:
            for (int j = 0; j < filterArray.size(); j++) {
                if ((filterArray.get(j).getHeaderId() == 1)
                        && filterArray.get(j).isSelected()) {
                    final Event value = listEvents.get(i);

                    try {
                        Logger.i("genreArray", value.getEventName() + ",genreArray:" + value.getGenreArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    final String genreName = filterArray.get(j).getGenre().trim();

                    // An event with no genre array leaves the filter loop at once and is never
                    // added.
                    if (value.getGenreArray() != null) {
                        Logger.i("at_if", "genreArray not null" + value.getEventName());
                        for (int genreCnt = 0; genreCnt < value.getGenreArray().length; genreCnt++) {
                            final String tmpGenre = value.getGenreArray()[genreCnt].trim();

                            if (tmpGenre.equalsIgnoreCase(genreName)) {
                                Logger.i("setGenreFilter", "genre:"
                                        + value.getGenreArray()[genreCnt] + ","
                                        + genreName + "," + value.getEventName());
                                newValues.add(value);
                                break;
                            }
                        }
                    } else {
                        Logger.i("at_else", "genreArray null" + value.getEventName());
                        break innerLoop;
                    }
                }
            }
        }

        // Duplicate removal relies on Event's equals and hashCode.
        HashSet<Event> eventSet = new HashSet<>(newValues);
        //Converting to an Arraylist
        ArrayList<Event> eventWithoutDup = new ArrayList<>(eventSet);

        listEvents = eventWithoutDup;

        Logger.i("sort_type", "sort_type:" + ((EventListActivity) context).sortOption);
        switch (((EventListActivity) context).sortOption)
        {
            // Popular: alphabetical for a non-MT menu, and by sequence for MT or when no menu is
            // selected.
            case 0:
                Logger.i("sort_type", "sort_type:popular" + ((EventListActivity) context).sortOption);
                if (((EventListActivity) context).selectedMenu != null
                        && !((EventListActivity) context).selectedMenu.getCode().equalsIgnoreCase("MT")) {
                    Collections.sort(listEvents, new SortByAlphabet());
                } else {
                    Collections.sort(listEvents, new SortBySequence());
                }
                break;
            // Venue: natural order first, then by distance. Because Collections.sort is stable,
            // events with equal distance, and all those with negative distance, stay in natural
            // order.
            case 1:
                Logger.i("sort_type", "sort_type:venue" + ((EventListActivity) context).sortOption);
                Collections.sort(listEvents);
                Collections.sort(listEvents, new SortByVenue());
                break;
            // Date: for non-MT menus, sorting by sequence first means natural-order ties keep
            // sequence order. MT lists, like the default case, keep the HashSet's order.
            case 2:
                Logger.i("sort_type", "sort_type:date" + ((EventListActivity) context).sortOption);
                if (!((EventListActivity) context).selectedMenu.getCode().equalsIgnoreCase("MT")) {
                    Collections.sort(listEvents, new SortBySequence());
                    Collections.sort(listEvents);
                }
                break;

            default:
                break;
        }

        mObjects.clear();
        mObjects.addAll(listEvents);

        boolean isNoDataFromFilter = ((EventListActivity) context).isNoDataFromFilter(mObjects.size());
        Logger.i("objsize","size:"+mObjects.size());

        if (mObjects.size() > 0) {
            if (emptyMessage != null) {
                emptyMessage.setVisibility(View.GONE);
            }

            if (emptyFilterView != null) {
                emptyFilterView.setVisibility(View.GONE);
            }
        } else {

            if (emptyMessage != null) {
                if (isNoDataFromFilter) {
                    if (emptyFilterView != null) {
                        emptyFilterView.setVisibility(View.VISIBLE);
                    }
                    emptyMessage.setVisibility(View.GONE);
                } else {
                    emptyMessage.setVisibility(View.VISIBLE);
                    if (emptyFilterView != null) {
                        emptyFilterView.setVisibility(View.GONE);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Text search. As with android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults on the UI thread, which is why the snapshot copies are taken under mLock.
     */
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken once, from whatever mObjects holds at the first search.
            // Clearing the text restores this snapshot, not the changes setLanguageFilter or
            // setGenreFilter made later.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mObjects);
                }
            }

            // if constraint is empty return the original names
            if ((prefix == null) || (prefix.length() == 0)) {
                ArrayList<Event> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matches on the event's toString, lowercased. A value matches if it contains the
                // trimmed prefix, or if, after removing colons, any space-separated word starts
                // with it. "Spider:Man" fails the contains test for "spiderm", but its stripped
                // word "spiderman" matches.
                final String prefixString = prefix.toString().trim().toLowerCase(Locale.US);

                ArrayList<Event> values;

                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                final int count = values.size();

                final ArrayList<Event> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final Event value = values.get(i);

                    final String valueText = value.toString().toLowerCase(Locale.US);

                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String strippedText = valueText.replace(":", "");
                        final String[] words = strippedText.split(" ");

                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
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

            // Assigns the result list itself, so mObjects becomes a new object, separate from the
            // constructor's list and from mOriginalValues.
            mObjects = (ArrayList<Event>) results.values;

            if (emptyFilterView != null) {
                emptyFilterView.setVisibility(View.GONE);
            }

            boolean isNoDataFromFilter = ((EventListActivity) context).isNoDataFromFilter(mObjects.size());
            // With matches, the list is refreshed. With none, a non-empty query shows the plain
            // empty message, an empty query falls back to the activity's filter check, and the
            // data set is marked invalidated.
            if (results.count > 0) {

                if (emptyMessage != null) {
                    emptyMessage.setVisibility(View.GONE);
                }

                if (emptyFilterView != null) {
                    emptyFilterView.setVisibility(View.GONE);
                }

                notifyDataSetChanged();
            } else {

                if (emptyMessage != null) {
                    Logger.i("isNoData", "nodata:" + isNoDataFromFilter + ",constraint:" +
                            constraint.length());
                    if (constraint.length() > 0) {
                        if (emptyFilterView != null) {
                            emptyFilterView.setVisibility(View.GONE);
                        }
                        emptyMessage.setVisibility(View.VISIBLE);
                    } else {
                        if (isNoDataFromFilter) {
                            if (emptyFilterView != null) {
                                emptyFilterView.setVisibility(View.VISIBLE);
                            }
                            emptyMessage.setVisibility(View.GONE);
                        } else {
                            emptyMessage.setVisibility(View.VISIBLE);
                            if (emptyFilterView != null) {
                                emptyFilterView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                notifyDataSetInvalidated();
            }
        }
    }
}
