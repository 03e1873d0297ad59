package com.bt.psm.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header holds a banner image. Pulling down at the top of the list stretches the
 * banner, up to the zoom ratio given to setViewsBounds, and letting go springs it back to its
 * normal height. Scrolling up while it is stretched shrinks it first.
 */
public class ParallaxScollListView extends ListView {

	private ImageView imageView;
	/** Normal banner height in pixels; -1 until setViewsBounds has measured it. */
	private int imageViewHeight = -1;
	private int maxImageViewHeight = -1;

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParallaxImageView(ImageView imageView) {
		this.imageView = imageView;
		// Cropped rather than stretched, so a taller banner looks zoomed in.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Records the banner's normal height and the stretch limit, e.g. 432 px and 864 px for a ratio
	 * of 2. Measured once: later calls, made on every window focus gain, change nothing. Before
	 * layout the height comes from the banner's layout params.
	 */
	public void setViewsBounds(double zoomRatio) {
		if (imageView == null || imageViewHeight > 0) {
			return;
		}
		int height = imageView.getHeight();
		if (height <= 0 && imageView.getLayoutParams() != null) {
			height = imageView.getLayoutParams().height;
		}
		if (height > 0) {
			imageViewHeight = height;
			maxImageViewHeight = (int) (height * zoomRatio);
		}
	}

	/**
	 * Called by the list when a drag goes past its top or bottom. A downward pull at the top
	 * (negative deltaY) stretches the banner by half the distance instead of over-scrolling.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (imageViewHeight > 0 && isTouchEvent && deltaY < 0
				&& getFirstVisiblePosition() == 0) {
			int newHeight = Math.min(imageView.getHeight() - deltaY / 2,
					maxImageViewHeight);
			if (newHeight > imageView.getHeight()) {
				setImageHeight(newHeight);
			}
			return true;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	/**
	 * The list reports every scroll here. When the header has moved up while the banner is
	 * stretched, the banner gives up that height and the header is put back at the top.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (imageViewHeight <= 0 || getFirstVisiblePosition() != 0
				|| getChildCount() == 0) {
			return;
		}
		View header = getChildAt(0);
		if (header.getTop() < 0 && imageView.getHeight() > imageViewHeight) {
			setImageHeight(Math.max(imageView.getHeight() + header.getTop(),
					imageViewHeight));
			header.layout(header.getLeft(), 0, header.getRight(),
					header.getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& imageViewHeight > 0 && imageView.getHeight() > imageViewHeight) {
			springBack();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Animates the banner from its stretched height back to the normal height over 300 ms.
	 */
	private void springBack() {
		ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(),
				imageViewHeight);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setImageHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}

}
