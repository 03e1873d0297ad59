/*
 * Button whose three constructors each load roboto_bold.otf from the app's assets and set it as
 * the typeface.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoBoldButton extends Button {

	public RobotoBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor preview skips asset loading. A failed load prints its stack trace and
		// leaves the default typeface, so the button still inflates.
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context
						.getAssets(), "roboto_bold.otf");
				setTypeface(tfc);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoBoldButton(Context context) {
		super(context);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context
						.getAssets(), "roboto_bold.otf");
				setTypeface(tfc);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RobotoBoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			try {

				Typeface tfc = Typeface.createFromAsset(context
						.getAssets(), "roboto_bold.otf");
				setTypeface(tfc);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
