/*
 * Supplies a ViewPager with one clickable ImageView per Banner, sized to the full screen width
 * with a height of 40% of that width, and loads each image through ImageLoader. Tapping a page
 * opens ShowDetailsListActivity when the banner's event type is "MT" (case-insensitive) and
 * EventDetailsFragmentActivity otherwise, passing the event code, title and type as extras. Each
 * page's key object is the ImageView itself, which isViewFromObject and destroyItem rely on.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.ShowDetailsListActivity;
import com.bt.psm.datamodels.Banner;
import com.bt.psm.fragments.DiscoverFragment;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<Banner> banners;
	private ImageLoader imageLoader;

	/**
	 * The context is cast to Activity for the image loader, so passing any other Context throws
	 * ClassCastException; the list is kept by reference, not copied.
	 */
	public BannerPagerAdapter(Context context, ArrayList<Banner> list, DiscoverFragment discoverFragment) {
		this.context = context;
		banners = list;
		imageLoader = Utils.getPlusStreamImageLoader((Activity) context, context.getResources());
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it adds to the
		// pager.
		return view == ((ImageView) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Banner banner = banners.get(position);
		ImageView imgBanner = new ImageView(context);
		// Width comes from the display metrics, not the container, so each page spans the whole
		// screen.
		int Measuredwidth = context.getResources().getDisplayMetrics().widthPixels;

		// Example: a 1080-pixel-wide screen gives a banner height of (int)(1080 * 0.4) = 432
		// pixels.
		int height = (int) (Measuredwidth * 0.4);

		Logger.i("height and width", "height:" + height + ",width:" + Measuredwidth);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Measuredwidth, height);
		imgBanner.setLayoutParams(layoutParams);
		imgBanner.setClickable(true);
		// The image is requested asynchronously into the view before the view is added to the
		// pager.
		imageLoader.get(banner.getImageURL(), imgBanner);

		imgBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event type must be non-null, since equalsIgnoreCase is called on it
				// directly.
				if (banner.getEvent_strType().equalsIgnoreCase("MT")) {
					// Both branches put the same three extras; only the target activity differs.
					Intent intent_showDetails = new Intent(context, ShowDetailsListActivity.class);
					intent_showDetails.putExtra("SELECTED_EVENT_CODE", banner.getEvent_strCode());
					intent_showDetails.putExtra("SELECTED_EVENT_TITLE", banner.getEvent_strTitle());
					intent_showDetails.putExtra("SELECTED_EVENT_TYPE", banner.getEvent_strType());
					context.startActivity(intent_showDetails);
				} else {
					Intent intent_showTime = new Intent(context, EventDetailsFragmentActivity.class);
					intent_showTime.putExtra("SELECTED_EVENT_CODE", banner.getEvent_strCode());
					intent_showTime.putExtra("SELECTED_EVENT_TITLE", banner.getEvent_strTitle());
					intent_showTime.putExtra("SELECTED_EVENT_TYPE", banner.getEvent_strType());
					context.startActivity(intent_showTime);
				}
			}
		});

		((ViewPager) container).addView(imgBanner, 0);

		return imgBanner;

	}

}
