package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevan.ticket.AppPreference;

/**
 * Reloads from page 1 for the newly chosen city. hasMore is reset so the city filter applies
 * again.
 */
class ShowApplyFragment$6 extends BroadcastReceiver {
    final  ShowApplyFragment outer;
    ShowApplyFragment$6 (final ShowApplyFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getAction() is assumed non-null; an intent with no action would throw here.
        if (intent != null && intent.getAction().equals("CITY_CHANGE_ACTION")) {// 用户主动切换城市
            if (AppPreference.getInstance().getCityData() != null) {
                try {
                    outer.cityData = AppPreference.getInstance().getCityData();
                    outer.cityId = outer.cityData.getCity_id();
                    outer.cityView.setText(outer.cityData.getCity_name());
                    outer.hasMore = true;
                } catch (NumberFormatException e) {
                }
            }
            if (outer.dataList != null) {
                // Cleared now so old entries for the previous city are not shown while the new
                // request runs.
                outer.dataList.clear();
            }
            outer.page = 1;
            ShowApplyFragment.triggerLoad(outer, true);
        } else if (intent != null && intent.getAction().equals("LOCATE_ACTION")) {
        }

    }
}
