/*
 * Places children left to right and starts a new line when the next child's width plus margins
 * would pass the row's inner width. onMeasure and onLayout apply the same wrapping rule, so the
 * lines that get laid out match the height that was measured. A child is never split. A line
 * always holds at least one child, even one wider than the row. GONE children are skipped in both
 * passes.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of views that goes on in a new line when the next view does not fit the width. A child
 * given a width of 0 (a weighted row cell) takes its own content width here.
 */
public class AutoNextLineLinearlayout extends LinearLayout {

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// An UNSPECIFIED width sets no limit, so every child stays on the first line.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int lineWidth = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A positive width is measured exactly. Any other width is measured at most the inner
			// width. MATCH_PARENT is measured exactly at that width, but only when the row is
			// bounded. Math.max guards against padding wider than the spec.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), lp.width == LayoutParams.MATCH_PARENT && maxWidth != Integer.MAX_VALUE
							? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			int childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test keeps an oversized first child on its own line rather than
			// leaving an empty line before it. Example: with maxWidth 300 and children 120, 120
			// and 120 wide, the third would make 360 > 300. It therefore starts line two, and the
			// first line's tallest child is added to height.
			if (lineWidth > 0 && lineWidth + w > maxWidth) {
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
			widest = Math.max(widest, lineWidth);
		}
		// The loop never closes the last line, so its height is added here.
		height += lineHeight;
		// widest is the widest line, so a WRAP_CONTENT row shrinks to its content; resolveSize
		// caps it at the spec size.
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// This mirrors the measure check: x past the left padding plays the part of lineWidth
			// > 0, and maxRight uses the width actually given to the row.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// The margins offset the child inside the slot of width w that was reserved for it.
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
