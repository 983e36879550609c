/*
 * Keeps prebuilt image-loading option sets, each using one drawable as the placeholder while
 * loading, for an empty address and on failure. Both cache in memory and on disk and decode to
 * RGB_565, which takes two bytes per pixel instead of four.
 */
package com.elrevan.ticket.show.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elrevan.ticket.R;

public class ShowImageOptionsUtil {
	
	private static final DisplayImageOptions primaryOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.logo_default)
        .showImageForEmptyUri(R.drawable.logo_default)
        .showImageOnFail(R.drawable.logo_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	
	private static final DisplayImageOptions secondaryOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.imgf_handwriting_default)
        .showImageForEmptyUri(R.drawable.imgf_handwriting_default)
        .showImageOnFail(R.drawable.imgf_handwriting_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

	/**
	 * Returns the same shared instance on every call, so callers must not rely on changing it per
	 * use.
	 */
	public static DisplayImageOptions getSecondaryOptions() {
		return secondaryOptions;
	}
}
