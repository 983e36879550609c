// Stand-in for the pribero SDK's share manager (QQ, WeChat and Weibo are not available here).
// Every share answers at once, on the caller's thread, through onShareFailed that sharing is not
// available; onActivityResult has nothing to do.
package com.pribero.sdk.platform.share;

import android.app.Activity;
import android.content.Intent;

public class ShareManager {

    /** The reason handed to onShareFailed. */
    public static final String NOT_AVAILABLE = "分享服务在此不可用";

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareDestination destination, ShareEntry entry,
            ShareListener listener) {
        if (listener != null) {
            listener.onShareFailed(new Sharer(destination), entry, NOT_AVAILABLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
