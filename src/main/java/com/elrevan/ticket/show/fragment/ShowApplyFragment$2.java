package com.elrevan.ticket.show.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShowApplyFragment$2 implements PullToRefreshBase.OnRefreshListener2 {
    final  ShowApplyFragment outer;
    ShowApplyFragment$2 (final ShowApplyFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        outer.page = 1;
        ShowApplyFragment.triggerLoad(outer, false);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // When all items are loaded no request is made; the refresh is completed after 100 ms,
        // since ending it inside the callback may not take effect.
        if (outer.dataList.size() >= outer.total) {
            outer.listView.postDelayed(new ShowApplyFragment$2$1(this), 100);
        } else {
            ShowApplyFragment.triggerLoad(outer, false);
        }
    }
}
