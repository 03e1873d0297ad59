package com.bt.psm.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter so its pages repeat, LOOPS times over. Virtual position p shows page
 * p % getRealCount() of the wrapped adapter; InfiniteViewPager starts in the middle of the range
 * so the pages can be swiped both ways. The range is kept small because ViewPager walks every
 * position between the old and the new one when a move spans more than one page.
 */
public class InfinitePagerAdapter extends PagerAdapter {

	private static final int LOOPS = 1000;

	private PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter gives no pages at all.
		return getRealCount() * LOOPS;
	}

	/**
	 * The number of pages of the wrapped adapter.
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

}
