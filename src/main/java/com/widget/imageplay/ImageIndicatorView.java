/*
 * Pages come in through setupLayoutByViews, which copies the views, builds a pager adapter over
 * that list and one dot per page. The ViewPager's page-change callback keeps currentIndex up to
 * date and redraws the dots from it, so the dots, getCurrentIndex and getCurrentView all read that
 * one field. Auto-play is a single Runnable on a main-looper Handler that posts itself again after
 * each move. The autoPlay flag survives detaching, so the carousel picks up again when the view is
 * reattached.
 */
package com.widget.imageplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: its pages (one view each) in a ViewPager with a row of dots at the bottom that marks
 * the current page. Auto-play moves to the next page every few seconds and wraps round after the
 * last one.
 */
public class ImageIndicatorView extends RelativeLayout {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemChangeListener {
		void onPageScroll(int position, float offset, int offsetPixels);

		void onItemChange(int currentPosition, int previousPosition);
	}

	/**
	 * Milliseconds between moves, and also the delay before the first move after auto-play starts.
	 */
	private static final long PLAY_INTERVAL = 3000;

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final List<View> pageViews = new ArrayList<View>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnItemClickListener onItemClickListener;
	private OnItemChangeListener onItemChangeListener;
	private int currentIndex;
	private boolean autoPlay;

	/**
	 * One posting keeps the cycle going because the Runnable posts itself again after each move.
	 * It stops once autoPlay is false or there are fewer than two pages. With 3 pages and page 2
	 * showing, (2 + 1) % 3 = 0 wraps back to the first page.
	 */
	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (autoPlay && pageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size(), true);
				handler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public ImageIndicatorView(Context context) {
		this(context, null);
	}

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setGravity(Gravity.CENTER);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dotsParams.addRule(ALIGN_PARENT_BOTTOM);
		dotsParams.bottomMargin = dip(8);
		addView(indicatorLayout, dotsParams);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (onItemChangeListener != null) {
					onItemChangeListener.onPageScroll(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// The old index is read before it is overwritten so the listener gets both values.
				// refreshIndicator needs the new index to be in place first.
				int previous = currentIndex;
				currentIndex = position;
				refreshIndicator();
				if (onItemChangeListener != null) {
					onItemChangeListener.onItemChange(position, previous);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Makes the views the pages, from the first one on.
	 */
	protected void setupLayoutByViews(List<View> views) {
		pageViews.clear();
		pageViews.addAll(views);
		for (int i = 0; i < pageViews.size(); i++) {
			final int position = i;
			// Each listener captures its own position, so a click reports the index of its page.
			// This replaces any click listener the view already had.
			pageViews.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, position);
					}
				}
			});
		}
		// Reset so that the dots and getCurrentView match the first page of the new list.
		currentIndex = 0;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pageViews.get(position);
				// A view that already has a parent is not added again, because adding a view that
				// has a parent throws.
				if (page.getParent() == null) {
					container.addView(page);
				}
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The removed view stays in pageViews, so instantiateItem can add it back when the
				// pager returns to it.
				container.removeView((View) object);
			}
		});
		indicatorLayout.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
			params.leftMargin = params.rightMargin = dip(3);
			indicatorLayout.addView(dot, params);
		}
		refreshIndicator();
	}

	/**
	 * Shows the first page; a single page gets no dots.
	 */
	public void show() {
		viewPager.setCurrentItem(0, false);
		indicatorLayout.setVisibility(pageViews.size() > 1 ? VISIBLE : GONE);
		refreshIndicator();
	}

	public void startAutoPlay() {
		setAutoPlay(true);
	}

	public void stopAutoPlay() {
		setAutoPlay(false);
	}

	public void setAutoPlay(boolean play) {
		autoPlay = play;
		// Removing the pending post first means at most one playNext is ever queued, so repeated
		// calls never make the cycle faster.
		handler.removeCallbacks(playNext);
		if (play) {
			handler.postDelayed(playNext, PLAY_INTERVAL);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * The current page's view, or null before there are pages.
	 */
	public View getCurrentView() {
		// An empty page list gives null here instead of an index error.
		return currentIndex < pageViews.size() ? pageViews.get(currentIndex) : null;
	}

	public int getTotalCount() {
		return pageViews.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	/**
	 * Auto-play pauses while the view is off the window (a list header scrolled away) and goes on
	 * when it comes back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This posts again only if autoPlay is still true.
		setAutoPlay(autoPlay);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the pending post is dropped; autoPlay keeps its value so reattaching can resume.
		handler.removeCallbacks(playNext);
		super.onDetachedFromWindow();
	}

	private void refreshIndicator() {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// 0x80FFFFFF is half-transparent white, used for every dot except the current one.
			dot.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
			indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dip(float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
