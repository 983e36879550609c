// Stand-in for the WeChat OpenSDK's handler of what WeChat sends the app (WeChat is not available
// here): IWXAPI.handleIntent calls it from the app's WXPayEntryActivity.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
