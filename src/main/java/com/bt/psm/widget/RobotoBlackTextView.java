/*
 * Text view in roboto_black.otf from the app's assets, which each of the three constructors loads
 * and sets.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This class is for roboto black font for all textview used in application
 */
public class RobotoBlackTextView extends TextView {

	public RobotoBlackTextView(Context context) {
		super(context);
		// The layout editor preview skips the asset. If loading throws, the exception is dropped
		// without logging and the view keeps its default typeface.
		if (!isInEditMode()) {

			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_black.otf");
				setTypeface(tfc);

			} catch (Exception e) {

			}
		}
	}

	public RobotoBlackTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {

			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_black.otf");
				setTypeface(tfc);

			} catch (Exception e) {

			}
		}
	}

	public RobotoBlackTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {

			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_black.otf");
				setTypeface(tfc);

			} catch (Exception e) {

			}
		}
	}

}
