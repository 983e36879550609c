// Stand-in for the old WeChat SDK's API handle (WeChat is not available here); WXAPIFactory makes
// the only implementation. See WXAPIFactory for what sendReq does.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
