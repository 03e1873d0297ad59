/*
 * A TextView that takes its typeface from the maven_pro_regular.ttf asset in each of its three
 * constructors.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MavenProRegularTextView extends TextView {

    public MavenProRegularTextView(Context context) {
        super(context);
        // Skipped in the layout editor, where asset fonts are not loaded. If the asset cannot be
        // loaded, the stack trace is printed and the view keeps its default typeface.
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MavenProRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MavenProRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
