// Stand-in for the pribero SDK's per-platform share worker (the share SDKs are not available
// here). It only names the destination a share was asked for.
package com.pribero.sdk.platform.share;

public class Sharer {

    private final ShareDestination destination;

    Sharer(ShareDestination destination) {
        this.destination = destination;
    }

    public ShareDestination getDestination() {
        return destination;
    }
}
