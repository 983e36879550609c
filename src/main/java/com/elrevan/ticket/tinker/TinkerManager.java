/*
 * Sets up the TinkerPatch SDK: it tags it with the channel cached in MemoryCacheManager, excludes
 * one channel, requests a patch update and registers result and rollback callbacks.
 */
package com.elrevan.ticket.tinker;

import com.tinkerpatch.sdk.TinkerPatch;
import com.elrevan.ticket.MemoryCacheManager;

public class TinkerManager {

    public static void initTinkerPatch() {
        TinkerPatch tinkerPatch = TinkerPatch.with();
        tinkerPatch.setAppChannel(MemoryCacheManager.getInstance().getChannel());
        // The exclusion is added before the fetch call below.
        tinkerPatch.addIgnoreAppChannel("3430000023");// 此渠道不拉取补丁
        tinkerPatch.fetchPatchUpdate(true);
        tinkerPatch.setPatchResultCallback(new TinkerPatchResultCallback());
        TinkerPatch.with().setPatchRollBackCallback( new TinkerRollbackCallback());
    }
}
