// Stand-in for the WeChat OpenSDK's API handle (WeChat is not available here); WXAPIFactory makes
// the only implementation. See WXAPIFactory for what sendReq does.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
