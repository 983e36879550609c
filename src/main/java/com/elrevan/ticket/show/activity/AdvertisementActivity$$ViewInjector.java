/*
 * Binds AdvertisementActivity's imageView and skipView to the views with these ids in source, and
 * sends taps on either view to the target's single onClick, which tells them apart by view id.
 * reset clears both references.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AdvertisementActivity$$ViewInjector<T extends AdvertisementActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same found view is both stored in the field and given the listener below, so the
        // field and the click handler always refer to one view.
        view = finder.findRequiredView(source, 2131427389, "field 'imageView' and method 'onClick'");
        target.imageView = finder.castView(view, 2131427389, "field 'imageView'");
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so onClick is
        // not run twice for a double tap.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, 2131427390, "field 'skipView' and method 'onClick'");
        target.skipView = finder.castView(view, 2131427390, "field 'skipView'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onClick(p0);
            }
          });
    }

    @Override public void reset(T target) {
        target.imageView = null;
        target.skipView = null;
    }
}
