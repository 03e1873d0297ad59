/*
 * Gives a text view the regular Roboto font from the app's assets, whichever of the three
 * constructors inflates or builds it; each constructor repeats the same load after calling its
 * matching super constructor.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in roboto_regular.otf, applied the same way by each constructor. Used for the action
 * bar subtitles.
 */
public class RobotoRegularTextView extends TextView {

	public RobotoRegularTextView(Context context) {
		super(context);
		// In the layout editor preview the asset lookup is skipped and the default font shows.
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_regular.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				// A missing or unreadable font file is only logged, leaving the inherited
				// typeface.
				e.printStackTrace();
			}
		}
	}

	public RobotoRegularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_regular.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoRegularTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_regular.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
