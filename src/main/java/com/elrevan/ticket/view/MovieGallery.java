/*
 * Scales gallery children by their distance from the gallery centre and dims every child except
 * the selected one. The constructor enables static transformations so that
 * getChildStaticTransformation runs for each child. That method builds a scale matrix about the
 * child centre from getScale, which compares the child centre with centerX, cached in
 * onSizeChanged. Fling velocity is replaced with a fixed value.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class MovieGallery extends Gallery {

	public MovieGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 启用子视图的静态变换，以便按位置缩放
		setStaticTransformationsEnabled(true);
	}

	private float zoomRatio = 0.2f;

	private void applyTransformation(final View view,
			final Transformation transformation) {
		final Matrix matrix = transformation.getMatrix();
		final float value = getScale(view);
		matrix.setScale(value, value);

		final int viewHeight = view.getHeight();
		final int viewWidth = view.getWidth();
		// Translating by minus half size before the scale and by plus half size after it pivots
		// the scale on the view centre; for a 200-wide view that is shift -100, scale, then shift
		// +100 (integer division).
		matrix.preTranslate(-(viewWidth / 2), -(viewHeight / 2));
		matrix.postTranslate(viewWidth / 2, viewHeight / 2);
	}

	private static int getViewCenter(final View view) {
		return view.getLeft() + (view.getWidth() / 2);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private int centerX;

	/**
	 * 获取显示缩放比
	 */
	public float getScale(View position) {
		final int childCenter = getViewCenter(position);
		final int childWidth = position.getWidth();
		// The zoom window is the full child width. For example, width 200, distance 50 and
		// zoomRatio 0.2 give share (200-50)/200 = 0.75 and scale 1.15. Distance 0 gives 1.2, and
		// anything beyond 200 stays 1.0.
		final float halfMinWidth = childWidth;
		// centerX stays 0 until onSizeChanged has run.
		int distance = centerX - childCenter;
		float ret = 1.0f;
		if (Math.abs(distance) <= halfMinWidth) {
			float share = (halfMinWidth - Math.abs((float) distance))/ halfMinWidth;
			ret = Math.abs(1f + zoomRatio * share);
		}
		return ret;
	}

	@Override
	protected boolean getChildStaticTransformation(final View child,
			final Transformation transform) {
		applyTransformation(child, transform);
		transform.setAlpha((child == getSelectedView()) ? 1.0f : 0.6f);
		child.invalidate();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling velocity is fixed at 5 whatever the gesture's speed or direction, and the
		// event is always reported as not handled.
		super.onFling(e1, e2, 5.0f, velocityY);
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// centerX is the middle of the padded content area; for example, width 720 with 20 padding
		// on each side gives 680/2 + 20 = 360.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 设置缩放比
	 * @param rate 缩放比
	 */
	public void setZoomRatio(float rate){
		zoomRatio = rate;
	}
}
