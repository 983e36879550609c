// Stand-in for the GrowingIO analytics agent (not available here). Its instrumentation left these
// hooks in the app's listeners. Here they record nothing; showToast and showAtLocation only do
// what the calls they replace did, so the toast or popup still appears.
package com.growingio.android.sdk.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position,
            long id) {
    }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position,
            long id) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }
}
