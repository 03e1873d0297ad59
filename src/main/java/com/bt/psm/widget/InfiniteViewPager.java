package com.bt.psm.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter. Callers see real page numbers (0 .. real count - 1):
 * getCurrentItem and setCurrentItem translate them to and from the virtual positions the pager
 * uses internally.
 */
public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An InfinitePagerAdapter starts on the virtual position in the middle of its range that
	 * shows real page 0.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		int realCount = getRealCount();
		if (realCount > 0) {
			int middle = adapter.getCount() / 2;
			super.setCurrentItem(middle - middle % realCount, false);
		}
	}

	/**
	 * The real page shown, e.g. 1 when four banners repeat and the virtual position is 4001.
	 */
	@Override
	public int getCurrentItem() {
		int realCount = getRealCount();
		if (realCount == 0) {
			return super.getCurrentItem();
		}
		return super.getCurrentItem() % realCount;
	}

	/**
	 * Moves to real page item by the shortest way round, so going from the last page to page 0
	 * scrolls one page forward. A value of real count or more counts on round the pages (real
	 * count is page 0 again), so the page after the last, and the virtual positions the ViewPager
	 * itself passes for keyboard paging, move one page as well.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int realCount = getRealCount();
		if (realCount == 0 || item < 0) {
			super.setCurrentItem(item, smoothScroll);
			return;
		}
		int delta = item % realCount - getCurrentItem();
		if (delta > realCount / 2) {
			delta -= realCount;
		} else if (delta < -realCount / 2) {
			delta += realCount;
		}
		super.setCurrentItem(super.getCurrentItem() + delta, smoothScroll);
	}

	private int getRealCount() {
		if (getAdapter() instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) getAdapter()).getRealCount();
		}
		return 0;
	}

}
