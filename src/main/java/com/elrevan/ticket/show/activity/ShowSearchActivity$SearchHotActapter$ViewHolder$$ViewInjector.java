/*
 * Binds the single text field of the hot-word adapter's ViewHolder to a fixed id in the row view
 * given to ButterKnife.inject, and clears it again in reset.
 */
package com.elrevan.ticket.show.activity;

import butterknife.ButterKnife;

public class ShowSearchActivity$SearchHotActapter$ViewHolder$$ViewInjector<T extends ShowSearchActivity.SearchHotActapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvHistoryItem = finder.castView(finder.findRequiredView(source, 2131690242, "field 'tvHistoryItem'"), 2131690242, "field 'tvHistoryItem'");
    }

    @Override public void reset(T target) {
        target.tvHistoryItem = null;
    }
}
