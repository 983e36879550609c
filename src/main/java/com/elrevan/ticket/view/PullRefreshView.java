/*
 * Wraps a scrollable child and reveals a header by raising the child's top padding while the user
 * drags down from the top. dispatchTouchEvent finds the scroll view lazily by id, then runs
 * handleTouchEvent, and passes the event to children only if it was not consumed. DOWN resets the
 * state to 3. A downward pull sets state 0 or 1, and state 1 calls onRefresh and then moves
 * straight to 2, which calls onPullReady. UP or CANCEL collapses the padding unless refreshing.
 * Without attributes, or without a header layout, headerView stays null and setState does nothing.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 下拉刷新视图
 */
public class PullRefreshView extends RelativeLayout {

    /***
     * 构造方法
     */
    public PullRefreshView(Context context) {
        super(context);
        init(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read with a null namespace, so they are the unprefixed scroll_view_id and
        // header_view_layout, with -1 when absent.
        if (attrs != null) {
            // 读取滚动视图ID
            scrollViewId = attrs.getAttributeResourceValue(null, "scroll_view_id", -1);
            // 读取header view布局文件ID
            int headerLayoutId = attrs.getAttributeResourceValue(null, "header_view_layout", -1);
            if (headerLayoutId != -1) {
                headerView = LayoutInflater.from(context).inflate(headerLayoutId, this, false);
                // The header is inserted at index 0, beneath later children in drawing order.
                addView(headerView, 0);

                // 读取布局高度
                headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The height is captured once, on the first pre-draw. Until then it is 0,
                        // so any downward pull exceeds it and the padding clamps to 0.
                        headerHeight = headerView.getHeight();
                        headerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels the one draw pass in which the height is read.
                        return false;
                    }
                });
            }
            // 设置初始状态（刷新完毕）
            setState(3);

        }
    }

    // 刷新头视图
    View headerView;
    // 刷新头高度
    int headerHeight = 0;
    // 当前刷新状态：0 默认，1 下拉释放，2 刷新中，3 刷新完毕，4 取消刷新
    private int state;
    // 滚动视图ID，如果当前视图是RecyclerView,ListView,ScrollView等滚动视图，可在xml属性设置定义
    private int scrollViewId;
    // 滚动视图
    private View scrollView;
    private float downX, downY, downRawY;

    private boolean enableRefresh = true;

    /**
     * 视图响应触屏事件
     * 
     * @param event
     * @return 是否消费该事件
     */
    private boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are handled only while refresh is enabled and the scroll view has been
                // found.
                if (enableRefresh && scrollView != null) {
                    float y = event.getRawY() - downRawY;
                    float deltaY = Math.abs(event.getY() - downY);
                    float deltaX = Math.abs(event.getX() - downX);
                    if (state != 4) {
                        // Pulling is recognised only when the child sits at its top, the finger is
                        // below its down point in raw screen coordinates, and no refresh is
                        // running.
                        if (!isScrolled() && y > 0 && state != 2) {
                            // For example, with a 120 header, a 150 pull sets state 1, which fires
                            // onRefresh and then state 2, while an 80 pull sets state 0.
                            if (y > headerHeight && 2 != state) {
                                setState(1);
                            } else if (2 != state) {
                                setState(0);
                            }
                            // 如果x位置偏移较大,则认为是水平移动，不调整刷新高度
                            if (Math.pow(deltaX, 2) / Math.pow(deltaY, 2) <= 3) {
                                setRefreshHeight((int) y);
                            }
                        } else {
                            // Breaking falls through to return false, so the children scroll
                            // normally.
                            break;
                        }
                    } else {
                        return true;
                    }
                    // 消费该事件
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawY = event.getRawY();
                // 复位刷新头
                setState(3);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A non-zero height implies scrollView is non-null. Consuming the release
                // collapses a partly shown header and keeps UP from the children, while during
                // state 2 the padding is left in place.
                if (enableRefresh && getRefreshHeight() != 0 && state != 2) {
                    setRefreshHeight(0);
                    // 刷新头部分显示时，释放后还原高度并消费该事件
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 查找视图中的滚动视图
     * 
     */
    private void findScrollView() {
        if (scrollView == null && scrollViewId != -1) {
            scrollView = findViewById(scrollViewId);
        }
    }

    /**
     * 获取刷新区域露出高度，即滚动视图的paddingTop。控制前提：scrollView需为上下可滚动视图
     */
    private int getRefreshHeight() {
        return scrollView == null ? 0 : scrollView.getPaddingTop();
    }

    /**
     * 设置刷新状态所占高度。 内部实现，通过设置列表的paddingTop来控制
     */
    private void setRefreshHeight(int height) {
        // Heights clamp to 0 to headerHeight; for example, 200 with a 120 header gives 120 and -10
        // gives 0. The left, right and bottom padding are set to 0.
        if (height <= 0) {
            height = 0;
        }
        scrollView.setPadding(0, height > headerHeight ? headerHeight : height, 0, 0);
    }

    private void setState(int state) {
        // Repeating the current state is a no-op, so a sustained pull cannot fire onRefresh twice.
        if (headerView != null && this.state != state) {
            this.state = state;
            switch (state) {
            // 默认状态、取消刷新
                case 0:
                case 4:
                    headerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    headerView.setVisibility(View.VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    // 进入刷新状态
                    setState(2);

                    break;
                case 2:
                    headerView.setVisibility(View.VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onPullReady();
                    }
                    break;
                case 3:
                    headerView.setVisibility(View.INVISIBLE);
                default:
                    break;
            }
        }
    }

    public boolean isScrolled() {
        // The child counts as scrolled if it is offset or can still scroll upward.
        return scrollView != null && (scrollView.getScrollY() > 0 || scrollView.canScrollVertically(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The lookup repeats on each dispatch until the view is found.
        findScrollView();
        boolean result = handleTouchEvent(event);
        // 继续向下分发事件
        if (!result) {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    // 监听器
    private RefreshListener refreshListener;

    public interface RefreshListener {
        /**
         * 进入刷新状态时回调
         */
        void onPullReady();

        /**
         * 下拉超过刷新头高度时回调
         */
        void onRefresh();
    }

    /**
     * Disabling stops move and release handling, but DOWN still resets the state.
     */
    public void setEnableRefresh(boolean refresh) {
        enableRefresh = refresh;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

}
