/*
 * Shows net banking choices in a sticky-header list split into Popular Banks and Other Banks,
 * loading each bank logo from its URL or falling back to a bundled icon. The rows on screen live
 * in mObjects. A text filter replaces that list with its matches and keeps the full list in
 * mOriginalValues from its first run, so an empty query brings every bank back. When a filter
 * yields nothing, the empty view handed to the constructor is shown and the list is invalidated.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.NetBank;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class NetBanksAdapter extends ArrayAdapter<NetBank> implements
		StickyListHeadersAdapter {
	/**
	 * Rows currently shown; publishResults swaps this for each filter result.
	 */
	private ArrayList<NetBank> mObjects;
	private NetBanksAdapter.ArrayFilter mFilter;
	/**
	 * Unfiltered list, captured the first time a filter runs and null until then.
	 */
	private ArrayList<NetBank> mOriginalValues;
	private View emptyMessage;
	/**
	 * Guards access to mOriginalValues, because performFiltering runs on a worker thread while
	 * publishResults runs on the UI thread.
	 */
	private final Object mLock = new Object();
	private LayoutInflater inflater;

	 protected ImageLoader imageLoader;

	public NetBanksAdapter(Context context, int textViewResourceId,
			ArrayList<NetBank> objects, View emptyTextView) {
		super(context, textViewResourceId, objects);
		this.mObjects = objects;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.emptyMessage = emptyTextView;
		 // The context must be an Activity; it is cast here for the image loader.
		 imageLoader = Utils.getPlusStreamImageLoader((Activity)context, 
				 context.getResources());

	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetBankHolder holder = null;

		NetBank netbank = mObjects.get(position);

		if (convertView == null) {
			holder = new NetBankHolder();
			// Inflated with no parent, so the row's root layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.row_netbank_option, null);
			holder.MyPaymentDescription = (TextView) convertView
					.findViewById(R.id.net_bank_name);
			holder.MyPaymentTypeImage = (ImageView) convertView.findViewById(R.id.img_bank_logo);
			convertView.setTag(holder);
		} else {
			holder = (NetBankHolder) convertView.getTag();
		}

		
		
		holder.MyPaymentDescription.setText(netbank.getName());
		
		 // A blank or whitespace-only URL shows the bundled netbank icon; otherwise the loader
		 // fetches the logo into this row's ImageView.
		 if(netbank.getImgUrl().trim().length()>0)
	        	imageLoader.get(netbank.getImgUrl(),
	        			holder.MyPaymentTypeImage,2);
	        else
	        	holder.MyPaymentTypeImage.setImageResource(R.drawable.netbank);
		return convertView;
	}

	@Override
	public NetBank getItem(int position) {
		return this.mObjects.get(position);
	}

	@Override
	public int getCount() {
		return this.mObjects.size();
	}



	

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		NetBankHeaderView holder = null;

		if (convertView == null) {
			holder = new NetBankHeaderView();
			convertView = this.inflater.inflate(R.layout.row_list_header, parent,false);
			holder.text = (TextView) convertView
					.findViewById(R.id.row_header_textview);
			convertView.setTag(holder);
		} else {
			holder = (NetBankHeaderView) convertView.getTag();
		}

		// An IsTopInList value of "0", in any case, marks a popular bank and every other value
		// goes under Other Banks; getHeaderId uses the same test, so ids 0 and 1 line up with
		// these captions.
		if (mObjects.get(position).getIsTopInList().equalsIgnoreCase("0")) {
			holder.text.setText("Popular Banks");
		} else {
			holder.text.setText("Other Banks");
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		if (mObjects.get(position).getIsTopInList().equalsIgnoreCase("0"))
			return 0;
		else
			return 1;
	}

	class NetBankHeaderView {
		TextView text;
	}
	
	@Override
	public Filter getFilter() {
		// Created lazily and reused, so the original list captured on the first query is kept for
		// later ones.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private static class NetBankHolder {
		TextView MyPaymentDescription;
		ImageView MyPaymentTypeImage;
		
	}

	private class ArrayFilter extends Filter {
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = mObjects;
				}
			}

			// A null or empty query returns the original list object itself rather than a copy.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<NetBank> list;
				synchronized (mLock) {
					list = mOriginalValues;
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Example: the query " HDFC " becomes "hdfc", which matches a bank whose toString
				// lowers to "hdfc bank".
				String prefixString = prefix.toString().trim()
						.toLowerCase(Locale.US);

				ArrayList<NetBank> values;
				synchronized (mLock) {
					values = mOriginalValues;
				}

				final int count = values.size();
				final ArrayList<NetBank> newValues = new ArrayList<NetBank>();

				for (int i = 0; i < count; i++) {
					final NetBank value = values.get(i);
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

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mObjects = (ArrayList<NetBank>) results.values;

			// With zero matches the empty message is shown and the list invalidated; otherwise the
			// message is hidden and the rows are refreshed.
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
