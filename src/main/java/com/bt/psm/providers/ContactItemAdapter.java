/*
 * Shows one row per SelectedFriend with its value, reading count and items directly from the list
 * given to the constructor. Rows are recycled through a ViewHolder stored in each row's tag. Only
 * the text is bound; the container and checkmark views are looked up but not changed here.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.SelectedFriend;

import java.util.ArrayList;

public class ContactItemAdapter extends ArrayAdapter<SelectedFriend> {

	private Context context;
	private ArrayList<SelectedFriend> friends;

	public ContactItemAdapter(Context context, int resource, ArrayList<SelectedFriend> selectedFriends) {
		// The superclass gets no list, so getCount and getItem must be overridden to read friends;
		// changes to that list appear after notifyDataSetChanged.
		super(context, resource);
		this.context = context;
		friends = selectedFriends;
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
		return friends.size();

	}

	@Override
	public SelectedFriend getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		SelectedFriend contactDetail = getItem(position);
		if (convertView == null) {
			// Inflation uses the Activity's layout inflater, so the context given to the
			// constructor has to be an Activity. The parent is passed with attachToRoot false so
			// the row takes its layout params.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.friend_contact_row, parent, false);

			holder = new ViewHolder();
			holder.contactTv = (TextView) convertView.findViewById(R.id.user_name);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.checkmarkIv = (ImageView) convertView.findViewById(R.id.checkbox_iv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty value clears the text, so a recycled row does not keep the text it
		// already had.
		if (contactDetail.getValue() != null && contactDetail.getValue().length() > 0) {
			holder.contactTv.setText(contactDetail.getValue());
		} else {
			holder.contactTv.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView contactTv;
		RelativeLayout container;
		ImageView checkmarkIv;
	}
}
