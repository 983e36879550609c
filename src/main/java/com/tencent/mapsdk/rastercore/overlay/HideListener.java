/*
 * When the marker's hiding animation ends, posts a HideRunnable for this listener through a new
 * Handler, so it runs after the callback returns.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.os.Handler;
import android.view.animation.Animation;

final class HideListener extends AnimationEndAdapter {
   final MarkerOverlay overlay;

   HideListener(MarkerOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      (new Handler()).post(new HideRunnable(this));
   }
}
