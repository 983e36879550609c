/*
 * Gallery that draws its selected item at a left offset instead of the center. On the first size
 * change the view doubles its own width, every child is then shifted left by centerOffset through
 * a static transformation, and touch events are shifted by the same amount so hits match what is
 * drawn. Scrolling and flinging are held back near the end of the list, and item clicks are raised
 * from single taps using Gallery's private down-touch position.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AlignLeftGallery extends Gallery {

	private Scroller scroller;

	private int itemWidth;

	private boolean widthAdjusted;

	private int offsetX = 0;

	private int centerOffset;

	private Camera camera = new Camera();

	private int galleryWidth;

	private int spacing;

	public AlignLeftGallery(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		this.scroller = new Scroller(getContext());
		setStaticTransformationsEnabled(true);
	}

	public AlignLeftGallery(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		this.scroller = new Scroller(getContext());
		setStaticTransformationsEnabled(true);
	}

	public AlignLeftGallery(final Context context) {
		super(context);
		readAttributes(context, null);
		this.scroller = new Scroller(getContext());
		setStaticTransformationsEnabled(true);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			// Both attributes are read without a namespace and only as references to dimension
			// resources; otherwise offsetX and spacing keep their defaults.
			final int offsetXResId = attrs.getAttributeResourceValue(null, "offsetX", -1);
			if (offsetXResId != -1) {
				this.offsetX = context.getResources().getDimensionPixelSize(offsetXResId);
			}
			final int spacingResId = attrs.getAttributeResourceValue(null, "spacing", -1);
			if (spacingResId != -1) {
				this.spacing = context.getResources().getDimensionPixelSize(spacingResId);
				setSpacing(this.spacing);
			}
		}
	}

	@Override
	protected boolean getChildStaticTransformation(final View child, final Transformation transformation) {
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);

		this.camera.save();
		final Matrix matrix = transformation.getMatrix();

		if (this.widthAdjusted) {
			// itemWidth is taken from the first child, spacing included, once after each width
			// doubling.
			this.itemWidth = getChildAt(0).getWidth() + this.spacing;
			this.widthAdjusted = false;
		}

		// Example: width 360 doubled to 720, a child 200 wide, spacing 20 and offsetX 16 give 360
		// - 110 - 16 + 10 = 244, so the selected child's left edge at 260 lands at 16, the offset.
		this.centerOffset = this.galleryWidth / 2 - this.itemWidth / 2 - this.offsetX + (this.spacing / 2);
		this.camera.translate(-this.centerOffset, 0.0f, 0.0f);

		this.camera.getMatrix(matrix);
		this.camera.restore();

		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// In Gallery the range is the item count and the offset the selected position, so their
		// difference counts items from the selection to the end; a leftward fling is capped at
		// that count minus three, times the item width.
		final int itemCount = computeHorizontalScrollRange() - computeHorizontalScrollOffset() - 3;
		final int flingSpeed = itemCount * this.itemWidth;

		// Negative velocityX moves toward later items; with three or fewer left that velocity is
		// dropped.
		if ((computeHorizontalScrollRange() - computeHorizontalScrollOffset()) <= 3 && velocityX < 0) {
			return super.onFling(e1, e2, 0, velocityY);
		} else {
			boolean ret = super.onFling(e1, e2, velocityX < 0 && Math.abs(velocityX) > flingSpeed ? -flingSpeed : velocityX, velocityY);
			return ret;
		}
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// The same limit applies to drags: positive distanceX scrolls toward later items and is
		// zeroed near the end.
		if ((computeHorizontalScrollRange() - computeHorizontalScrollOffset()) <= 3 && distanceX > 0) {
			return super.onScroll(e1, e2, 0, distanceY);
		} else {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener;
	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		try {
            // read the position of the touched item from Gallery's private state
            Field f = AlignLeftGallery.class.getSuperclass()
                    .getDeclaredField("mDownTouchPosition");
            f.setAccessible(true);
            // If the field cannot be read, the exception is printed and no click is delivered;
            // returning false leaves the tap unconsumed.
            int selectedItem = f.getInt(AlignLeftGallery.this);
            if (itemClickListener != null && selectedItem >= 0) {
				itemClickListener.onItemClick(null, null, selectedItem, 0);
            }
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }		
		return false;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		// Runs only while galleryWidth is 0, so the width is doubled once; the new layout width
		// applies on the next layout pass.
		if (!this.widthAdjusted && this.galleryWidth == 0) {
			this.galleryWidth = w * 2;
			getLayoutParams().width = this.galleryWidth;
			this.widthAdjusted = true;
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Moves the touch by the drawn shift so Gallery hit-tests against the item the user sees.
		event.offsetLocation(this.centerOffset, 0);
		return super.onTouchEvent(event);
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		invalidate();
	}
	
	@Override
	public void setSpacing(final int spacing) {
		this.spacing = spacing;
		super.setSpacing(spacing);
	}

}
