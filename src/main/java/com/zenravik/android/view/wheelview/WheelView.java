/*
 * Draws a vertical picker by asking a WheelViewAdapter for item views and painting them straight
 * onto the canvas at a fixed item height, with a centre band drawn over the current item. The
 * position is held in currentItem plus scrollingOffset. Touch moves call doScroll, which shifts
 * the offset and moves currentItem whenever another item passes the centre, notifying the changing
 * listeners. Flings, snaps and tap moves are run by a Scroller stepped through scrollStep on each
 * animation frame. When a fling ends between items, a snap follows and brings the offset to zero.
 * Data changes reach rebuild through a DataSetObserver registered with the adapter.
 */
package com.zenravik.android.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenravik.android.view.wheelview.adapters.WheelViewAdapter;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows a few items around the current one; the current item sits in the
 * centre band. Dragging or flinging scrolls it and snaps to an item, a tap on an item above or
 * below the centre moves to it.
 */
public class WheelView extends View {

	/**
	 * Number of items shown when setVisibleItems is never called. The measured height is this many
	 * item heights plus padding.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * Fallback item height, used when there is no sample item or it measures to zero. onMeasure
	 * converts it to pixels.
	 */
	private static final int DEF_ITEM_HEIGHT_DP = 40;
	/**
	 * Milliseconds for snap and tap animations.
	 */
	private static final int SNAP_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int currentItem = 0;
	/**
	 * Set by each onMeasure. While it is zero, onTouchEvent ignores touches and onDraw paints no
	 * items.
	 */
	private int itemHeight = 0;
	// pixels the items are moved down from their rest position
	private int scrollingOffset = 0;

	/**
	 * Copied before each notification, so a listener may add listeners while it is being called.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	// parent handed to the adapter, and the item views kept per drawn slot for reuse
	private LinearLayout itemsLayout;
	/**
	 * Slot i + half holds the view for the item i rows from the current one. That view is handed
	 * back to the adapter for reuse. The array's length is half * 2 + 1.
	 */
	private View[] slotViews = new View[0];
	/**
	 * Reused view for measuring either the current item or the empty item.
	 */
	private View measureView;

	private Drawable bgDrawable;
	private Drawable centerDrawable;

	private Scroller scroller;
	private int lastScrollY;
	/**
	 * True while a snap runs. A fling leaves it false, so reaching an end stops a fling early but
	 * not a snap.
	 */
	private boolean snapping;
	private VelocityTracker velocityTracker;
	private float downY, lastTouchY;
	private boolean isDragging;
	private int touchSlop, minFlingVelocity, maxFlingVelocity;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onChanged keeps the reusable views, while onInvalidated drops them.
			rebuild(false);
		}

		@Override
		public void onInvalidated() {
			rebuild(true);
		}
	};

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Scroller positions count from zero, so only the change since the last frame is
			// passed to doScroll.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (delta != 0 && !doScroll(delta) && !snapping) {
					// a fling stops at the first or the last item
					scroller.forceFinished(true);
				}
			}
			// When the scroller is done, a fling that stopped between items is followed by a snap.
			// A finished snap, or a fling ending exactly on an item, clears the offset and the
			// flag.
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!snapping && scrollingOffset != 0) {
				snap();
			} else {
				snapping = false;
				scrollingOffset = 0;
				invalidate();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		bgDrawable = context.getResources().getDrawable(R.drawable.wheelview_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheelview_val);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unhooked first, so it no longer calls rebuild on this view.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// rebuild(true) drops the views made by the previous adapter, so none of them are handed
		// to the new one.
		rebuild(true);
	}

	public void setVisibleItems(int count) {
		// Values below 1 become 1, so the wheel is at least one item tall.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/**
	 * Moves to the item at once; the changing listeners hear of it when the index changes.
	 * An index outside the items is ignored.
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items, every index is rejected.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		// Any running fling or snap is stopped first, so it cannot move the wheel away from the
		// new item afterwards.
		stopScrolling();
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		if (listener != null) {
			changingListeners.add(listener);
		}
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Each listener gets the old and new index.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * The data changed: drop the kept views, measure again and keep the current item inside the
	 * new count.
	 */
	private void rebuild(boolean dropViews) {
		if (dropViews) {
			slotViews = new View[0];
			measureView = null;
		}
		int count = getItemsCount();
		// With no items, the wheel resets to item 0 at rest. currentItem is set directly, so
		// listeners are not told of this reset.
		if (count == 0) {
			stopScrolling();
			scrollingOffset = 0;
			currentItem = 0;
		} else if (currentItem >= count) {
			// A shrunken list moves the current item to the new last one. For example, item 7 in a
			// list now 5 long becomes item 4, and listeners are told 7 to 4.
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		View sample = getSampleView();
		// Without an exact width, the width is the sample item's natural width plus padding,
		// capped by an AT_MOST limit.
		if (widthMode != MeasureSpec.EXACTLY) {
			int wanted = padding;
			if (sample != null) {
				sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), getItemHeightSpec(sample));
				wanted += sample.getMeasuredWidth();
			}
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
		}
		// Item height is the sample's height at the final content width, so text that wraps at
		// that width is counted.
		itemHeight = 0;
		if (sample != null) {
			measureItem(sample, Math.max(0, width - padding));
			itemHeight = sample.getMeasuredHeight();
		}
		if (itemHeight <= 0) {
			// For example, at density 2.0 this gives 80 pixels.
			itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		}
		// For 5 items of 80 pixels and 10 pixels of padding top and bottom, this is 420;
		// resolveSize then fits it to the parent's limit.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private View getSampleView() {
		if (viewAdapter == null) {
			return null;
		}
		if (getItemsCount() > 0) {
			// Only the current item is measured, and every item is drawn at its height.
			measureView = viewAdapter.getItem(currentItem, measureView, itemsLayout);
		} else {
			measureView = viewAdapter.getEmptyItem(measureView, itemsLayout);
		}
		return measureView;
	}

	private int getItemHeightSpec(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A fixed layout height is kept exactly. Otherwise the view chooses its own height.
		if (lp != null && lp.height > 0) {
			return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	private void measureItem(View view, int width) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), getItemHeightSpec(view));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);

		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		// Top of the centre band. Item rows are placed from it in whole item heights.
		int centerTop = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
		int count = getItemsCount();
		if (itemHeight > 0 && count > 0 && contentWidth > 0) {
			// one slot more on each side, for the item sliding in while scrolling
			int half = visibleItems / 2 + 1;
			// The slot array is replaced when visibleItems changes, which drops the kept views.
			if (slotViews.length != half * 2 + 1) {
				slotViews = new View[half * 2 + 1];
			}
			// Example: 5 visible items give half 3 and seven slots, with i running from -3 to 3.
			// The current item is drawn at the band and i = -1 one row above it, all shifted by
			// scrollingOffset.
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				// Slots before the first item or after the last one stay empty, leaving the
				// background showing.
				if (index < 0 || index >= count) {
					continue;
				}
				View view = viewAdapter.getItem(index, slotViews[i + half], itemsLayout);
				if (view == null) {
					continue;
				}
				slotViews[i + half] = view;
				measureItem(view, contentWidth);
				// Each view is laid out at the origin and placed by translating the canvas. The
				// clip keeps it within its own row.
				view.layout(0, 0, contentWidth, itemHeight);
				canvas.save();
				canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + scrollingOffset);
				canvas.clipRect(0, 0, contentWidth, itemHeight);
				view.draw(canvas);
				canvas.restore();
			}
		}

		// Drawn last so the band lies over the item views.
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);
	}

	/**
	 * Moves the items by delta pixels; the current item follows the one nearest the centre and
	 * the changing listeners hear of each change. Returns false when stopped at either end.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || itemHeight <= 0) {
			scrollingOffset = 0;
			return false;
		}
		scrollingOffset += delta;
		// Example: itemHeight 80, offset 0, current item 5, and a drag down of 130. The offset of
		// 130 rounds to 2 steps, giving index 3. The offset becomes 130 - 160 = -30, so item 3 is
		// now current and sits 30 pixels above the band.
		int steps = Math.round((float) scrollingOffset / itemHeight);
		// The index is kept within 0 and count - 1. The subtraction below then removes only the
		// whole rows actually moved.
		int index = Math.max(0, Math.min(count - 1, currentItem - steps));
		scrollingOffset -= (currentItem - index) * itemHeight;
		// no scrolling past the first or the last item
		boolean moved = true;
		// At the first item, a positive offset would show empty space above it; at the last item,
		// a negative one would show space below it. Both are cut to zero and reported as a stop.
		if ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			moved = false;
		}
		changeCurrentItem(index);
		invalidate();
		return moved;
	}

	private void startScrolling(int distance, int duration) {
		stopScrolling();
		// lastScrollY restarts at zero to match the scroller's start, so the first frame's delta
		// is measured from here.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, duration);
		postOnAnimation(scrollStep);
	}

	private void snap() {
		if (scrollingOffset == 0) {
			return;
		}
		// Scrolls by the opposite of the offset so the wheel ends at zero. snapping is set after
		// startScrolling because the stopScrolling call inside it clears the flag.
		startScrolling(-scrollingOffset, SNAP_DURATION);
		snapping = true;
	}

	private void stopScrolling() {
		// Removing the queued step keeps a stale frame from moving the wheel after it was stopped.
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		snapping = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for a disabled or empty wheel, or before the first measure, lets the
		// touch go to other views.
		if (!isEnabled() || getItemsCount() == 0 || itemHeight <= 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			downY = y;
			lastTouchY = y;
			isDragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the gesture away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(y - downY) > touchSlop) {
				isDragging = true;
				// lastTouchY is reset when the slop is crossed, so the slop distance itself is not
				// scrolled.
				lastTouchY = y;
			}
			if (isDragging) {
				// The movement is truncated to whole pixels. lastTouchY advances only by dy, so a
				// slow drag of under a pixel per event still adds up.
				int dy = (int) (y - lastTouchY);
				if (dy != 0) {
					lastTouchY += dy;
					doScroll(dy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				// Velocity in pixels per second, capped at the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastScrollY = 0;
					// The fling starts at 0 with near-unlimited bounds. The scrollStep handler
					// stops it when doScroll reaches either end.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					postOnAnimation(scrollStep);
				} else {
					snap();
				}
			} else {
				// a tap moves the tapped item into the centre
				int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
				// A tap below the band gives positive steps. Example: band centre 200, itemHeight
				// 80, offset 0, and a tap at 370 give 170 / 80 = 2.125, which rounds to 2. Item
				// current + 2 is then scrolled up into the centre.
				int steps = Math.round((y - centerY - scrollingOffset) / itemHeight);
				int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps));
				if (target != currentItem) {
					// The distance brings the target exactly to the band, with the current offset
					// taken out.
					startScrolling((currentItem - target) * itemHeight - scrollingOffset, SNAP_DURATION);
				} else {
					snap();
				}
				// performClick runs only for taps, not for drags.
				performClick();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture settles on the nearest item.
			snap();
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops frames still queued for this view and leaves the wheel resting on its current
		// item.
		stopScrolling();
		scrollingOffset = 0;
		super.onDetachedFromWindow();
	}
}
