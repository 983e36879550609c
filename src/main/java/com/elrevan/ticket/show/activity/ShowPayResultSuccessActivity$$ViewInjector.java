/*
 * Binds the ten view fields of the pay-success screen to views found in a given source, and later
 * clears them. inject looks up each view by its numeric id as a required view, casts it to the
 * type of the field it is stored in, and assigns it to the target. The quoted text passed with
 * each lookup names the field the view belongs to. reset sets every one of those fields back to
 * null.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class ShowPayResultSuccessActivity$$ViewInjector<T extends ShowPayResultSuccessActivity> implements Injector<T> {
  /**
   * Reuses the single local view for each lookup, and each cast takes its type from the field
   * being assigned. Binding stops at the first required view that cannot be found or cast, so the
   * fields after it stay unset.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689877, "field 'tvShowName'");
    target.tvShowName = finder.castView(view, 2131689877, "field 'tvShowName'");
    view = finder.findRequiredView(source, 2131689940, "field 'tvRoomName'");
    target.tvRoomName = finder.castView(view, 2131689940, "field 'tvRoomName'");
    view = finder.findRequiredView(source, 2131689890, "field 'tvShowTime'");
    target.tvShowTime = finder.castView(view, 2131689890, "field 'tvShowTime'");
    view = finder.findRequiredView(source, 2131689932, "field 'tvSeat'");
    target.tvSeat = finder.castView(view, 2131689932, "field 'tvSeat'");
    view = finder.findRequiredView(source, 2131689941, "field 'llSeat'");
    target.llSeat = finder.castView(view, 2131689941, "field 'llSeat'");
    view = finder.findRequiredView(source, 2131689943, "field 'tvTicketNum'");
    target.tvTicketNum = finder.castView(view, 2131689943, "field 'tvTicketNum'");
    view = finder.findRequiredView(source, 2131689942, "field 'llTicketNum'");
    target.llTicketNum = finder.castView(view, 2131689942, "field 'llTicketNum'");
    view = finder.findRequiredView(source, 2131689921, "field 'btnOk'");
    target.btnOk = finder.castView(view, 2131689921, "field 'btnOk'");
    view = finder.findRequiredView(source, 2131689945, "field 'iv_ad'");
    target.iv_ad = finder.castView(view, 2131689945, "field 'iv_ad'");
    view = finder.findRequiredView(source, 2131689944, "field 'tjLineView'");
    target.tjLineView = finder.castView(view, 2131689944, "field 'tjLineView'");
  }

  /**
   * Nulls the same ten fields that inject sets. Any later use of them before another inject would
   * dereference null.
   */
  @Override public void reset(T target) {
    target.tvShowName = null;
    target.tvRoomName = null;
    target.tvShowTime = null;
    target.tvSeat = null;
    target.llSeat = null;
    target.tvTicketNum = null;
    target.llTicketNum = null;
    target.btnOk = null;
    target.iv_ad = null;
    target.tjLineView = null;
  }
}
