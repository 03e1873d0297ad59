/*
 * A checkable text view shown in the pacifico.ttf font from the app's assets. Every constructor
 * sets the font except in the layout editor, where isInEditMode() is true and asset loading is
 * skipped. If loading throws, the trace is printed and the default typeface remains.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class PacificoTextview extends CheckedTextView {


	public PacificoTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		 if(!isInEditMode()){
		try {
			Typeface tfc = Typeface.createFromAsset(context.getAssets(),
					 "pacifico.ttf");
			setTypeface(tfc);

		} catch (Exception e) {
			e.printStackTrace();

		}
		 }
	}

	public PacificoTextview(Context context) {
		super(context);
		 if(!isInEditMode()){
		try {
			Typeface tfc = Typeface.createFromAsset(context.getAssets(),
					 "pacifico.ttf");
			setTypeface(tfc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 }
	}

	public PacificoTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 if(!isInEditMode()){
		try {
			Typeface tfc = Typeface.createFromAsset(context.getAssets(),
					 "pacifico.ttf");
			setTypeface(tfc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 }
	}

}
