/*
 * A vertical picker view that scrolls through an adapter's items. A drag adds to a pixel offset in
 * scrollBy, and each time the offset passes half an item height the current item moves by one. A
 * fling jumps a rounded number of items, and a tap turns its y position into an item index. onDraw
 * asks the adapter for views around currentItem, sizes each one to an item band, draws it shifted
 * by its row and the offset, then draws the centre drawable on top. Listeners hear when a drag
 * starts and ends, when the current item changes, and when an item is tapped.
 */
package com.zxing.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalteren.zixun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滚轮选择器: a vertical picker that draws the adapter's item views, the current one in the middle band.
 * A drag or fling moves the current item; a tap reports the tapped item.
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * Must stay positive, because getItemHeight divides the view height by it.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	/**
	 * scrollBy keeps this within half an item height of zero, and onTouchEvent sets it back to 0
	 * when a drag ends.
	 */
	private float offset; // 拖动中的偏移(px)
	private boolean scrolling;
	private final LinearLayout itemsParent;
	/**
	 * Holds each item's last view by item index so onDraw can pass it back to the adapter for
	 * reuse; setViewAdapter empties it.
	 */
	private final Map<Integer, View> itemViews = new HashMap<Integer, View>();
	private final Drawable centerDrawable;
	private final GestureDetector gestureDetector;
	/**
	 * Each dispatch loops over a copy of its list, so a listener may add or remove listeners while
	 * it is being called.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val, null);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true keeps GestureDetector following the touch, so it can later report
				// scroll, fling and tap.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Only the first scroll of a gesture starts a scroll; onTouchEvent clears the flag
				// on up or cancel.
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) l.onScrollingStarted(WheelView.this);
				}
				// GestureDetector gives dy as previous y minus current y, so a finger moving down
				// gives a negative dy; negating it makes the offset grow and earlier items move
				// toward the centre.
				scrollBy(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// 快速滑动: about a fifth of a second's travel, in whole items
				setCurrentItem(currentItem - Math.round(vy * 0.2f / getItemHeight()));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Distance from the view's centre in item heights, rounded to the nearest item.
				// Example: height 300, item 60, tap at y 200 gives (200 - 150) / 60 + 0.5 = 1.33,
				// floored to 1, so the item after the current one.
				int item = currentItem + (int) Math.floor((e.getY() - getHeight() / 2f) / getItemHeight() + 0.5f);
				int count = getItemsCount();
				// This form also wraps negative indexes: with 10 items, -1 gives (-1 + 10) % 10 =
				// 9.
				if (cyclic && count > 0) item = ((item % count) + count) % count;
				// When not cyclic, a tap above the first item or below the last one reports
				// nothing.
				if (item >= 0 && item < count) {
					for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) l.onItemClicked(WheelView.this, item);
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemViews.clear();
		// Pulls the current item back in range when the new adapter has fewer items. With zero
		// items, setCurrentItem returns at once and currentItem stays as it was.
		if (currentItem >= getItemsCount()) setCurrentItem(getItemsCount() - 1);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items, nothing changes and no redraw is requested.
		if (count == 0) return;
		// Example with 10 items and index 12: cyclic gives 2, otherwise it is clamped to 9.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		// Change listeners hear only real changes, with the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// A layout pass is needed, not just a redraw, because onMeasure's wanted height depends on
		// visibleItems.
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener l) { changingListeners.add(l); }
	public void removeChangingListener(OnWheelChangedListener l) { changingListeners.remove(l); }
	public void addScrollingListener(OnWheelScrollListener l) { scrollingListeners.add(l); }
	public void removeScrollingListener(OnWheelScrollListener l) { scrollingListeners.remove(l); }
	public void addClickingListener(OnWheelClickedListener l) { clickingListeners.add(l); }
	public void removeClickingListener(OnWheelClickedListener l) { clickingListeners.remove(l); }

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		int h = getHeight() / visibleItems;
		// Before layout the height is 0, so the item height falls back to 40dp, the same per-item
		// height onMeasure asks for (80 px at density 2).
		return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
	}

	// 拖动: whole items passed over move the current item
	private void scrollBy(float dy) {
		int h = getItemHeight(), shift = 0;
		offset += dy;
		// Example: h 60, offset 20, dy 50 gives 70, which is above 30, so the offset becomes 10
		// and the wheel moves back one item.
		while (offset > h / 2f) { offset -= h; shift--; }
		while (offset < -h / 2f) { offset += h; shift++; }
		if (shift != 0) setCurrentItem(currentItem + shift);
		// When not cyclic, the first and last items cannot be pulled past the centre band.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == getItemsCount() - 1 && offset < 0))) offset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 40dp per visible item; resolveSize still lets the parent's measure spec limit
		// or set the size.
		int h = (int) (40 * getResources().getDisplayMetrics().density) * visibleItems;
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the parent get the touches when the wheel is disabled or has no
		// adapter.
		if (!isEnabled() || viewAdapter == null) return false;
		// Stops a parent, such as a scroll container, from taking over the vertical drag partway
		// through.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// The current item snaps back to the centre; the finished callback fires only if a scroll
		// actually started.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
			scrolling = false;
			offset = 0;
			invalidate();
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) l.onScrollingFinished(this);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount(), w = getWidth(), h = getItemHeight();
		// Top edge of the centre band that holds the current item.
		int top = (getHeight() - h) / 2;
		// One extra row above and below the visible count, so edge rows that are partly shifted by
		// the offset still get drawn. With 5 visible items, i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) index = ((index % count) + count) % count;
			if (index < 0 || index >= count) continue;
			// The detached LinearLayout is passed as the parent; a null view is skipped and not
			// cached.
			View item = viewAdapter.getItem(index, itemViews.get(index), itemsParent);
			if (item == null) continue;
			itemViews.put(index, item);
			// Each view is measured exactly to the full width and one item height and laid out at
			// the origin; canvas.translate then places it.
			item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			item.layout(0, 0, w, h);
			canvas.save();
			canvas.translate(0, top + i * h + offset);
			item.draw(canvas);
			canvas.restore();
		}
		// Drawn last, so it sits over the middle item.
		centerDrawable.setBounds(0, top, w, top + h);
		centerDrawable.draw(canvas);
	}
}
