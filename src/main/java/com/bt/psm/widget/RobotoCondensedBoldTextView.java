package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in roboto.otf, applied the same way by each constructor. Used for action bar titles
 * and for the labels the seat layout and card screens build in code.
 */
public class RobotoCondensedBoldTextView extends TextView {

	public RobotoCondensedBoldTextView(Context context) {
		super(context);
		// Not applied in the layout editor. A load failure is printed and leaves the default
		// typeface.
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

	public RobotoCondensedBoldTextView(Context context, AttributeSet attrs) {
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

	public RobotoCondensedBoldTextView(Context context, AttributeSet attrs,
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
