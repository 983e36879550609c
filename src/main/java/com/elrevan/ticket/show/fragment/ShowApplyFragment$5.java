package com.elrevan.ticket.show.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.net.BaseDataTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShowApplyFragment$5 extends BaseDataTask {
    final  ShowApplyFragment outer;
    ShowApplyFragment$5 (final ShowApplyFragment fragment, final int requestId) {
        super(requestId);
        outer = fragment;
    }

    @Override
    public void onResultResonse(final Map data) {
        try {
            outer.listView.onRefreshComplete();
            outer.loadingView.hide();

            // dealNewFail appears to return true when the response can be used; otherwise the
            // empty view is shown.
            if (dealNewFail(data, outer.getHostContext())) {
                outer.total = MethodUtils.getInteger(data, "total", 0);
                // The server's page number replaces the local one; page 1 means the list is
                // rebuilt.
                outer.page = MethodUtils.getInteger(data, "page", 1);
                final Object objList = data.get("data");
                if (objList instanceof List) {
                    if (outer.page == 1) {
                        outer.dataList.clear();
                    }
                    outer.dataList.addAll((Collection) objList);

                    // Advances to the next page only while fewer items than total are held, so the
                    // next pull-up requests the following page.
                    if (outer.total > outer.dataList.size()) {
                        outer.page++;
                    }

                    // An empty result with a city filter retries once without it; hasMore is false
                    // now, so loadData sends an empty city id and the header is shown.
                    if (outer.dataList != null && outer.dataList.size() <= 0) {
                        outer.hasMore = false;
                        if (!TextUtils.isEmpty(outer.requestCityId)) {
                            outer.page = 1;
                            ShowApplyFragment.triggerLoad(outer, true);
                        } else {
                            outer.loadingView.showEmpty(0, outer.getStringRes(R.string.tip_has_not_apply_activity));
                        }
                    }
                }
            } else {
                outer.loadingView.showEmpty(0, outer.getStringRes(R.string.tip_has_not_apply_activity));
            }
        } catch (Exception e) {
        } finally {
            // Runs even after errors so the adapter, header and footer always match the current
            // list.
            outer.adapter.notifyDataSetChanged();
            // The header's visibility tracks whether it is attached, so it is never added or
            // removed twice.
            if (!outer.hasMore && outer.headerView.getVisibility() == View.GONE) {
                outer.headerView.setVisibility(View.VISIBLE);
                ((ListView) outer.listView.getRefreshableView()).addHeaderView(outer.headerView);
            } else if (outer.hasMore && outer.headerView.getVisibility() == View.VISIBLE) {
                ((ListView) outer.listView.getRefreshableView()).removeHeaderView(outer.headerView);
                outer.headerView.setVisibility(View.GONE);
            }

            outer.updateFooterLabels();
        }
    }

    @Override
    public void putParams() {
        final Map map = new HashMap();
        map.put("page", outer.page);
        // Page size is fixed at 20.
        map.put("size", "20");
        map.put("cityid", outer.requestCityId);
        putParam("paramKey1", map);
    }
}
