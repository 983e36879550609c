// Stand-in for the Baidu mobads banner view (not available here). It is an empty view that loads
// no ad: once a listener is set, onAdFailed is posted to the main thread (after the caller has
// finished placing the view), unless destroy() came first.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdFailed("no ad: the ad service is not available here");
            }
        }
    };

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        handler.removeCallbacks(reportNoAd);
        handler.post(reportNoAd);
    }

    public void destroy() {
        handler.removeCallbacks(reportNoAd);
        listener = null;
    }
}
