/*
 * Shows a venue on a map, centred on its coordinates and marked with a titled marker. The name and
 * point come either from an item detail or from the start helper's extras, and initViews parses
 * the point, which must be a "lat,lng" string. The map view is created with the saved state before
 * initPage and then receives each lifecycle call the activity gets.
 */
package com.elrevan.ticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * The venue on a full-screen map: from the item detail ("ACTIVITY_DATA_OBJECT") or from a name and
 * a "lat,lng" point (start).
 */
public class VenueInfoMapActivity extends MainBaseActivity {
	private MapView mapView;
	private String venueName;
	private String venuePoint;

	public static void start(Context context, String name, String latlng) {
		Intent intent = new Intent(context, VenueInfoMapActivity.class);
		intent.putExtra("ACTIVITY_DATA_NAME", name);
		intent.putExtra("ACTIVITY_DATA_POINT", latlng);
		context.startActivity(intent);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_venue_info_map);
		mapView = (MapView) findViewById(R.id.venue_map_view);
		// MapView needs its onCreate before any other use, so it is forwarded here, ahead of
		// initPage, which reaches the map through initViews.
		mapView.onCreate(savedInstanceState);
		initPage();
	}

	@Override
	protected void initIntentData() {
		ShowItemDetailInfo detail = (ShowItemDetailInfo) getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT");
		// An item detail with ItemInfo wins; the name and point extras are used only when it is
		// absent.
		if (detail != null && detail.ItemInfo != null) {
			venueName = detail.ItemInfo.venueName;
			venuePoint = detail.ItemInfo.venuePoint;
		} else {
			venueName = getIntent().getStringExtra("ACTIVITY_DATA_NAME");
			venuePoint = getIntent().getStringExtra("ACTIVITY_DATA_POINT");
		}
	}

	@Override
	protected void initViews() {
		setTitleText(venueName);
		// Example: "39.9, 116.4" splits into "39.9" and " 116.4", which are trimmed and parsed
		// into the marker position. A text without a comma leaves the map at its default view, and
		// a non-numeric part is caught before the map is touched, so it also shows no marker.
		if (!TextUtils.isEmpty(venuePoint) && venuePoint.indexOf(",") != -1) {
			try {
				String[] parts = venuePoint.split(",");
				LatLng latlng = new LatLng(Double.valueOf(parts[0].trim()), Double.valueOf(parts[1].trim()));
				TencentMap map = mapView.getMap();
				map.setCenter(latlng);
				map.setZoom(16);
				map.addMarker(new MarkerOptions().position(latlng).title(venueName)).showInfoWindow();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// Each lifecycle callback is passed on to the map view as well, before the activity's own
		// handling.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mapView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
