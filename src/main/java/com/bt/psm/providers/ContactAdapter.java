/*
 * Lists contacts as rows showing a name and a checkmark that is visible only for selected
 * contacts. Items come straight from the list handed to the constructor rather than from
 * ArrayAdapter's own storage. The count, item and position overrides all read that list, and
 * changes to it appear after notifyDataSetChanged.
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
import com.bt.psm.datamodels.ContactFriend;

import java.util.ArrayList;

public class ContactAdapter extends ArrayAdapter<ContactFriend> {

	private Context context;
	private ArrayList<ContactFriend> friends;

	public ContactAdapter(Context context, int resource, ArrayList<ContactFriend> friends) {
		// No list is passed to the superclass, so its own storage stays empty and every lookup
		// must go through friends.
		super(context, resource);
		this.context = context;
		this.friends = friends;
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
	public ContactFriend getItem(int position) {
		return friends.get(position);
	}

	@Override
	public int getPosition(ContactFriend searchResult) {
		return friends.indexOf(searchResult);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		ContactFriend friend = getItem(position);
		if (convertView == null) {
			// The context must be an Activity, since its layout inflater is used; passing parent
			// with attachToRoot false lets the row take its layout params.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.friend_row, parent, false);

			holder = new ViewHolder();
			holder.usernameTv = (TextView) convertView.findViewById(R.id.user_name);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.checkmarkIv = (ImageView) convertView.findViewById(R.id.checkbox_iv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches so a recycled row does not keep the previous
		// contact's checkmark.
		if (friend.isSelected()) {
			holder.checkmarkIv.setVisibility(View.VISIBLE);
		} else {
			holder.checkmarkIv.setVisibility(View.GONE);
		}

		holder.usernameTv.setText(friend.getName());
		return convertView;
	}

	class ViewHolder {
		TextView usernameTv;
		RelativeLayout container;
		ImageView checkmarkIv;
	}
}
