/*
 * A TextView that takes its typeface from the maven_pro_bold.ttf asset in each of its three
 * constructors.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MavenProBoldTextView extends TextView {

    public MavenProBoldTextView(Context context) {
        super(context);
        // Skipped in the layout editor, where asset fonts are not loaded. If loading fails, the
        // stack trace is printed and the view keeps its default typeface.
        if(!isInEditMode()){
            try{
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "maven_pro_bold.ttf");
                setTypeface(bold);
            }catch(Exception e){
                e.printStackTrace();
            }
        } 
    }

    public MavenProBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            try{
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "maven_pro_bold.ttf");
                setTypeface(bold);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public MavenProBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); 
        if(!isInEditMode()){
            try{
                Typeface bold = Typeface.createFromAsset(context.getAssets(), "maven_pro_bold.ttf");
                setTypeface(bold);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
