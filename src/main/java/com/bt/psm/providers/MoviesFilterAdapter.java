/*
 * Renders the rows of a movie filter popup as a sticky-header list. Rows with header id 0 are sort
 * choices (A-Z, Popular, Location), each with an icon and a dot when selected. Rows with header id
 * 1 are language choices with a checkmark, except the row at position 3, which shows a switch
 * instead. getHeaderId and getHeaderView give each group its caption, and the list library draws
 * one header for each run of consecutive rows sharing an id. Row data comes from the Language list
 * passed in rather than the ArrayAdapter's own storage, and switch toggles are forwarded to the
 * popup after a short delay.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Language;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.MoviesFilterPopup;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import de.ankri.views.Switch;

import java.util.ArrayList;

public class MoviesFilterAdapter extends ArrayAdapter<Language>implements
		StickyListHeadersAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Backing list for every row; getCount, getItem and getHeaderId all read this field directly.
	 */
	ArrayList<Language> languageList;
	private boolean isGpsOn = false;

	/**
	 * Receives the checked-state changes of the switch on the position-3 language row.
	 */
	MoviesFilterPopup comingSoonFilterPopup;

	public MoviesFilterAdapter(Context context, int textViewResourceId,
			ArrayList<Language> objects, MoviesFilterPopup comingSoonFilterPopup) {
		// The superclass is given no objects, so its own storage stays empty and every count and
		// lookup must go through the overrides below.
		super(context, textViewResourceId);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.languageList = objects;
		this.comingSoonFilterPopup = comingSoonFilterPopup;

	}

	@Override
	public int getCount() {
		return languageList.size();
	}

	@Override
	public Language getItem(int position) {
		return this.languageList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		Language data = getItem(position);
		// Views are recycled: a new row is inflated only when none is passed in, and its child
		// views are cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			// The context must be an Activity, since the inflater is taken from it; any other
			// Context fails this cast.
			convertView = ((Activity) this.context)
					.getLayoutInflater().inflate(
							R.layout.coming_soon_language_filter, parent,
							false);
			viewHolder = new ViewHolder();
			viewHolder.languageTv = (TextView) convertView
					.findViewById(R.id.languageTv);
			// The original text padding is captured once at inflation so language rows can restore
			// it after a sort row sets a left padding of 100.
			viewHolder.defaultPadding = new int[] {
					viewHolder.languageTv.getPaddingLeft(),
					viewHolder.languageTv.getPaddingTop(),
					viewHolder.languageTv.getPaddingRight(),
					viewHolder.languageTv.getPaddingBottom() };
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.langContainerLayout);
			viewHolder.sortIcon = (ImageView) convertView
					.findViewById(R.id.sortImage);
			viewHolder.checkmarkIv = (ImageView) convertView
					.findViewById(R.id.selectedIv);
			viewHolder.switchLanguage = (Switch) convertView
					.findViewById(R.id.switchLanguaugee);
			viewHolder.llExtraPadding = (LinearLayout) convertView
					.findViewById(R.id.llExtraPadding);
			viewHolder.separator = convertView.findViewById(R.id.separator);
			viewHolder.shouldCheckSwitch = true;
			viewHolder.cover = convertView.findViewById(R.id.cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset the parts that only some rows use, because a recycled view may still carry the
		// switch, spacer, separator or background of a different row.
		viewHolder.switchLanguage.setVisibility(View.GONE);
		viewHolder.llExtraPadding.setVisibility(View.GONE);
		viewHolder.separator.setVisibility(View.GONE);
		viewHolder.layout.setBackgroundResource(R.color.white);

		// Sort rows. Labels are matched case-insensitively after ucFirst, so "popular" and
		// "POPULAR" pick the same icon.
		if (data.getHeaderId() == 0) {
			if (Utils.isGpsProviderEnabled(this.context)
					&& StaticValues.latitude != 0
					&& StaticValues.longitude != 0) {
				isGpsOn = true;
			}
			if (Utils.ucFirst(data.getLanguage()).toString()
					.equalsIgnoreCase("A-Z")) {
				viewHolder.sortIcon
						.setBackgroundResource(R.drawable.alphabetical_icon);
			} else if (Utils.ucFirst(data.getLanguage()).toString()
					.equalsIgnoreCase("Popular")) {
				viewHolder.sortIcon
						.setBackgroundResource(R.drawable.popularity_icon);
				// The dot image is set here, but visibility is decided again below from
				// isSelected, so an unselected Popular row still hides it.
				viewHolder.checkmarkIv
						.setImageResource(R.drawable.blue_dot);
				viewHolder.checkmarkIv.setVisibility(View.VISIBLE);
			} else if (Utils.ucFirst(data.getLanguage()).toString()
					.equalsIgnoreCase("Location")) {
				viewHolder.sortIcon
						.setBackgroundResource(R.drawable.location_icon_red);
				// When the GPS provider is off, the Location row is greyed and its indicator
				// disabled; otherwise the white background and enabled state are put back for
				// recycled views.
				if (!gpsCheck()) {
					viewHolder.layout
							.setBackgroundResource(R.color.list_background_color);
					viewHolder.checkmarkIv.setClickable(false);
					viewHolder.checkmarkIv.setEnabled(false);
				} else {
					viewHolder.layout
							.setBackgroundResource(R.color.white);
					viewHolder.checkmarkIv.setClickable(true);
					viewHolder.checkmarkIv.setEnabled(true);
				}
			}

			if (data.isSelected()) {
				viewHolder.checkmarkIv
						.setImageResource(R.drawable.blue_dot);

				viewHolder.checkmarkIv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkmarkIv.setVisibility(View.GONE);
			}
			// A left padding of 100 pixels leaves room for the sort icon; the other three sides
			// are zeroed.
			viewHolder.languageTv.setPadding(100, 0, 0,
					0);
		} else if (data.getHeaderId() == 1) {
			// Clear any sort icon a recycled view still holds from a sort row.
			viewHolder.sortIcon.setBackgroundResource(0);
			viewHolder.languageTv.setPadding(viewHolder.defaultPadding[0],
					viewHolder.defaultPadding[1], viewHolder.defaultPadding[2],
					viewHolder.defaultPadding[3]);

			// Only the language row at adapter position 3 uses a switch; its checked state follows
			// isSelected and the separator shows only while it is on.
			if (position == 3) {
				viewHolder.switchLanguage.setVisibility(View.VISIBLE);
				viewHolder.llExtraPadding.setVisibility(View.VISIBLE);
				viewHolder.checkmarkIv.setVisibility(View.GONE);
				if (data.isSelected()) {
					viewHolder.switchLanguage.setChecked(true);
					viewHolder.separator.setVisibility(View.VISIBLE);
				} else {
					viewHolder.switchLanguage.setChecked(false);
					viewHolder.separator.setVisibility(View.GONE);
				}
				
				// A fresh listener is attached on every bind, replacing the one left from
				// whichever row this view showed before.
				viewHolder.switchLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						
						// The change is handed to the popup 70 ms later through a Handler on the
						// current thread's looper, with the same button and checked state.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								
								comingSoonFilterPopup
								.onCheckedChanged(buttonView,
										isChecked);
								
							}
						}, 70);
						
					}
				});
			}

			else {
				// The remaining language rows use a blue checkmark rather than the dot used by
				// sort rows.
				if (data.isSelected()) {
					viewHolder.checkmarkIv
							.setImageResource(R.drawable.blue_checkmark);

					viewHolder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.checkmarkIv.setVisibility(View.GONE);

				}

			}
		}
		viewHolder.languageTv.setVisibility(View.VISIBLE);
		viewHolder.languageTv.setText(Utils.ucFirst(data
				.getLanguage()));

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.sort_row_list_header,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.row_header_textview);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Header id 0 gets the fixed sort caption; any other id gets the language caption from
		// string resources.
		if (languageList.get(position).getHeaderId() == 0) {
			holder.text.setText("SORT BY");
		} else {
			holder.text.setText(context
					.getString(R.string.filter_by_language));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return languageList.get(position).getHeaderId();
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		public TextView languageTv;
		public ImageView sortIcon;
		public RelativeLayout layout;
		public ImageView checkmarkIv;
		public Switch switchLanguage;
		public boolean shouldCheckSwitch;
		public LinearLayout llExtraPadding;
		public int[] defaultPadding;
		public View separator;
		public View cover;
	}

	/**
	 * Asks LocationManager on each call whether the GPS provider is enabled, and returns the
	 * answer boxed as a Boolean.
	 */
	public Boolean gpsCheck() {
		boolean statusOfGPS = false;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		statusOfGPS = manager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return statusOfGPS;
	}

}
