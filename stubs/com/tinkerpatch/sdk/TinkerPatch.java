// Stand-in for the TinkerPatch hot-fix client (not available here). with() hands out one shared
// instance whose builder-style setters accept and ignore what they are given; no patch is ever
// fetched or applied, so the result and rollback callbacks are never called.
package com.tinkerpatch.sdk;

import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

public class TinkerPatch {

    private static final TinkerPatch INSTANCE = new TinkerPatch();

    private TinkerPatch() {
    }

    public static TinkerPatch with() {
        return INSTANCE;
    }

    public TinkerPatch setAppChannel(String channel) {
        return this;
    }

    public TinkerPatch addIgnoreAppChannel(String channel) {
        return this;
    }

    /** Fetches nothing: there is no patch server here. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callBack) {
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callBack) {
        return this;
    }
}
