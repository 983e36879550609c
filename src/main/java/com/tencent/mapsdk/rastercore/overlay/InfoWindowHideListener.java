/*
 * Set on an info window's hide animation by MarkerOverlay.hideInfoWindow; at its end, posts an
 * InfoWindowDetachRunnable through a new Handler to remove the view.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.os.Handler;
import android.view.animation.Animation;

final class InfoWindowHideListener extends AnimationEndAdapter {
   final MarkerOverlay overlay;

   InfoWindowHideListener(MarkerOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      (new Handler()).post(new InfoWindowDetachRunnable(this));
   }
}
