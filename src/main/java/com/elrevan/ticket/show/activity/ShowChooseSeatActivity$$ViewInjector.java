/*
 * Binds the seat-selection screen's widgets into the activity's fields and releases them again.
 * inject looks up each view by id through the Finder, casts it to the field's type and assigns it;
 * reset sets the same fourteen fields back to null.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.ticket.show.view.AutoLinearLayout;
import com.elrevan.ticket.show.view.SeatView;
import com.elrevan.ticket.view.SSThumView;

public class ShowChooseSeatActivity$$ViewInjector<T extends ShowChooseSeatActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so inject fails on the first id the layout lacks. The
   * quoted field description goes into that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup and the cast are separate steps: the view is found by id first, then castView
    // checks it against the field's declared type and reports the same field name if it does not
    // match.
    view = finder.findRequiredView(source, 2131689819, "field 'tvShowDate'");
    target.tvShowDate = (TextView) finder.castView(view, 2131689819, "field 'tvShowDate'");
    view = finder.findRequiredView(source, 2131689821, "field 'tvShowSection'");
    target.tvShowSection = (TextView) finder.castView(view, 2131689821, "field 'tvShowSection'");
    view = finder.findRequiredView(source, 2131689818, "field 'venueName'");
    target.venueName = (TextView) finder.castView(view, 2131689818, "field 'venueName'");
    view = finder.findRequiredView(source, 2131689822, "field 'change'");
    target.change = (TextView) finder.castView(view, 2131689822, "field 'change'");
    // change_lineId is declared as a plain View, so the found view is assigned directly without a
    // castView step.
    target.change_lineId = (View) finder.findRequiredView(source, 2131689820, "field 'change_lineId'");
    view = finder.findRequiredView(source, 2131689832, "field 'prices_list'");
    target.prices_list = (AutoLinearLayout) finder.castView(view, 2131689832, "field 'prices_list'");
    view = finder.findRequiredView(source, 2131689833, "field 'seat_one_price'");
    target.seat_one_price = (TextView) finder.castView(view, 2131689833, "field 'seat_one_price'");
    view = finder.findRequiredView(source, 2131689824, "field 'selected_seat_scroll'");
    target.selected_seat_scroll = (HorizontalScrollView) finder.castView(view, 2131689824, "field 'selected_seat_scroll'");
    view = finder.findRequiredView(source, 2131689825, "field 'selected_seat_ll'");
    target.selected_seat_ll = (LinearLayout) finder.castView(view, 2131689825, "field 'selected_seat_ll'");
    view = finder.findRequiredView(source, 2131689826, "field 'amount_tv'");
    target.amount_tv = (TextView) finder.castView(view, 2131689826, "field 'amount_tv'");
    view = finder.findRequiredView(source, 2131689823, "field 'seat_limit_tv'");
    target.seat_limit_tv = (TextView) finder.castView(view, 2131689823, "field 'seat_limit_tv'");
    view = finder.findRequiredView(source, 2131689834, "field 'btn_buy'");
    target.btn_buy = (TextView) finder.castView(view, 2131689834, "field 'btn_buy'");
    view = finder.findRequiredView(source, 2131689829, "field 'mSSView'");
    target.mSSView = (SeatView) finder.castView(view, 2131689829, "field 'mSSView'");
    view = finder.findRequiredView(source, 2131689830, "field 'mSSThumView'");
    target.mSSThumView = (SSThumView) finder.castView(view, 2131689830, "field 'mSSThumView'");
  }

  /**
   * Clears exactly the fields that inject sets, so the activity stops holding references to those
   * views.
   */
  @Override public void reset(T target) {
    target.tvShowDate = null;
    target.tvShowSection = null;
    target.venueName = null;
    target.change = null;
    target.change_lineId = null;
    target.prices_list = null;
    target.seat_one_price = null;
    target.selected_seat_scroll = null;
    target.selected_seat_ll = null;
    target.amount_tv = null;
    target.seat_limit_tv = null;
    target.btn_buy = null;
    target.mSSView = null;
    target.mSSThumView = null;
  }
}
