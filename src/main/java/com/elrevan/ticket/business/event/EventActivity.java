package com.elrevan.ticket.business.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.data.IWYADBanner;

import java.io.Serializable;

/**
 * The web page of a banner or event whose link no app route takes (EventUrlHandler.handleBanner):
 * the common web screen under the banner's title; the banner itself goes along as "data".
 */
public class EventActivity extends CommonWebViewActivity {

    public static void start(Context context, Object data) {
        // data must be an IWYADBanner that is also Serializable, or one of the casts here throws.
        IWYADBanner banner = (IWYADBanner) data;
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("WebTitleKey", banner.getTitle());
        intent.putExtra("WebUrlKey", banner.getUrl());
        intent.putExtra("data", (Serializable) data);
        // A non-activity context has no task of its own to start the screen in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
