package com.elrevan.ticket.show.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The pay button of an unpaid order: it counts down the seconds left to pay ("去支付 mm:ss") and
 * tells its listener when the time is up.
 */
public class OrderPayButton extends Button {

	public interface OnTimeFinishListener {
		void onTimeFinish();
	}

	private CountDownTimer timer;
	private OnTimeFinishListener listener;

	public OrderPayButton(Context context) {
		super(context);
	}

	public OrderPayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeFinishListener(OnTimeFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the countdown from seconds; 0 or less ends it at once.
	 */
	public void setEndTime(int seconds) {
		// Stops any running countdown first, so two timers never write to the button.
		if (timer != null) {
			timer.cancel();
		}
		if (seconds <= 0) {
			finishTime();
			return;
		}
		showLeft(seconds);
		// The L keeps seconds * 1000 in long; the timer ticks once a second.
		timer = new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds, rounded down: 125 s shows "去支付 02:05".
				showLeft((int) (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				finishTime();
			}
		};
		timer.start();
	}

	private void showLeft(int seconds) {
		setText(String.format("去支付 %02d:%02d", seconds / 60, seconds % 60));
	}

	private void finishTime() {
		setText("去支付");
		if (listener != null) {
			listener.onTimeFinish();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling also stops onFinish, so the listener is not told once the button has left the
		// window.
		if (timer != null) {
			timer.cancel();
		}
	}
}
