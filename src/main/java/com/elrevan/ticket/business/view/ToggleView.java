/*
 * A clickable switch drawn by its background. Each click flips the toggled flag, and setToggle
 * swaps in the on or off drawable and moves the icon view left when on or right when off. The
 * listener, if any, then receives the new state.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrevan.ticket.R;

public class ToggleView extends LinearLayout implements View.OnClickListener {

    private OnToggleClickListener clickListener;
    private int onIconRes = R.drawable.ticket_ic_opt_selected;
    private int offIconRes = R.drawable.ticket_ic_opt_normal;

    private ImageView iconView;
    private boolean toggled = false;

    public ToggleView(Context context) {
        super(context);
        initView(null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        iconView = new ImageView(getContext());
        addView(iconView);
        setOnClickListener(this);
        // Applies the initial off state at construction so the background is set from the start.
        setToggle(toggled);
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    public void onClick(View v) {
        toggled = !toggled;
        setToggle(toggled);
        if (clickListener != null) {
            clickListener.onToggled(v, toggled);
        }
    }

    public void setOnToggleClickListener(OnToggleClickListener listener) {
        clickListener = listener;
    }

    /**
     * Sets the state and visuals without calling the listener; only a click notifies it.
     */
    public void setToggle(boolean toggled) {
        this.toggled = toggled;
        setGravity(this.toggled?Gravity.LEFT:Gravity.RIGHT);
        setBackgroundResource(this.toggled ? onIconRes: offIconRes);
    }

    public interface OnToggleClickListener {

        /**
         * Receives the clicked view, which is this toggle, and the state after flipping.
         */
        public void onToggled(View toggleView, boolean toggled);

    }

}
