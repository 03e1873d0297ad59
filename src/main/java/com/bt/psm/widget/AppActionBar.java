/*
 * Wraps the platform ActionBar of an Activity and replaces its content with a custom inflated
 * layout holding a title, subtitle, back arrow, logo, background colour and up to two right-hand
 * menu items. getActionBar() hands out one shared instance, so every caller works on the same view
 * fields and on whichever Activity last called init or setActionBarView. setActionBarView must run
 * before any view setter, because only it inflates the layout and fills those fields through
 * initViews. The item setters call the visibility helpers so the menu container, icons and texts
 * change together.
 */
package com.bt.psm.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.psm.R;

import java.util.Locale;

public class AppActionBar {


	/**
	 * Root container of the inflated layout; it is the view setActionBarColor paints, and it is
	 * replaced each time a new layout is inflated.
	 */
	public LinearLayout mainActionBar;

	private ImageView logo;
	private ImageView backImage;
	private LinearLayout lytHome;
	private LinearLayout lytActionMenu;
	private ImageView searchActionIcon;
	private ImageView actionIcon;
	private LinearLayout rightMenuItem;
	private LinearLayout rightMenuItem2;
	private ImageView actionIcon2;
	private RobotoCondensedBoldTextView actionbarTitle;
	private RobotoRegularTextView actionbarSubTitle;
	private TextView actionText;
	private TextView actionText2;

	private ImageView actionDivider2;

	public RobotoCondensedBoldTextView getActionbarTitle() {
		return actionbarTitle;
	}

	public RobotoRegularTextView getActionbarSubTitle() {
		return actionbarSubTitle;
	}

	private ActionBar actionBar;

	/**
	 * Created lazily on the first getActionBar() call and kept in this static field, so its view
	 * fields always point into the most recently inflated layout.
	 */
	private static AppActionBar customActionBar = null;

	public static AppActionBar getActionBar() {
		if (customActionBar == null) {
			customActionBar = new AppActionBar();
		}
		return customActionBar;
	}

	private Activity mActivity = null;
	private View actionBarView = null;

	/**
	 * Stores the activity and its platform bar without inflating anything, so hideActionBar and
	 * showActionBar work after this while the view setters still need setActionBarView.
	 */
	public void init(Activity activity) {
		this.mActivity = activity;
		actionBar = this.mActivity.getActionBar();
	}

	/**
	 * Turns off the platform title and up arrow, installs the inflated layout as the custom view
	 * and binds the fields, returning the inflated root that is also kept in actionBarView.
	 */
	private View initActionBar() {
		actionBar = this.mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// take action bar layout as the custom view.
		actionBarView = this.mActivity
				.getLayoutInflater().inflate(R.layout.app_action_bar, null);
		actionBar.setCustomView(actionBarView);
		// Passing a single flag replaces the whole option set, so only the custom view is
		// displayed.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		initViews();
		return actionBarView;
	}

	public void hideActionBar() {
		if (actionBar != null) {
			actionBar.hide();
		}
	}
	public void showActionBar() {
		if(actionBar!=null) {
			actionBar.show();
		}
	}

	/**
	 * Each call inflates a fresh layout and rebinds every field, so listeners and texts set on an
	 * earlier layout do not carry over.
	 */
	public View setActionBarView(Activity _activity) {
		this.mActivity = _activity;
		// This local shadows the field of the same name; the field itself is assigned inside
		// initActionBar.
		View actionBarView = initActionBar();
		return actionBarView;
	}
	public View getActionBarView() {
		return actionBarView;
	}

	/**
	 * Each cast throws ClassCastException if the layout holds a different view type under that id.
	 */
	private void initViews() {

		lytHome = (LinearLayout) actionBarView
				.findViewById(R.id.lytHome);
		mainActionBar = (LinearLayout) actionBarView
				.findViewById(R.id.mainView);
		lytActionMenu = (LinearLayout) actionBarView
				.findViewById(R.id.rightMenuLayout);
		rightMenuItem = (LinearLayout) actionBarView
				.findViewById(R.id.rightMenu);
		rightMenuItem2 = (LinearLayout) actionBarView
				.findViewById(R.id.rightMenu2);

		logo = (ImageView) actionBarView
				.findViewById(R.id.logo);
		backImage = (ImageView) actionBarView
				.findViewById(R.id.back);
		actionIcon = (ImageView) actionBarView
				.findViewById(R.id.action_icon);
		searchActionIcon = (ImageView) actionBarView
				.findViewById(R.id.search_action_icon);
		actionIcon2 = (ImageView) actionBarView
				.findViewById(R.id.action_icon2);
		actionbarTitle = (RobotoCondensedBoldTextView) actionBarView
				.findViewById(R.id.txvTitle);
		actionbarSubTitle = (RobotoRegularTextView) actionBarView
				.findViewById(R.id.txvSubTitle);
		actionText = (TextView) actionBarView
				.findViewById(R.id.action_text);
		actionText2 = (TextView) actionBarView
				.findViewById(R.id.action_text2);
		actionDivider2 = (ImageView) actionBarView
				.findViewById(R.id.divider2);
		// The second menu item starts gone until one of its setters runs.
		setRightMenu2Visibility(false);
	}


	public void setRightMenu2Visibility(boolean isVisiblew) {
		rightMenuItem2.setVisibility(isVisiblew ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first code found wins, tested in the order MT, CT, PL, SP, FT; for example "SP-MT" gets
	 * the movie colour because MT is checked first. Any other text falls back to a drawable
	 * background, and a null eventType throws NullPointerException.
	 */
	public void setActionBarColor(String eventType) {
		int fill;

		if (eventType.contains("MT")) {
			// The colour resource is read as text and parsed, so its value must be in a form
			// Color.parseColor accepts.
			fill = Color.parseColor(mActivity.getResources().getString(R.color.movie_ticket));
		} else if (eventType.contains("CT")) {
			fill = Color.parseColor(mActivity.getResources().getString(R.color.event_ticket));
		} else if (eventType.contains("PL")) {
			fill = Color.parseColor(mActivity.getResources().getString(R.color.play_ticket));
		} else if (eventType.contains("SP")) {
			fill = Color.parseColor(mActivity.getResources().getString(R.color.sports_ticket));
		} else if (eventType.contains("FT")) {
			fill = Color.parseColor(mActivity.getResources().getString(R.color.festival_ticket));
		} else {
			mainActionBar.setBackgroundResource(R.drawable.ab_solid_example);
			return;
		}
		mainActionBar.setBackgroundColor(fill);

	}

	public void setOnHomeClicklistener(View.OnClickListener listener) {

		lytHome.setOnClickListener(listener);
	}

	public TextView getActionTitleView() {
		return actionbarTitle;
	}

	/**
	 * Both items share one listener, which must tell them apart by the clicked view.
	 */
	public void setOnActionItemClicklistener(View.OnClickListener listener) {
		rightMenuItem.setOnClickListener(listener);
		rightMenuItem2.setOnClickListener(listener);
	}

	public LinearLayout getRightMenuItem() {
		return rightMenuItem;
	}

	public LinearLayout getRightMenuItem2() {
		return rightMenuItem2;
	}

	/**
	 * INVISIBLE rather than GONE keeps the back image's space, so neighbouring views keep their
	 * positions; the clickable flag turns taps on the home area on or off with it.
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
			// Locale.US makes the uppercase result independent of the device locale.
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
	 * A null subtitle hides the view entirely, while an empty string keeps it visible with no
	 * text.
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
	 * 60 dp is scaled by screen density and truncated; at density 2.625 that is 157.5, giving 157
	 * px.
	 */
	public void setActionItemIcon(int icon_id) {
		int width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.mActivity
						.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// New params replace any margins or weight the layout gave this item.
		rightMenuItem.setLayoutParams(param);
		actionIcon.setImageResource(icon_id);
		rightMenuItem.setVisibility(View.VISIBLE);
		setActionMenuVisible(true);
		setActionItemIconVisible(true);
		// Showing the first icon also hides the second item.
		setActionItemIconVisible2(false);
	}

	public void setRightMenuVisibility(boolean isVisiblew) {
		rightMenuItem.setVisibility(isVisiblew ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unlike setActionItemIcon, this leaves the item's current width and params alone.
	 */
	public void setActionItemIconDrawable(Drawable icon) {
		actionIcon.setImageDrawable(icon);
		rightMenuItem.setVisibility(View.VISIBLE);
		setActionMenuVisible(true);
		setActionItemIconVisible(true);
		setActionItemIconVisible2(false);
	}

	public void setActionItemIcon2(int icon_id) {
		int width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.mActivity
						.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightMenuItem2.setLayoutParams(param);
		rightMenuItem2
				.setBackgroundResource(R.drawable.action_item_drawable);
		actionIcon2.setImageResource(icon_id);
		setActionMenuVisible(true);
		// setActionItemIconVisible2 ends with rightMenuItem2 gone, so here only actionIcon2's own
		// visibility changes.
		setActionItemIconVisible2(true);
	}

	/**
	 * The title gets uppercased here and again inside setActionItemText; a null title passes
	 * through both as null.
	 */
	public void setActionItemIconText(String title, int icon_id) {
		setActionItemIcon(icon_id);
        setActionItemText(title != null ? title.toUpperCase(Locale.US) : title);
		// Padding is in raw pixels, not dp, and is applied after setActionItemIcon has replaced
		// the params.
		getRightMenuItem().setPadding(5, 0, 5, 0);
	}

	public void setActionItemIconText2(String title, int icon_id) {
		setActionItemIcon2(icon_id);
        setActionItemText2(title != null ? title.toUpperCase(Locale.US) : title);
		getRightMenuItem2().setPadding(5, 0, 5, 0);
	}

	/**
	 * Showing the first text also hides the second text item.
	 */
	public void setActionItemText(String title) {
        actionText.setText(title != null ? title.toUpperCase(Locale.US) : title);
		setActionMenuVisible(true);
		setActionItemTextVisible(true);
		setActionItemTextVisible2(false);
	}
	/**
	 * Keeps the title's case and turns null into an empty string.
	 */
	public void setActionItemTextLower(String title) {
		actionText.setText(title!=null?title : "");
		setActionMenuVisible(true);
		setActionItemTextVisible(true);
		setActionItemTextVisible2(false);
	}

	public void setActionItemTextFont(Typeface font) {
		actionText.setTypeface(font);
	}

	/**
	 * Unlike setActionItemText, this leaves the first text's visibility as it was.
	 */
	public void setActionItemText2(String title) {
        actionText2.setText(title != null ? title.toUpperCase(Locale.US) : title);
		setActionMenuVisible(true);
		setActionItemTextVisible2(true);
	}

	public void setActionItemTextVisible(boolean value) {
		actionText.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	/**
	 * actionText2 follows value, but rightMenuItem2 and the divider both end up gone whatever
	 * value is.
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
	 * In both branches the search icon and the second item end up gone; only the false branch
	 * shows the first item and its icon.
	 */
	public void setSearchActionItemIconVisible(boolean value) {
		if(value) {
			rightMenuItem.setVisibility(View.GONE);
			searchActionIcon.setVisibility(View.GONE);
			rightMenuItem2.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);

		} else {

			searchActionIcon.setVisibility(View.GONE);
			rightMenuItem.setVisibility(View.VISIBLE);
			actionIcon.setVisibility(View.VISIBLE);
			rightMenuItem2.setVisibility(View.VISIBLE);
			rightMenuItem2.setVisibility(View.GONE);
		}
	}

	/**
	 * actionIcon2 follows value, yet its parent item and the divider end gone, as in
	 * setActionItemTextVisible2.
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

	public View getSearchItem() {
		return searchActionIcon;
	}

	public View getActionItem() {

		return actionIcon;
	}

	/**
	 * Container of both right-hand items; hiding it hides them regardless of their own visibility.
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
