/*
 * Feeds a sticky-header list of regions for the user to pick from. Each row shows the region name,
 * an icon chosen by region code and a check mark on the current region. On API levels above KitKat
 * every position is mirrored to index size - 1 - position before the list is read, and getView,
 * getItem, getHeaderView and getHeaderId each write that index into the shared mainPosition field.
 * A text filter narrows the shown list to matching regions taken from a snapshot of the full list
 * and toggles an empty-message view. Row taps are sent to the hosting RegionListActivity.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.RegionListActivity;
import com.bt.psm.datamodels.Region;
import com.bt.psm.utils.Logger;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Locale;

public class RegionAdapter extends ArrayAdapter<Region> implements StickyListHeadersAdapter{
	private Context context;
	/**
	 * The regions currently shown; filtering swaps in a new list, and getCount and every index
	 * lookup follow that swap.
	 */
	private ArrayList<Region> arlRegions;
	/**
	 * Null until the first filter run, which copies the list as it stood at that moment; every
	 * later run filters from that copy, not from the narrowed list.
	 */
	private ArrayList<Region> mOriginalValues;
	/**
	 * Guards the copies made of mOriginalValues, because filtering runs on a worker thread.
	 */
	private final Object mLock = new Object();
	private ArrayFilter mFilter;
	/**
	 * A scratch index shared by several methods; each method recomputes it before reading, so its
	 * value only holds right after it is set.
	 */
	int mainPosition;
	private LayoutInflater inflater;
	private View emptyMessage;
	private Region currentRegion;
	private StickyListHeadersListView listView;
	public RegionAdapter(Context context, int textViewResourceId,
			ArrayList<Region> objects, View emptyMessage , StickyListHeadersListView listView , Region currentRegion) {
		super(context, textViewResourceId, objects);
		this.context = context;
		arlRegions = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.emptyMessage = emptyMessage;
		this.currentRegion = currentRegion;
		this.listView = listView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {

		RegionViewHolder holder;
		
		// Above API level 19 the rows are shown in reverse order
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			mainPosition = arlRegions.size() - 1 - position;
		}else{
			mainPosition = position;
		}
			if (convertView == null) {

				holder = new RegionViewHolder();

				// The row is inflated without a parent, so the layout attributes on the row's root
				// in the XML are not applied.
				convertView = inflater.inflate(R.layout.row_region, null);
				
				holder.txvRegionName = (CheckedTextView) convertView.findViewById(R.id.ctxv_region_name);
				
				holder.regionLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
				
				convertView.setTag(holder);
				// The row layout takes the click itself, through the listener set below.
				holder.regionLayout.setClickable(true);

			} else {

				holder = (RegionViewHolder) convertView.getTag();

			}
			convertView.setTag(holder);
			
			Logger.i("regionCode", "code"+arlRegions.get(mainPosition).getRegionCode()+","+arlRegions.get(mainPosition).headerNo);
			// Known region codes, compared case-insensitively, get a matching left icon; any other
			// code clears the icon so a recycled row does not keep an icon from another region.
			if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("MUMBAI")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mumbai_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("NCR")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ncr_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("HYD")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hyderabad_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("BANG")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bangalore_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("AHD")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ahmedabad_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("CHD")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chandigarh_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("CHEN")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chennai_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("PUNE")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pune_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("KOLK")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kolkata_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("JAIP")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jaipur_icon, 0, 0, 0);
			}
			else if(arlRegions.get(mainPosition).getRegionCode().equalsIgnoreCase("KOCH")){
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kochi_icon, 0, 0, 0);
			}
			else{
				holder.txvRegionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			holder.txvRegionName.setText(arlRegions.get(mainPosition).getRegionName());
			// The padding value is in pixels, as the platform method takes it.
			holder.txvRegionName.setCompoundDrawablePadding(20);
			
			// getItem applies the same mirroring, so this compares the region the row displays.
			// The list view's positions count its header view, so the row is checked there.
			if(getItem(position).equals(currentRegion)){
				holder.txvRegionName.setCheckMarkDrawable(R.drawable.check_mark_region);
				// The list view's checked state is kept in step with the check mark, so a recycled
				// row that lost the selection is also unchecked.
				listView.setItemChecked(position + listView.getHeaderViewsCount(), true);
			}else{
				holder.txvRegionName.setCheckMarkDrawable(R.drawable.region_checkbox);
                listView.setItemChecked(position + listView.getHeaderViewsCount(), false);
			}
			
			holder.regionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The tag holds the list index set when the row was last bound; on newer API
					// levels it is mirrored back, so with 5 regions a tag of 3 is sent as 5 - 1 -
					// 3 = 1, the row's adapter position.
					int pos = (Integer) v.findViewById(R.id.ctxv_region_name).getTag();
				
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
						((RegionListActivity)context).ListItemClick(v, arlRegions.size()-1-pos);
					}else{
						((RegionListActivity)context).ListItemClick(v, pos);
					}
				
				}
			});
			
			// This is set after the getItem call above, which rewrote mainPosition with the same
			// value, so the tag is this row's list index, the one the click handler reads.
			holder.txvRegionName.setTag(mainPosition);
			
			
			return convertView;
	}
	
	public static class RegionViewHolder {
		RelativeLayout regionLayout;
		CheckedTextView txvRegionName ;
		
	}

	/**
	 * Mirrors the position the same way getView does, so callers get the region actually drawn
	 * there; with 5 regions above KitKat, position 0 returns index 4.
	 */
	@Override
	public Region getItem(int position) {
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			mainPosition = arlRegions.size() - 1 - position;
		}else{
			mainPosition = position;
		}
		
		return arlRegions.get(mainPosition);
	}

	@Override
	public int getCount() {
		
		// Follows arlRegions, so after filtering this returns the number of matches.
		return arlRegions.size();
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
	        holder = new HeaderViewHolder();
	        convertView = inflater.inflate(R.layout.row_list_header, parent, false);
	        holder.text = (TextView) convertView.findViewById(R.id.row_header_textview);
	        convertView.setTag(holder);
	    } else {
	        holder = (HeaderViewHolder) convertView.getTag();
	    }
		
		// Headers use the mirrored index too, so the heading matches the region drawn in the row.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			mainPosition = arlRegions.size() - 1 - position;
		}else{
			mainPosition = position;
		}
		
		holder.text.setText(arlRegions.get(mainPosition).headerName);
	 
	    return convertView;
		
	}
	

	@Override
	public long getHeaderId(int position) {
		
	
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			mainPosition = arlRegions.size() - 1 - position;
		}else{
			mainPosition = position;
		}
		
		
		 // Adjacent rows whose regions share a headerNo are grouped under one header.
		 return arlRegions.get(mainPosition).headerNo;
	}
	
	class HeaderViewHolder {
		TextView text;

	}
	
	@Override
	public Filter getFilter() {
		// The filter is created on first use and reused, so every call returns the same instance.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The snapshot of the full list is taken only on the first filter run.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Region>(arlRegions);
				}
			}

			// A null or empty prefix returns a copy of the whole snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Region> list;
				synchronized (mLock) {
					list = new ArrayList<Region>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// The prefix is trimmed and lowercased with a fixed locale so matching does not
				// depend on the device language; for example " Pun " becomes "pun".
				String prefixString = prefix.toString().trim()
						.toLowerCase(Locale.US);
				ArrayList<Region> values;

				synchronized (mLock) {
					values = new ArrayList<Region>(mOriginalValues);
				}

				final int count = values.size();

				final ArrayList<Region> newValues = new ArrayList<Region>();

				for (int i = 0; i < count; i++) {
					final Region value = values.get(i);
					final String valueText = value.toSearchString().toLowerCase(
							Locale.US);
				    Logger.i("value", "value:"+valueText+",prefix"+prefixString);
					// A region matches when its search string contains the prefix anywhere;
					// failing that, any space-separated word that starts with the prefix also
					// counts, and the break stops a region from being added twice.
					if (valueText.contains(prefixString)) {
						newValues.add(value);
					}else{
						
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;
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

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread once filtering ends; the filter's result list becomes the list
			// shown.
			arlRegions = (ArrayList<Region>) results.values;
			// With matches, the empty message is hidden and the list refreshes; with none, the
			// message is shown and the adapter is invalidated.
			if (results.count > 0) {
				if(emptyMessage != null)
					emptyMessage.setVisibility(View.GONE);
				notifyDataSetChanged();
			} else {
				if(emptyMessage != null)
					emptyMessage.setVisibility(View.VISIBLE);
				notifyDataSetInvalidated();
			}

		}

	}

}
