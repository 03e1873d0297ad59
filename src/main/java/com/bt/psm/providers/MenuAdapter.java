/*
 * Binds menu entries into rows of icon and name, choosing the icon and text colour from each
 * entry's active flag and code. Active entries get a coloured icon per known code, and inactive
 * ones a disabled icon with the shared menu_disabled_color. Codes outside the known set fall back
 * to the image code. The entry named ALL is drawn pressed.
 */
package com.bt.psm.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Menu;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Menu> {
	private Context context;
	/**
	 * The same list given to ArrayAdapter; getView, getItem and getCount read it directly.
	 */
	private ArrayList<Menu> arlMenus = null;
	private LayoutInflater inflater;

	public MenuAdapter(Context _context, int resource,
			ArrayList<Menu> _arlMenus) {
		super(_context, resource, _arlMenus);
		this.context = _context;
		this.arlMenus = _arlMenus;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getStrActive, getCode and getName must be non-null for every entry, since each is
		// compared with equalsIgnoreCase.
		Menu objMenu = arlMenus.get(position);
		MenuHolder holder;

		// Views are inflated and looked up only when no recycled row is given; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new MenuHolder();
			convertView = inflater.inflate(R.layout.row_menu_item, null);
			holder.txvMenuName = (TextView) convertView
					.findViewById(R.id.menu_name);
			holder.imgMenu = (ImageView) convertView
					.findViewById(R.id.menu_image);
			convertView.setTag(holder);
		} else {
			holder = (MenuHolder) convertView.getTag();
		}
		// Any active value other than Y, in any case, takes the disabled branch.
		if (objMenu.getStrActive().equalsIgnoreCase("Y")) {
			if (objMenu.getCode().equalsIgnoreCase("MT")) {
					holder.imgMenu.setImageResource(R.drawable.menu_movies_icon);
					holder.txvMenuName.setTextColor(context
							.getResources().getColor(R.color.movie_ticket));
			}else if (objMenu.getCode().equalsIgnoreCase("PL")) {
					holder.imgMenu.setImageResource(R.drawable.menu_arts_icon);
					holder.txvMenuName.setTextColor(context
							.getResources().getColor(R.color.play_ticket));
			} else if (objMenu.getCode().equalsIgnoreCase("SP")) {
					holder.imgMenu.setImageResource(R.drawable.menu_sports_icon);
					holder.txvMenuName.setTextColor(context
							.getResources().getColor(R.color.sports_ticket));
			} else if (objMenu.getCode().equalsIgnoreCase("CT")) {
					holder.imgMenu.setImageResource(R.drawable.menu_events_icon);
					holder.txvMenuName.setTextColor(context
							.getResources().getColor(R.color.event_ticket));
			} else if (objMenu.getCode().equalsIgnoreCase("ALL")) {
				// ALL has an active style only; an inactive ALL entry falls through to the
				// image-code check below.
				holder.imgMenu.setImageResource(R.drawable.menu_all_icon);
				holder.txvMenuName.setTextColor(context
							.getResources().getColor(R.color.header_black));	
				} else {
				
				// Codes outside the known set are styled by image code: IPL gets its own icon and
				// anything else gets the festivals icon, both in festival_ticket colour.
				if (objMenu.getImageCode().equalsIgnoreCase("IPL")) {
						holder.imgMenu
								.setImageResource(R.drawable.menu_ipl_icon);
						holder.txvMenuName.setTextColor(context
								.getResources().getColor(R.color.festival_ticket));
				} else {
					holder.imgMenu
								.setImageResource(R.drawable.menu_festivals_icon);
						holder.txvMenuName.setTextColor(context
								.getResources().getColor(R.color.festival_ticket));

				}
			}
		} else {
			// Inactive entries all use menu_disabled_color and differ only in icon.
			if (objMenu.getCode().equalsIgnoreCase("MT")) {
				holder.imgMenu.setImageResource(R.drawable.menu_movies_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));
		}else if (objMenu.getCode().equalsIgnoreCase("PL")) {
				holder.imgMenu.setImageResource(R.drawable.menu_arts_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));
		} else if (objMenu.getCode().equalsIgnoreCase("SP")) {
				holder.imgMenu.setImageResource(R.drawable.menu_sports_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));
		} else if (objMenu.getCode().equalsIgnoreCase("CT")) {
				holder.imgMenu.setImageResource(R.drawable.menu_events_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));
		}else {
			
			if (objMenu.getImageCode().equalsIgnoreCase("IPL")) {
				holder.imgMenu
						.setImageResource(R.drawable.menu_ipl_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));
		} else {
				holder.imgMenu
					.setImageResource(R.drawable.menu_festivals_disabled_icon);
				holder.txvMenuName.setTextColor(context
						.getResources().getColor(R.color.menu_disabled_color));


		}
	}
		}
		
		// Pressed state depends on the name, not the code, and is set both ways because rows are
		// recycled.
		if(objMenu.getName().equalsIgnoreCase("ALL")){
			convertView.setPressed(true);
		}else{
			convertView.setPressed(false);
		}
		//showing menu name
				holder.txvMenuName.setText(objMenu.getName());
		
		return convertView;
	}

	@Override
	public Menu getItem(int position) {
		return arlMenus.get(position);
	}

	@Override
	public int getCount() {
		return arlMenus.size();
	}

	/**
	 * Static holder caching the two views looked up once per inflated row.
	 */
	public static class MenuHolder {
		ImageView imgMenu;
		TextView txvMenuName;
	}
	
}
