/*
 * Feeds a pager with one ShowTimeVenueFragment per VenueShowTime, each built from that entry plus
 * the shared venue and isFromVenueFlow flag. Each page is titled with its entry's show date code.
 */
package com.bt.psm.providers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bt.psm.datamodels.Venue;
import com.bt.psm.datamodels.VenueShowTime;
import com.bt.psm.fragments.ShowTimeVenueFragment;

import java.util.ArrayList;

public class ShowTimeVenueFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<VenueShowTime> arlVenueShowTimes;
	private Venue venue;
	boolean isFromVenueFlow;

	public ShowTimeVenueFragmentAdapter(FragmentManager fm,
			ArrayList<VenueShowTime> arlShowTimes, Venue venue,boolean isFromVenueFlow) {
		super(fm);
		this.venue = venue;
		this.isFromVenueFlow=isFromVenueFlow;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (arlShowTimes != null) {
			this.arlVenueShowTimes = arlShowTimes;
		} else {
			this.arlVenueShowTimes = new ArrayList<VenueShowTime>();
		}
	}

	/**
	 * Builds a new fragment on each call; the pager decides when to call it.
	 */
	public Fragment getItem(int position) {

		VenueShowTime vshowTime = arlVenueShowTimes.get(position);
		ShowTimeVenueFragment showTimeFrag = ShowTimeVenueFragment
				.newInstance(vshowTime, venue,isFromVenueFlow);
		return showTimeFrag;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return arlVenueShowTimes.get(position).getShowDateCode();
	}

	@Override
	public int getCount() {
		return arlVenueShowTimes.size();
	}

}
