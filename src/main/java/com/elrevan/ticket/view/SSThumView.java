package com.elrevan.ticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The seat map's thumbnail: draws the overview bitmap the seat view renders into it.
 */
public class SSThumView extends View {
	private Bitmap bitmap;

	public SSThumView(Context context) {
		super(context);
	}

	public SSThumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the reference is kept, and nothing is redrawn here. A new bitmap appears at the next
	 * draw.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A recycled bitmap is skipped, because drawing one throws.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
