/*
 * Builds the dialog's view in code: a FrameLayout holds the picture, centred at full width, and a
 * text close mark in the top right corner. The image's click listener and the close listener lead
 * to openAd and dismiss. show() is overridden to send the load report, and openAd sends the click
 * report.
 */
package com.elrevan.ticket.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.utils.ImageUtils;

/**
 * An advertisement shown over a screen: its picture, a close mark, and a tap opens its link. The
 * ad is reported as seen when shown and as clicked when tapped.
 */
public class ElrevanAdDialog extends Dialog {
	private final Activity activity;
	private final Advertisement ad;
	private final String advertisingId;

	public ElrevanAdDialog(Activity activity, Advertisement ad, String advertisingId) {
		// The translucent, title-less theme lets the screen behind show around the picture.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
		this.ad = ad;
		this.advertisingId = advertisingId;
		FrameLayout content = new FrameLayout(activity);
		ImageView image = new ImageView(activity);
		// Together with MATCH_PARENT width and WRAP_CONTENT height, this keeps the picture's
		// aspect ratio.
		image.setAdjustViewBounds(true);
		ImageUtils.displayImage(ad.getImgUrl(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAd();
			}
		});
		content.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		TextView close = new TextView(activity);
		close.setText("关闭");
		close.setPadding(24, 24, 24, 24);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
		setContentView(content);
	}

	@Override
	public void show() {
		super.show();
		// This runs on every show() call, so showing the same dialog twice reports two loads.
		BaseActivity.reportAdvertisementLoad(ad, advertisingId);
	}

	private void openAd() {
		// The click is reported before the dialog closes, whether or not the ad has a url.
		BaseActivity.reportAdvertisement(ad, advertisingId);
		dismiss();
		// With an empty url the tap only reports and closes the dialog.
		if (!TextUtils.isEmpty(ad.url)) {
			Intent intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("WebTitleKey", ad.title);
			intent.putExtra("WebUrlKey", ad.url);
			activity.startActivity(intent);
		}
	}
}
