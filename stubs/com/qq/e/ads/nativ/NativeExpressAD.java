// Stand-in for GDT's native express ad loader (not available here). It serves no ad: loadAD
// answers onNoAD with an AdError, posted to the main thread like a network answer.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    /** Code handed to onNoAD: no ad service is reachable here. */
    static final int NO_AD_ERROR_CODE = -1;

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId,
            NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * Always answers onNoAD, unlike GDT, which fetches ads over the network and passes them to
     * onADLoaded.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD_ERROR_CODE,
                        "no ad: the ad service is not available here"));
            }
        });
    }

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> adViews);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView adView);

        void onRenderFail(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
