/*
 * Feeds a sticky-header list of sort options and language filters, where each Language's header id
 * picks its section: id 0 rows are sort choices (popular or alphabetical, location, date), and any
 * other id is a language filter row. getView rebinds a recycled ViewHolder on every call, so each
 * branch must reset every view it touches. The filter section follows the switchStatus flag of the
 * hosting EventListActivity. The switch on the row labelled with the language string toggles that
 * flag, the list's scrolling and possibly the selection, then redraws through
 * notifyDataSetChanged.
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
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import de.ankri.views.Switch;

import java.util.ArrayList;
import java.util.Calendar;

public class LanguageAdapter extends ArrayAdapter<Language> implements StickyListHeadersAdapter {

	/**
	 * Backing list for every count, item and header lookup. The superclass is given no list, so
	 * its own storage stays empty and the overrides below are what the list view sees; the switch
	 * listener changes its elements' selection.
	 */
	private ArrayList<Language> languages;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read only at construction, so a later change in GPS state does not reach the location row of
	 * this adapter.
	 */
	private boolean isGpsOn;
	/**
	 * May be null; only a menu whose code is MT, in any case, lets the popular row keep its
	 * popular label and icon.
	 */
	private Menu selectedMenu;
	/**
	 * The same list this adapter feeds; the language switch scrolls it and toggles its scrolling
	 * status.
	 */
	private StickyListHeadersListView languageList;
	/**
	 * Attached to each freshly inflated switch; on the language row it is replaced by the row's
	 * own listener during binding.
	 */
	CompoundButton.OnCheckedChangeListener checkChanged;
	
	public LanguageAdapter(Context context, int resource,
			ArrayList<Language> languages, boolean isGpsOn, Menu menu, StickyListHeadersListView languageList, CompoundButton.OnCheckedChangeListener checkChanged) {
		// The list is not handed to ArrayAdapter, which is why getCount, getItem and getPosition
		// are overridden to read languages.
		super(context, resource);
		this.context = context;
		this.languages = languages;
		this.checkChanged = checkChanged;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isGpsOn = isGpsOn;
		this.selectedMenu=menu;
		this.languageList = languageList; 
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
		return languages.size();
	}

	@Override
	public Language getItem(int position) {
		return languages.get(position);
	}

	@Override
	public int getPosition(Language searchResult) {
		return languages.indexOf(searchResult);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Language language = getItem(position);
		ViewHolder holder;
		System.out.println("Adapter langaage getview"+language.getHeaderId());
		if (convertView == null) {
			// Needs the context to be an Activity. The date row and the filter rows further need an
			// EventListActivity; otherwise the casts throw ClassCastException.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.language_row, parent, false);
			holder = new ViewHolder();
			holder.languageTv = (TextView) convertView
					.findViewById(R.id.languageTv);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.sort_row);
			holder.checkmarkIv = (ImageView) convertView
					.findViewById(R.id.selectedIv);
			holder.sortIcon = (ImageView) convertView
					.findViewById(R.id.sortImage);
			holder.cover = convertView.findViewById(R.id.cover);
			holder.paddingBelow = convertView.findViewById(R.id.paddingBelow);
			holder.separator = convertView.findViewById(R.id.separator);
			holder.switchLanguage = (Switch)convertView.findViewById(R.id.switchLanguauge);
			holder.switchLanguage.setOnCheckedChangeListener(checkChanged);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.languageTv.setText(Utils.ucFirst(language.getLanguage()));
		// Header id 0 marks the sort section: these rows never show the switch, and they hide the
		// cover, padding and separator unless a branch below turns one back on.
		if (language.getHeaderId() == 0) {
			holder.switchLanguage.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			holder.sortIcon.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.GONE);
			holder.paddingBelow.setVisibility(View.GONE);
			holder.separator.setVisibility(View.GONE);
			// Branches match the row label case-insensitively against string resources, so a label
			// must equal one of those strings apart from case to get its icon.
			if (language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.popular))) {
				
				//condition to check for movie to show popularity text 
				if(selectedMenu!=null && selectedMenu.getCode().equalsIgnoreCase("MT")){
					holder.languageTv.setText(context
							.getString(R.string.popular));
					holder.sortIcon
							.setBackgroundResource(R.drawable.popularity_icon);
				}else{
					//rest all place replace popular text with alphabetical.
					holder.languageTv.setText(context
							.getString(R.string.alphabetical));
					holder.sortIcon
							.setBackgroundResource(R.drawable.alphabetical_icon);
				}
				// Clearing the foreground image leaves the background icon set above as the only
				// icon drawn.
				holder.sortIcon.setImageDrawable(null);
				if (language.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}

			} else if (language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.location))) {
				holder.languageTv
						.setText(context.getString(R.string.location));
				holder.sortIcon
						.setBackgroundResource(R.drawable.location_icon_red);
				holder.sortIcon.setImageDrawable(null);
				if (language.isSelected && isGpsOn) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
				// The cover overlays the location row whenever GPS was off when the adapter was
				// built.
				if (!isGpsOn) {
					holder.cover.setVisibility(View.VISIBLE);
				} else {
					holder.cover.setVisibility(View.GONE);
				}

			} else if (language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.date))) {
				holder.languageTv
						.setText(context.getString(R.string.date));
				holder.cover.setVisibility(View.GONE);
				
				// Day of month padded to two digits: day 7 gives "07", day 23 stays "23".
				Calendar calendar = Calendar.getInstance();
				int day = calendar.get(Calendar.DATE);
				String dyears = day + "";

				if (day < 10) {
					dyears = "0" + dyears;
				}
				// 2dp and 4dp are converted to pixels and truncated by the int cast; at density
				// 2.0, left is 4 and top is 8.
				int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
						.getDisplayMetrics());
				int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
						.getDisplayMetrics());

				// The host activity draws the padded day with these offsets, size 10 and white
				// onto the sort_date drawable. The returned bitmap becomes the icon background and
				// is rebuilt on every bind.
				BitmapDrawable drawableNormal = ((EventListActivity)context)
						.writeTextOnDrawable(R.drawable.sort_date, ""+ dyears, false, false, left, top, 10, context
								.getResources().getColor(R.color.white));
				
				holder.sortIcon.setBackgroundDrawable(drawableNormal);
				if (language.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
			}else if (language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.alphabetical))) {
				holder.languageTv
						.setText(context.getString(R.string.alphabetical));
				holder.sortIcon
				.setBackgroundResource(R.drawable.alphabetical_icon);
				holder.sortIcon.setImageDrawable(null);
				if (language.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
					holder.checkmarkIv.setVisibility(View.VISIBLE);
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
			}else {
				// A sort row whose label matches none of the four strings shows no icon.
				holder.sortIcon.setVisibility(View.GONE);
			}
			// Runs after every sort branch, so a sort row's final checkmark visibility depends
			// only on isSelected.
			if (language.isSelected) {
				holder.checkmarkIv.setImageResource(R.drawable.blue_dot);
				holder.checkmarkIv.setVisibility(View.VISIBLE);
			} else {
				holder.checkmarkIv.setVisibility(View.GONE);
			}
			
		} else {
			// Filter rows never show the sort icon or the cover.
			holder.cover.setVisibility(View.GONE);
			holder.sortIcon.setVisibility(View.GONE);
			if (language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.language))) {
				holder.paddingBelow.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.switchLanguage.setVisibility(View.VISIBLE);
				// The switch mirrors EventListActivity.switchStatus. setChecked runs with no
				// listener attached.
				holder.switchLanguage.setOnCheckedChangeListener(null);
				if(((EventListActivity)context).switchStatus){
					holder.switchLanguage.setChecked(true);
					languageList.setSrollingStatus(true);
				} else {
					holder.switchLanguage.setChecked(false);
					languageList.setSrollingStatus(false);
				}
						
				// A new listener is attached on every bind of this row, replacing whatever
				// listener the view held.
				holder.switchLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Turning the switch on enables scrolling through the filter rows. Turning
						// it off scrolls back to the top, disables scrolling and marks every
						// language with header id 1 as selected.
						if(isChecked){
							((EventListActivity)context).switchStatus = true;
							languageList.setSrollingStatus(true);
						}
						else{
							((EventListActivity)context).switchStatus = false;
							languageList.smoothScrollToPosition(0);
							languageList.setSrollingStatus(false);
							for(Language lang :languages){
								if(lang.getHeaderId()==1)
									lang.setSelected(true);
							}
							
						}
						// Redraws so that every filter row rebinds against the new switchStatus.
						notifyDataSetChanged();
					}
				});
			} else {
				// Other filter rows hide the switch, padding and separator, so a recycled switch
				// row does not carry them over.
				holder.switchLanguage.setVisibility(View.GONE);
				holder.paddingBelow.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
			}
			// With the switch on, all filter rows are shown, and each selected row except the
			// switch row shows the checkmark.
			if(((EventListActivity)context).switchStatus){
				holder.container.setVisibility(View.VISIBLE);
				holder.languageTv.setVisibility(View.VISIBLE);
				if (language.isSelected) {
					holder.checkmarkIv.setImageResource(R.drawable.blue_checkmark);
					if(!language.getLanguage().equalsIgnoreCase(
						context.getString(R.string.language))) {
						holder.checkmarkIv.setVisibility(View.VISIBLE);
					} else {
						holder.checkmarkIv.setVisibility(View.GONE);
					}
				} else {
					holder.checkmarkIv.setVisibility(View.GONE);
				}
			} else {
				// With the switch off, only the switch row keeps its container visible and the
				// other filter rows collapse; the checkmark is set visible whatever the selection.
				holder.checkmarkIv.setImageResource(R.drawable.blue_checkmark);
				if(language.getLanguage().equalsIgnoreCase(
					context.getString(R.string.language))){
					holder.container.setVisibility(View.VISIBLE);
				} else {
					holder.container.setVisibility(View.GONE);
				}
				holder.checkmarkIv.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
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
		// header 0 is the sort section, any other header is the language filter
		if(languages.get(position).getHeaderId() == 0)
			holder.text.setText(context.getString(R.string.sort_by));
		else
			holder.text.setText(context.getString(R.string.filter_by_language));

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Consecutive rows with equal header ids share one sticky header, so the list must be
		// ordered by section for each section to get a single header.
		return languages.get(position).getHeaderId();
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		RelativeLayout container;
		ImageView checkmarkIv;
		TextView languageTv;
		ImageView sortIcon;
		View cover;
		View paddingBelow;
		View separator;
		Switch switchLanguage;
	}
}
