// Stand-in for TinkerPatch's patch-result callback (not available here). PatchResult is the real
// class from tinker-android-lib. The stand-in TinkerPatch applies no patch, so it is never called.
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {

    void onPatchResult(PatchResult result);
}
