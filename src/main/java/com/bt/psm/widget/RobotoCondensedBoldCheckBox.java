/*
 * Check box whose three constructors each set roboto.otf from the app's assets as its typeface.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RobotoCondensedBoldCheckBox extends CheckBox {

	public RobotoCondensedBoldCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Asset loading is skipped in the layout editor preview. If it throws, the stack trace is
		// printed and the check box keeps its default typeface.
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

	public RobotoCondensedBoldCheckBox(Context context) {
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

	public RobotoCondensedBoldCheckBox(Context context, AttributeSet attrs,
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
