/*
 * Plays a Movie scaled to fit the available width and centered in the view. onMeasure derives the
 * scale, onLayout the drawing origin, and onDraw picks the frame from elapsed uptime, draws it and
 * requests the next frame while visible. This forms a redraw loop that stops when the view is
 * hidden or paused. Pausing freezes movieTime, and resuming shifts startTime so playback continues
 * from that frame.
 */
package com.elrevan.ticket.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated movie scaled to the view's width.
 */
public class GIFView extends View {

	private Movie movie;

	private long startTime;

	private float movieLeft;

	private float movieTop;

	private int movieWidth;

	private int movieHeight;

	private int movieTime = 0;

	private float scale;

	private boolean visible = true;

	private volatile boolean paused = false;

	private int resId;

	public GIFView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initLayer();
	}

	public GIFView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initLayer();
	}

	public GIFView(final Context context) {
		super(context);

		initLayer();
	}

	private void initLayer() {
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later the view draws into a software layer rather than a
			// hardware-accelerated canvas.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void drawMovie(final Canvas canvas) {
		this.movie.setTime(this.movieTime);

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(this.scale, this.scale);
		// The position is divided by scale because the canvas is already scaled, while movieLeft
		// and movieTop are in view pixels.
		this.movie.draw(canvas, this.movieLeft / this.scale, this.movieTop / this.scale);
		canvas.restore();
	}

	@SuppressLint("NewApi")
	private void invalidateIfVisible() {
		if (this.visible) {
			if (Build.VERSION.SDK_INT >= 16) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void updateMovieTime() {
		final long now = SystemClock.uptimeMillis();

		if (this.startTime == 0) {
			this.startTime = now;
		}

		int duration = this.movie.duration();

		// A zero duration is replaced by 1000 ms so the modulo never divides by zero.
		if (duration == 0) {
			duration = 1000;
		}

		// Example: started at 5000 ms, now 7350 ms, with a duration of 1000 ms, gives frame time
		// 350.
		this.movieTime = (int) ((now - this.startTime) % duration);
	}

	public Movie getMovie() {
		return this.movie;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (this.movie != null) {
			if (!this.paused) {
				updateMovieTime();
				drawMovie(canvas);
				invalidateIfVisible();
			} else {
				drawMovie(canvas);
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		this.movieLeft = (getWidth() - this.movieWidth) / 2.0f;
		this.movieTop = (getHeight() - this.movieHeight) / 2.0f;
		this.visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (this.movie != null) {
			final int movieWidth = this.movie.width();
			final int movieHeight = this.movie.height();
			final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

			// Example: a 200x100 movie with a width spec of 600 gives scale 3 and a measured size
			// of 600x300; the height spec is not consulted.
			this.scale = 1f / ((float) movieWidth / maximumWidth);
			this.movieWidth = maximumWidth;
			this.movieHeight = (int) (movieHeight * this.scale);

			setMeasuredDimension(this.movieWidth, this.movieHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}
	}

	@Override
	public void onScreenStateChanged(final int screenState) {
		super.onScreenStateChanged(screenState);
		this.visible = screenState == SCREEN_STATE_ON;
		invalidateIfVisible();
	}

	@Override
	protected void onVisibilityChanged(final View changedView, final int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		this.visible = visibility == View.VISIBLE;
		invalidateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);
		this.visible = visibility == View.VISIBLE;
		invalidateIfVisible();
	}

	public void setMovie(final Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	public void setMovieResource(final int resId) {
		this.resId = resId;

		this.movie = Movie.decodeStream(getResources().openRawResource(this.resId));
		requestLayout();
	}

	/**
	 * A failed decode leaves movie null, so nothing is drawn and the view measures to its minimum
	 * size.
	 */
	public void setMovieResource(String path) {
		Movie movie = null;
		try {
			movie = Movie.decodeFile(path);
		} catch(Exception e) {
		}
		setMovie(movie);
	}

	public void setMovieTime(final int time) {
		// While not paused, the next draw recomputes movieTime from the clock and overrides this
		// value.
		this.movieTime = time;
		invalidate();
	}

	/**
	 * Sets the view's paused state. Note that the view, by default, is not
	 * paused. Calling this method with a value of false on a non-paused view
	 * has no effect.
	 *
	 * @param paused true to pause the GIF, false otherwise
	 */
	public void setPaused(final boolean paused) {
		this.paused = paused;

		if (!paused) {
			// Example: paused at 350 ms and resumed at 9000 ms sets startTime to 8650, so playback
			// picks up at frame 350.
			this.startTime = SystemClock.uptimeMillis() - this.movieTime;
		}

		invalidate();
	}

}
