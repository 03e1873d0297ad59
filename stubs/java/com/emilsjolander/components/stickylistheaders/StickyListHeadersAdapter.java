// Stand-in for StickyListHeaders (com.emilsjolander.components.stickylistheaders), written for this
// project from the app's adapters: a ListAdapter that also gives each position a section header.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Positions with the same id belong to the same section. */
	long getHeaderId(int position);
}
