// Stand-in for the Tencent map controller (not available here). It keeps the centre, the zoom
// level and the markers added, in order, so a test can read them; there are no map tiles.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getZoom() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
