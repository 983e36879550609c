package com.elrevan.ticket.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 列表刷新监听器接口。
 */
public interface PullRefreshListener {
    /**
     * 返回刷新view
     */
    View onGetHeaderView();

    /**
     * 返回刷新view高度
     */
    int onGetHeaderHeight();

    /**
     * 设置刷新视图高度
     */
    void onSetHeaderHeight(int height);

    /**
     * 开启刷新动画
     */
    void onPlayHeaderAnimation(Animation animation);

    /**
     * 设置刷新视图状态
     */
    void onSetHeaderState(int state);

    /**
     * 重置刷新视图
     */
    void onResetHeader();
}
