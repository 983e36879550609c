/*
 * Fills eleven view fields of a ShowUnSelectedSeatActivity from views found in the given source,
 * casting each to its field's type; reset sets the same fields back to null. inject has to run
 * before the activity touches any of these fields.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowUnSelectedSeatActivity$$ViewInjector<T extends com.elrevan.ticket.show.activity.ShowUnSelectedSeatActivity> implements butterknife.ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required, so a source lacking one of these IDs makes the finder fail instead
    // of leaving a null field; the quoted string names the field in that failure.
    view = finder.findRequiredView(source, 2131689661, "field 'tvLimitNum'");
    target.tvLimitNum = finder.castView(view, 2131689661, "field 'tvLimitNum'");
    view = finder.findRequiredView(source, 2131689663, "field 'ivNumberPlus'");
    target.ivNumberPlus = finder.castView(view, 2131689663, "field 'ivNumberPlus'");
    view = finder.findRequiredView(source, 2131689664, "field 'etNumber'");
    target.etNumber = finder.castView(view, 2131689664, "field 'etNumber'");
    view = finder.findRequiredView(source, 2131689665, "field 'ivNumberAdd'");
    target.ivNumberAdd = finder.castView(view, 2131689665, "field 'ivNumberAdd'");
    view = finder.findRequiredView(source, 2131689668, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, 2131689668, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, 2131689669, "field 'btSelectOk'");
    target.btSelectOk = finder.castView(view, 2131689669, "field 'btSelectOk'");
    view = finder.findRequiredView(source, 2131689838, "field 'itemTitleView'");
    target.itemTitleView = finder.castView(view, 2131689838, "field 'itemTitleView'");
    view = finder.findRequiredView(source, 2131689869, "field 'bottomPriceView'");
    // bottomPriceView is declared as a plain View, so the found view is stored without a cast.
    target.bottomPriceView = view;
    view = finder.findRequiredView(source, 2131689867, "field 'scrollView'");
    target.scrollView = finder.castView(view, 2131689867, "field 'scrollView'");
    view = finder.findRequiredView(source, 2131689868, "field 'allPriceView'");
    target.allPriceView = finder.castView(view, 2131689868, "field 'allPriceView'");
    view = finder.findRequiredView(source, 2131689874, "field 'LLNoHasScreenings'");
    target.LLNoHasScreenings = finder.castView(view, 2131689874, "field 'LLNoHasScreenings'");
  }

  /**
   * Nulls every field that inject set, so the activity keeps no references to these views after
   * this call.
   */
  @Override
  public void reset(T target) {
    target.tvLimitNum = null;
    target.ivNumberPlus = null;
    target.etNumber = null;
    target.ivNumberAdd = null;
    target.tvAllPrice = null;
    target.btSelectOk = null;
    target.itemTitleView = null;
    target.bottomPriceView = null;
    target.scrollView = null;
    target.allPriceView = null;
    target.LLNoHasScreenings = null;
  }
}
