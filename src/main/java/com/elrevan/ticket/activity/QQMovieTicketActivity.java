package com.elrevan.ticket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elrevan.ticket.show.activity.AdvertisementActivity;

/**
 * The launcher: records the start (OAuth token, first-start times) and hands its intent, with
 * any deep link and push extras, on to the splash screen.
 */
public class QQMovieTicketActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		recordAppStart(this);
		// A copy of the launch intent, so its data and extras reach the splash screen unchanged.
		// finish() keeps this screen off the back stack.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, AdvertisementActivity.class);
		startActivity(intent);
		finish();
	}
}
