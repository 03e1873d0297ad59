/*
 * Shows a paged list of event reviews and fetches further pages as the user scrolls. getView binds
 * each row from the shared ratings list. When it draws the last row while
 * ReviewListActivity.pageNum has not passed totalPages and no request is pending, it calls
 * getReviews for the next page. getReviews posts a GETREVIEWS command through LoadPostData, and
 * its success callback appends the returned ratings to that same list, advances the static page
 * counter and redraws. The loadingPage flag is set before each request and cleared on success,
 * failure, cancel or a thrown exception, so the last-row trigger starts no new request while one
 * is pending.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.ReviewListActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ratings;
import com.bt.psm.datamodels.RatingsResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadPostData;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.RoundedImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReviewsAdapter extends ArrayAdapter<Ratings> {

	Event selected_event;
	Context context;
	Ratings rating;
	/**
	 * The caller's list, held by reference: getCount, getItem and getPosition read it, and
	 * getReviews appends fetched pages to it.
	 */
	ArrayList<Ratings> ratings;

	private ImageLoader imageLoader;
	/**
	 * True while a page request is pending; getView checks it so repeated draws of the last row
	 * don't start duplicate requests.
	 */
	private boolean loadingPage;

	public static int selectedViewID;
	Dialog customDialogFConnect;

	public ReviewsAdapter(Context context, int resource,
			ArrayList<Ratings> ratings, Event eventObj, String type) {
		// The superclass gets no list, so the overridden count and item methods supply all row
		// data from ratings.
		super(context, resource);
		this.context = context;
		this.ratings = ratings;
		this.selected_event = eventObj;
		// The context must be an Activity, because it is cast here and again in getView; any other
		// Context throws ClassCastException.
		imageLoader = Utils.getPlusStreamImageLoader((Activity) context,
                context.getResources());
		preferences = new BMSPreferences(context);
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
		return ratings.size();
	}

	@Override
	public Ratings getItem(int position) {
		return ratings.get(position);
	}

	@Override
	public int getPosition(Ratings item) {
		return ratings.indexOf(item);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; appended pages leave the ids of earlier rows unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_user_reviews, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.horizontal_line = (View) convertView
					.findViewById(R.id.horizontal_line);
			holder.review = (TextView) convertView.findViewById(R.id.review);

			holder.initials = (TextView) convertView
					.findViewById(R.id.initials);
			holder.time = (TextView) convertView
					.findViewById(R.id.time);
			holder.image_review = (RoundedImageView) convertView
					.findViewById(R.id.circularImg);
			// The border and corner settings are applied once at inflation and carry over when the
			// row is recycled.
			holder.image_review.setBorderColor(Color.WHITE);
			holder.image_review.setBorderWidth(1);
			holder.image_review.setCornerRadius(90);
			
			holder.ratingIcon = (ImageView) convertView
					.findViewById(R.id.ratingicon);
			holder.ratingText = (TextView) convertView
					.findViewById(R.id.ratingtext);

			convertView.setTag(holder);

			convertView.setTag(holder);

		}

		else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Both branches set visibility because a recycled view keeps the divider state of the row
		// it last showed; only row 0 hides it.
		if (position == 0) {
			holder.horizontal_line.setVisibility(View.GONE);
		} else {
			holder.horizontal_line.setVisibility(View.VISIBLE);
		}

		// reaching the last row loads the next page of reviews
		if (position == ratings.size() - 1
				&& ReviewListActivity.pageNum <= ReviewListActivity.totalPages
				&& !loadingPage) {

			if (ReviewListActivity.pageNum <= ReviewListActivity.totalPages) {
				getReviews("UR", ReviewListActivity.pageNum);
			}
		}

		// rating is a field shared across calls and holds whichever row was drawn most recently.
		rating = ratings.get(position);

		holder.name.setText(rating.getName());
		holder.time.setText(rating.getRelativeDate());
		imageLoader.get(rating.getImage(), holder.image_review, 5);
		// Ratings are compared as strings. "20", "40", "60", "80" and "100" each select an icon
		// and label. "" and "0" clear both views; any other value sets neither view in this call.
		if (rating.getRating().equals("") || rating.getRating().equals("0")) {
			holder.ratingIcon.setBackgroundResource(0);
			holder.ratingText.setText("");
		}
		else if (rating.getRating().equals("20"))
		{
			holder.ratingIcon.setBackgroundResource(R.drawable.rating_red_faltu);
			holder.ratingText.setText("FALTU");
		}
		else if (rating.getRating().equals("40"))
		{
			holder.ratingIcon.setBackgroundResource(R.drawable.rating_red_timepass);
			holder.ratingText.setText("TIMEPASS");
		}
		else if (rating.getRating().equals("60"))
		{
			holder.ratingIcon.setBackgroundResource(R.drawable.rating_red_cool);
			holder.ratingText.setText("COOL");
		}
		else if (rating.getRating().equals("80"))
		{
			holder.ratingIcon.setBackgroundResource(R.drawable.rating_red_rocking);
			holder.ratingText.setText("ROCKING");
		}
		else if (rating.getRating().equals("100"))
		{
			holder.ratingIcon.setBackgroundResource(R.drawable.rating_red_superhit);
			holder.ratingText.setText("SUPERHIT");
		}
		
		
		// Html.fromHtml parses tags and entities, and toString drops the styling, so the review
		// shows as plain text.
		holder.review.setText(Html.fromHtml(rating.getReview()).toString());

		return convertView;
	}

	/**
	 * to get the reviews from the service
	 * 
	 * @param type
	 * @param pageNum
	 */
	public void getReviews(String type, int pageNum) {

		try {
			// Set before the request is built; every exit path below clears it again.
			loadingPage = true;
			Map<String, String> valuesMap = new HashMap<String, String>();
			valuesMap.put("eventCode", selected_event.getEventCode());
			valuesMap.put("type", type);
			valuesMap.put("pageNum", String.valueOf(pageNum));
			// Ten reviews per page; pageNum counts pages of this size.
			valuesMap.put("perPage", String.valueOf(10));
			valuesMap.put("imageSize", "normal");
			valuesMap.put("secure", "true");

			String[] keys = { "cmd", "data" };
			String[] values = { "GETREVIEWS", Utils.getJSONString(valuesMap) };

			LoadPostData socialActionData = new LoadPostData(context, keys,
					new TransListener() {

						@Override
						public void onSuccess(JSONObject response) {
							// Cleared before parsing, so a parse error caught below still lets the
							// next last-row draw retry.
							loadingPage = false;
							try {
								JSONObject error_obj = response
										.getJSONObject("error");

								// Only a response whose error.code equals 0 is parsed; any other
								// code leaves the list and page counter unchanged.
								if (error_obj.get("code").equals(
										0)) {// Success Case
									JSONObject user_response = response
											.getJSONObject("data");

									Gson gson = new Gson();
									RatingsResponse review_resp = gson
											.fromJson(user_response.toString(),
													RatingsResponse.class);
									// The counter advances even for an empty page, so loading
									// stops once it passes totalPages. For example, with
									// totalPages 3, after page 3 loads pageNum is 4 and the
									// last-row check fails.
									ReviewListActivity.pageNum++;

									Logger.i(
											"ReviewListActivity.pageNum!!!!!!!!!",
											"" + ReviewListActivity.pageNum);
									
									if (review_resp.getRatings_response()
											.size() > 0) {
										ratings.addAll(review_resp
												.getRatings_response());
									}

									 // Redraws the list; if rows were added, drawing the new last
									 // row can request the following page.
									 notifyDataSetChanged();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(NetworkException e) {
							loadingPage = false;
							e.printStackTrace();

						}

						@Override
						public void onCancel() {
							loadingPage = false;
						}
					}, false);

			// The cmd and data values are sent paired in order with the keys array.
			socialActionData.execute(values);

		} catch (Exception e) {
			// A failure before the request starts clears the flag, so later scrolls can retry.
			loadingPage = false;
			Logger.i("Ratings&Reviews", "Error" + e.getMessage());

		}
	}

	/**
	 * Assigned in the constructor; not read by any method shown here.
	 */
	final BMSPreferences preferences;

	class ViewHolder {
		public TextView name;
		public View horizontal_line;
		public TextView review;
		public TextView initials;
		public TextView time;
		public RoundedImageView image_review;
		public ImageView ratingIcon;
		public TextView ratingText;
	}
}
