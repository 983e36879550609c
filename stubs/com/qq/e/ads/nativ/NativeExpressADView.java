// Stand-in for a GDT native express ad view (not available here). The stand-in NativeExpressAD
// never loads an ad, so none is ever made; the type is here for the app's listener code.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private final AdData boundData = new AdData();

    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
    }

    public void destroy() {
    }

    /** What the ad shows; pattern type 2 would be a video ad. */
    public static class AdData {

        public int getAdPatternType() {
            return 0;
        }
    }
}
