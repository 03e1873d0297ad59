/*
 * Renders a sticky-header list that mixes sort options (header id 0) with language filter rows
 * (any other header id). getView branches on the header id: a sort row gets an icon and a
 * selection dot chosen by comparing its text with string resources, and a filter row is shown,
 * hidden or checked according to EventListActivity.switchStatus. The row whose text matches the
 * "genre" string carries a switch that sets that status, turns list scrolling on or off and
 * refreshes the list. The context must be an EventListActivity, because getView casts it to reach
 * switchStatus and writeTextOnDrawable.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.EventListActivity;
import com.bt.psm.datamodels.Genre;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import de.ankri.views.Switch;

import java.util.ArrayList;
import java.util.Calendar;

public class GenreAdapter extends ArrayAdapter<Genre> implements StickyListHeadersAdapter {

	private Context context;
	private ArrayList<Genre> genres;
	private LayoutInflater inflater;
	/**
	 * When this is false, the location option shows its cover view and never shows its selection
	 * dot.
	 */
	private boolean isGpsOn;
	/**
	 * Decides how the popular option is labelled: only a menu code of "MT" keeps the popular
	 * label.
	 */
	private Menu selectedMenu;
	/**
	 * The list this adapter feeds; the genre switch turns its scrolling on and off through it.
	 */
	private StickyListHeadersListView genreList;

	public GenreAdapter(Context context, int textViewResourceId, ArrayList<Genre> objects, boolean isGpsOn,
			Menu selectedMenu, StickyListHeadersListView genreList) {
		super(context, textViewResourceId);
		this.context = context;
		this.genres = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isGpsOn = isGpsOn;
		this.selectedMenu = selectedMenu;
		this.genreList = genreList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return this.genres.size();
	}

	@Override
	public Genre getItem(int position) {
		return this.genres.get(position);
	}

	@Override
	public int getPosition(Genre searchResult) {
		// Uses indexOf, so the match follows Genre.equals, and -1 is returned when the item is not
		// in the list.
		return this.genres.indexOf(searchResult);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow the list order rather than the
		// items.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Genre genre = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.language_row, parent, false);
			holder = new ViewHolder();
			holder.genreTv = (TextView) convertView.findViewById(R.id.languageTv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.sort_row);
			holder.checkmarkIv = (ImageView) convertView.findViewById(R.id.selectedIv);
			holder.sortIcon = (ImageView) convertView.findViewById(R.id.sortImage);
			holder.cover = convertView.findViewById(R.id.cover);
			holder.paddingBelow = convertView.findViewById(R.id.paddingBelow);
			holder.separator = convertView.findViewById(R.id.separator);
			holder.switchgenre = (Switch) convertView.findViewById(R.id.switchLanguauge);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// setting the text and check mark on language
		holder.genreTv.setText(Utils.ucFirst(genre.getGenre()));
		// Header id 0 marks a sort option; the views used only by filter rows are hidden here.
		if (genre.getHeaderId() == 0) {
			holder.switchgenre.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			holder.sortIcon.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.GONE);
			holder.paddingBelow.setVisibility(View.GONE);
			holder.separator.setVisibility(View.GONE);
			Logger.i("genreAdapter", "name:" + genre.getGenre());
			// Matching ignores letter case, so a genre text is recognised if it equals the
			// localized string resource.
			if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.popular))) {
				/**
				 * Showing alphabetical instead of popular unless the selected menu is "MT"
				 */
				if (selectedMenu != null && selectedMenu.getCode().equalsIgnoreCase("MT")) {
					holder.genreTv.setText(context.getString(R.string.popular));
					holder.sortIcon.setBackgroundResource(R.drawable.popularity_icon);
				} else {
					holder.genreTv.setText(context.getString(R.string.alphabetical));
					holder.sortIcon.setBackgroundResource(R.drawable.alphabetical_icon);
				}
				// Clearing the foreground image leaves only the background icon visible in a
				// recycled row.
				holder.sortIcon.setImageDrawable(null);

				if (genre.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}

			} else if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.location))) {
				holder.genreTv.setText(context.getString(R.string.location));
				holder.sortIcon.setBackgroundResource(R.drawable.location_icon_red);
				holder.sortIcon.setImageDrawable(null);

				// The dot needs both conditions: a selected location option shows no dot while GPS
				// is off.
				if (genre.isSelected && isGpsOn) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
				if (isGpsOn == false) {
					holder.cover.setVisibility(View.VISIBLE);
				} else {
					holder.cover.setVisibility(View.GONE);
				}

			} else if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.date))) {
				holder.genreTv.setText(context.getString(R.string.date));
				holder.cover.setVisibility(View.GONE);
				// getting the current date
				final Calendar calendar = Calendar.getInstance();

				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// The day is zero-padded to two digits: day 7 gives "07" and day 15 stays "15".
				String strDay = day + "";
				if (day < 10) {

					strDay = "0" + strDay;
				}
				// Converts 2dp and 4dp to pixels for the current screen density; at density 2.0
				// this gives 4px and 8px, and the int cast drops any fraction.
				int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context
						.getResources().getDisplayMetrics());
				int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
						.getDisplayMetrics());
				// Draws today's padded day number in white on the date icon, so the date option
				// shows the current day.
				BitmapDrawable drawableNormal = ((EventListActivity) context).writeTextOnDrawable(R.drawable.sort_date,
						"" + strDay, false, false, paddingLeft, paddingTop, 10,
						context.getResources().getColor(R.color.white));
				holder.sortIcon.setBackgroundDrawable(drawableNormal);
				if (genre.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}

			} else if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.alphabetical))) {

				holder.genreTv.setText(context.getString(R.string.alphabetical));
				holder.sortIcon.setBackgroundResource(R.drawable.alphabetical_icon);
				holder.sortIcon.setImageDrawable(null);
				if (genre.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);

				} else {
					holder.checkmarkIv.setVisibility(View.GONE);

				}

			} else {

				// An unrecognised sort option shows only its text, without any icon.
				holder.sortIcon.setVisibility(View.GONE);
			}
		} else {
			// Filter rows never show the sort icon or the cover.
			holder.cover.setVisibility(View.GONE);
			holder.sortIcon.setVisibility(View.GONE);
			if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.genre))) {

				holder.paddingBelow.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.switchgenre.setVisibility(View.VISIBLE);

				// The switch is set to match switchStatus on each bind, and list scrolling is set
				// to match it too.
				if (((EventListActivity) context).switchStatus) {
					holder.switchgenre.setChecked(true);
					genreList.setSrollingStatus(true);
				} else {
					holder.switchgenre.setChecked(false);
					genreList.setSrollingStatus(false);
				}
				// A new listener is attached on each bind, so a recycled switch always acts on
				// this adapter's list.
				holder.switchgenre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							((EventListActivity) context).switchStatus = true;
							genreList.setSrollingStatus(true);
						} else {
							((EventListActivity) context).switchStatus = false;
							// Turning the switch off scrolls back to the top, disables scrolling
							// and marks every row with header id 1 as selected before the list is
							// redrawn.
							genreList.smoothScrollToPosition(0);
							genreList.setSrollingStatus(false);

							for (Genre lang : genres) {
								if (lang.getHeaderId() == 1) {
									lang.setSelected(true);
								}
							}
						}
						notifyDataSetChanged();

					}
				});
			} else {
				holder.switchgenre.setVisibility(View.GONE);
				holder.paddingBelow.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
			}
			// With the switch on, all filter rows are visible and a selected row shows a blue
			// checkmark, except the genre switch row itself.
			if (((EventListActivity) context).switchStatus) {
				holder.container.setVisibility(View.VISIBLE);
				holder.genreTv.setVisibility(View.VISIBLE);

				if (genre.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_checkmark);
					if (!genre.getGenre().equalsIgnoreCase(context.getString(R.string.genre))) {
						holder.checkmarkIv.setVisibility(View.VISIBLE);
					} else {
						holder.checkmarkIv.setVisibility(View.GONE);
					}
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
			} else {
				// With the switch off, only the genre switch row stays visible; every other filter
				// row collapses.
				if (genre.getGenre().equalsIgnoreCase(context.getString(R.string.genre))) {
					holder.container.setVisibility(View.VISIBLE);
					holder.checkmarkIv.setVisibility(View.GONE);
				} else {
					holder.container.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * This class has declarations of necessary views for listview items
	 */
	class ViewHolder {
		TextView genreTv;
		ImageView checkmarkIv, sortIcon;
		View cover, paddingBelow, separator;
		RelativeLayout container;
		Switch switchgenre;
	}

	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.sort_row_list_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.row_header_textview);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// header text depends on whether the row is a sort option or a language filter
		if (genres.get(position).getHeaderId() == 0) {
			holder.text.setText(context.getString(R.string.sort_by));
		} else {
			holder.text.setText(context.getString(R.string.filter_by_language));
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Each row's own header id groups it under the sort header or under the language header.
		return genres.get(position).getHeaderId();
	}
}
