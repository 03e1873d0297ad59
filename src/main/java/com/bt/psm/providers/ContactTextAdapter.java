/*
 * Lists the chosen contacts, each with its name, a phone or mail icon chosen by isMobile, and a
 * remove button. The remove button deletes the row's entry from the list passed to the constructor
 * and refreshes, so the caller holding that list sees it shrink. Count and items are read straight
 * from that list.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.SelectedFriend;

import java.util.ArrayList;

public class ContactTextAdapter extends ArrayAdapter<SelectedFriend> {

	private Context context;
	private ArrayList<SelectedFriend> friends;

	public ContactTextAdapter(Context context, int resource, ArrayList<SelectedFriend> selectedFriends) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		SelectedFriend contactDetail = getItem(position);
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_contact_text, parent, false);

			holder = new ViewHolder();
			holder.contactTv = (TextView) convertView.findViewById(R.id.user_name);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.removeBt = (Button) convertView.findViewById(R.id.removeBt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.contactTv.setText("" + contactDetail.getName());

		// Both branches set the icon so a recycled row never keeps the icon of the other kind.
		if (contactDetail.isMobile()) {
			holder.contactTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_icon, 0, 0, 0);
		} else {
			holder.contactTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail_icon, 0, 0, 0);
		}

		// The gap between icon and name is 15 pixels, not dp.
		holder.contactTv.setCompoundDrawablePadding(15);

		// The listener is replaced on each bind so it captures this row's position. After a
		// removal, notifyDataSetChanged rebinds the rows, so later entries shift down by one;
		// removing position 1 of three entries moves the third entry to position 1.
		holder.removeBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				friends.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView contactTv;
		RelativeLayout container;
		Button removeBt;
	}
}
