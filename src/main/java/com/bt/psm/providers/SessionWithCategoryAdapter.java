/*
 * Shows session times as a split time and period, with a seat-availability indicator and selection
 * marks. getView splits each session's display time at spaces, then sets the check image and
 * border from the session's isSelected flag. It picks the indicator shape from
 * Utils.getAvailabilityStatus, using the session's available and total seats. An int tag with its
 * own getter and setter is also stored for callers.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Session;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

/**
 * @description
 *  Adapter class to show the session timings along with the category
 *
 */
public class SessionWithCategoryAdapter extends ArrayAdapter<Session> {

	private LayoutInflater inflater;
	private ArrayList<Session> arlSessions;
	/**
	 * Stored for callers through getTag and setTag; nothing in this class reads it while drawing
	 * rows.
	 */
	private int tag = 0;
	/**
	 * @constructor
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */

	public SessionWithCategoryAdapter(Context context, int textViewResourceId,	ArrayList<Session> objects) {
		super(context, textViewResourceId, objects);
		arlSessions = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VenueShotimeViewHolder holder;

		if (convertView == null) {
			holder = new VenueShotimeViewHolder();
			convertView = inflater.inflate(R.layout.row_session_with_category, null);
			holder.txvTime = (TextView) convertView.findViewById(R.id.time);
			holder.txvTimeMode = (TextView) convertView.findViewById(R.id.time_mode);
			holder.imgSeatsIndicator = (ImageView) convertView.findViewById(R.id.seatsIndicator);
			holder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);
			holder.border= (View) convertView.findViewById(R.id.border);

			convertView.setTag(holder);

		} else {
			holder = (VenueShotimeViewHolder) convertView.getTag();
		}
		
		
		
		// The display time must contain a space: "10:30 AM" splits into "10:30" and "AM". Text
		// without a space yields one element, and arrTimes[1] throws
		// ArrayIndexOutOfBoundsException.
		String [] arrTimes = arlSessions.get(position).getShowTimeDisplay().split(" ");
		holder.txvTime.setText(arrTimes[0]);
		holder.txvTimeMode.setText(arrTimes[1]);
		
		// Both branches set visibility because rows are recycled; a selected session shows the
		// check image.
		if(arlSessions.get(position).isSelected)
			holder.imgSelection.setVisibility(View.VISIBLE);
		else
			holder.imgSelection.setVisibility(View.GONE);
		
		// The status is computed up to three times, and any status outside these three gets the
		// sold-out indicator.
		if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.AVAILABLE)
		{
			holder.imgSeatsIndicator.setBackgroundResource(R.drawable.available_circle_shape);
		}
		else if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.FILLING_FAST)
		{
			holder.imgSeatsIndicator.setBackgroundResource(R.drawable.filling_fast_shape);

		}
		else if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.ALMOST_FULL)
		{
			holder.imgSeatsIndicator.setBackgroundResource(R.drawable.almost_full_shape);
		}

		else
		{
			holder.imgSeatsIndicator.setBackgroundResource(R.drawable.sold_out_shape);

		}
		if(arlSessions.get(position).isSelected)
		{
			// A selected row hides its border with INVISIBLE rather than GONE, which keeps the
			// border's space so selected and unselected rows lay out the same.
			holder.border.setVisibility(View.INVISIBLE);
		}
		else
			holder.border.setVisibility(View.VISIBLE);
		
		
		return convertView;
	}
	 @Override
	    public Session getItem(int position) {
	        return arlSessions.get(position);
	    }

	    @Override
	    public int getCount() {
	        return arlSessions.size();
	    }
	    


		/**
		 * These are adapter methods for the int field, separate from the View tags that hold the
		 * row holders.
		 */
		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag= tag;
		}

	/**
	 * Holds one row's child views, cached in the row's tag so findViewById runs once per inflated
	 * view.
	 */
	public static class VenueShotimeViewHolder {
		TextView txvTime,txvTimeMode;
		ImageView imgSeatsIndicator, imgSelection;
		View border;
		
		
	}

	
}
