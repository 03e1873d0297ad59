package com.bt.psm.providers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.VenueShowTime;
import com.bt.psm.fragments.VenueShowTimeFragment;

import java.util.ArrayList;

/**
 * One page per VenueShowTime of the event, each listing the venues showing it on that date, titled
 * by its show date code. A null list is replaced by an empty one, giving zero pages instead of a
 * crash.
 */
public class VenueShowTimeFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<VenueShowTime> arlVenueShowTimes;
	private Event event;

	public VenueShowTimeFragmentAdapter(FragmentManager fm,
			ArrayList<VenueShowTime> arlShowTimes, Event event) {
		super(fm);
		this.event = event;
		if (arlShowTimes != null) {
			this.arlVenueShowTimes = arlShowTimes;
		} else {
			this.arlVenueShowTimes = new ArrayList<VenueShowTime>();
		}
	}

	/**
	 * Builds a new fragment for the page. FragmentStatePagerAdapter calls this only when it has no
	 * saved fragment for that position.
	 */
	public Fragment getItem(int position) {
		return VenueShowTimeFragment.newInstance(
				arlVenueShowTimes.get(position), event);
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
