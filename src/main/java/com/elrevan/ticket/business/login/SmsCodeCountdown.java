package com.elrevan.ticket.business.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.elrevan.ticket.R;

/**
 * The wait after an SMS code was sent: the "get code" view counts down 60 seconds and gets its
 * label back at zero; no other code may be asked for meanwhile.
 */
class SmsCodeCountdown extends Handler {
	/**
	 * Only the message id of a tick; each tick is the 1000 ms delay used below.
	 */
	private static final int TICK = 2000;
	private final TextView view;
	private int seconds = 0;

	SmsCodeCountdown(TextView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	void start() {
		seconds = 60;
		// A pending tick is dropped first, so a restart never runs two chains that would count
		// down twice as fast.
		removeMessages(TICK);
		show();
		sendEmptyMessageDelayed(TICK, 1000);
	}

	boolean isRunning() {
		return seconds > 0;
	}

	void stop() {
		removeMessages(TICK);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TICK) {
			// Never below 0, so isRunning turns false and the label comes back.
			seconds = Math.max(0, seconds - 1);
			show();
			if (seconds > 0) {
				sendEmptyMessageDelayed(TICK, 1000);
			}
		}
	}

	private void show() {
		if (seconds <= 0) {
			view.setText(R.string.signin_send_au_code);
		} else {
			view.setText(view.getContext().getString(R.string.forget_secondsgetcode, seconds));
		}
	}
}
