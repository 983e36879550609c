// Stand-in for the pribero SDK's share listener (the share SDKs are not available here). The
// stand-in ShareManager calls only onShareFailed, since no share can be made.
package com.pribero.sdk.platform.share;

public interface ShareListener {

    void onShareFailed(Sharer sharer, ShareEntry entry, String reason);
}
