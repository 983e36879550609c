/*
 * Reads and writes bitmaps through the image loader's disk cache by string key, via a lazily
 * created singleton. Reads decode the cached file with either caller options or the instance
 * defaults. A miss or a decode failure yields null rather than an exception.
 */
package com.pribero.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class WYDiskCache {
  private static WYDiskCache instance;
  private BitmapFactory.Options options = new BitmapFactory.Options();

  /**
   * Default options decode full pixels rather than just bounds, in ARGB_8888, with purgeable and
   * shareable input enabled.
   */
  private WYDiskCache() {
    options.inJustDecodeBounds = false;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inPurgeable = true;
    options.inInputShareable = true;
  }

  /**
   * A null file gives null, and null options use the platform's default decoding. Any decode
   * exception is swallowed and also yields null.
   */
  private static Bitmap decodeFile(File photoFile, BitmapFactory.Options options) {
    Bitmap b = null;
    if (photoFile != null) {
      try {
        if (options != null) {
          b = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        } else {
          b = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        }
      } catch (Exception e) {
      }
    }
    return b;
  }

  public static WYDiskCache getInstance() {
    if (instance == null) {
      // The second check inside the lock stops two threads that both passed the first check from
      // each building an instance.
      synchronized (WYDiskCache.class) {
        if (instance == null)
          instance = new WYDiskCache();
      }
    }
    return instance;
  }

  public static String getCacheDirectory() {
    return ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath() ;
  }

  public Bitmap getBitmap(String key) {
    return getBitmap(key, null);
  }

  /**
   * Caller options replace the defaults entirely rather than being merged with them.
   */
  public Bitmap getBitmap(String key, BitmapFactory.Options options) {

    // try to get file
    File file = ImageLoader.getInstance().getDiskCache().get(key);

    if (file == null) {
      return null;
    } else {
      if (options == null) {
        return decodeFile(file, this.options);
      } else {
        return decodeFile(file, options);
      }
    }
  }

  public synchronized boolean putBitmap(String key, Bitmap bitmap) {
    // An empty key or a null bitmap returns false without touching the cache. An IOException while
    // saving also ends in false.
    if (TextUtils.isEmpty(key) || bitmap == null) {
      return false;
    } else {
      try {
        return ImageLoader.getInstance().getDiskCache().save(key, bitmap);
      } catch (IOException e) {
      }
    }
    return false;
  }
}
