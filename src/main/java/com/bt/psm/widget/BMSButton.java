/*
 * A Button that applies the roboto.otf asset font and a default "MT" background, and swaps its
 * background and top padding while pressed. setStyle gets a normal and a pressed drawable resource
 * id from Utils for an event type and keeps them in fields. onTouchEvent reads those ids later, so
 * setStyle must run before touches arrive, and every constructor does this. Setting
 * notEventTypeButton to true turns off the swap, and after disableTouch the view reports every
 * event as not consumed.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

import com.bt.psm.utils.Utils;

public class BMSButton extends Button{

    /**
     * The state-list background built by setStyle; the first press replaces it with a plain
     * drawable.
     */
    private StateListDrawable drawable;
    /**
     * When true, onTouchEvent leaves the background and padding alone and only returns the
     * superclass result.
     */
    public boolean notEventTypeButton;
    /**
     * Extra top padding used while pressed, 5dp converted to pixels in setStyle.
     */
    private int topPadding = 0;
    /**
     * Drawable resource ids for the pressed and normal looks, filled in by setStyle and reused on
     * every touch.
     */
    private  int drawableForButtonPressed;
    private int drawableForButton;
    private boolean isTouchable = true;
    
    public BMSButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            try {
                // Skipped in the layout editor; if loading fails, only the stack trace is printed
                // and the default typeface stays.
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each constructor ends here so the drawable ids read by onTouchEvent are set before any
        // touch.
        setStyle("MT");
    }
    
    public BMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setStyle("MT");
    }

    public BMSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setStyle("MT");
    }


    /**
     * Loads fontName from the app's assets; if that fails, the current typeface is kept.
     */
    public void setTextFont(Context context, String fontName){
        try{
            Typeface medium = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(medium);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    
    public void setStyle(String eventType){
        // 5dp in pixels, for example 10 on a display with density 2.0, truncated by the int cast.
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        
        // A null event type falls back to "CT".
        eventType = eventType != null ? eventType : "CT";
        drawableForButton = Utils.getDrawableForButton(eventType); 
        drawableForButtonPressed = Utils.getDrawableForButtonPressed(eventType);

        
        // The cast requires the normal resource to inflate to a LayerDrawable; any other drawable
        // type throws ClassCastException here.
        LayerDrawable drawables = ((LayerDrawable)getResources().getDrawable(drawableForButton));
        drawable = new StateListDrawable();
        // Initialise states
        drawable.addState(new int[] { android.R.attr.state_enabled },drawables);
        drawable.addState(new int[] { android.R.attr.state_enabled,android.R.attr.state_focused },drawables);

        // setBackground exists only from API 16 (Jelly Bean), so older versions use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	setBackgroundDrawable(drawable);
        } else {
        	setBackground(drawable);
        }
    }
   
    
    /**
     * Only changes what onTouchEvent returns; super.onTouchEvent still runs for every event.
     */
    public void disableTouch() {
        isTouchable = false;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first, so click and press handling happen before any swap. Its
        // result is returned unless touch is disabled.
        boolean value = super.onTouchEvent(event);
        if (!notEventTypeButton) {
            if (!isTouchable) {
                value = false;
            } else {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                	// Pressed look: the pressed drawable plus the extra top padding, which shifts
                	// the text down.
                	setBackgroundDrawable(getResources().getDrawable(drawableForButtonPressed));
                    setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
                    break;
                }
                    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // On release or cancel, top padding goes back to 0, not to any value set
                    // before the press. The normal drawable replaces the state list from setStyle.
                    setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
                    setBackgroundDrawable(getResources().getDrawable(drawableForButton));
                    break;
                }
                default:{
                	break;
                }
                }
            }
        }
        return value;
    }
}
