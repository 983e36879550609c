// Stand-in for TinkerPatch's rollback callback (not available here). The stand-in TinkerPatch
// never rolls a patch back, so it is never called.
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {

    void onPatchRollback();
}
