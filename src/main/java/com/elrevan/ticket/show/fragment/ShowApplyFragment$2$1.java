package com.elrevan.ticket.show.fragment;

/**
 * Ends the pull-up spinner when there is nothing more to load.
 */
class ShowApplyFragment$2$1 implements Runnable {
    final  ShowApplyFragment$2 outer;
    ShowApplyFragment$2$1 (final ShowApplyFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.listView.onRefreshComplete();
    }
}
