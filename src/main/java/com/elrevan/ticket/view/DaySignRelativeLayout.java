/*
 * Decides touch interception for a sign-in page layout from two flags its owner sets. When
 * rightShow is true, every event is intercepted. When lastpage is true and rightShow is false, a
 * move that lies left of the recorded down x is intercepted, so children never receive leftward
 * drags. In all other cases the RelativeLayout default decides.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 签到页主布局，根据页面状态拦截触摸事件
 */
public class DaySignRelativeLayout extends RelativeLayout {
    private double touchDownX = 0;
    private boolean lastpage = false;
    private boolean rightShow = false;

    public DaySignRelativeLayout(Context context) {
        super(context);
    }

    public DaySignRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaySignRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 最后一页拦截向左滑动的事件
        if (lastpage && !rightShow) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down x is recorded only in this branch, and later MOVE events compare
                    // against it; for example, down at 300 and a move to 280 is intercepted.
                    touchDownX = ev.getX();
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    // There is no threshold, so even a one-pixel leftward drift from the down
                    // point is intercepted.
                    if (touchDownX > ev.getX()) { // 左划拦截
                        return true;
                    } else {
                        return super.onInterceptTouchEvent(ev);
                    }
            }
            return super.onInterceptTouchEvent(ev);
        } else if (!rightShow) { // 其他页按默认处理
            return super.onInterceptTouchEvent(ev);
        } else {
            // rightShow takes precedence over lastpage, so every action is intercepted here.
            return true;
        }
    }

    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }

    public void setRightShow(boolean rightShow) {
        this.rightShow = rightShow;
    }

}
