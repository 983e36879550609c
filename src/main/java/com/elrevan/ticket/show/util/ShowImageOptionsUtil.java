package com.elrevan.ticket.show.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elrevan.ticket.R;

public class ShowImageOptionsUtil {
	
	/**
	 * Set up with the same options as the secondary set, but no accessor returns it.
	 */
	private static final DisplayImageOptions primaryOptions = new DisplayImageOptions.Builder()
        .b(R.drawable.logo_default)
        .c(R.drawable.logo_default)
        .d(R.drawable.logo_default)
        .a(true)
        .b(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	
	private static final DisplayImageOptions secondaryOptions = new DisplayImageOptions.Builder()
        .b(R.drawable.imgf_handwriting_default)
        .c(R.drawable.imgf_handwriting_default)
        .d(R.drawable.imgf_handwriting_default)
        .a(true)
        .b(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

	public static DisplayImageOptions getSecondaryOptions() {
		return secondaryOptions;
	}
}
