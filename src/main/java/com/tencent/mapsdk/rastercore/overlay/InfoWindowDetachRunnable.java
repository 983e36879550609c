/*
 * Finishes hiding an info window after its animation: removes the view from the map view and tells
 * the hub's info window adapter, if one is set.
 */
package com.tencent.mapsdk.rastercore.overlay;

import com.tencent.mapsdk.raster.model.Marker;

final class InfoWindowDetachRunnable implements Runnable {
   private InfoWindowHideListener listener;

   InfoWindowDetachRunnable(InfoWindowHideListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.overlay.mapView.removeView(this.listener.overlay.infoWindowView);
      if(this.listener.overlay.markerHost.getInfoWindowAdapter() != null) {
         this.listener.overlay.map.getEventHub().getInfoWindowAdapter().onInfoWindowDettached(new Marker(this.listener.overlay), this.listener.overlay.infoWindowView);
      }

      // Clearing the view marks the info window as not attached, so the next show builds a new
      // one.
      this.listener.overlay.infoWindowView = null;
   }
}
