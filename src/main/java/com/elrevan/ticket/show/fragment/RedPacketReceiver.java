/*
 * Shows or hides the fragment's ad view from a broadcast. The Advertisement stored as the view's
 * tag is what HybridFragment.onClick opens when the ad is tapped.
 */
package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrevan.ticket.business.data.Advertisement;

class RedPacketReceiver extends BroadcastReceiver {
    final HybridFragment fragment;

    RedPacketReceiver(HybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isShow = intent.getBooleanExtra("isVisibility", false);
        Advertisement object;
        object = (Advertisement) intent.getSerializableExtra("Advertisement");
        // Showing needs both the isVisibility flag and an Advertisement extra; otherwise the view
        // is hidden and its old tag is kept.
        if (isShow && object != null) {
            fragment.adView.setTag(object);
            fragment.adView.setVisibility(View.VISIBLE);
        } else {
            fragment.adView.setVisibility(View.GONE);
        }
    }
}
