/*
 * When a marker's showing animation ends, removes itself from that animation and attaches the
 * marker's touch listener, so touches start only after the marker appears.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.view.animation.Animation;

final class ShowAnimationEndListener extends AnimationEndAdapter {
   private MarkerOverlay overlay;

   ShowAnimationEndListener(MarkerOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.overlay.showingAnimation.setAnimationListener(null);
      this.overlay.attachTouchListener();
   }
}
