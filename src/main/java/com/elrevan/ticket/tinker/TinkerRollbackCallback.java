/*
 * Rollback listener registered by TinkerManager; it only writes an info log line, via Android Log
 * directly.
 */
package com.elrevan.ticket.tinker;

import android.util.Log;

import com.tinkerpatch.sdk.server.callback.RollbackCallBack;

final class TinkerRollbackCallback implements RollbackCallBack {

    @Override
    public void onPatchRollback() {
        //补丁回退回调
        Log.i("TinkerManager", "onPatchRollback callback here");
    }
}
