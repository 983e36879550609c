/*
 * Flow layout: visible children are placed left to right and wrap to a new row once the running
 * row width exceeds the container's width. onMeasure and onLayout walk the children with the same
 * arithmetic, so both must change together.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AlignLeftAutoLayout extends ViewGroup {

	public AlignLeftAutoLayout(Context context) {
		super(context);
	}

	public AlignLeftAutoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignLeftAutoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		int width = r - l;
		int rowTotal = 0;
		int rowIndex = 0;

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int widthCh = childView.getMeasuredWidth();
				int heightCh = childView.getMeasuredHeight();
				rowTotal = rowTotal + widthCh;
				// A row's top is rowIndex times the current child's height, so rows stack evenly
				// only when all children share one height.
				int heightTotal = rowIndex * heightCh + heightCh;
				// Example with width 100 and three children 40 wide and 20 high: the third brings
				// rowTotal to 120, so it moves to row 1 and is laid out at (0, 20, 40, 40).
				if (rowTotal > width) {
					rowIndex++;
					heightTotal = rowIndex * heightCh + heightCh;
					rowTotal = widthCh;
				}
				childView.layout(rowTotal - widthCh, heightTotal - heightCh, rowTotal, heightTotal);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		int rowIndex = 0;
		int rowTotal = 0;
		int heightTotal = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// A zero spec is UNSPECIFIED mode, so each child reports its natural size
				// regardless of this layout's width.
				child.measure(0, 0);
				int widthCh = child.getMeasuredWidth();
				int heightCh = child.getMeasuredHeight();
				rowTotal = rowTotal + widthCh;
				heightTotal = rowIndex * heightCh + heightCh;
				if (rowTotal > width) {
					rowIndex++;
					heightTotal = rowIndex * heightCh + heightCh;
					rowTotal = widthCh;
				}
			}
		}
		// Height ends at the bottom of the last visible child's row; with no visible children it
		// stays 0.
		int h = heightTotal;

		// once a child wrapped to a new row, take the full available width
		if (rowIndex != 0)
			rowTotal = width;

		setMeasuredDimension(rowTotal, h);
	}

}
