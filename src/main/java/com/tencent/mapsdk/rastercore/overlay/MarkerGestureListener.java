/*
 * Interprets gestures on a marker view, fed by MarkerTouchListener through the overlay's
 * GestureDetector. A long press on a draggable marker starts a drag that MarkerTouchListener later
 * moves and ends. A single tap raises the marker and either asks the click listener or toggles the
 * info window.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.mapsdk.raster.model.Marker;

final class MarkerGestureListener implements GestureDetector.OnGestureListener {
   private MarkerOverlay overlay;

   MarkerGestureListener(MarkerOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      // Claiming the down event makes the detector's result true, so the marker view keeps
      // receiving the rest of the gesture and can detect taps and long presses.
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent down, MotionEvent move, float velocityX, float velocityY) {
      return false;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      if(this.overlay.draggable) {
         float x = this.overlay.markerHost.getLastTouchEvent().getX();
         float y = this.overlay.markerHost.getLastTouchEvent().getY();
         this.overlay.dragging = true;
         // Saved so MarkerTouchListener can reopen the info window when the drag ends.
         this.overlay.infoWindowWasShown = this.overlay.isInfoWindowAttached();
         if(this.overlay.infoWindowWasShown) {
            this.overlay.hideInfoWindow();
         }

         // The marker is lifted above the finger while it is dragged.
         this.overlay.setPosition(this.overlay.map.getProjection().fromScreenLocation((int)x, (int)(y - (float)this.overlay.infoWindowOffset)));
         if(this.overlay.markerHost.getOnMarkerDragListener() != null) {
            this.overlay.markerHost.getOnMarkerDragListener().onMarkerDragStart(new Marker(this.overlay));
         }
      }

   }

   @Override
   public final boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
      boolean handled = false;
      if(this.overlay.draggable && this.overlay.dragging) {
         handled = true;
      } else {
         // Outside a drag this passes false, letting the map view and its ancestors intercept
         // touches again.
         this.overlay.mapView.requestDisallowInterceptTouchEvent(handled);
      }

      return handled;
   }

   @Override
   public final void onShowPress(MotionEvent event) {
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      this.overlay.raiseToTop();
      boolean handled;
      if(this.overlay.markerHost.getOnMarkerClickListener() == null) {
         // With no click listener and nothing to show (no adapter view, and title and snippet both
         // empty), the tap is consumed without opening a window.
         if((this.overlay.markerHost.getInfoWindowAdapter() == null || this.overlay.markerHost.getInfoWindowAdapter().getInfoWindow(new Marker(this.overlay)) == null) && (this.overlay.title == null || this.overlay.title.isEmpty()) && (this.overlay.snippet == null || this.overlay.snippet.isEmpty())) {
            handled = true;
            return handled;
         }

         if(this.overlay.isInfoWindowAttached()) {
            this.overlay.hideInfoWindow();
         } else {
            this.overlay.showInfoWindow();
         }
      } else {
         // A click listener takes over entirely, and its return value becomes the result.
         handled = this.overlay.markerHost.getOnMarkerClickListener().onMarkerClick(new Marker(this.overlay));
         return handled;
      }

      handled = true;
      return handled;
   }
}
