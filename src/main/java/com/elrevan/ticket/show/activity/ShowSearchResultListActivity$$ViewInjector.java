/*
 * Binds the search result list into lvSearchResult on inject and nulls it on reset. The lookup is
 * required, so the layout must already be set.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ShowSearchResultListActivity$$ViewInjector<T extends com.elrevan.ticket.show.activity.ShowSearchResultListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427894, "field 'lvSearchResult'");
    target.lvSearchResult = finder.castView(view, 2131427894, "field 'lvSearchResult'");
  }

  @Override public void reset(T target) {
    target.lvSearchResult = null;
  }
}
