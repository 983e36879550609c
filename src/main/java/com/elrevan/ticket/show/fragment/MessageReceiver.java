/*
 * On any message broadcast, it only re-checks for unread messages and updates the fragment's
 * badge; the intent's contents are ignored.
 */
package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
    final HybridFragment fragment;

    MessageReceiver(HybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshUnreadBadge();
    }
}
