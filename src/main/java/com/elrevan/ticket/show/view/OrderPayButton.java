package com.elrevan.ticket.show.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The pay button of an unpaid order: it shows the time left to pay ("去支付 mm:ss") and tells its
 * listener when the time is up.
 */
public class OrderPayButton extends Button {

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }

    private CountDownTimer timer;
    private OnTimeFinishListener onTimeFinishListener;

    public OrderPayButton(Context context) {
        super(context);
    }

    public OrderPayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the countdown of the seconds left; a new call replaces the running one.
     */
    public void setEndTime(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        showTime(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                showTime(0);
                if (onTimeFinishListener != null) {
                    onTimeFinishListener.onTimeFinish();
                }
            }
        }.start();
    }

    private void showTime(int seconds) {
        setText(String.format("去支付 %02d:%02d", seconds / 60, seconds % 60));
    }

    public void setOnTimeFinishListener(OnTimeFinishListener listener) {
        this.onTimeFinishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
