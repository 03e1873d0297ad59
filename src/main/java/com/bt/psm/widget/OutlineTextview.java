/*
 * Shows text in the bundled pacifico.ttf font, drawn as a red fill inside a white outline. Each
 * constructor loads the font only outside the layout editor; a failed load prints its trace and
 * the default typeface stays.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class OutlineTextview extends CheckedTextView {


    public OutlineTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "pacifico.ttf");
                setTypeface(tfc);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public OutlineTextview(Context context) {
        super(context);
        if (!isInEditMode()) {
            try {
                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "pacifico.ttf");
                setTypeface(tfc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public OutlineTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "pacifico.ttf");
                setTypeface(tfc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {

        int textColor = Color.parseColor("#ffffff");
        setTextColor(textColor);
        // Both passes use the view's own paint. The stroke settings (width 2, mitered joins, miter
        // limit 10) stay on it, and any text color set elsewhere is overwritten on every draw.
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(10);
        paint.setStrokeWidth(2);
        setTextColor(0xFFFFFFFF);
        // Draws a white outline first, then the red fill on top
        super.onDraw(canvas);

        // With FILL, the second pass paints the glyph interiors in red over the white stroke drawn
        // by the first pass.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(Color.parseColor("#d32027"));
        super.onDraw(canvas);

    }

}
