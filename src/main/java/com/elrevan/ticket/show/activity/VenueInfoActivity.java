/*
 * Shows a venue's name, address and position on a Tencent map, taken from a ShowItemDetailInfo
 * passed in the intent as ACTIVITY_DATA_OBJECT. initContentView reads that extra, inflates and
 * binds the views, starts the MapView with the saved state and then fills the views in initData.
 * The lifecycle overrides pass pause, resume, stop and destroy on to the MapView, and onClick
 * passes the same detail object on to VenueInfoMapActivity.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;

public class VenueInfoActivity extends MainBaseActivity {

	private ShowItemDetailInfo itemDetail;

	// 场馆名称
	@InjectView(R.id.venue_name)
	TextView nameView;

	// 场馆地址
	@InjectView(R.id.venue_address)
	TextView addressView;

	// 场馆图片
	@InjectView(R.id.venue_img)
	ImageView venueImg;

	// 地图
	@InjectView(R.id.map_view)
	MapView mapView;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// Without this extra itemDetail is null, and initData fills nothing.
		itemDetail = (ShowItemDetailInfo) getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT");
		setContentView(R.layout.activity_venue_info);
		ButterKnife.inject(this);
		setTitleText("场馆");
		mapView.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, VenueInfoMapActivity.class);
		intent.putExtra("ACTIVITY_DATA_OBJECT", itemDetail);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		mapView.onStop();
		super.onStop();
	}

	@Override
	protected void initData() {
		try {
			super.initData();
			if (itemDetail != null) {
				nameView.setText(itemDetail.ItemInfo.venueName);

				addressView.setText(itemDetail.ItemInfo.venueAddress);

				final String venuePoint = itemDetail.ItemInfo.venuePoint;
				// venuePoint is split on its comma, and the first part becomes LatLng's first
				// argument: "39.9,116.4" gives LatLng(39.9, 116.4). A part that is not a number
				// throws; the catch then leaves the map without centre or marker, while the name
				// and address are already set.
				if (!TextUtils.isEmpty(venuePoint) && venuePoint.indexOf(",") != -1) {
					TencentMap tencentMap = mapView.getMap();
					LatLng latlng = new LatLng(Double.valueOf(venuePoint.split(",")[0]), Double.valueOf(venuePoint.split(",")[1]));
					// Zooms to level 17 and adds a marker titled with the venue name, showing its
					// info window straight away.
					tencentMap.setCenter(latlng);
					tencentMap.setZoom(17);
					// 标记
					tencentMap.addMarker(new MarkerOptions().
							position(latlng).
							title(itemDetail.ItemInfo.venueName)).showInfoWindow();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
