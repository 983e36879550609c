// Stand-in for GDT's native ad size (not available here): width and height in pixels, where
// AUTO_HEIGHT lets the ad choose its height. No ad is laid out, so the size is not kept.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
