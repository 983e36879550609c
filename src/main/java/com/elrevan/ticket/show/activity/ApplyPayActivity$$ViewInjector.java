/*
 * Binds the views of ApplyPayActivity's layout to its fields and connects its two clickable views
 * to its onClick handler. inject looks up each required view by id in the source, casts it to the
 * field's declared type and stores it on the target. bt_dialog_ok and submit_view also get a
 * DebouncingOnClickListener that forwards to target.onClick. reset nulls the same eleven fields so
 * the activity stops holding the views.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.ticket.R;
import com.elrevan.ticket.view.AutoNextLineLinearlayout;

public class ApplyPayActivity$$ViewInjector<T extends ApplyPayActivity>
    implements ButterKnife.Injector<T> {

  /**
   * The description strings passed to findRequiredView and castView name the field, and the method
   * where one is bound; ButterKnife puts them in the error it throws when an id is missing or the
   * view has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.rlDialog = finder.castView(finder.findRequiredView(source, R.id.rl_dialog, "field 'rlDialog'"), R.id.rl_dialog, "field 'rlDialog'");
    View view;
    // One lookup serves as both the field value and the click source, so the variable is reused
    // rather than the view being found twice.
    view = finder.findRequiredView(source, R.id.bt_dialog_ok, "field 'btDialogOk' and method 'onClick'");
    target.btDialogOk = finder.castView(view, R.id.bt_dialog_ok, "field 'btDialogOk'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_view, "field 'submitView' and method 'onClick'");
    // submitView is declared as a plain View, so it is stored without castView.
    target.submitView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.proName = finder.castView(finder.findRequiredView(source, R.id.proName, "field 'proName'"), R.id.proName, "field 'proName'");
    target.typeName = finder.castView(finder.findRequiredView(source, R.id.typeName, "field 'typeName'"), R.id.typeName, "field 'typeName'");
    target.itemPrice = finder.castView(finder.findRequiredView(source, R.id.itemPrice, "field 'itemPrice'"), R.id.itemPrice, "field 'itemPrice'");
    target.proStatus = finder.castView(finder.findRequiredView(source, R.id.proStatus, "field 'proStatus'"), R.id.proStatus, "field 'proStatus'");
    target.proAddress = finder.castView(finder.findRequiredView(source, R.id.proAddress, "field 'proAddress'"), R.id.proAddress, "field 'proAddress'");
    target.proTime = finder.castView(finder.findRequiredView(source, R.id.proTime, "field 'proTime'"), R.id.proTime, "field 'proTime'");
    target.levelView = finder.castView(finder.findRequiredView(source, R.id.levelView, "field 'levelView'"), R.id.levelView, "field 'levelView'");
    target.tvCountTime = finder.castView(finder.findRequiredView(source, R.id.tv_count_time, "field 'tvCountTime'"), R.id.tv_count_time, "field 'tvCountTime'");
  }

  /**
   * After this the activity's view fields are null, so using them again needs a fresh inject.
   */
  @Override public void reset(T target) {
    target.rlDialog = null;
    target.btDialogOk = null;
    target.submitView = null;
    target.proName = null;
    target.typeName = null;
    target.itemPrice = null;
    target.proStatus = null;
    target.proAddress = null;
    target.proTime = null;
    target.levelView = null;
    target.tvCountTime = null;
  }
}
