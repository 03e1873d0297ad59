/*
 * A TextView with the roboto.otf asset font that gets a state-list background, and a
 * pressed-drawable swap on touch, once setStyle is called with an event type. setStyle picks a
 * fill colour from the type and derives darker fill and stroke shades from it. It builds a pressed
 * layer (SelectedLayer) from those shades and adds the LayerDrawable resource from Utils.
 * onTouchEvent reads the drawable ids stored by setStyle, so setStyle must run first; no
 * constructor here calls it.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.utils.Utils;

public class BMSTextView extends TextView {

    /**
     * Set by setStyle. SelectedLayer copies fillDarkColor and strokeColorDark when it is
     * constructed.
     */
    private int fillColor;
    private int strokeColor;
    private int fillDarkColor;
    private int strokeColorDark;
    /**
     * Outline width in pixels for SelectedLayer, also used to compute its inset.
     */
    private int strokeWidth = 2;
    private StateListDrawable drawable;
    private int topPadding = 0;
    private int drawableForButton;
    private int drawableForButtonPressed;

    public BMSTextView(Context context) {
        super(context);
        // Skipped in the layout editor; on failure the stack trace is printed and the default
        // typeface stays.
        if (!isInEditMode()) {
            try {
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BMSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BMSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface medium = Typeface.createFromAsset(context.getAssets(), "roboto.otf");
                setTypeface(medium);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setStyle(String eventType) {
        // 5dp in pixels, applied as top padding while pressed.
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());

        // Types are matched by substring in this order, so a type containing both "MT" and "CT"
        // gets the movie colour. A type matching none gets the festival colour. eventType must not
        // be null, because contains is called on it directly.
        int fill;
        if (eventType.contains("MT"))
            fill = Color.parseColor(getResources().getString(R.color.movie_ticket));
        else if (eventType.contains("CT"))
            fill = Color.parseColor(getResources().getString(R.color.event_ticket));
        else if (eventType.contains("PL"))
            fill = Color.parseColor(getResources().getString(R.color.play_ticket));
        else if (eventType.contains("SP"))
            fill = Color.parseColor(getResources().getString(R.color.sports_ticket));
        else
            fill = Color.parseColor(getResources().getString(R.color.festival_ticket));

        drawableForButton = Utils.getDrawableForButton(eventType);
        drawableForButtonPressed = Utils.getDrawableForButtonPressed(eventType);

        // These must be set before SelectedLayer is created below, because its constructor copies
        // them into its paints. strokeColor and fillDarkColor are the same shade, and
        // strokeColorDark is darkened twice: a fill of (200, 100, 50) gives (180, 80, 30) and then
        // (160, 60, 10).
        fillColor = fill;
        strokeColor = getFillDarkColor(fillColor);
        fillDarkColor = getFillDarkColor(fillColor);
        strokeColorDark = getFillDarkColor(strokeColor);

        SelectedLayer selected = new SelectedLayer();

        // The cast requires the normal resource to inflate to a LayerDrawable; otherwise
        // ClassCastException is thrown.
        LayerDrawable drawables = ((LayerDrawable) getResources().getDrawable(drawableForButton));

        Drawable drwblesSel[] = {
            selected
        };

        LayerDrawable drawablesSel = new LayerDrawable(drwblesSel);
        // Moves the pressed layer down by 1 pixel at the top.
        drawablesSel.setLayerInset(0, 0, 1, 0, 0);

        // A StateListDrawable uses the first state that matches, so pressed is checked before the
        // enabled entries.
        drawable = new StateListDrawable();
        // Initialise states
        drawable.addState(new int[] {
            android.R.attr.state_pressed
        }, drawablesSel);
        drawable.addState(new int[] {
            android.R.attr.state_enabled
        }, drawables);
        drawable.addState(new int[] {
                android.R.attr.state_enabled, android.R.attr.state_focused
        }, drawables);

        // setBackground exists only from API 16 (Jelly Bean), so older versions use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }

    }

    /**
     * Lowers each RGB channel by 20, stopping at 0, so (10, 30, 255) becomes (0, 10, 235). The
     * result is opaque because Color.rgb sets full alpha.
     */
    private int getFillDarkColor(int color) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);

        int newR = Math.max(R - 20, 0);
        int newG = Math.max(G - 20, 0);
        int newB = Math.max(B - 20, 0);
        return Color.rgb(newR, newG, newB);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first, and its result is returned unchanged.
        boolean value = super.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Pressed look: the pressed drawable plus the extra top padding.
            setBackgroundDrawable(getResources().getDrawable(drawableForButtonPressed));
            setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // Resets top padding to 0 and puts back the normal drawable, which replaces the state
            // list from setStyle.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            setBackgroundDrawable(getResources().getDrawable(drawableForButton));
            break;
        }
        default: {
            break;
        }
        }
        return value;
    }

    /**
     * A rounded rectangle drawn as a fill plus an inset outline, used as the pressed state in
     * setStyle. As an inner class it reads the enclosing view's colour and width fields, so they
     * must be set before it is constructed.
     */
    public class SelectedLayer extends ShapeDrawable {
        /**
         * Each corner has 5-pixel radii; with no inner rectangle the shape is solid.
         */
        private RoundRectShape rectShape = new RoundRectShape(new float[] {
                5, 5, 5, 5, 5, 5, 5, 5
        }, null, null);
        private final Paint fillpaint, strokepaint;

        public SelectedLayer() {
            this.setShape(rectShape);
            fillpaint = new Paint(this.getPaint());
            fillpaint.setColor(fillDarkColor);
            strokepaint = new Paint(fillpaint);
            strokepaint.setStyle(Paint.Style.STROKE);
            strokepaint.setStrokeWidth(strokeWidth);
            strokepaint.setColor(strokeColorDark);
            // The drawable reports 4 pixels of bottom padding.
            setPadding(0, 0, 0, 4);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Resizes the shape to the current clip bounds on every draw, then fills it.
            shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
            shape.draw(canvas, fillpaint);
            Matrix matrix = new Matrix();
            // Maps the whole area onto one inset by half the stroke width (2 / 2 = 1 pixel in
            // integer division), so the centred stroke stays inside. For example, a 100 by 40 area
            // is outlined from 1,1 to 99,39.
            matrix.setRectToRect(
                    new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom),
                    new RectF(strokeWidth / 2, strokeWidth / 2, canvas.getClipBounds().right
                            - strokeWidth / 2, canvas.getClipBounds().bottom - strokeWidth / 2),
                    Matrix.ScaleToFit.FILL);
            canvas.concat(matrix);
            shape.draw(canvas, strokepaint);
        }
    }

}
