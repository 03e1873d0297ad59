/*
 * Pages through discover items in a ViewPager, one inflated card per item showing its title and
 * large poster. Tapping a card opens the item's blog URL and title in BrowserActivity. The view
 * built in instantiateItem serves as the page key, which isViewFromObject matches by identity and
 * destroyItem removes from the pager.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.BrowserActivity;
import com.bt.psm.datamodels.DiscoverItem;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class GridViewAdapter extends PagerAdapter {
	private Context context;
	private ImageLoader imageLoader;
	ArrayList<DiscoverItem> contentItems = new ArrayList<DiscoverItem>();

	public GridViewAdapter(Context mContext, ArrayList<DiscoverItem> items) {

		context = mContext;
		contentItems = items;
		try {
			// The image loader needs the context to be an Activity; if building it throws, the
			// stack trace is printed and construction goes on.
			imageLoader = Utils.getPlusStreamImageLoader((Activity) context, context.getResources());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ViewHolder {

		ImageView EventPoster;
	}

	@Override
	public float getPageWidth(int position) {
		// With more than one item, each page takes 90% of the pager width, so part of the next
		// page shows; a single item fills the whole width.
		return getCount() == 1 ? 1f : 0.9f;
	}

	@Override
	public int getCount() {
		return contentItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the inflated view itself as the page key.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DiscoverItem item = contentItems.get(position);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View imageContainer = inflater.inflate(R.layout.discover_blog_layout, null);
		ImageView blog_image = (ImageView) imageContainer.findViewById(R.id.blog_image);
		TextView blog_text = (TextView) imageContainer.findViewById(R.id.blog_title_tv);

		blog_text.setText(item.getEvent_strTitle());
		// The poster URL is built from the event code, and the image is loaded into this page's
		// image view.
		imageLoader.get(Urls.getLargePosterUrl(item.getEvent_strCode()), blog_image, 1);

		((ViewPager) container).addView(imageContainer, 0);

		imageContainer.setClickable(true);
		imageContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the item captured when the page was built, so each card opens its own blog.
				Intent browserIntent = new Intent(context, BrowserActivity.class);
				browserIntent.putExtra("URL", item.getBlogURL());
				browserIntent.putExtra("TITLE", item.getEvent_strTitle());
				context.startActivity(browserIntent);
			}
		});

		return imageContainer;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
