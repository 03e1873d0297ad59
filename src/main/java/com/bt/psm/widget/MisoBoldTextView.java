/*
 * A TextView that takes its typeface from the miso-bold.otf asset in each of its three
 * constructors.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MisoBoldTextView extends TextView {

    public MisoBoldTextView(Context context) {
        super(context);
        // Skipped in the layout editor. If the asset cannot be loaded, the stack trace is printed
        // and the view keeps its default typeface.
        if (!isInEditMode()) {
            try {
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "miso-bold.otf");
                setTypeface(bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MisoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "miso-bold.otf");
                setTypeface(bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MisoBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "miso-bold.otf");
                setTypeface(bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
