/*
 * Handles the city-change broadcast that HybridFragment registers. It reads the current city from
 * AppPreference, shows the city's name in the fragment's city label and reloads the page.
 */
package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.business.utils.LogUtil;

class CityChangeReceiver extends BroadcastReceiver {
    final HybridFragment fragment;

    CityChangeReceiver(HybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctx, Intent i) {
        try {
            LogUtil.info("mCityChangeReceiver", "HybridFragment mCityChangeReceiver");
            if (i == null) {
                return;
            }
            String action = i.getAction();
            // Only CITY_CHANGE_ACTION is acted on. If no city is stored, the label and the page
            // are left as they were.
            if (action.equals("CITY_CHANGE_ACTION")) {
                fragment.city = AppPreference.getInstance().getCityData();
                if (fragment.city != null) {
                    fragment.cityText.setText(fragment.city.getCity_name());
                    fragment.loadPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
