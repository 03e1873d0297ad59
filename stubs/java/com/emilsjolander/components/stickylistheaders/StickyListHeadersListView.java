// Stand-in for StickyListHeaders (com.emilsjolander.components.stickylistheaders), written for this
// project. The app used its own modified copy of that library (setSrollingStatus); this is a small
// ListView that shows each section's header above the first row of the section (the header is not
// pinned while scrolling). Rows keep the app adapter's positions, so item clicks, getItemAtPosition
// and setItemChecked work with the app's own positions.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	private boolean areHeadersSticky = true;
	private boolean scrollingEnabled = true;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter)
			adapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
		super.setAdapter(adapter);
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		this.areHeadersSticky = areHeadersSticky;
	}

	public boolean getAreHeadersSticky() {
		return areHeadersSticky;
	}

	/** false locks the list: drags no longer scroll it; taps still reach the rows. */
	public void setSrollingStatus(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollingEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE)
			return true;
		return super.onTouchEvent(ev);
	}

	/** The row of a section's first position is a vertical LinearLayout: header, then item. */
	private static class SectionRow extends LinearLayout {
		View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	/** Wraps the app's adapter; every position stays the app adapter's position. */
	private static class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		SectionAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private boolean startsSection(int position) {
			return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(parent.getContext());
			View oldItem = row.item;
			row.removeAllViews();
			if (startsSection(position))
				row.addView(adapter.getHeaderView(position, null, row));
			row.item = adapter.getView(position, oldItem, row);
			row.addView(row.item);
			return row;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
