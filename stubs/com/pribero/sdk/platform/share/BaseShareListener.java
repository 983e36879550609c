// Stand-in for the pribero SDK's base share listener (the share SDKs are not available here).
// The app overrides the preparation and success hooks; those are never reached, because the
// stand-in ShareManager fails every share. A failure shows its reason in a short toast.
package com.pribero.sdk.platform.share;

import android.content.Context;
import android.widget.Toast;

public abstract class BaseShareListener implements ShareListener {

    private final Context context;

    public BaseShareListener(Context context) {
        this.context = context;
    }

    protected void onPrepare(ShareEntry entry) {
    }

    public void onBeforeShare(Sharer sharer, ShareEntry entry) {
    }

    protected void onShareSuccess(Sharer sharer, ShareEntry entry) {
    }

    @Override
    public void onShareFailed(Sharer sharer, ShareEntry entry, String reason) {
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
    }
}
