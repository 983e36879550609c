package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.sdk.app.PribeRoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image loading over Universal Image Loader. When the app has not configured the ImageLoader, the
 * first call initialises it with a default configuration whose images are cached in memory and
 * on disk.
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * These options also become the loader's defaults when getLoader initialises it, and
	 * placeholderOptions copies from them. A change here reaches every display call.
	 */
	private static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	public static void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, (DisplayImageOptions) null);
	}

	/**
	 * Shows placeholder while loading and when the URL is empty or fails. Only the first listener,
	 * if any, is used.
	 */
	public static void displayImage(String url, ImageView imageView, int placeholder, ImageLoadingListener... listeners) {
		// An explicit null for the varargs arrives as a null array, so it is checked as well as an
		// empty one.
		ImageLoadingListener listener = (listeners != null && listeners.length > 0) ? listeners[0] : null;
		displayImage(url, imageView, placeholderOptions(placeholder, false), listener);
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		displayImage(url, imageView, options, null);
	}

	/**
	 * A null options uses the default options.
	 */
	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		if (imageView == null) {
			return;
		}
		ImageLoader loader = getLoader(imageView.getContext());
		if (loader == null) {
			return;
		}
		loader.displayImage(url, imageView, options == null ? DEFAULT_OPTIONS : options, listener);
	}

	/**
	 * Head images: the placeholder as in displayImage; circle crops the picture to a circle.
	 */
	public static void displayHeadImage(String url, ImageView imageView, int placeholder, boolean circle) {
		displayImage(url, imageView, placeholderOptions(placeholder, circle), null);
	}

	/**
	 * Writes the bitmap to filePath, as JPEG when the name ends in .jpg or .jpeg and as PNG
	 * otherwise, creating missing folders. With recycle the bitmap is recycled afterwards.
	 * Failures are thrown.
	 */
	public static void saveBitmap(Bitmap bitmap, String filePath, boolean recycle) throws IOException {
		if (bitmap == null || filePath == null) {
			throw new IOException("no bitmap or path");
		}
		File file = new File(filePath);
		File parent = file.getParentFile();
		// exists is checked first because mkdirs returns false for a folder that is already there.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// The extension check ignores case, so "A.JPG" is saved as JPEG.
		String lower = filePath.toLowerCase();
		boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
		OutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 matters only for JPEG. PNG is lossless and ignores it.
			if (!bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot encode bitmap");
			}
			out.flush();
		} finally {
			// The stream is closed even when encoding throws. The file may then be left behind.
			out.close();
		}
		// The bitmap is recycled only after a successful write. When the method throws, the caller
		// keeps it.
		if (recycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Configures the shared ImageLoader at the app's start, for code that reaches its caches
	 * before loading an image.
	 */
	public static void init(Context context) {
		getLoader(context);
	}

	private static DisplayImageOptions placeholderOptions(int placeholder, boolean circle) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cloneFrom(DEFAULT_OPTIONS)
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder);
		if (circle) {
			builder.displayer(new CircleBitmapDisplayer());
		}
		return builder.build();
	}

	/**
	 * The shared ImageLoader, initialised from the context (or the application) if needed; null
	 * when it is not initialised and no context is at hand.
	 */
	private static ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is used because the loader lives for the whole process and
			// must not hold an activity.
			Context appContext = context == null ? PribeRoApplication.getInstance() : context.getApplicationContext();
			if (appContext == null) {
				// When no application context comes back, the given context itself is used.
				appContext = context;
			}
			if (appContext == null) {
				Log.w(TAG, "ImageLoader not initialised and no context available");
				return null;
			}
			// Configures the loader only once. Later calls see isInited and reuse it.
			loader.init(new ImageLoaderConfiguration.Builder(appContext)
					.defaultDisplayImageOptions(DEFAULT_OPTIONS)
					.build());
		}
		return loader;
	}
}
