/*
 * Lists payment options in an ArrayAdapter, with each row showing an option's name and an image.
 * Rows are recycled through a CashCardHolder stored in the view's tag, so findViewById runs only
 * when a row is first inflated. The image comes from the option's URL through ImageLoader when
 * that URL is non-blank, and from the cd drawable otherwise.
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
import com.bt.psm.datamodels.CashCard;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class CashCardAdapter extends ArrayAdapter<CashCard> {

	private Context context;
	private ArrayList<CashCard> arlPayOptions;

	/**
	 * Built in the constructor, which casts the context to Activity, so a non-Activity context
	 * throws ClassCastException.
	 */
	protected ImageLoader imageLoader;

	public CashCardAdapter(Context context, int resource, ArrayList<CashCard> objects) {
		super(context, resource, objects);

		this.context = context;
		// The same list given to super, read directly by getView, getItem and getCount.
		this.arlPayOptions = objects;

		imageLoader = Utils.getPlusStreamImageLoader((Activity) context, context.getResources());

	}

	/**
	 * Caches the two child views of a row so recycled rows avoid repeated lookups.
	 */
	public static class CashCardHolder {

		TextView PaymentOptionName;
		ImageView PaymentOptionImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		final CashCardHolder peoplePayOptionHolder;

		CashCard option = arlPayOptions.get(position);

		// A null convertView means nothing can be recycled: inflate a row and store a new holder
		// in its tag.
		if (row == null) {

			peoplePayOptionHolder = new CashCardHolder();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attach set to false gives the row proper layout params
			// without adding it, since the ListView adds returned rows itself.
			row = inflater.inflate(R.layout.row_payment_option, parent, false);

			peoplePayOptionHolder.PaymentOptionName = (TextView) row.findViewById(R.id.qp_card_name);

			peoplePayOptionHolder.PaymentOptionImage = (ImageView) row.findViewById(R.id.qpImageType);

			row.setTag(peoplePayOptionHolder);
		} else {

			peoplePayOptionHolder = (CashCardHolder) row.getTag();
		}

		peoplePayOptionHolder.PaymentOptionName.setText(option.getName());

		// trim() makes a whitespace-only URL count as empty, so "  " takes the fallback; the URL
		// itself must be non-null.
		if (option.getImgUrl().trim().length() != 0) {

			peoplePayOptionHolder.PaymentOptionImage.setVisibility(View.VISIBLE);

			imageLoader.get(option.getImgUrl(), peoplePayOptionHolder.PaymentOptionImage, 1);

		} else {

			// The bundled cd drawable stands in for a missing image URL.
			peoplePayOptionHolder.PaymentOptionImage.setImageResource(R.drawable.cd);
		}

		return row;
	}

	@Override
	public CashCard getItem(int position) {

		return arlPayOptions.get(position);
	}

	@Override
	public int getCount() {

		return arlPayOptions.size();
	}
}
