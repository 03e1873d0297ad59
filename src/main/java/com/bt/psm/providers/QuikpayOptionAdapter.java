/*
 * Binds payment options to rows of a sticky-header list and groups them by pay code under a Card
 * heading, an Internet banking heading or a hidden heading. getView reuses each row through a
 * holder kept in the view tag and first clears the card-specific views. For type 1 options it then
 * fills in a brand icon, the card number and expiry text; for type 2 options it shows an Internet
 * Banking label and a delete button. getHeaderId and getHeaderView use the same pay-code mapping,
 * so rows with equal codes share a heading. Taps on the delete button are passed to the hosting
 * QuikpayListActivity along with the row position.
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
import com.bt.psm.activities.QuikpayListActivity;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class QuikpayOptionAdapter extends ArrayAdapter<PayOption> implements StickyListHeadersAdapter{
	private Context context;
	/**
	 * The list passed to the superclass; getItem, getCount, getView and both header methods index
	 * into it directly.
	 */
	private ArrayList<PayOption> arlPayOptions;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	
	public QuikpayOptionAdapter(Context context, int textViewResourceId,
			ArrayList<PayOption> objects,boolean isLoggedIn) {
		
		super(context, textViewResourceId, objects);
		this.context = context;
		arlPayOptions = objects;
		// The context is cast to Activity here, so this adapter can only be built with an Activity
		// context; any other context throws ClassCastException.
		imageLoader = Utils.getPlusStreamImageLoader((Activity) context, context.getResources());
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public PayOption getItem(int pos) {
		return arlPayOptions.get(pos);
	}

	@Override
	public int getCount() {
		return arlPayOptions.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		PaymentOptionHolder holder = null;
		
		final PayOption option = arlPayOptions.get(position);
		
		// A fresh row is inflated and its child views looked up once, then stored in the view's
		// tag so that recycled rows can skip findViewById.
		if (convertView == null) {

			holder = new PaymentOptionHolder();

			convertView = inflater
					.inflate(R.layout.row_payment_option, parent, false);

			holder.PaymentOptionName = (TextView) convertView.findViewById(R.id.qp_card_name);
			holder.CreditCardNo = (TextView) convertView.findViewById(R.id.qp_card_no);
			holder.PaymentOptionImage = (ImageView) convertView.findViewById(R.id.qpImageType);
			holder.deleteBt = (TextView) convertView.findViewById(R.id.delBt);
			holder.useTv = (TextView) convertView.findViewById(R.id.useTv);
			holder.expiredTv = (TextView) convertView.findViewById(R.id.expiredTv);
			convertView.setTag(holder);

		}else{
			holder = (PaymentOptionHolder) convertView.getTag();
		
		}
		holder.PaymentOptionName.setText(option.getPayName());
		// The position is stored as a string on the delete button so the click listener can read
		// back which row was tapped.
		holder.deleteBt.setTag(""+position);
		
		// This reset matters because a recycled row may still show a number, icon, expiry text or
		// delete button left over from the option it displayed before.
		holder.CreditCardNo.setVisibility(View.GONE);
		holder.PaymentOptionImage.setImageDrawable(null);
		holder.expiredTv.setVisibility(View.GONE);
		holder.deleteBt.setVisibility(View.GONE);
		// Only the name is bound for options that are not QP options. The card views above are
		// cleared first and filled in only inside this branch.
		if(option.isQPOption()){
			
		    // For QP options other than NB the extra text view shows the edit label; for NB
		    // options it is hidden.
		    if(!option.getPayCode().equalsIgnoreCase("NB")){
		    	holder.useTv.setVisibility(View.VISIBLE);
		  
			   holder.useTv.setText(context.getString(R.string.edit));
			   holder.expiredTv.setVisibility(View.GONE);
		    }else{
		    	holder.useTv.setVisibility(View.GONE);
		    	
		    }
		    
		  
		   
			// Type 1 options pick a brand icon by case-insensitive name; any name not listed here
			// falls back to the generic card icon.
			if(option.getQpTypeCode() == 1){
				if(option.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.mastercard);
				}else if(option.getQpTypeCodeName().equalsIgnoreCase("VISA")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.visa);
				}else if(option.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.maestro);
				}else if(option.getQpTypeCodeName().equalsIgnoreCase("AMEX")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.americanexpress);
				}else if(option.getQpTypeCodeName().equalsIgnoreCase("DISCOVER")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.discover);
				}else if(option.getQpTypeCodeName().equalsIgnoreCase("RUPAY")){	
					holder.PaymentOptionImage.setImageResource(R.drawable.rupay);
				}else{
					holder.PaymentOptionImage.setImageResource(R.drawable.ccard);
					
				}
				
				// A number made only of spaces counts as no number and keeps the line hidden.
				if(option.getQpCreditCardNo().trim().length() > 0){
					holder.CreditCardNo.setVisibility(View.VISIBLE);
				holder.CreditCardNo.setText(option.getQpCreditCardNo());
				}else{
					holder.CreditCardNo.setVisibility(View.GONE);
				}
		    
				// Days to expiry from 1 to 29 show a countdown, 0 or less marks the card as
				// expired, and 30 or more shows nothing; for example 1 gives "expires in 1 day"
				// and 12 gives "expires in 12 days".
				if(option.getQpDaysToExpiry() > 0 && option.getQpDaysToExpiry() < 30){
					 holder.expiredTv.setVisibility(View.VISIBLE);
					 if(option.getQpDaysToExpiry() == 1){
						 holder.expiredTv.setText("expires in "+option.getQpDaysToExpiry()+" day"); 
					 }else{
						 holder.expiredTv.setText("expires in "+option.getQpDaysToExpiry()+" days");
					 }
				}else if(option.getQpDaysToExpiry() <=0){
					holder.expiredTv.setVisibility(View.VISIBLE);
					holder.expiredTv.setText("card expired");
				}else{
					holder.expiredTv.setVisibility(View.GONE);
				}
				holder.deleteBt.setVisibility(View.GONE);
			}else if(option.getQpTypeCode() == 2){
				holder.expiredTv.setVisibility(View.GONE);
				holder.PaymentOptionImage.setImageResource(R.drawable.netbank);
				holder.CreditCardNo.setVisibility(View.VISIBLE);
				
				holder.CreditCardNo.setText("Internet Banking");
				holder.PaymentOptionImage.setVisibility(View.VISIBLE);
				holder.deleteBt.setVisibility(View.VISIBLE);
				
				// Only type 2 rows set a listener here. A recycled row keeps its older listener,
				// but its button stays hidden unless this branch shows it again.
				holder.deleteBt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag is rewritten on every bind, so it holds the row's latest
						// position. The host must be a QuikpayListActivity, or the cast throws.
						String pos = (String)v.getTag();
					    int position = Integer.parseInt(pos);
					    ((QuikpayListActivity)context).deleteNetBanking(position);
					   }
				});
			}
			
		}
		
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		QuikPayHeaderView holder;
		if (convertView == null) {
	        holder = new QuikPayHeaderView();
	        convertView = inflater.inflate(R.layout.row_list_header, parent, false);
	        holder.text = (TextView) convertView.findViewById(R.id.row_header_textview);
	        convertView.setTag(holder);
	    } else {
	        holder = (QuikPayHeaderView) convertView.getTag();
	    }
	    // NB rows get the Internet banking heading and CD rows get the Card heading; any other
	    // code hides the heading text.
	    if(arlPayOptions.get(position).getPayCode().equalsIgnoreCase("NB")){
	        holder.text.setVisibility(View.VISIBLE);
	        holder.text.setText("Internet banking");
	    }else if(arlPayOptions.get(position).getPayCode().equalsIgnoreCase("CD")){

	    	 holder.text.setVisibility(View.VISIBLE);
	    	 holder.text.setText("Card");
	    }
	    else{
			   holder.text.setVisibility(View.GONE);
			}
	   
	    return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		 
		long headerId ;
		
		// CD maps to 0, NB to 1 and any other code to 2; adjacent rows that share an id share one
		// sticky header.
		headerId = arlPayOptions.get(position).getPayCode().equalsIgnoreCase("CD")?0 : arlPayOptions.get(position).getPayCode().equalsIgnoreCase("NB")?1 :2;
	  
		return headerId;
	}
	/**
	 * Holds a row's child views, which are found once per inflated row and kept in its tag.
	 */
	public static class PaymentOptionHolder {
		TextView PaymentOptionName;
		TextView CreditCardNo;
		TextView useTv;
		TextView deleteBt;
		ImageView PaymentOptionImage;
		TextView expiredTv;
	}
	class QuikPayHeaderView {
		TextView text;

	}
}
