/*
 * Holds one tile layer's settings: its tile provider, z-index, visibility and disk cache flag,
 * plus a cache path built from the app package and an id from a static counter. Changing
 * visibility asks the map to redraw, and removal goes through the map's tile overlay manager.
 */
package com.tencent.mapsdk.rastercore.overlay;

import com.tencent.mapsdk.raster.model.TileOverlayOptions;
import com.tencent.mapsdk.raster.model.TileProvider;
import com.tencent.mapsdk.rastercore.core.MapContext;

import java.io.File;

public final class TileOverlay {
   /**
    * Shared across instances; the first overlay is TileOverlay_0, because the value is read before
    * the increment.
    */
   private static int idCounter = 0;
   private boolean diskCacheEnabled;
   private String diskCachePath;
   private final String id;
   private MapContext map;
   private TileProvider tileProvider;
   private boolean visible;
   private float zIndex;

   public TileOverlay(MapContext map, TileOverlayOptions options) {
      // Defaults, all replaced by the options below.
      this.visible = true;
      this.zIndex = Float.NEGATIVE_INFINITY;
      this.diskCacheEnabled = true;
      StringBuilder idBuilder = (new StringBuilder("TileOverlay_")).append(idCounter);
      ++idCounter;
      this.id = idBuilder.toString();
      this.map = map;
      String packageName = MapContext.getContext().getPackageName();
      String separator = File.separator;
      // The cache path is the package name, a separator and the id, such as
      // <package>/TileOverlay_0.
      StringBuilder pathBuilder = (new StringBuilder(String.valueOf(packageName))).append(separator);
      String overlayId = this.id;
      String path = pathBuilder.append(overlayId).toString();
      this.diskCachePath = path;
      boolean cacheEnabled = options.getDiskCacheEnabled();
      this.diskCacheEnabled = cacheEnabled;
      TileProvider provider = options.getTileProvider();
      this.tileProvider = provider;
      float z = options.getZIndex();
      this.zIndex = z;
      boolean isVisible = options.isVisible();
      this.visible = isVisible;
   }

   public static void reset() {
   }

   public final float getZIndex() {
      return this.zIndex;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
      // Visibility changes take effect through a map redraw.
      this.map.redraw(false, false);
   }

   public final void remove() {
      // Removal is handled by the map's tile overlay manager, which is passed this instance.
      this.map.getTileOverlayManager().removeTileOverlay(this);
   }

   public final String getId() {
      return this.id;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = false;
      // Equality depends on the id alone.
      if(other != null && other instanceof TileOverlay && this.id.equals(((TileOverlay)other).id)) {
         same = true;
      }

      return same;
   }

   public final TileProvider getTileProvider() {
      return this.tileProvider;
   }

   public final String getDiskCachePath() {
      return this.diskCachePath;
   }

   public final boolean isDiskCacheEnabled() {
      return this.diskCacheEnabled;
   }
}
