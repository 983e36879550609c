package com.widget.imageplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel of images loaded from URLs.
 */
public class NetworkImageIndicatorView extends ImageIndicatorView {

	public NetworkImageIndicatorView(Context context) {
		super(context);
	}

	public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One page per URL. Without options the image at defaultRes stands in while an image loads and
	 * when it fails.
	 */
	public void setupImages(List<String> urls, DisplayImageOptions options, int defaultRes) {
		// Builds the pages in the order of urls. An empty list hands no pages to
		// setupLayoutByViews.
		List<View> views = new ArrayList<View>();
		for (String url : urls) {
			ImageView imageView = new ImageView(getContext());
			// FIT_XY stretches each image to fill its page and ignores its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (options == null) {
				ImageUtils.displayImage(url, imageView, defaultRes);
			} else {
				ImageUtils.displayImage(url, imageView, options);
			}
			views.add(imageView);
		}
		setupLayoutByViews(views);
	}
}
