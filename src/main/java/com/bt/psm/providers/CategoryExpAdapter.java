/*
 * Drives an expandable list whose groups each render as a grid of sessions and whose children are
 * the seat categories of the one session picked. Each group row builds a
 * SessionWithCategoryAdapter over its group's sessions and sends grid clicks back to onItemClick
 * here. A click loads that session's categories into arlChildContent and marks the session
 * selected. It then collapses the previous group and expands the clicked one, while a second click
 * on the same session clears the list and collapses it. prevGroup and prevItem carry the current
 * pick from one click to the next.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.ShowTimeSelectionActivity;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.ShowCategories;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CategoryExpAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
	private SessionWithCategoryAdapter adapter;
	ArrayList<ShowCategories> arlSessions;
	/**
	 * Categories of the session now picked. Every group reports this same list as its children,
	 * and each click replaces the list rather than editing it.
	 */
	public ArrayList<Category> arlChildContent = new ArrayList<Category>();
	private ExpandableListView listView;
	Context context;
	/**
	 * Group and grid position of the picked session, or -1 for both when nothing is picked;
	 * onItemClick reads and updates the two together.
	 */
	private int prevGroup = -1;
	private int prevItem = -1;
	LayoutInflater inflater;

	public CategoryExpAdapter(ArrayList<ShowCategories> arlSession, Context context, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arlSessions = arlSession;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return arlChildContent.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		ChildHolder childHolder;

		// Views are inflated and looked up only for a fresh row; a recycled row brings its holder
		// in its tag.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.row_category, null);
			childHolder.txvCatName = (TextView) convertView.findViewById(R.id.txvCatName);
			childHolder.txvCatStatus = (TextView) convertView.findViewById(R.id.txvCatStatus);
			childHolder.txvCatAmount = (TextView) convertView.findViewById(R.id.txvAmount);
			childHolder.txvShowTime = (TextView) convertView.findViewById(R.id.txvShowTime);
			childHolder.border = (View) convertView.findViewById(R.id.vwBorder);

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		// Category rows carry no show time, so that field is hidden here; DateTimeAdapter uses the
		// same layout and fills it.
		childHolder.txvShowTime.setVisibility(View.GONE);

		childHolder.txvCatName.setText(arlChildContent.get(childPosition).getAltName());
		// The string resource is the format pattern and Locale.US is fixed, so digits and
		// separators do not follow the device locale.
		childHolder.txvCatAmount.setText(String.format(Locale.US,
				context.getResources().getString(R.string.rs), arlChildContent.get(childPosition).getPrice()));

		// from Utils
		StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(arlChildContent.get(childPosition)
				.getSessionAvailableSeats(), arlChildContent.get(childPosition).getSessionTotalSeats());

		// ALMOST_FULL shares the filling-fast label but takes its own color, and any status not
		// matched, null included, reads as sold out.
		if (status == StaticValues.AvailabilityStatus.AVAILABLE) {
			childHolder.txvCatStatus.setText("available");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.available));
		} else if (status == StaticValues.AvailabilityStatus.FILLING_FAST) {
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.filling_fast));
		} else if (status == StaticValues.AvailabilityStatus.ALMOST_FULL) {
			childHolder.txvCatStatus.setText("filling fast");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.almost_full));
		} else {
			childHolder.txvCatStatus.setText("sold out");
			childHolder.txvCatStatus.setTextColor(context.getResources().getColor(R.color.sold_out));
		}

		if (childPosition == arlChildContent.size() - 1) {
			childHolder.border.setBackgroundColor(context.getResources().getColor(R.color.cat_separator_color));
		} else {
			childHolder.border.setBackgroundColor(context.getResources().getColor(R.color.cat_separator_color));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return arlChildContent.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arlSessions.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return arlSessions.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

		ParentHolder parentHolder;
		if (convertView == null) {

			parentHolder = new ParentHolder();
			convertView = inflater.inflate(R.layout.row_session_grid, null);
			parentHolder.gridShows = (GridView) convertView.findViewById(R.id.gridview);

			convertView.setTag(parentHolder);
		} else {
			parentHolder = (ParentHolder) convertView.getTag();
		}

		// A fresh grid adapter is built on every call for this group's sessions. The grid gets the
		// group position as its tag because onItemClick reads it back from the clicked cell's
		// parent.
		adapter = new SessionWithCategoryAdapter(context, R.layout.row_session_with_category, arlSessions.get(
				groupPosition).getArlSessions());
		adapter.setTag(groupPosition);
		parentHolder.gridShows.setTag(groupPosition);
		parentHolder.gridShows.setOnItemClickListener(this);

		parentHolder.gridShows.setTag(groupPosition);
		parentHolder.gridShows.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	public static class ChildHolder {
		TextView txvCatName;
		TextView txvCatStatus;
		TextView txvCatAmount;
		TextView txvShowTime;
		View border;
	}

	public static class ParentHolder {
		GridView gridShows;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

		try {
			// The clicked cell's parent is the grid, whose tag holds the group position set in
			// getGroupView.
			int pos = ((Integer) ((View) view.getParent()).getTag()).intValue();

			// The earlier pick is unmarked first, so it does not stay selected whichever branch
			// follows.
			if (prevGroup >= 0 && prevItem >= 0)
				((Session) arlSessions.get(prevGroup).getArlSessions().get(prevItem)).isSelected = false;

			// A second click on the picked session turns it off: the children are emptied, its
			// group collapses and both markers go back to -1.
			if (pos == prevGroup && position == prevItem) {
				arlChildContent = new ArrayList<Category>();
				listView.collapseGroup(prevGroup);
				notifyDataSetChanged();
				prevGroup = -1;
				prevItem = -1;
			} else {
				// Otherwise the clicked session's categories are shown in their natural sort order
				// and its grid position is recorded on the activity. The expansion then moves from
				// the previous group to this one. Example: with group 0 item 2 picked, a click on
				// group 1 item 0 collapses 0, expands 1 and stores 1 and 0.
				arlChildContent = ((Session) arlSessions.get(pos).getArlSessions().get(position)).getSessionCategories();
				Collections.sort(arlChildContent);

				((Session) arlSessions.get(pos).getArlSessions().get(position)).isSelected = true;
				notifyDataSetChanged();
				ShowTimeSelectionActivity.currentGridItemPosition = position;

				listView.collapseGroup(prevGroup);
				listView.expandGroup(pos);
				prevGroup = pos;
				prevItem = position;
			}

		} catch (Exception e) {
			// Any exception from the steps above is printed and not rethrown.
			e.printStackTrace();
		}
	}
}
