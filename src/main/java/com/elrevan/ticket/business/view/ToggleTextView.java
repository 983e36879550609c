/*
 * A two-segment switch built from left and right TextViews in an inflated layout; tapping a
 * segment highlights it and calls the matching listener method. onClick maps the tapped view to
 * LEFT or RIGHT and passes it to setClickBtn. setClickBtn checks toggleable, repaints both
 * segments through setClickStatus and then notifies the listener. Backgrounds and colors are
 * resource IDs supplied through setters, where -1 leaves that property unchanged, and they take
 * effect only at the next setClickStatus call.
 */
package com.elrevan.ticket.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;

public class ToggleTextView extends LinearLayout implements View.OnClickListener{

    public static int LEFT = 0;
    public static int RIGHT = 1;
    private TextView leftTv;
    private TextView rightTv;

    private ToggleClickListener clickListener;

    /**
     * A layout passed to the two-argument constructor must contain tv_left and tv_right, because
     * init looks both up and attaches click listeners to them.
     */
    private int layoutId = R.layout.view_toggle_text;

    private int leftBg = -1;
    private int rightBg = -1;
    private int leftPressBg = -1;
    private int rightPressBg = -1;

    private int textColor = -1;
    private int pressTextColor = -1;

    /**
     * When this is false, taps and setClickBtn do nothing at all: nothing is repainted and the
     * listener is not called.
     */
    private boolean toggleable = true;

    public ToggleTextView(Context context, AttributeSet paramAttributeSet){
        super(context, paramAttributeSet);
        init(context);
    }

    public ToggleTextView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        init(context);
    }

    public ToggleTextView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("NewApi")
	public ToggleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, layoutId, this);
        leftTv = (TextView) findViewById(R.id.tv_left);
        leftTv.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.tv_right);
        rightTv.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any id other than tv_left ends up as RIGHT.
        int clickBtn = RIGHT;
        switch (v.getId()) {
            case R.id.tv_left :
                clickBtn = LEFT;
                break;
            case R.id.tv_right :
                clickBtn = RIGHT;
                break;
        }

        setClickBtn(clickBtn);
    }

    /**
     * LEFT and RIGHT are the only accepted values; any other value still runs setClickStatus and
     * then throws a RuntimeException.
     */
    public void setClickBtn(int btn){
        if (!toggleable){
            return;
        }

        setClickStatus(btn);

        if (LEFT == btn) {
            if (clickListener != null) {
                clickListener.onLeftClick();
            }
        } else if (RIGHT == btn) {
            if (clickListener != null) {
                clickListener.onRightClick();
            }
        } else {
            throw new RuntimeException("btn must be LEFT or RIGHT");
        }
    }

    /**
     * This repaints without checking toggleable and without calling the listener, so it can set an
     * initial selection silently. For example, LEFT gives the left segment leftPressBg and
     * pressTextColor, and gives the right segment rightBg and textColor.
     */
    public void setClickStatus(int btn){
        // These locals shadow the fields. For a btn other than LEFT or RIGHT both stay 0, which
        // passes the -1 check, so setBackgroundResource(0) removes both backgrounds.
        int leftBg =0;
        int rightBg = 0;
        int leftColor = textColor;
        int rightColor = textColor;

        if (LEFT == btn) {
            leftBg = leftPressBg;
            rightBg = this.rightBg;
            leftColor = pressTextColor;
        } else if (RIGHT == btn) {
            leftBg = this.leftBg;
            rightBg = rightPressBg;
            rightColor = pressTextColor;
        }
        if (leftBg != -1) {
            leftTv.setBackgroundResource(leftBg);
        }

        if (rightBg  != -1) {
            rightTv.setBackgroundResource(rightBg);
        }

        if (leftColor != -1) {
            // The colors are color resource IDs resolved here, not ARGB values.
            leftTv.setTextColor(getContext().getResources().getColor(leftColor));
        }

        if (rightColor != -1) {
            rightTv.setTextColor(getContext().getResources().getColor(rightColor));
        }
    }


    public void setLeftBg(int leftBg) {
        this.leftBg = leftBg;
    }

    public void setLeftPressBg(int leftPressBg) {
        this.leftPressBg = leftPressBg;
    }

    public void setPressTextColor(int pressTextColor) {
        this.pressTextColor = pressTextColor;
    }

    public void setRightBg(int rightBg) {
        this.rightBg = rightBg;
    }

    public void setRightPressBg(int rightPressBg) {
        this.rightPressBg = rightPressBg;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setToggleClickListener(ToggleClickListener toggleClickListener){
        this.clickListener = toggleClickListener;
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    public interface ToggleClickListener{
        void onLeftClick();
        void onRightClick();
    }
}
