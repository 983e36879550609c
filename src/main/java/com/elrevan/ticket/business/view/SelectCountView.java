/*
 * A horizontal stepper in which a minus area, a number and a plus area, inflated from a layout,
 * hold an integer count inside the inclusive range minCount to maxCount. Clicks and setCount both
 * go through setCountInternal. It drops any value outside the range, updates the text, disables
 * plus at the maximum and minus at the minimum, stores the value and notifies the listener. The
 * bounds and increment setters only store values, so set them before setCount if the button states
 * are to match.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;

public class SelectCountView extends LinearLayout implements View.OnClickListener {

    private TextView countText;
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 1;
    private int count;
    private int increment = 1;
    private View plusView;
    private View minusView;
    private ICountChangeListener countChangeListener;

    public SelectCountView(Context context) {
        super(context);
        initViews();
    }

    public SelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. It sets the count to minCount before any listener can be
     * registered, so that first value is never reported.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.view_select_count, this);
        countText = (TextView) findViewById(R.id.countText);
        findViewById(R.id.minusLayout).setOnClickListener(this);
        findViewById(R.id.plusLayout).setOnClickListener(this);
        plusView = findViewById(R.id.plusImg);
        minusView = findViewById(R.id.minusImg);

        setCountInternal(minCount);
    }

    private void setCountInternal(int count) {
        // A value outside the range is ignored silently, leaving the count and the buttons
        // unchanged. For example, with min 1, max 5, increment 2 and count 4, plus gives 6, which
        // is rejected, so the count stays 4 while plus stays enabled.
        if (count <= maxCount && count >= minCount){
            plusView.setEnabled(true);
            minusView.setEnabled(true);
            if (count == maxCount){
                plusView.setEnabled(false);
            }
            if (count == minCount){
                minusView.setEnabled(false);
            }
            countText.setText("" + count);
            this.count = count;
            if (countChangeListener != null){
                countChangeListener.onCountChanged(count);
            }
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.minusLayout:
                setCountInternal(getCount() - increment);
                break;

            case R.id.plusLayout:
                // With the default maximum, count plus increment can overflow to a negative int,
                // which then fails the minCount check and is dropped.
                setCountInternal(getCount() + increment);
                break;

            default:
                break;
        }
    }

    public void setCount(int count){
        setCountInternal(count);
    }

    public void setCountChangeListener(ICountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }


    public interface ICountChangeListener{
        void onCountChanged(int count);
    }
}
