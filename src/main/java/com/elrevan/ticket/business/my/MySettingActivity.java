/*
 * Builds the settings screen with a single row, the traffic row, labelled through the shared
 * item_title view in onCreate. The activity is its own click listener and opens the traffic screen
 * with the app's animated start.
 */
package com.elrevan.ticket.business.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.WYBaseTitleActivity;

/**
 * The app's settings from the "my" tab: the traffic-saving switch (MyTrafficActivity).
 */
public class MySettingActivity extends WYBaseTitleActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        BaseActivity.startAnimatedActivity(activity, new Intent(activity, MySettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_setting);
        setTitle(R.string.my_setting_title);
        View traffic = findViewById(R.id.my_setting_traffic);
        ((TextView) traffic.findViewById(R.id.item_title)).setText(R.string.my_setting_traffic);
        traffic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the traffic row registers this listener, so any other id falls through and does
        // nothing.
        if (v.getId() == R.id.my_setting_traffic) {
            startAnimatedActivity(this, new Intent(this, MyTrafficActivity.class));
        }
    }
}
