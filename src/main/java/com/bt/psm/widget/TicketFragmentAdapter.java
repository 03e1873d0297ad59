package com.bt.psm.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bt.psm.datamodels.Ticket;
import com.bt.psm.fragments.TicketFragment;

import java.util.ArrayList;

/**
 * One TicketFragment page per ticket. The list is the one YouFragment clears and refills in place,
 * so pages are read from it on every call.
 */
public class TicketFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Ticket> tickets;

	public TicketFragmentAdapter(FragmentManager fm, ArrayList<Ticket> tickets) {
		super(fm);
		this.tickets = tickets;
	}

	@Override
	public Fragment getItem(int position) {
		return TicketFragment.newInstance(tickets.get(position));
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	/**
	 * Every page counts as changed, so notifyDataSetChanged rebuilds the pages from the refilled
	 * list instead of keeping fragments of tickets that may have moved or gone.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
