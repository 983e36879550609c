/*
 * Binds the eight view fields of ShowSearchActivity to views found in a source by fixed ids, and
 * clears them again. inject looks up each view with findRequiredView, whose message string names
 * the field, and casts it to the field's type with castView. reset sets every field back to null,
 * so the activity no longer holds the views.
 */
package com.elrevan.ticket.show.activity;

import butterknife.ButterKnife;

public class ShowSearchActivity$$ViewInjector<T extends ShowSearchActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.rlBack = finder.castView(finder.findRequiredView(source, 2131690429, "field 'rlBack'"), 2131690429, "field 'rlBack'");
        target.tvHotTitle = finder.castView(finder.findRequiredView(source, 2131689949, "field 'tvHotTitle'"), 2131689949, "field 'tvHotTitle'");
        target.gvHotDetails = finder.castView(finder.findRequiredView(source, 2131689950, "field 'gvHotDetails'"), 2131689950, "field 'gvHotDetails'");
        target.tvHistroyTitle = finder.castView(finder.findRequiredView(source, 2131689951, "field 'tvHistroyTitle'"), 2131689951, "field 'tvHistroyTitle'");
        target.lvHistory = finder.castView(finder.findRequiredView(source, 2131689952, "field 'lvHistory'"), 2131689952, "field 'lvHistory'");
        target.searchBtn = finder.castView(finder.findRequiredView(source, 2131690431, "field 'searchBtn'"), 2131690431, "field 'searchBtn'");
        target.title_rel = finder.castView(finder.findRequiredView(source, 2131689946, "field 'title_rel'"), 2131689946, "field 'title_rel'");
        // searchDividingLine is declared as a plain View, so it is assigned without castView.
        target.searchDividingLine = finder.findRequiredView(source, 2131690433, "field 'searchDividingLine'");
    }

    @Override public void reset(T target) {
        target.rlBack = null;
        target.tvHotTitle = null;
        target.gvHotDetails = null;
        target.tvHistroyTitle = null;
        target.lvHistory = null;
        target.searchBtn = null;
        target.title_rel = null;
        target.searchDividingLine = null;
    }
}
