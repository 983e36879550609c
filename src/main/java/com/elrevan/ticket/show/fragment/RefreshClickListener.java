/*
 * Retry handler for the loading view's error state: a click reloads the fragment's page through
 * loadPage.
 */
package com.elrevan.ticket.show.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HybridFragment fragment;

    RefreshClickListener(HybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadPage();
    }
}
