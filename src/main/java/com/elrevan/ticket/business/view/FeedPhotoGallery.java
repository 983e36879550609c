/*
 * Photo carousel: inflates a layout holding a Gallery and a counter label, shows the selected
 * position as n/total, and keeps an enclosing scrollable parent from taking over drags on the
 * gallery. The nearest IConflictViewGroup ancestor is found on attach and locked while a finger is
 * down on the gallery. After the first layout with a sized child, the gallery is pulled left once
 * by a negative margin.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;

public class FeedPhotoGallery extends FrameLayout {

	private int offsetX = 0;

	private int spacing = 0;

	Gallery gallery;

	TextView counterText;

	IConflictViewGroup conflictParent;

	int itemCount;

	boolean offsetApplied = false;

	public FeedPhotoGallery(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read before init so that spacing is ready when the gallery is configured;
		// the one-argument constructor leaves spacing at 0.
		readAttributes(context, attrs);

		init();
	}

	public FeedPhotoGallery(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);

		init();
	}

	public FeedPhotoGallery(final Context context) {
		super(context);

		init();
	}

	private void init() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_photo, this);
		this.counterText = (TextView) view.findViewById(R.id.feed_gallery_hint);
		this.gallery = (Gallery) view.findViewById(R.id.feed_gallery_photo);
		this.gallery.setSpacing(spacing);
		this.gallery.setAnimationDuration(100);
		this.gallery.setUnselectedAlpha(1);

		this.gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (conflictParent != null) {
						conflictParent.setScrollLocked(true);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (conflictParent != null) {
						conflictParent.setScrollLocked(false);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered, so this flag keeps the margin from being applied
				// again on later layouts.
				if (!offsetApplied) {
					final View child = gallery.getChildAt(0);
					if (child != null) {
						if (child.getWidth() > 0) {
							offsetApplied = true;
							// Example: a 720-wide frame and a 600-wide first child give a left
							// margin of -120; the cast needs the gallery to sit in a
							// RelativeLayout.
							final int offset = getWidth() - child.getMeasuredWidth();
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
							lp.leftMargin = -offset;
							gallery.setLayoutParams(lp);
						}
					}
				}
			}
		});
		this.gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				VdsAgent.onItemSelected(this, parent, selectedView, position, id);
				// position is zero-based, so the first of five items shows 1/5.
				counterText.setText(position + 1 + "/" + itemCount);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			final int offsetXResId = attrs.getAttributeResourceValue(null, "offsetX", -1);
			if (offsetXResId != -1) {
				this.offsetX = context.getResources().getDimensionPixelSize(offsetXResId);
			}
			final int spacingResId = attrs.getAttributeResourceValue(null, "spacing", -1);
			if (spacingResId != -1) {
				this.spacing = context.getResources().getDimensionPixelSize(spacingResId);
			}
		}
	}

	public SpinnerAdapter getAdapter() {
		return this.gallery.getAdapter();
	}

	public Gallery getGallery() {
		return this.gallery;
	}

	@Override
	protected void onAttachedToWindow() {
		// The ancestor search runs once; a parent that was found is kept across detach and
		// reattach.
		if (this.conflictParent == null) {
			ViewParent parent = getParent();
			while (parent != null) {
				if (parent instanceof IConflictViewGroup) {
					this.conflictParent = (IConflictViewGroup) parent;
					break;
				}
				parent = parent.getParent();
			}
		}

		super.onAttachedToWindow();
	}

	public void setAdapter(final BaseAdapter adapter) {
		// The count is captured here, so the counter total does not follow later changes to the
		// adapter's data unless setAdapter is called again.
		this.itemCount = adapter != null ? adapter.getCount() : 0;
		this.gallery.setAdapter(adapter);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
		this.gallery.setOnItemClickListener(onItemClickListener);
	}
}
