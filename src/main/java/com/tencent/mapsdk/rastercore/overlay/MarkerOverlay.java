/*
 * Shows a map marker as a child view of the map view, placed at a LatLng through
 * MapView.LayoutParams with a pixel offset of minus the anchor point. The constructor copies
 * MarkerOptions, converts GPS coordinates when asked, creates the GestureDetector and calls
 * addToMap. addToMap builds or reuses the view and attaches touch handling either at once or after
 * the showing animation. The info window is an extra child inserted just after the marker view and
 * positioned by getInfoWindowOffset; posted runnables remove it after its hide animation.
 * MarkerGestureListener and MarkerTouchListener read and write package-private state here
 * (dragging, infoWindowWasShown, infoWindowView), and ids come from a static counter.
 */
package com.tencent.mapsdk.rastercore.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.rastercore.core.MapContext;
import com.tencent.mapsdk.rastercore.core.MapEventHub;
import com.tencent.tencentmap.mapsdk.map.MapView;

public final class MarkerOverlay {
   /**
    * Shared default icon, created on first need by addToMap and reused by every marker that has
    * neither an icon nor a view.
    */
   private static BitmapDescriptor defaultIcon;
   /**
    * Counts the ids handed out by getId across all markers; it only grows.
    */
   private static int markerCount = 0;
   private float alpha;
   /**
    * Anchor as fractions of the view's measured width and height; 0.5 and 1.0 mean bottom center.
    */
   private float anchorU;
   private float anchorV;
   private Context context;
   /**
    * True from a long press on a draggable marker until the next up or cancel; read by both touch
    * listeners.
    */
   boolean dragging;
   boolean draggable;
   GestureDetector gestureDetector;
   private boolean gps;
   private BitmapDescriptor icon;
   private String markerId;
   MapEventHub markerHost;
   View markerView;
   MapView mapView;
   MapContext map;
   Animation hidingAnimation;
   /**
    * Pixels by which a dragged marker is lifted above the finger: 25 scaled by screen density in
    * the constructor, so 50 at density 2.0.
    */
   int infoWindowOffset;
   private Animation infoWindowHideAnimation;
   /**
    * Whether the info window was open when a drag began, so the touch listener can reopen it when
    * the drag ends.
    */
   boolean infoWindowWasShown;
   private Animation infoWindowShowAnimation;
   /**
    * Null until showInfoWindow; cleared by InfoWindowDetachRunnable after a hide. It counts as
    * shown only while it has a parent.
    */
   View infoWindowView;
   String snippet;
   /**
    * Played on the view in addToMap; touch handling waits for it to end.
    */
   Animation showingAnimation;
   String title;
   private Object tag;
   private float rotation;
   private LatLng position;
   private boolean visible;

   public MarkerOverlay(MapContext map, MarkerOptions options) {
      // These are defaults. The options overwrite the anchor, visibility, rotation, alpha,
      // draggable and GPS values further down, while infoWindowOffset is instead scaled by
      // density.
      this.infoWindowShowAnimation = null;
      this.infoWindowHideAnimation = null;
      this.icon = null;
      this.draggable = false;
      this.gps = false;
      this.dragging = false;
      this.infoWindowWasShown = false;
      this.anchorU = 0.5F;
      this.anchorV = 1.0F;
      this.visible = true;
      this.rotation = 0.0F;
      this.alpha = 1.0F;
      this.infoWindowOffset = 25;
      this.map = map;
      this.context = MapContext.getContext();
      this.mapView = map.getMapView();
      this.markerHost = map.getEventHub();
      this.gps = options.isGps();
      // With no position in the options, position stays null.
      if(options.getPosition() != null) {
         this.position = options.getPosition();
         if(this.gps) {
            try {
               // convertGps takes longitude then latitude; index 1 of its result becomes the
               // LatLng's first argument and index 0 its second.
               double[] converted = CoordinateConverter.convertGps(options.getPosition().getLongitude(), options.getPosition().getLatitude());
               LatLng convertedPosition = new LatLng(converted[1], converted[0]);
               this.position = convertedPosition;
            } catch (Exception e) {
               this.position = options.getPosition();
            }
         }
      }

      // markerView is still null here, so setIcon only stores the icon, and addToMap uses it
      // later.
      this.setIcon(options.getIcon());
      this.markerView = options.getMarkerView();
      this.anchorU = options.getAnchorU();
      this.anchorV = options.getAnchorV();
      this.alpha = options.getAlpha();
      this.rotation = options.getRotation();
      this.visible = options.isVisible();
      this.snippet = options.getSnippet();
      this.title = options.getTitle();
      this.draggable = options.isDraggable();
      // getId assigns the next counter value, so each constructed marker takes a new id.
      this.markerId = this.getId();
      this.infoWindowHideAnimation = options.getInfoWindowHideAnimation();
      this.infoWindowShowAnimation = options.getInfoWindowShowAnimation();
      this.showingAnimation = options.getShowingAnination();
      this.hidingAnimation = options.getHidingAnination();
      this.tag = options.getTag();
      // For example, density 1.5 turns 25 into 37 after truncation.
      this.infoWindowOffset = (int)((float)this.infoWindowOffset * this.context.getResources().getDisplayMetrics().density);
      this.gestureDetector = new GestureDetector(this.context, new MarkerGestureListener(this));
      // Called last, because addToMap needs the view, icon, anchor, alpha, rotation and position
      // set above.
      this.addToMap();
   }

   // True when value lies in the half-open range (min, max].
   private static boolean isInRange(float value, float min, float max) {
      boolean inRange;
      if(value > min && value <= max) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }

   final void addToMap() {
      // Without a custom view, wraps the icon (or the shared default) in a new ImageView.
      if(this.markerView == null) {
         if(this.icon == null) {
            if(defaultIcon == null) {
               defaultIcon = BitmapDescriptorFactory.defaultMarker();
            }

            this.icon = defaultIcon;
         }

         this.markerView = new ImageView(this.context);
         ((ImageView)this.markerView).setImageBitmap(this.icon.getBitmap());
      }

      // measure(0, 0) is an UNSPECIFIED measure spec, giving the content's natural size before
      // layout; getAnchorOffset relies on these measured sizes.
      this.markerView.measure(0, 0);
      float currentAlpha = this.alpha;
      // Re-applies the stored alpha and rotation, which matters when setView has swapped in a new
      // view.
      this.setAlpha(currentAlpha);
      this.setRotation(this.rotation);
      MapView.LayoutParams params = this.createLayoutParams();
      this.mapView.addView(this.markerView, params);
      // Touches are attached at once when the marker is hidden or has no showing animation;
      // otherwise ShowAnimationEndListener attaches them when that animation ends.
      if(!this.visible || this.showingAnimation == null) {
         this.attachTouchListener();
      } else {
         this.markerView.clearAnimation();
         ShowAnimationEndListener listener = new ShowAnimationEndListener(this);
         this.showingAnimation.setAnimationListener(listener);
         this.markerView.startAnimation(this.showingAnimation);
      }
   }

   final void attachTouchListener() {
      MarkerTouchListener listener = new MarkerTouchListener(this);
      this.markerView.setOnTouchListener(listener);
   }

   private MapView.LayoutParams createLayoutParams() {
      PointF anchorOffset = this.getAnchorOffset();
      // -2 is WRAP_CONTENT, and the offsets are the anchor point negated. For example, a 40x60
      // view with anchor (0.5, 1.0) gets offsets (-20, -60).
      MapView.LayoutParams params = new MapView.LayoutParams(-2, -2, this.position, -((int)anchorOffset.x), -((int)anchorOffset.y), 0);
      return params;
   }

   private PointF getAnchorOffset() {
      PointF offset = new PointF();
      // Anchor in view pixels, taken from the measured size: 40x60 with (0.5, 1.0) gives (20, 60).
      float x = (float)this.markerView.getMeasuredWidth() * this.anchorU;
      offset.x = x;
      float y = (float)this.markerView.getMeasuredHeight() * this.anchorV;
      offset.y = y;
      return offset;
   }

   // Offset of the info window from the anchor: the edge of the marker that points up after rotation,
   // rotated around the anchor by the marker's rotation.
   private PointF getInfoWindowOffset() {
      PointF offset = new PointF();
      PointF edgePoint;
      // The bands are half-open: 90 picks the left middle, and exactly 45 keeps the top middle.
      if(isInRange(this.rotation, 45.0F, 135.0F)) {
         PointF leftMiddle = new PointF(0.0F, (float)this.markerView.getMeasuredHeight() * 0.5F);
         edgePoint = leftMiddle;
      } else if(isInRange(this.rotation, 135.0F, 225.0F)) {
         PointF bottomMiddle = new PointF((float)this.markerView.getMeasuredWidth() * 0.5F, (float)this.markerView.getMeasuredHeight());
         edgePoint = bottomMiddle;
      } else if(isInRange(this.rotation, 225.0F, 315.0F)) {
         PointF rightMiddle = new PointF((float)this.markerView.getMeasuredWidth(), (float)this.markerView.getMeasuredHeight() * 0.5F);
         edgePoint = rightMiddle;
      } else {
         PointF topMiddle = new PointF((float)this.markerView.getMeasuredWidth() * 0.5F, 0.0F);
         edgePoint = topMiddle;
      }

      PointF anchorOffset = this.getAnchorOffset();
      // Vector from the anchor to the chosen point, with y flipped so that up is positive.
      float dx = edgePoint.x - anchorOffset.x;
      float downY = edgePoint.y - anchorOffset.y;
      float dy = -downY;
      float distance = (float)Math.sqrt((double)(dx * dx + dy * dy));
      double angle = Math.atan((double)(dx / dy));
      double baseAngle;
      // atan gives the angle from straight up. When the point lies below the anchor (dy < 0), both
      // branches add pi to reach the correct half-turn. If the point equals the anchor, 0/0 is
      // NaN, and the callers' int casts give (0, 0).
      if(dx > 0.0F && dy < 0.0F) {
         baseAngle = angle + 3.141592653589793D;
      } else if(dx <= 0.0F && dy < 0.0F) {
         baseAngle = angle + 3.141592653589793D;
      } else {
         baseAngle = angle;
      }

      // Adds the marker rotation in radians, then converts back to screen offsets with y pointing
      // down. Example: a 40x60 view with anchor (0.5, 1.0) at rotation 0 gives point (20, 0), dx
      // 0, dy 60 and offset (0, -60). At rotation 90 it gives point (0, 30), dx -20, dy 30 and an
      // offset of about (30, -20).
      double totalAngle = baseAngle + (double)(this.rotation / 180.0F) * 3.141592653589793D;
      float x = (float)((double)distance * Math.sin(totalAngle));
      offset.x = x;
      float y = -((float)(Math.cos(totalAngle) * (double)distance));
      offset.y = y;
      return offset;
   }

   final void updateInfoWindow() {
      if(this.isInfoWindowAttached()) {
         // Stops any running animation, then removes and re-adds the info window with a fresh
         // offset, so its position follows changes to rotation, anchor, view or child order.
         this.infoWindowView.clearAnimation();
         this.mapView.removeView(this.infoWindowView);
         PointF offset = this.getInfoWindowOffset();
         int offsetX = (int)offset.x;
         int offsetY = (int)offset.y;
         // 81 equals Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
         MapView.LayoutParams params = new MapView.LayoutParams(-2, -2, this.position, offsetX, offsetY, 81);
         int markerIndex = this.mapView.indexOfChild(this.markerView);
         MapView parent = this.mapView;
         View infoWindow = this.infoWindowView;
         // Inserting right after the marker keeps the info window drawn above it. If the marker is
         // not a child, indexOfChild gives -1 and the window goes to index 0.
         int index = markerIndex + 1;
         parent.addView(infoWindow, index, params);
      }

   }

   private void refreshInfoWindowText() {
      // Only the built-in InfoWindowView gets new text; views from an adapter keep their content.
      if(this.isInfoWindowAttached() && this.infoWindowView instanceof InfoWindowView) {
         ((InfoWindowView)this.infoWindowView).setContent(this.title, this.snippet);
      }

   }

   public final View getView() {
      return this.markerView;
   }

   @SuppressLint({"NewApi"})
   public final void setRotation(float degrees) {
      // Normalizes to [0, 360) for inputs from -360 upward: -90 becomes 270 and 450 becomes 90,
      // while inputs below -360 stay negative.
      float normalized = (degrees + 360.0F) % 360.0F;
      // Before API 11, View has no setRotation. Instead, a zero-length RotateAnimation that keeps
      // its end state turns the view around the anchor, given as fractions of the view's own size
      // (type 1, RELATIVE_TO_SELF).
      if(Build.VERSION.SDK_INT < 11) {
         RotateAnimation animation = new RotateAnimation(this.rotation, normalized, 1, this.anchorU, 1, this.anchorV);
         animation.setFillAfter(true);
         animation.setDuration(0L);
         this.markerView.clearAnimation();
         this.markerView.startAnimation(animation);
      } else {
         // Otherwise the pivot is set to the anchor in pixels, so the view turns around its map
         // point.
         PointF pivot = this.getAnchorOffset();
         View viewX = this.markerView;
         float pivotX = pivot.x;
         viewX.setPivotX(pivotX);
         View viewY = this.markerView;
         float pivotY = pivot.y;
         viewY.setPivotY(pivotY);
         this.markerView.setRotation(normalized);
      }

      this.rotation = normalized;
      // The info window offset depends on rotation, so it is rebuilt.
      this.updateInfoWindow();
   }

   public final void setAnchor(float anchorU, float anchorV) {
      // An unchanged anchor does nothing. A change needs new layout params, a new rotation pivot
      // and a new info window offset.
      if(this.anchorU != anchorU || this.anchorV != anchorV) {
         this.anchorU = anchorU;
         this.anchorV = anchorV;
         MapView.LayoutParams params = this.createLayoutParams();
         this.markerView.setLayoutParams(params);
         float currentRotation = this.rotation;
         this.setRotation(currentRotation);
         this.updateInfoWindow();
      }

   }

   public final void setView(View view) {
      if(this.markerView != null) {
         // With a hiding animation, the old view animates out with touches off, and
         // HideWithViewListener carries the new view; markerView still holds the old view when
         // this returns.
         if(this.hidingAnimation != null) {
            View oldView = this.markerView;
            HideWithViewListener listener = new HideWithViewListener(this, view);
            this.hidingAnimation.setAnimationListener(listener);
            oldView.setOnTouchListener(null);
            oldView.startAnimation(this.hidingAnimation);
            return;
         }

         // Without a hiding animation the swap is immediate, and passing null makes addToMap build
         // an ImageView from the icon.
         this.mapView.removeView(this.markerView);
      }

      this.markerView = view;
      this.addToMap();
      this.updateInfoWindow();
   }

   public final void setInfoWindowShowAnimation(Animation animation) {
      this.infoWindowShowAnimation = animation;
   }

   public final void setIcon(BitmapDescriptor icon) {
      this.icon = icon;
      // Only ImageView markers show the icon. After a new bitmap, the view is re-measured and its
      // params rebuilt, since its size moves the anchor offset.
      if(this.markerView != null && this.markerView instanceof ImageView) {
         ((ImageView)this.markerView).setImageBitmap(this.icon.getBitmap());
         this.markerView.measure(0, 0);
         MapView.LayoutParams params = this.createLayoutParams();
         this.markerView.setLayoutParams(params);
      }

   }

   public final void setPosition(LatLng position) {
      // A null position is ignored. Both views keep their params objects, and only the point is
      // updated before mapView.layout is called for each.
      if(position != null) {
         this.position = position;
         MapView.LayoutParams markerParams = (MapView.LayoutParams)this.markerView.getLayoutParams();
         markerParams.setPoint(position);
         MapView markerParent = this.mapView;
         View marker = this.markerView;
         markerParent.layout(marker);
         if(this.infoWindowView != null) {
            MapView.LayoutParams infoWindowParams = (MapView.LayoutParams)this.infoWindowView.getLayoutParams();
            infoWindowParams.setPoint(position);
            MapView infoWindowParent = this.mapView;
            View infoWindow = this.infoWindowView;
            infoWindowParent.layout(infoWindow);
         }
      }

   }

   public final void setTag(Object tag) {
      this.tag = tag;
   }

   public final void setSnippet(String snippet) {
      this.snippet = snippet;
      this.refreshInfoWindowText();
   }

   public final void setVisible(boolean visible) {
      View view = this.markerView;
      int visibility;
      if(visible) {
         // 0 is View.VISIBLE and 8 is View.GONE.
         visibility = 0;
      } else {
         visibility = 8;
      }

      view.setVisibility(visibility);
      // Hiding a marker also hides an open info window, with its animation.
      if(!visible && this.isInfoWindowAttached()) {
         this.hideInfoWindow();
      }

      this.visible = visible;
   }

   public final void remove() {
      // Removal goes through the map's marker manager, keyed by this marker's id.
      this.map.getMarkerManager().removeMarker(this.getId());
   }

   public final void setAlpha(float alpha) {
      // Clamps to [0, 1]; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
      if(alpha < 0.0F) {
         alpha = 0.0F;
      } else if(alpha > 1.0F) {
         alpha = 1.0F;
      }

      // Before API 11, a zero-length AlphaAnimation from the old to the new alpha that keeps its
      // end state stands in for View.setAlpha.
      if(Build.VERSION.SDK_INT < 11) {
         AlphaAnimation animation = new AlphaAnimation(this.alpha, alpha);
         animation.setFillAfter(true);
         animation.setDuration(0L);
         this.markerView.clearAnimation();
         this.markerView.startAnimation(animation);
      } else {
         this.markerView.setAlpha(alpha);
      }

      this.alpha = alpha;
   }

   public final void setInfoWindowHideAnimation(Animation animation) {
      this.infoWindowHideAnimation = animation;
   }

   public final void setTitle(String title) {
      this.title = title;
      this.refreshInfoWindowText();
   }

   public final void setDraggable(boolean draggable) {
      this.draggable = draggable;
   }

   public final void removeMarker() {
      // With a hiding animation, touches are removed first so the marker cannot be tapped while it
      // animates, and the rest is left to HideListener's runnable. Otherwise, both views are
      // removed at once.
      if(this.hidingAnimation != null) {
         HideListener listener = new HideListener(this);
         this.hidingAnimation.setAnimationListener(listener);
         this.markerView.setOnTouchListener(null);
         this.markerView.clearAnimation();
         this.markerView.startAnimation(this.hidingAnimation);
      } else {
         this.mapView.removeView(this.markerView);
         this.mapView.removeView(this.infoWindowView);
      }
   }

   public final boolean isDraggable() {
      return this.draggable;
   }

   public final boolean isInfoWindowAttached() {
      boolean attached;
      // A view still playing its hide animation keeps its parent, so it counts as attached until
      // the detach runnable removes it.
      if(this.infoWindowView != null) {
         ViewParent parent = this.infoWindowView.getParent();
         if(parent != null) {
            attached = true;
         } else {
            attached = false;
         }
      } else {
         attached = false;
      }

      return attached;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      // Equal when the other object is a MarkerOverlay with the same id; the hashCode check is a
      // quick reject, since hashCode is the id's hash.
      if(other != null && other instanceof MarkerOverlay && other.hashCode() == this.hashCode() && ((MarkerOverlay)other).getId().equals(this.getId())) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final void showInfoWindow() {
      // Does nothing while a window is attached, including during its hide animation.
      if(!this.isInfoWindowAttached()) {
         // An adapter's view wins; with no adapter, or one that returns null, the built-in view
         // shows the title and snippet.
         if(this.markerHost.getInfoWindowAdapter() != null) {
            Marker marker = new Marker(this);
            View customView = this.markerHost.getInfoWindowAdapter().getInfoWindow(marker);
            if(customView == null) {
               this.infoWindowView = new InfoWindowView(this.context, this.title, this.snippet);
            } else {
               this.infoWindowView = customView;
            }
         } else {
            this.infoWindowView = new InfoWindowView(this.context, this.title, this.snippet);
         }

         this.getAnchorOffset();
         PointF offset = this.getInfoWindowOffset();
         (new StringBuilder()).append(offset.x).append(", ").append(offset.y);
         int offsetX = (int)offset.x;
         int offsetY = (int)offset.y;
         MapView.LayoutParams params = new MapView.LayoutParams(-2, -2, this.position, offsetX, offsetY, 81);
         int markerIndex = this.mapView.indexOfChild(this.markerView);
         MapView parent = this.mapView;
         View infoWindow = this.infoWindowView;
         // Placed right after the marker view so it draws above it.
         int index = markerIndex + 1;
         parent.addView(infoWindow, index, params);
         Animation showAnimation;
         if(this.infoWindowShowAnimation != null) {
            showAnimation = this.infoWindowShowAnimation;
         } else {
            // Default: grow past full size, then settle back slightly.
            AnimationSet set = new AnimationSet(false);
            // Both scales pivot at bottom center and compose, so the end scale is 1.1 x 0.9 =
            // 0.99. The set does not share interpolators, so each scale keeps its own.
            ScaleAnimation grow = new ScaleAnimation(0.0F, 1.1F, 0.0F, 1.1F, 1, 0.5F, 1, 1.0F);
            grow.setDuration(150L);
            AccelerateInterpolator accelerate = new AccelerateInterpolator();
            grow.setInterpolator(accelerate);
            ScaleAnimation settle = new ScaleAnimation(1.0F, 0.9F, 1.0F, 0.9F, 1, 0.5F, 1, 1.0F);
            settle.setDuration(100L);
            DecelerateInterpolator decelerate = new DecelerateInterpolator();
            settle.setInterpolator(decelerate);
            settle.setStartOffset(150L);
            set.addAnimation(grow);
            set.addAnimation(settle);
            showAnimation = set;
         }

         this.infoWindowView.startAnimation(showAnimation);
         // A click listener is set on every show, since the view may be newly built.
         InfoWindowClickListener clickListener = new InfoWindowClickListener(this);
         this.infoWindowView.setOnClickListener(clickListener);
      }

   }

   public final void hideInfoWindow() {
      if(this.isInfoWindowAttached()) {
         // Stops any running show animation before the hide starts.
         this.infoWindowView.clearAnimation();
         Animation hideAnimation;
         if(this.infoWindowHideAnimation != null) {
            hideAnimation = this.infoWindowHideAnimation;
         } else {
            // Default: fade out and shrink toward bottom center over 100 ms, sharing one
            // accelerate interpolator.
            AnimationSet set = new AnimationSet(true);
            AccelerateInterpolator accelerate = new AccelerateInterpolator();
            set.setInterpolator(accelerate);
            AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
            set.addAnimation(fade);
            set.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 1.0F));
            set.setDuration(100L);
            hideAnimation = set;
         }

         // At the end of the animation, this listener posts InfoWindowDetachRunnable, which
         // removes the view and clears infoWindowView.
         InfoWindowHideListener listener = new InfoWindowHideListener(this);
         hideAnimation.setAnimationListener(listener);
         this.infoWindowView.startAnimation(hideAnimation);
      }

   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public final int hashCode() {
      // Matches equals, which compares ids.
      return this.getId().hashCode();
   }

   public final String getSnippet() {
      return this.snippet;
   }

   public final float getRotation() {
      return this.rotation;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final LatLng getPosition() {
      return this.position;
   }

   public final String getId() {
      // Ids are assigned lazily, with the counter incremented first, so the first marker is
      // Marker1; the counter is shared by all markers.
      if(this.markerId == null) {
         ++markerCount;
         StringBuilder idBuilder = (new StringBuilder("Marker")).append(markerCount);
         this.markerId = idBuilder.toString();
      }

      return this.markerId;
   }

   public final void raiseToTop() {
      if(Build.VERSION.SDK_INT < 11) {
         this.markerView.clearAnimation();
      }

      // Removing and re-adding puts the view last among the map view's children, so it draws on
      // top, and addView without params reuses the view's existing layout params. The info window
      // is then re-inserted right after it.
      this.mapView.removeView(this.markerView);
      this.mapView.addView(this.markerView);
      this.updateInfoWindow();
   }

   public final float getAlpha() {
      return this.alpha;
   }

   public final Object getTag() {
      return this.tag;
   }
}
