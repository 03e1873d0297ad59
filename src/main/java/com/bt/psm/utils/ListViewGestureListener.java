package com.bt.psm.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Pull-to-search for a list: pulling down while the list is at its top shows the search panel;
 * scrolling up hides it (and the keyboard) while the search box is empty. The listener only
 * watches; the list keeps handling its touches.
 */
public class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final Activity activity;
	private final RelativeLayout searchPanel;
	private final EditText searchBox;
	private final AbsListView listView;

	public ListViewGestureListener(Activity activity, RelativeLayout searchPanel, EditText searchBox,
			ListView listView) {
		this(activity, searchPanel, searchBox, (AbsListView) listView);
	}

	ListViewGestureListener(Activity activity, RelativeLayout searchPanel, EditText searchBox,
			AbsListView listView) {
		this.activity = activity;
		this.searchPanel = searchPanel;
		this.searchBox = searchBox;
		this.listView = listView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 != null && e2 != null) {
			onVerticalMove(e2.getY() - e1.getY());
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null) {
			onVerticalMove(e2.getY() - e1.getY());
		}
		return false;
	}

	/**
	 * dy > 0: the finger moved down (pull), dy < 0: it moved up.
	 */
	private void onVerticalMove(float dy) {
		if (dy > 0 && isListAtTop()) {
			if (searchPanel.getVisibility() != View.VISIBLE) {
				searchPanel.setVisibility(View.VISIBLE);
			}
		} else if (dy < 0 && searchPanel.getVisibility() == View.VISIBLE && canHideSearchPanel()) {
			Utils.hideKeyboard(activity, searchBox);
			searchBox.clearFocus();
			searchPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The panel is hidden by a gesture only while the search box is empty.
	 */
	boolean canHideSearchPanel() {
		return searchBox.getText().toString().length() == 0;
	}

	private boolean isListAtTop() {
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}
}
