/*
 * Receives the patch result from the SDK and only logs that it arrived; the PatchResult contents
 * are never read.
 */
package com.elrevan.ticket.tinker;

import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.elrevan.ticket.business.utils.LogUtil;

final class TinkerPatchResultCallback implements ResultCallBack {

    @Override
    public void onPatchResult(PatchResult patchResult) {
        //补丁结果回调
        LogUtil.log("TinkerManager", "onPatchResult callback here");
    }
}
