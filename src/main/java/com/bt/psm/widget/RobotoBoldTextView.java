/*
 * Text view that uses roboto_bold.otf from the app's assets, loaded and set by each of its three
 * constructors.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBoldTextView extends TextView {

	public RobotoBoldTextView(Context context) {
		super(context);
		// Skipped when isInEditMode() is true, so the layout editor renders it without assets. A
		// load failure prints the trace and keeps the default typeface.
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_bold.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_bold.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context.getAssets(),
						"roboto_bold.otf");
				setTypeface(tfc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
