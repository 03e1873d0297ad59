/*
 * A LinearLayout that, when built from XML, inflates the action bar layout into itself and offers
 * setters for the title, subtitle, back arrow, logo, background colour and two right-hand menu
 * items. The constructor binds every child view at once, so setters work as soon as the view
 * exists. The stored context serves only the dp-to-pixel conversion in the icon setters and can be
 * swapped through init. The visibility helpers keep the menu container, icons and texts
 * consistent, and each helper touching the second item leaves it gone.
 */
package com.bt.psm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.psm.R;

import java.util.Locale;

public class BMSActionBar extends LinearLayout {

	public LinearLayout mainActionBar;

	private ImageView logo;
	private ImageView backImage;
	private LinearLayout lytHome;
	private LinearLayout lytActionMenu;
	private ImageView actionIcon;
	private ImageView searchActionIcon;
	private LinearLayout rightMenuItem;
	private LinearLayout rightMenuItem2;
	private ImageView actionIcon2;
	private RobotoCondensedBoldTextView actionbarTitle;
	private RobotoRegularTextView actionbarSubTitle;
	private TextView actionText;
	private TextView actionText2;
	private ImageView actionDivider2;
	private Context context;

	public RobotoCondensedBoldTextView getActionbarTitle() {
		return actionbarTitle;
	}

	public RobotoRegularTextView getActionbarSubTitle() {
		return actionbarSubTitle;
	}

	/**
	 * This two-argument form is the one the framework calls when the view is declared in an XML
	 * layout; inflating with this as root adds the layout's views as children, so initActionBar
	 * can find them.
	 */
	public BMSActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.actionbar_main, this);

		initActionBar();
	}

	/**
	 * Only replaces the context used for dp conversion; no views are rebound.
	 */
	public void init(Activity mActivityBar) {
		this.context = mActivityBar;

	}

	/**
	 * findViewById returns null for any id the layout lacks, leaving that field null.
	 */
	void initActionBar() {

		lytHome = (LinearLayout) findViewById(R.id.lytHome);
		mainActionBar = (LinearLayout) findViewById(R.id.mainView);
		lytActionMenu = (LinearLayout) findViewById(R.id.rightMenuLayout);
		rightMenuItem = (LinearLayout) findViewById(R.id.rightMenu);
		rightMenuItem2 = (LinearLayout) findViewById(R.id.rightMenu2);

		logo = (ImageView) findViewById(R.id.logo);
		backImage = (ImageView) findViewById(R.id.back);
		actionIcon = (ImageView) findViewById(R.id.action_icon);
		actionIcon2 = (ImageView) findViewById(R.id.action_icon2);
		actionbarTitle = (RobotoCondensedBoldTextView) findViewById(R.id.txvTitle);
		actionbarSubTitle = (RobotoRegularTextView) findViewById(R.id.txvSubTitle);
		actionText = (TextView) findViewById(R.id.action_text);
		actionText2 = (TextView) findViewById(R.id.action_text2);
		actionDivider2 = (ImageView) findViewById(R.id.divider2);

		searchActionIcon = (ImageView) findViewById(R.id.search_action_icon);

		setRightMenu2Visibility(false);

	}

	public void setRightMenuVisibility(boolean isVisiblew) {
		rightMenuItem.setVisibility(isVisiblew ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first call is overridden at once, so rightMenuItem2 ends gone for either value.
	 */
	public void setRightMenu2Visibility(boolean isVisiblew) {
		rightMenuItem2.setVisibility(isVisiblew ? View.VISIBLE : View.GONE);

		// The second menu item is always kept hidden.
		rightMenuItem2.setVisibility(View.GONE);
	}

	/**
	 * Codes are tested in the order MT, CT, PL, SP, FT and the first hit wins; for example "FT-PL"
	 * gets the play colour. Unmatched text falls back to a drawable, and a null eventType throws
	 * NullPointerException.
	 */
	public void setActionBarColor(String eventType) {
		int fill;

		if (eventType.contains("MT")) {
			fill = Color.parseColor(getResources().getString(R.color.movie_ticket));
		} else if (eventType.contains("CT")) {
			fill = Color.parseColor(getResources().getString(R.color.event_ticket));
		} else if (eventType.contains("PL")) {
			fill = Color.parseColor(getResources().getString(R.color.play_ticket));
		} else if (eventType.contains("SP")) {
			fill = Color.parseColor(getResources().getString(R.color.sports_ticket));
		} else if (eventType.contains("FT")) {
			fill = Color.parseColor(getResources().getString(R.color.festival_ticket));
		} else {
			mainActionBar.setBackgroundResource(R.drawable.ab_solid_example);
			return;
		}
		mainActionBar.setBackgroundColor(fill);

	}

	public void setOnHomeClicklistener(OnClickListener listener) {

		lytHome.setOnClickListener(listener);
	}

	public TextView getActionTitleView() {
		return actionbarTitle;
	}

	/**
	 * One listener serves both items and must tell them apart by the clicked view.
	 */
	public void setOnActionItemClicklistener(OnClickListener listener) {
		rightMenuItem.setOnClickListener(listener);
		rightMenuItem2.setOnClickListener(listener);

	}

	public LinearLayout getRightMenuItem() {
		return rightMenuItem;
	}

	/**
	 * True shows the first item, its container and the search icon while hiding actionIcon and the
	 * second item; false hides the search icon, shows actionIcon and leaves rightMenuItem and
	 * lytActionMenu unchanged.
	 */
	public void setSearchActionItemIconVisible(boolean value) {
		if(value) {

			rightMenuItem.setVisibility(View.VISIBLE);
			// These checks let the method run with layouts that have no search icon.
			if (searchActionIcon != null) {
				searchActionIcon.setVisibility(View.VISIBLE);
			}
			lytActionMenu.setVisibility(View.VISIBLE);
			rightMenuItem2.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);

		} else {

			if (searchActionIcon != null) {
				searchActionIcon.setVisibility(View.GONE);
			}
			actionIcon.setVisibility(View.VISIBLE);
			rightMenuItem2.setVisibility(View.VISIBLE);
			rightMenuItem2.setVisibility(View.GONE);
		}
	}

	public LinearLayout getRightMenuItem2() {
		return rightMenuItem2;
	}

	/**
	 * INVISIBLE keeps the back image's space in the row, and clickability of the home area follows
	 * the same flag.
	 */
	public void setBackButtonVisibility(boolean value) {
		if (value) {
			backImage.setVisibility(View.VISIBLE);
			lytHome.setClickable(true);
		} else {
			backImage
					.setVisibility(View.INVISIBLE);
			lytHome.setClickable(false);
		}
	}

	public void setActionBarTitle(String title) {
		if (title != null) {
			// Locale.US keeps the uppercase result the same on every device locale.
			actionbarTitle.setText(title.toUpperCase(Locale.US));
		} else {
			actionbarTitle.setText("");
		}
	}

	public void setActionBarTitle(String title, boolean isCapital) {
		if (title != null) {
			if (isCapital) {
				actionbarTitle.setText(title.toUpperCase(Locale.US));
			} else {
				actionbarTitle.setText(title);
			}
		} else {
			actionbarTitle.setText("");
		}
	}

	/**
	 * Null hides the subtitle view; an empty string keeps it visible but blank.
	 */
	public void setActionBarSubTitle(String subTitle) {
		if (subTitle != null) {
			actionbarSubTitle.setVisibility(View.VISIBLE);
			actionbarSubTitle.setText(subTitle.toUpperCase(Locale.US));
		} else {
			actionbarSubTitle.setVisibility(View.GONE);
			actionbarSubTitle.setText("");
		}
	}

	/**
	 * The width is 60 dp scaled by density and truncated, for example 60 × 1.5 = 90 px; new params
	 * drop any margins or weight from the layout.
	 */
	public void setActionItemIcon(int icon_id) {
		int width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context
						.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightMenuItem.setLayoutParams(param);
		rightMenuItem
				.setBackgroundResource(R.drawable.action_item_drawable);
		actionIcon.setImageResource(icon_id);
		rightMenuItem.setVisibility(View.VISIBLE);
		setActionMenuVisible(true);
		setActionItemIconVisible(true);
		setActionItemIconVisible2(false);
	}

	/**
	 * Keeps the item's existing width, only setting its background and icon.
	 */
	public void setActionItemIconDrawable(Drawable icon) {
		rightMenuItem
				.setBackgroundResource(R.drawable.action_item_drawable);
		actionIcon.setImageDrawable(icon);
		rightMenuItem.setVisibility(View.VISIBLE);
		setActionMenuVisible(true);
		setActionItemIconVisible(true);
		setActionItemIconVisible2(false);
	}

	public void setActionItemIcon2(int icon_id) {
		int width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context
						.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightMenuItem2.setLayoutParams(param);
		rightMenuItem2
				.setBackgroundResource(R.drawable.action_item_drawable);
		actionIcon2.setImageResource(icon_id);
		setActionMenuVisible(true);
		// The helper leaves rightMenuItem2 gone, so only actionIcon2's visibility follows here.
		setActionItemIconVisible2(true);
	}

	/**
	 * Uppercasing happens here and again in setActionItemText; the padding values are raw pixels.
	 */
	public void setActionItemIconText(String title, int icon_id) {
		setActionItemIcon(icon_id);
		setActionItemText(title != null ? title.toUpperCase(Locale.US)
				: title);
		getRightMenuItem().setPadding(5, 0, 5, 0);
	}

	public void setActionItemIconText2(String title, int icon_id) {
		setActionItemIcon2(icon_id);
		setActionItemText2(title != null ? title.toUpperCase(Locale.US)
				: title);
		getRightMenuItem2().setPadding(5, 0, 5, 0);
	}

	public void setActionItemText(String title) {
		actionText.setText(title != null ? title.toUpperCase(Locale.US)
				: title);
		setActionMenuVisible(true);
		setActionItemTextVisible(true);
		setActionItemTextVisible2(false);
	}

	/**
	 * Keeps the case as given and shows an empty string for null.
	 */
	public void setActionItemTextLower(String title) {
		actionText.setText(title!=null?title:"");
		setActionMenuVisible(true);
		setActionItemTextVisible(true);
		setActionItemTextVisible2(false);
	}

	public void setActionItemTextFont(Typeface font) {
		actionText.setTypeface(font);
	}

	/**
	 * Leaves the first text item's visibility as it was.
	 */
	public void setActionItemText2(String title) {
		actionText2.setText(title != null ? title.toUpperCase(Locale.US)
				: title);
		setActionMenuVisible(true);
		setActionItemTextVisible2(true);
	}

	public void setActionItemTextVisible(boolean value) {
		actionText.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	/**
	 * actionText2 follows value, but the second item and divider always finish gone.
	 */
	public void setActionItemTextVisible2(boolean value) {
		rightMenuItem2.setVisibility(value ? View.VISIBLE : View.GONE);
		actionText2.setVisibility(value ? View.VISIBLE
				: View.GONE);
		actionDivider2.setVisibility(View.GONE);

		// The second menu item is always kept hidden.
		rightMenuItem2.setVisibility(View.GONE);
	}

	/**
	 * Controls visibility of imageview in actionbar.
	 *
	 * @param value Whether action item icon visible or not.
	 */
	public void setActionItemIconVisible(boolean value) {
		actionIcon.setVisibility(value ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * actionIcon2 follows value, while its parent item and the divider finish gone.
	 */
	public void setActionItemIconVisible2(boolean value) {
		rightMenuItem2.setVisibility(value ? View.VISIBLE
				: View.GONE);
		actionIcon2.setVisibility(value ? View.VISIBLE
				: View.GONE);
		actionDivider2.setVisibility(View.GONE);

		// The second menu item is always kept hidden.
		rightMenuItem2.setVisibility(View.GONE);
	}

	public View getActionItem() {
		return actionIcon;
	}

	/**
	 * Hiding this container hides both right-hand items, whatever their own visibility.
	 */
	public void setActionMenuVisible(boolean value) {
		lytActionMenu
				.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	public void setDisplayHome() {
		setBackButtonVisibility(false);
	}

	public void setDisplayHomeAsUpEnabled() {
		setBackButtonVisibility(true);
	}

	public void setLogo(int image_id) {
		logo.setImageResource(image_id);
	}

	public void setLogoVisible(boolean value) {
		logo.setVisibility(value ? View.VISIBLE
				: View.GONE);
	}

}
