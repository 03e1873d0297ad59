/*
 * Renders critic reviews as rows with the critic name, the review text with HTML removed, and a
 * five-heart score built from the rating. The rating string is read as a number: each 20 points is
 * a full heart, a remainder adds one half heart, and blank hearts fill the rest. Tapping a row
 * opens BrowserActivity with the review's name and URL and the event's type. Items and count come
 * straight from the list given to the constructor.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.BrowserActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ratings;
import com.bt.psm.utils.BMSPreferences;

import java.util.ArrayList;

public class CriticsReviewsAdapter extends ArrayAdapter<Ratings> {

	Context context;
	public static int selectedViewID;
	final BMSPreferences preferences;
	Dialog customDialogFConnect;
	ArrayList<Ratings> ratings;
	Event selected_event;
	Ratings rating;

	public CriticsReviewsAdapter(Context context, int resource, ArrayList<Ratings> ratings, Event selected_event,
			String type) {
		// The superclass gets no list, so the list view relies on the count, item and position
		// overrides below.
		super(context, resource);
		this.context = context;
		this.ratings = ratings;
		this.selected_event = selected_event;
		preferences = new BMSPreferences(context);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return ratings.size();
	}

	@Override
	public Ratings getItem(int position) {
		return ratings.get(position);
	}

	@Override
	public int getPosition(Ratings searchResult) {
		return ratings.indexOf(searchResult);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_critic_review, null);
			viewHolder = new ViewHolder();

			viewHolder.ratings_heart = (LinearLayout) convertView.findViewById(R.id.ratings_heart);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.review = (TextView) convertView.findViewById(R.id.review);
			viewHolder.horizontal_line = (View) convertView.findViewById(R.id.horizontal_line);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

			// add heart to ratings: a recycled row drops the hearts of the review it showed before
			viewHolder.ratings_heart.removeAllViews();
			// Only the holder lookup belongs to the else above. From here on the code runs for
			// every row, fresh or recycled, whatever its indentation.
			rating = ratings.get(position);
			int i, j = 5;
			// Each heart gets 3dp of padding on both sides, converted to pixels for this display.
			int val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()
					.getDisplayMetrics());
			// An empty or "0" rating draws five blank hearts, since j starts at 5. Any other value
			// must parse as an integer, or Integer.parseInt throws NumberFormatException.
			if (!rating.getRating().equals("") && !rating.getRating().equals("0")) {
				// A multiple of 20 gives full hearts and blanks only. Example: "80" gives 4 full
				// hearts and j = 1 blank, five in all.
				if (Integer.parseInt(rating.getRating()) % 20 == 0) {
					int heartsToAdd = Integer.parseInt(rating.getRating()) / 20;
					if (heartsToAdd > 0)
						for (i = 0; i < heartsToAdd; i++) {
							ImageView ratingsImage = new ImageView(context);
							ratingsImage.setImageResource(R.drawable.heart_full);
							ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							ratingsImage.setLayoutParams(lp);
							ratingsImage.setPadding(val, 0, val, 0);
							viewHolder.ratings_heart.addView(ratingsImage);
						}
					j = 5 - heartsToAdd;
				} else {
					// Any other value rounds down to full hearts and then adds one half heart.
					// Example: "70" gives 70 / 20 = 3 full, one half, and j = 5 - 3 - 1 = 1 blank.
					int heartsToAdd = Integer.parseInt(rating.getRating()) / 20;
					if (heartsToAdd > 0) {
						for (i = 0; i < heartsToAdd; i++) {
							ImageView ratingsImage = new ImageView(context);
							ratingsImage.setImageResource(R.drawable.heart_full);
							ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							ratingsImage.setLayoutParams(lp);
							ratingsImage.setPadding(val, 0, val, 0);
							viewHolder.ratings_heart.addView(ratingsImage);
						}
					}
					ImageView ratingsImage = new ImageView(context);
					ratingsImage.setImageResource(R.drawable.heart_half);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ratingsImage.setLayoutParams(lp);
					viewHolder.ratings_heart.addView(ratingsImage);
					ratingsImage.setPadding(val, 0, val, 0);
					j = 5 - heartsToAdd - 1;
				}

				for (i = 0; i < j; i++) {
					ImageView ratingsImage = new ImageView(context);
					ratingsImage.setImageResource(R.drawable.blank_heart);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ratingsImage.setLayoutParams(lp);
					ratingsImage.setPadding(val, 0, val, 0);
					viewHolder.ratings_heart.addView(ratingsImage);
				}
			} else {
				for (i = 0; i < j; i++) {
					ImageView ratingsImage = new ImageView(context);
					ratingsImage.setImageResource(R.drawable.blank_heart);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ratingsImage.setLayoutParams(lp);
					ratingsImage.setPadding(val, 0, val, 0);
					viewHolder.ratings_heart.addView(ratingsImage);
				}
			}

			// A new listener is set on each bind so that a click reads the entry at this row's
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent browserIntent = new Intent(context, BrowserActivity.class);
					browserIntent.putExtra("TITLE", ratings.get(position).getName());
					browserIntent.putExtra("URL", ratings.get(position).getUrl());
					browserIntent.putExtra("EVENTTYPE", selected_event.getEventType());
					context.startActivity(browserIntent);

				}
			});

		// The separator line is hidden above the first row only.
		if (position == 0)
			viewHolder.horizontal_line.setVisibility(View.GONE);
		else
			viewHolder.horizontal_line.setVisibility(View.VISIBLE);

		rating = ratings.get(position);
		viewHolder.name.setText(rating.getName());
		// Html.fromHtml parses the review's markup, and toString keeps only the plain text,
		// dropping any styling.
		viewHolder.review.setText(Html.fromHtml(rating.getReview()).toString());
		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public TextView review;
		public LinearLayout ratings_heart;
		public TextView initials;
		public View horizontal_line;
	}
}
