package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded outline with a border, used for user pictures. The corner
 * radius is capped at half the shorter side, so the default, and any radius at least that large,
 * gives a circle.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius = Float.MAX_VALUE;
	private float borderWidth = 0;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/**
	 * The width is in pixels; 0 draws no border.
	 */
	public void setBorderWidth(int width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	/**
	 * The radius is in pixels.
	 */
	public void setCornerRadius(int radius) {
		cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		float radius = Math.min(cornerRadius, Math.min(width, height) / 2f);

		// The picture is clipped to the rounded outline.
		bounds.set(0, 0, width, height);
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);

		// The border is stroked half a width inside the edge so all of it stays visible.
		if (borderWidth > 0) {
			float inset = borderWidth / 2f;
			bounds.set(inset, inset, width - inset, height - inset);
			float borderRadius = Math.max(0, radius - inset);
			canvas.drawRoundRect(bounds, borderRadius, borderRadius, borderPaint);
		}
	}

}
