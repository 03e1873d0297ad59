package com.bt.psm.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * Pull-to-search (see ListViewGestureListener) for a sticky-header list. While the panel was
 * opened explicitly (setGestureDetectionApplied(true)), gestures do not hide it.
 */
public class StickyListViewGestureListener extends ListViewGestureListener {

	private boolean gestureDetectionApplied;

	public StickyListViewGestureListener(Activity activity, RelativeLayout searchPanel,
			EditText searchBox, StickyListHeadersListView listView) {
		super(activity, searchPanel, searchBox, listView);
	}

	public void setGestureDetectionApplied(boolean gestureDetectionApplied) {
		this.gestureDetectionApplied = gestureDetectionApplied;
	}

	@Override
	boolean canHideSearchPanel() {
		return !gestureDetectionApplied && super.canHideSearchPanel();
	}
}
