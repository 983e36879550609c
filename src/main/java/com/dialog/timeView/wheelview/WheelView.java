package com.dialog.timeView.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item in the middle between its neighbours, moved by
 * dragging or by scrollToItem. A cyclic wheel runs from the last item on to the first.
 */
public class WheelView extends View {
	/**
	 * Odd, so the current item sits in the middle with two items above and two below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels of the items. */
	public int textSize = 40;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label = "";
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A new adapter keeps the current index when it still fits, else the last item.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items the index falls back to 0. Listeners are not told of this
		// change.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The text of the current item, or null without items.
	 */
	public String getCurrentValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/**
	 * Moves to the item and tells the listeners; outside the range a cyclic wheel wraps around
	 * and any other wheel ignores the call.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Floor modulo: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy, so a listener may add or remove listeners during the call.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	/**
	 * The same as setCurrentItem; the wheel has no scrolling animation.
	 */
	public void scrollToItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private int itemHeight() {
		// Each row is twice the text size high: 80 px at the default of 40.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reserves textSize pixels per character of the longest item plus the label, with at least
		// two characters. Length 4 with a one-character label at size 40 gives 200 px plus
		// padding.
		int length = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		int width = resolveSize(textSize * (length + label.length()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Five rows high: 400 px at the default text size.
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float centerY = getHeight() / 2f;
		// Offsets run from -2 to 2 around the current item; rows past either end are skipped
		// unless the wheel is cyclic.
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = currentItem + offset;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			// drawText's y is the baseline, so a third of the text size below the row centre
			// roughly centres the glyphs.
			float y = centerY + offset * itemHeight() + textSize / 3f;
			canvas.drawText(offset == 0 ? text + label : text, getWidth() / 2f, y, paint);
		}
	}

	/**
	 * Dragging by one item height moves one item: up to the next, down to the previous.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragged = 0;
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Grows positive while the finger moves up.
				dragged += lastY - event.getY();
				lastY = event.getY();
				// A long move can step several items at once; the leftover distance carries into
				// the next move.
				while (Math.abs(dragged) >= itemHeight()) {
					int step = dragged > 0 ? 1 : -1;
					setCurrentItem(currentItem + step);
					dragged -= step * itemHeight();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
