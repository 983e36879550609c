// Stand-in for the WeChat OpenSDK's API handle (WeChat is not available here); WXAPIFactory makes
// the only implementation. See WXAPIFactory for what sendReq and handleIntent do.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
