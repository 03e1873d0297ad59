/*
 * Binds offers to rows of the payment-option layout, showing each offer's name with an icon chosen
 * from its offer type. Highlighted offers are coloured by a colour that depends on the event type
 * given to the constructor, and all others are drawn in black.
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
import com.bt.psm.datamodels.Offer;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Utils;

import java.util.ArrayList;

public class OffersAdapter extends ArrayAdapter<Offer> {

    private ArrayList<Offer> arlPayOptions;
    private Context context;

    public static class OfferHolder {
        TextView OfferName;
        ImageView OfferImage;
    }

    /**
     * Event type handed to Utils.getOffersTextColor when an offer is highlighted.
     */
    String currEventtype="";

    protected ImageLoader imageLoader;


    public OffersAdapter(final Context context, int textViewResourceId, ArrayList<Offer> objects, String currEventType) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.arlPayOptions = objects;
        // The context must be an Activity; it is cast here for the image loader.
        this.imageLoader = Utils.getPlusStreamImageLoader((Activity)context, context.getResources());
        this.currEventtype= currEventType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OfferHolder holder = null;

        final Offer option = arlPayOptions.get(position);

        // A row is inflated only when no recycled view is passed in; its name and image views are
        // cached in the tag.
        if (convertView == null) {
            holder = new OfferHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_payment_option, parent, false);
            holder.OfferName = (TextView) convertView.findViewById(R.id.qp_card_name);
            holder.OfferImage = (ImageView) convertView.findViewById(R.id.qpImageType);
            convertView.setTag(holder);
        } else {
            holder = (OfferHolder) convertView.getTag();
        }

        holder.OfferName.setText(option.getName());
        // Types compare case-insensitively: "cc" and "dc" share the card-offer icon, "nb" uses the
        // netbank icon, and any other value, including an empty one, gets the ms icon.
        if (option.getOffertype().equalsIgnoreCase("cc") || option.getOffertype().equalsIgnoreCase("dc")) {
           holder.OfferImage.setImageResource(R.drawable.ccoffer);
        }
        else if (option.getOffertype().equalsIgnoreCase("nb")) {
            holder.OfferImage.setImageResource(R.drawable.netbank);
        }
        else {
            holder.OfferImage.setImageResource(R.drawable.ms);

        }

        // Both branches set a colour so a recycled row never keeps the highlight of the offer it
        // showed before.
        if(option.getOffer_IsHighlighted()){
           holder.OfferName.setTextColor(Utils.getOffersTextColor(currEventtype, context));
        }else{
           holder.OfferName.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }





    @Override
    public Offer getItem(int position) {
        return this.arlPayOptions.get(position);
    }


    @Override
    public int getCount() {
        return this.arlPayOptions.size();
    }
}
