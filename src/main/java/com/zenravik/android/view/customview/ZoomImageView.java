package com.zenravik.android.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image fitted to the view that can be zoomed by pinching or double-tapping and dragged while
 * zoomed. A single tap goes to the OnSingleClickListener.
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	// scale of the fitted image; zoom is measured against it
	private float baseScale = 1f;
	private final float[] values = new float[9];
	private final RectF rect = new RectF();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnSingleClickListener onSingleClickListener;

	public interface OnSingleClickListener {
		void onClick();
	}

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getZoom();
				float factor = detector.getScaleFactor();
				// keep the zoom between the fitted size and MAX_SCALE
				factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scaleDetector.isInProgress()) {
					matrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float drift, so an image back at its fitted size still
				// counts as unzoomed.
				if (getZoom() > 1.01f) {
					fitImage();
				} else {
					// Doubles around the tapped point; applyMatrix then pulls the edges back
					// inside the view.
					matrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Clicks fire only on a confirmed single tap, so the first tap of a double tap
				// never triggers the listener.
				performClick();
				return true;
			}
		});
	}

	public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
		this.onSingleClickListener = onSingleClickListener;
	}

	/**
	 * Shows the bitmap fitted to the view; the bitmap shown before is freed. Null or a recycled
	 * bitmap clears the view.
	 */
	public void setImage(Bitmap bm) {
		if (bm != null && bm.isRecycled()) {
			bm = null;
		}
		Bitmap old = bitmap;
		bitmap = bm;
		// The new bitmap is shown before the old one is recycled, so the view never draws a
		// recycled bitmap.
		setImageBitmap(bm);
		// old != bm keeps a bitmap passed in again from being recycled while shown.
		if (old != null && old != bm && !old.isRecycled()) {
			old.recycle();
		}
		fitImage();
	}

	/**
	 * Clears the view and frees its bitmap.
	 */
	public void destoryImage() {
		Bitmap old = bitmap;
		bitmap = null;
		setImageDrawable(null);
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (onSingleClickListener != null) {
			onSingleClickListener.onClick();
			return true;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a pinch belongs to the image, not to a pager around it
		if (event.getPointerCount() > 1 && getParent() != null) {
			// Asked on every multi-touch event, so a pager cannot take over a pinch once it
			// starts.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// lets a pager page only once the zoomed image shows its edge
		if (bitmap == null || !getImageRect()) {
			return false;
		}
		// The one-pixel margin keeps float rounding from blocking the pager at an edge.
		return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		matrix.reset();
		int width = getWidth();
		int height = getHeight();
		// Without a size there is nothing to fit against; onSizeChanged fits again once the view
		// is laid out.
		if (bitmap == null || width == 0 || height == 0) {
			baseScale = 1f;
			setImageMatrix(matrix);
			return;
		}
		// Example: a 1080x1920 view and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54.
		baseScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		matrix.postScale(baseScale, baseScale);
		applyMatrix();
	}

	private float getZoom() {
		matrix.getValues(values);
		// Zoom is relative to the fit, e.g. a matrix scale of 1.08 over a baseScale of 0.54 is
		// zoom 2.
		return values[Matrix.MSCALE_X] / baseScale;
	}

	private boolean getImageRect() {
		if (bitmap == null) {
			return false;
		}
		rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
		return true;
	}

	/**
	 * Centres the image where it is smaller than the view and keeps its edges at the view's
	 * edges where it is larger, then shows it.
	 */
	private void applyMatrix() {
		if (getImageRect()) {
			int width = getWidth();
			int height = getHeight();
			float dx = 0, dy = 0;
			if (rect.width() <= width) {
				// Example: a 600 px wide image in a 1080 px view at left 100 moves by (1080 - 600)
				// / 2 - 100 = 140.
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}
}
