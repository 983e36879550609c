/*
 * Spaces out the items of a RecyclerView laid out by a LinearLayoutManager and can paint a divider
 * between them. getItemOffsets reads the layout orientation and caches it. It gives the first item
 * firstOffset, the last item itemOffset before it plus lastOffset after it, and middle items the
 * divider's size or itemOffset. onDraw uses the cached orientation, so it relies on getItemOffsets
 * having run for the current layout.
 */
package com.pribero.sdk.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	/**
	 * Written by getItemOffsets and read by onDraw; until offsets are first computed it is 0, the
	 * value of LinearLayoutManager.HORIZONTAL.
	 */
	private int orientation;

	private int firstOffset = 0;
	private int lastOffset = 0;
	private int itemOffset = 0;

	public LinearDividerItemDecoration() {
	}

	public LinearDividerItemDecoration(int firstOffset, int lastOffset, int offset) {
		setOffsets(firstOffset, lastOffset, offset);
	}

	private void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		// Stops one short of the last attached child, so no divider follows the final visible
		// view.
		for (int i = 0; i < childCount - 1; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin + firstOffset;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	private void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin + firstOffset;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void setOffsets(int firstOffset, int lastOffset, int offset) {
		this.firstOffset = firstOffset;
		this.lastOffset = lastOffset;
		itemOffset = offset;
	}


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int position = parent.getChildAdapterPosition(view);

		// The cast needs a LinearLayoutManager or a subclass of it; any other manager throws
		// ClassCastException.
		orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

		if (orientation == LinearLayoutManager.HORIZONTAL) {

			// Position 0 is checked first, so a one-item list gets only firstOffset, never
			// lastOffset. Example: five items with offsets (8, 16, 4) and no divider get left 8,
			// 4, 4, 4, and then 4 with right 16.
			if (position == 0) {
				outRect.left = firstOffset;
			} else if (position == parent.getAdapter().getItemCount() - 1) {
				outRect.left = itemOffset;
				outRect.right = lastOffset;
			} else {
				if (divider != null) {
					outRect.left = divider.getIntrinsicWidth();
				} else {
					outRect.left = itemOffset;
				}
			}
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			// The same rules apply along the vertical axis, with top and bottom in place of left
			// and right.
			if (position == 0) {
				outRect.top = firstOffset;
			} else if (position == parent.getAdapter().getItemCount() - 1) {
				outRect.top = itemOffset;
				outRect.bottom = lastOffset;
			} else {
				if (divider != null) {
					outRect.top = divider.getIntrinsicWidth();
				} else {
					outRect.top = itemOffset;
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Nothing is painted without a divider; the offsets alone make the gaps.
		if (divider != null) {
			if (orientation == LinearLayoutManager.HORIZONTAL) {
				drawHorizontal(c, parent);
			} else if (orientation == LinearLayoutManager.VERTICAL) {
				drawVertical(c, parent);
			}
		}
	}
}
