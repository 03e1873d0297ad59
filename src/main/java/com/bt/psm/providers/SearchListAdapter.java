/*
 * Feeds search results to a sticky-header list. getView draws each result's title and a category
 * icon, while getHeaderView and getHeaderId group rows under header text taken from their items.
 * All of these read the same caller-supplied list, which clearData empties in place.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Search;
import com.bt.psm.widget.MisoBoldTextView;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	/**
	 * Held by reference; getCount, getItem and both view methods read it directly.
	 */
	ArrayList<Search> arrsearch;
	LayoutInflater inflater;

	public SearchListAdapter(Context context, int textViewResourceId,
			ArrayList<Search> searchitem) {
		
		this.arrsearch =  searchitem;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	 /**
	  * Empties the shared list but does not call notifyDataSetChanged, so the caller must trigger
	  * a redraw.
	  */
	 public void clearData() {
		    // clear the data
		 arrsearch.clear();
		}
	 
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemsHolder holder;
		
		Search search_item = arrsearch.get(position);
		if (convertView == null) {
			holder = new SearchItemsHolder();
			convertView = inflater.inflate(R.layout.row_search, null);
			holder.imvIcon = (ImageView) convertView
					.findViewById(R.id.category_iv);
			holder.txtResult = (MisoBoldTextView) convertView
					.findViewById(R.id.search_title_tv);
			convertView.setTag(holder);
		} else {
			holder = (SearchItemsHolder) convertView.getTag();
		}
		
		holder.txtResult.setText(search_item.getTitle());
		
		// Group and type are matched ignoring case. In the Event group, MT, PL, CT and SP each
		// pick a round icon. Other types and other groups show no icon.
		holder.imvIcon.setBackgroundResource(0);
		if(search_item.getGroup().equalsIgnoreCase("Event")){
			if(search_item.getType().equalsIgnoreCase("MT")){
				holder.imvIcon.setBackgroundResource(R.drawable.round_movies);
			}
			
			else if(search_item.getType().equalsIgnoreCase("PL")){
				holder.imvIcon.setBackgroundResource(R.drawable.round_plays);
			}
			
			else if(search_item.getType().equalsIgnoreCase("CT")){
				holder.imvIcon.setBackgroundResource(R.drawable.round_events);
			}
			
			else if(search_item.getType().equalsIgnoreCase("SP")){
				holder.imvIcon.setBackgroundResource(R.drawable.round_sports);
			}
			
		}
		else if(search_item.getGroup().equalsIgnoreCase("Venue")){
			holder.imvIcon.setBackgroundResource(R.drawable.map_icon);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return arrsearch.size();
	}

	@Override
	public Search getItem(int position) {
		return arrsearch.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		SearchHeaderHolder holder;
		Search search_item = arrsearch.get(position);
		
		if (convertView == null) {
			holder = new SearchHeaderHolder();
			// Inflating with the parent and attachToRoot false gives the header the parent's
			// layout params without adding it to the parent.
			convertView = inflater.inflate( R.layout.row_search_list_header, parent, false);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.search_header_tv);

			convertView.setTag(holder);
		} else {
			holder = (SearchHeaderHolder) convertView.getTag();
		}

		holder.txtTitle.setText(search_item.getStrHeader());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		
		// Rows with the same headerNo are grouped under one sticky header, whose text comes from
		// getStrHeader of the row passed to getHeaderView.
		return arrsearch.get(position).headerNo;
	}
	
	class SearchHeaderHolder {
		TextView txtTitle;
	}
	
	class SearchItemsHolder
	{
		MisoBoldTextView txtResult;
		ImageView imvIcon;
	}
	
	
}
