/*
 * Binds the views of a ShowMatchPointActivity to its fields by id, and clears those fields again.
 * inject looks up each required view in source through the finder and casts it into the matching
 * target field. It also wires the back and share views to the target's onClick through a
 * debouncing listener. reset nulls what inject set. Because every lookup is required, inject can
 * only succeed once the activity's layout is in place.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowMatchPointActivity$$ViewInjector<T extends com.elrevan.ticket.show.activity.ShowMatchPointActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427389, "field 'imageView'");
    target.imageView = finder.castView(view, 2131427389, "field 'imageView'");
    view = finder.findRequiredView(source, 2131427789, "field 'backView' and method 'onClick'");
    target.backView = finder.castView(view, 2131427789, "field 'backView'");
    // Back and share both call the same target.onClick, which tells them apart by view id. The
    // debouncing wrapper ignores rapid repeat taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, 2131427790, "field 'shareView' and method 'onClick'");
    target.shareView = finder.castView(view, 2131427790, "field 'shareView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, 2131427791, "field 'openView'");
    target.openView = finder.castView(view, 2131427791, "field 'openView'");
    view = finder.findRequiredView(source, 2131427792, "field 'yindView'");
    target.yindView = finder.castView(view, 2131427792, "field 'yindView'");
    view = finder.findRequiredView(source, 2131427390, "field 'skipView'");
    target.skipView = finder.castView(view, 2131427390, "field 'skipView'");
    view = finder.findRequiredView(source, 2131427749, "field 'shareViewMain'");
    target.shareViewMain = finder.castView(view, 2131427749, "field 'shareViewMain'");
  }

  /**
   * Nulls exactly the seven fields that inject assigned. The click listeners stay attached to the
   * back and share views themselves.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.backView = null;
    target.shareView = null;
    target.openView = null;
    target.yindView = null;
    target.skipView = null;
    target.shareViewMain = null;
  }
}
