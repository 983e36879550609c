/*
 * Handles raw touches on a marker view. During a drag begun by MarkerGestureListener's long press,
 * moves follow the touch and are consumed. An up or cancel ends the drag, reopens an info window
 * that was open before, and fires the drag-end callback. All other events, including that up or
 * cancel, go to the overlay's GestureDetector, whose result is returned.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.Marker;

final class MarkerTouchListener implements View.OnTouchListener {
   private MarkerOverlay overlay;

   MarkerTouchListener(MarkerOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch(event.getAction()) {
      // 1 and 3 are ACTION_UP and ACTION_CANCEL; 2 below is ACTION_MOVE.
      case 1:
      case 3:
         if(this.overlay.draggable && this.overlay.dragging) {
            this.overlay.dragging = false;
            this.overlay.raiseToTop();
            (new StringBuilder()).append(this.overlay.infoWindowWasShown);
            if(this.overlay.infoWindowWasShown) {
               this.overlay.showInfoWindow();
               this.overlay.infoWindowWasShown = false;
            }

            if(this.overlay.markerHost.getOnMarkerDragListener() != null) {
               this.overlay.markerHost.getOnMarkerDragListener().onMarkerDragEnd(new Marker(this.overlay));
            }
         }
         break;
      case 2:
         if(this.overlay.draggable && this.overlay.dragging) {
            // Coordinates come from the event hub's last touch event, not from this event, and the
            // marker is lifted by infoWindowOffset as at drag start.
            float x = this.overlay.markerHost.getLastTouchEvent().getX();
            float y = this.overlay.markerHost.getLastTouchEvent().getY();
            this.overlay.setPosition(this.overlay.map.getProjection().fromScreenLocation((int)x, (int)(y - (float)this.overlay.infoWindowOffset)));
            (new StringBuilder()).append(x).append(",").append(y);
            if(this.overlay.markerHost.getOnMarkerDragListener() != null) {
               this.overlay.markerHost.getOnMarkerDragListener().onMarkerDrag(new Marker(this.overlay));
            }
            // Returning here keeps drag moves away from the gesture detector, so no scroll is
            // reported.
            return true;
         }
         break;
      default:
         break;
      }

      return this.overlay.gestureDetector.onTouchEvent(event);
   }
}
