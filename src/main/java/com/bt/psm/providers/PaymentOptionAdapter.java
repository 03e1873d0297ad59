/*
 * Lists payment options under sticky headers, separating saved quick-pay options (header id 0)
 * from other methods (header id 1). Quick-pay cards show a brand logo picked from the card type
 * name, plus the card number when one is present; quick-pay net banking shows a fixed icon. Other
 * methods load an image from their URL. The header over the other methods reads "Other payment
 * options" only when the adapter was built for a logged-in user; the quick-pay header is always
 * hidden.
 */
package com.bt.psm.providers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class PaymentOptionAdapter extends ArrayAdapter<PayOption> implements StickyListHeadersAdapter {

        private ArrayList<PayOption> arlPayOptions;

        private LayoutInflater inflater;
        /**
         * Fixed at construction; decides whether the header over non-quick-pay options is shown.
         */
        private boolean isLoggedIn;

        public static class PaymentOptionHolder {
            TextView PaymentOptionName;
            TextView CreditCardNo;
            TextView useTv;
            ImageView PaymentOptionImage;
        }



        protected ImageLoader imageLoader;


        public PaymentOptionAdapter(Context context, int textViewResourceId, ArrayList<PayOption> objects, boolean isLoggedIn) {
            super(context, textViewResourceId, objects);
            this.arlPayOptions = objects;
            // The context must be an Activity; it is cast here for the image loader.
            this.imageLoader = Utils.getPlusStreamImageLoader((Activity)context, context.getResources());
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.isLoggedIn = isLoggedIn;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PaymentOptionHolder holder = null;

            final PayOption option = arlPayOptions.get(position);

            if (convertView == null) {
                holder = new PaymentOptionHolder();
                convertView = inflater.inflate(R.layout.row_payment_option, parent, false);
                holder.PaymentOptionName = (TextView) convertView.findViewById(R.id.qp_card_name);
                holder.CreditCardNo = (TextView) convertView.findViewById(R.id.qp_card_no);
                holder.PaymentOptionImage = (ImageView) convertView.findViewById(R.id.qpImageType);
                holder.useTv = (TextView) convertView.findViewById(R.id.useTv);
                convertView.setTag(holder);
            } else {
                holder = (PaymentOptionHolder) convertView.getTag();
            }

            holder.PaymentOptionName.setText(option.getPayName());
            // Quick-pay rows show the use label, and their image depends on the type code: 1 for
            // cards, 2 for net banking.
            if (option.isQPOption()) {
                holder.useTv.setVisibility(View.VISIBLE);
                if (option.getQpTypeCode() == 1) {
                    // Brand names match case-insensitively; an unlisted name such as "JCB" falls
                    // back to the generic card icon.
                    if (option.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD")) {
                        holder.PaymentOptionImage.setImageResource(R.drawable.mastercard);
                    }
                    else if(option.getQpTypeCodeName().equalsIgnoreCase("VISA")){
                        holder.PaymentOptionImage.setImageResource(R.drawable.visa);
                    }
                    else if(option.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")){
                        holder.PaymentOptionImage.setImageResource(R.drawable.maestro);
                    }
                    else if(option.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
                        holder.PaymentOptionImage.setImageResource(R.drawable.americanexpress);
                    }
                    else if(option.getQpTypeCodeName().equalsIgnoreCase("DISCOVER")){
                        holder.PaymentOptionImage.setImageResource(R.drawable.discover);
                    }
                    else if(option.getQpTypeCodeName().equalsIgnoreCase("RUPAY")){
                        holder.PaymentOptionImage.setImageResource(R.drawable.rupay);
                    }
                    else {
                        holder.PaymentOptionImage.setImageResource(R.drawable.ccard);
                    }
                    holder.PaymentOptionImage.setVisibility(View.VISIBLE);
                    // A blank or whitespace-only card number hides the number line instead of
                    // showing empty text.
                    if(option.getQpCreditCardNo().trim().length()>0){
                        holder.CreditCardNo.setVisibility(View.VISIBLE);
                    holder.CreditCardNo.setText(option.getQpCreditCardNo());}
                    else
                        holder.CreditCardNo.setVisibility(View.GONE);
                }
                else if (option.getQpTypeCode() == 2) {
                    holder.PaymentOptionImage.setImageResource(R.drawable.netbank);
                    holder.CreditCardNo.setVisibility(View.GONE);
                    holder.PaymentOptionImage.setVisibility(View.VISIBLE);

                }
            }else {
                // Other methods hide the card number and the use label; a non-blank URL is loaded
                // into the image, while a blank one makes it INVISIBLE so the row keeps its layout
                // space.
                if(option.getPayImgUrl().trim().length()!=0){
                holder.CreditCardNo.setVisibility(View.GONE);
                holder.useTv.setVisibility(View.GONE);
                holder.PaymentOptionImage.setVisibility(View.VISIBLE);
                imageLoader.get(option.getPayImgUrl(),
                        holder.PaymentOptionImage, 1);
                }else{
                    holder.PaymentOptionImage.setVisibility(View.INVISIBLE);
                    holder.useTv.setVisibility(View.GONE);
                    holder.CreditCardNo.setVisibility(View.GONE);
                }

            }

            return convertView;
        }



        @Override
        public PayOption getItem(int position) {
            return this.arlPayOptions.get(position);
        }


        @Override
        public int getCount() {
            return this.arlPayOptions.size();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent){
        	
        	final HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = this.inflater.inflate(R.layout.row_list_payment_header, parent,false);
				holder.text = (TextView) convertView.findViewById(R.id.row_header_textview);
				holder.container = (RelativeLayout)convertView.findViewById(R.id.containerListHeader);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
        	try{
        	// Text and visibility are set on every branch because header views are recycled
        	// between the two groups.
        	if (arlPayOptions.get(position).isQPOption()) {
				holder.text.setText("");
				holder.text.setVisibility(View.GONE);
				holder.container.setVisibility(View.GONE);
        	}else if(isLoggedIn){//if loggedIn then this header("other payment options") should be visible
				holder.text.setVisibility(View.VISIBLE);
        		holder.text.setText("Other payment options");
				holder.container.setVisibility(View.VISIBLE);
        	}else{
				holder.text.setText("");
				holder.text.setVisibility(View.GONE);
				holder.container.setVisibility(View.GONE); // if user not logged in do not show any row
        	}
        	}catch (Exception e) {
				e.printStackTrace();
			}

		
        return convertView;
        }
        
        class HeaderViewHolder {
    		TextView text;
    		 RelativeLayout container;
    	}

        @Override
        public long getHeaderId(int position) {
        	// Must agree with getHeaderView: quick-pay rows form group 0 and all others group 1,
        	// and each run of consecutive rows with the same id gets one header.
        	if(arlPayOptions.get(position).isQPOption())
        		 return 0;
        	else 
                return 1;
        }


    }
