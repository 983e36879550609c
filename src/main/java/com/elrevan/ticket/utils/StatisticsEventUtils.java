/*
 * Static wrappers that hand each event straight to TCAgent; each overload maps onto the TCAgent
 * call with the same arguments, and nothing is filtered or changed on the way.
 */
package com.elrevan.ticket.utils;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * Analytics events of the app, reported through TalkingData.
 */
public class StatisticsEventUtils {

    public static void onEvent(Context context, String eventId) {
        TCAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        TCAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        TCAgent.onEvent(context, eventId, label, map);
    }

    /**
     * Sends the fixed event id "app_start" with no label, the same as onEvent(activity,
     * "app_start").
     */
    public static void trackAppStart(Activity activity) {
        TCAgent.onEvent(activity, "app_start");
    }
}
