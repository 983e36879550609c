/*
 * Used by MarkerOverlay.setView: keeps the overlay and the replacement view, and when the old
 * view's hiding animation ends posts a HideWithViewRunnable through a new Handler.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

final class HideWithViewListener extends AnimationEndAdapter {
   final MarkerOverlay overlay;
   final View view;

   HideWithViewListener(MarkerOverlay overlay, View view) {
      this.overlay = overlay;
      this.view = view;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      (new Handler()).post(new HideWithViewRunnable(this));
   }
}
