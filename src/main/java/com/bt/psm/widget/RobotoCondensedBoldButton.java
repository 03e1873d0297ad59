/*
 * Button that loads roboto.otf from the app's assets in each constructor, outside the layout
 * editor. It enlarges every size given to setTextSize(float) by 3.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoCondensedBoldButton extends Button {

	public RobotoCondensedBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoCondensedBoldButton(Context context) {
		super(context);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The one-argument form takes scaled pixels, so setTextSize(14) ends up as 17 sp.
	 * setTextSize(unit, size) is not overridden and gets no extra 3.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size+3);
	}

	public RobotoCondensedBoldButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
