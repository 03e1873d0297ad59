/*
 * Shows reward entries in list rows, each with the reward name and an image. The image is loaded
 * from the entry's URL, or a built-in drawable is used when no URL is given. Rows reuse the
 * payment option layout, but only its name and image views are bound.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.RedeemPoint;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class RedeemPointAdapter extends ArrayAdapter<RedeemPoint>{
	private Context context;
	private ArrayList<RedeemPoint> arlPayOptions;
	protected ImageLoader imageLoader;

	
	public RedeemPointAdapter(Context context, int textViewResourceId,
			ArrayList<RedeemPoint> objects) {
		
		super(context, textViewResourceId, objects);
		this.context = context;
		arlPayOptions = objects;
		// The context is cast to Activity, so this adapter must be created with an Activity
		// context.
		imageLoader = Utils.getPlusStreamImageLoader((Activity) context, context.getResources());
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RedeemPointdHolder holder = null;
		final RedeemPoint option = arlPayOptions.get(position);

		// The inflated row and its two looked-up views are kept in the view tag, so recycled rows
		// skip the lookup.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new RedeemPointdHolder();

			convertView = inflater
					.inflate(R.layout.row_payment_option, parent, false);

			holder.PaymentOptionName = (TextView) convertView.findViewById(R.id.qp_card_name);
			holder.PaymentOptionImage = (ImageView) convertView.findViewById(R.id.qpImageType);
			convertView.setTag(holder);

		}else{
			holder = (RedeemPointdHolder) convertView.getTag();
		
		}
		holder.PaymentOptionName.setText(option.getRewardName());
		// A URL made only of spaces is treated as missing and gets the built-in drawable; for any
		// other URL the image loader is asked to load it into the row's image view.
		if(option.getImgUrl().trim().length() != 0){
			 holder.PaymentOptionImage.setVisibility(View.VISIBLE);
			 imageLoader.get(option.getImgUrl(), holder.PaymentOptionImage, 1);
		}else{
			holder.PaymentOptionImage.setImageResource(R.drawable.rp);
		}
		return convertView;
	}

	@Override
	public RedeemPoint getItem(int pos) {
		return arlPayOptions.get(pos);
	}

	@Override
	public int getCount() {
		return arlPayOptions.size();
	}

	public static class RedeemPointdHolder {
		TextView PaymentOptionName;
		ImageView PaymentOptionImage;
	}
}
