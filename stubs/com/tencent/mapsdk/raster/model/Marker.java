// Stand-in for a marker placed on the Tencent map (not available here). It keeps its options and
// whether its info window (the title bubble) is shown; the placeholder MapView draws neither.
package com.tencent.mapsdk.raster.model;

public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
