/*
 * Fills VenueInfoActivity's name and address text views, venue image and map view. inject finds
 * each required view in source by its numeric id, casts it to the field's type and stores it on
 * target. reset sets all four back to null.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.tencentmap.mapsdk.map.MapView;

public class VenueInfoActivity$$ViewInjector<T extends VenueInfoActivity> implements ButterKnife.Injector<T> {
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131689955, "field 'nameView'");
		target.nameView = finder.castView(view, 2131689955, "field 'nameView'");
		view = finder.findRequiredView(source, 2131689958, "field 'addressView'");
		target.addressView = finder.castView(view, 2131689958, "field 'addressView'");
		view = finder.findRequiredView(source, 2131689956, "field 'venueImg'");
		target.venueImg = finder.castView(view, 2131689956, "field 'venueImg'");
		view = finder.findRequiredView(source, 2131689957, "field 'mapView'");
		target.mapView = finder.castView(view, 2131689957, "field 'mapView'");
	}

	/**
	 * The four fields stay null until inject runs again.
	 */
	public void reset(T target) {
		target.nameView = null;
		target.addressView = null;
		target.venueImg = null;
		target.mapView = null;
	}
}
