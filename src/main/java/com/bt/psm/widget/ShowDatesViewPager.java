package com.bt.psm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the show dates on the show times screen, one page per date. Swiping can be turned off,
 * which ShowTimesActivity does while the search panel is open so the filter stays on one date.
 */
public class ShowDatesViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public ShowDatesViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * While paging is disabled the pager neither intercepts nor handles touches, so they reach the
	 * page's own views and the page does not move.
	 */
	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pagingEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pagingEnabled) {
			return false;
		}
		return super.onTouchEvent(event);
	}

}
