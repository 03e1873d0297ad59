/*
 * Lists session show times, styling each row by seat availability. getView writes the display
 * time, then passes the session's available and total seats to Utils.getAvailabilityStatus to pick
 * one of four background and text colour pairs. The same session list backs the superclass and the
 * overridden getItem and getCount.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Session;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

/**
 * @description
 *	Adapter class to represent the sessions
 *
 */
public class SessionAdapter extends ArrayAdapter<Session> 
{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The same list object given to the superclass; getItem and getCount read this reference.
	 */
	private ArrayList<Session> arlSessions;
	 
	/**
	 * @constructor
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public SessionAdapter(Context context, int textViewResourceId,ArrayList<Session> objects) 
	{
		super(context, textViewResourceId, objects);
		arlSessions=objects;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VenueShotimeViewHolder holder;

		if (convertView == null) {
			holder = new VenueShotimeViewHolder();
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = inflater.inflate(R.layout.row_session_textview, null);
			holder.txvSessionTime = (TextView) convertView.findViewById(R.id.session_text);
			

			convertView.setTag(holder);

		} else {
			holder = (VenueShotimeViewHolder) convertView.getTag();
		}
		
		holder.txvSessionTime.setText(arlSessions.get(position).getShowTimeDisplay());

		// The status is recomputed for each comparison, so a row can make up to three calls.
		if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.AVAILABLE)
		{
			holder.txvSessionTime.setBackgroundResource(R.drawable.show_time_avaialble_shape);
			// Every branch sets both the background and the text colour, so a recycled row never
			// keeps the previous row's styling.
			holder.txvSessionTime.setTextColor(context.getResources().getColor(R.color.available));
		}
		else if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.FILLING_FAST)
		{
			holder.txvSessionTime.setBackgroundResource(R.drawable.show_time_filling_fast_shape);
			holder.txvSessionTime.setTextColor(context.getResources().getColor(R.color.filling_fast));

		}
		else if(Utils.getAvailabilityStatus(arlSessions.get(position).getSeatsAvail(), arlSessions.get(position).getTotalSeats())==StaticValues.AvailabilityStatus.ALMOST_FULL)
		{
			holder.txvSessionTime.setBackgroundResource(R.drawable.show_time_almost_full_shape);
			holder.txvSessionTime.setTextColor(context.getResources().getColor(R.color.almost_full));
		}
		else
		{
			// Any status other than the three checked above gets the sold-out style.
			holder.txvSessionTime.setBackgroundResource(R.drawable.show_time_sold_out_shape);
			holder.txvSessionTime.setTextColor(context.getResources().getColor(R.color.sold_out));

		}
		return convertView;
	}
	@Override
	public Session getItem(int position)
	{
		return arlSessions.get(position);
	}
	
	@Override
	public int getCount()
	{
		return arlSessions.size();
	}
	
	/**
	 * 
	 * @class
	 * Class represent the session timings attributes
	 *
	 */
	public static class VenueShotimeViewHolder {
		TextView txvSessionTime;

	}
	
}
